/*
 * Polls the vehicle reader about once a second for its supported PIDs. Every result, null or empty
 * included, goes to DataStreamSelectActivity's static updateHandler as message.obj.
 */
package telmeno.carapp;

import android.content.Context;
import android.os.Message;

import com.zenmeno.android.iCard.service.VehicleDataReader;

class DataStreamPollThread extends Thread {

  final DataStreamSelectActivity activity;

  private VehicleDataReader service;

  boolean running = true;

  public DataStreamPollThread(DataStreamSelectActivity activity,Context context){
    this.activity = activity;
    this.service = new VehicleDataReader(context);
  }

  @Override
  public void run() {
    int[] streams;
    super.run();

    while (running) {
         
      try {
        Thread.sleep(1000);
      } catch (InterruptedException exception) {
        exception.printStackTrace();
      }
   
      Message message = DataStreamSelectActivity.updateHandler.obtainMessage();
      streams = service.readSupportedPids();
      message.obj = streams;
      DataStreamSelectActivity.updateHandler.sendMessage(message);
      // The loop stops after the first non-empty array is sent. For example, {1, 5} ends it, while
      // null or {} keeps polling.
      if (null != streams && streams.length>0) {
        running = false;
      }
    }
  }
}
