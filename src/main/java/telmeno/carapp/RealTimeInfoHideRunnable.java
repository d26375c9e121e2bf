/*
 * Hides the hand containers of all four pages in one step. It touches views, so it has to run on
 * the UI thread.
 */
package telmeno.carapp;

import android.view.View;

class RealTimeInfoHideRunnable implements Runnable {

  final RealTimeInfoActivity activity;

  RealTimeInfoHideRunnable(RealTimeInfoActivity realTimeInfoActivity) {
    activity = realTimeInfoActivity;
  }

  @Override
  public void run() {
    activity.page1HandContainer.setVisibility(View.GONE);
    activity.page2HandContainer.setVisibility(View.GONE);
    activity.page3HandContainer.setVisibility(View.GONE);
    activity.page4HandContainer.setVisibility(View.GONE);
  }

}
