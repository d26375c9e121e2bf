/*
 * Every second, while the manager's flag is set, reads the streams selected for the current page
 * and maps them to PIDs. It then posts the values map to the manager's handler, tagged with the
 * page. Clearing the manager's flag pauses reading without ending the loop, while clearing this
 * thread's running ends it.
 */
package telmeno.carapp;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealTimeInfoPollThread extends Thread {

  public boolean running = true;

  final RealTimeInfoManager manager;

  public RealTimeInfoPollThread(RealTimeInfoManager realTimeInfoManager) {
    manager = realTimeInfoManager;
  }

  @Override
  public void run() {
    while (running) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException exception) {
        exception.printStackTrace();
      }

      if (manager.running) {
        // The page is read once, so the values are tagged with the page they were read for.
        int page = RealTimeInfoActivity.currentPage;
        List selectStreams = manager.settings.getRealtimeInfo(page);
        List selectPids = new ArrayList();
        for (int i = 0; i < selectStreams.size(); i++) {
          // Selections are 1-based: a selected stream 3 maps to streamIds[2]. A value of 0, or one
          // past the array's length, throws.
          selectPids.add(RealTimeInfoActivity.streamIds[((Integer) selectStreams.get(i)).intValue() - 1]);
        }
        Map dataStream = manager.service.readDataStream(selectPids, selectStreams);
        Message message = manager.handler.obtainMessage();
        message.what = page;
        message.obj = dataStream;
        manager.handler.sendMessage(message);
      }

    }
  }
}
