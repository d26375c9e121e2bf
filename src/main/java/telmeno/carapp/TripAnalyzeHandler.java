/*
 * Receives what == 1 messages on the handler's thread and calls tickCountdown. Any other code only
 * reaches the base handler.
 */
package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

class TripAnalyzeHandler extends Handler {

  final TripAnalyzeActivity activity;

  TripAnalyzeHandler(TripAnalyzeActivity tripAnalyzeActivity) {
    activity = tripAnalyzeActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      activity.tickCountdown();
      break;
    }
    super.handleMessage(msg);
  }

}
