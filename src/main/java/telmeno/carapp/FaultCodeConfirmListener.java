/*
 * Positive-button handler that asks the vehicle to clear its fault codes and reports the outcome
 * with a short toast.
 */
package telmeno.carapp;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenmeno.android.iCard.service.VehicleDataReader;

/**
 * 功能：确认故障码监听器
 */
class FaultCodeConfirmListener implements DialogInterface.OnClickListener {

    final FaultCodeActivity activity;

    FaultCodeConfirmListener(FaultCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int result = new VehicleDataReader(this.activity.context).clearFaultCodes();
        // Only a result of 1 counts as success; the list is then reloaded on a separate thread
        // while the success toast shows.
        if (result == 1) {
            new FaultCodeClearThread(this.activity).start();
            Toast.makeText(this.activity.context, this.activity.deleteSuccessText, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity.context, this.activity.deleteFailText, Toast.LENGTH_SHORT).show();
        }
    }
}
