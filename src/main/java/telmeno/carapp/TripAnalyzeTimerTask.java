/*
 * Runs on the Timer's thread and only sends a what = 1 message to the activity's timerHandler, so
 * the tick is handled on that handler's thread.
 */
package telmeno.carapp;

import android.os.Message;

import java.util.TimerTask;

class TripAnalyzeTimerTask extends TimerTask {

  final TripAnalyzeActivity activity;

  TripAnalyzeTimerTask(TripAnalyzeActivity tripAnalyzeActivity) {
    activity = tripAnalyzeActivity;
  }

  @Override
  public void run() {
    Message message = new Message();
    message.what = 1;
    activity.timerHandler.sendMessage(message);
  }

}
