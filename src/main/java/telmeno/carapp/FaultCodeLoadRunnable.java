/*
 * Shows the loaded fault codes in the activity's list, or the no-data view and a toast when there
 * are none. It always closes the progress dialog.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.Toast;

/**
 * 功能：故障码加载
 */
class FaultCodeLoadRunnable implements Runnable {

    final FaultCodeActivity activity;

    FaultCodeLoadRunnable(FaultCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null list and an empty list are treated alike, as no codes.
        if (this.activity.faultCodes == null || this.activity.faultCodes.size() <= 0) {
            this.activity.noDataView.setVisibility(View.VISIBLE);
            Toast.makeText(this.activity.context, this.activity.noCodesText, Toast.LENGTH_SHORT).show();
        } else {
            this.activity.codesListView.setAdapter(new FaultCodeAdapter(this.activity, this.activity.faultCodes));
            this.activity.noDataView.setVisibility(View.GONE);
        }
        this.activity.progressDialog.dismiss();
    }
}
