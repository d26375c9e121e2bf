/*
 * Confirm callback that saves the current trip figures of MileageAnalyzeActivity as a
 * MileageAnalysis and shows a toast with the save result. Cancel closes the activity without
 * saving.
 */
package telmeno.carapp;

import android.widget.Toast;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.model.MileageAnalysis;
import com.zenmeno.android.iCard.view.ConfirmCallback;

class SaveAnalysisCallback implements ConfirmCallback {
  SaveAnalysisCallback(MileageAnalyzeActivity activity) {
    mileageActivity = activity;
  }

  final MileageAnalyzeActivity mileageActivity;

  @Override
  public void onConfirm() {
    // The id is passed as -1. The three durations and the current epoch milliseconds are turned
    // into strings.
    MileageAnalysis analysis = new MileageAnalysis(-1,
      mileageActivity.maxSpeed, mileageActivity.distance,
      mileageActivity.overspeedAmount, mileageActivity.fuelUsed,
      mileageActivity.fuelCharge, mileageActivity.drivingTime + "",
      mileageActivity.overspeedTime + "", mileageActivity.waitTime + "",
      System.currentTimeMillis() + "", mileageActivity.currentSpeed,
      mileageActivity.waterTemperature, mileageActivity.averageSpeed,
      mileageActivity.speedDelta);
    if (mileageActivity.recordStore.insertMileageAnalysis(analysis))
      Toast.makeText(mileageActivity,
        R.string.mileageanalyze_toast_SaveSuccess,
        Toast.LENGTH_LONG).show();
    else
      Toast.makeText(mileageActivity, R.string.mileageanalyze_toast_SaveFail,
        Toast.LENGTH_LONG).show();
    // The activity closes whether or not the insert succeeded.
    mileageActivity.finish();
  }

  @Override
  public void onCancel() {
    mileageActivity.finish();
  }
}
