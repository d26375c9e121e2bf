/*
 * On click, hides the no-data view and opens a confirmation dialog for clearing fault codes. The
 * positive button runs a FaultCodeConfirmListener, and the neutral one runs a
 * FaultCodeCancelListener that does nothing.
 */
package telmeno.carapp;

import android.app.AlertDialog;
import android.view.View;

/**
 * 功能：显示故障码对话框
 */
class FaultCodeShowDialogListener implements View.OnClickListener {

    final FaultCodeActivity activity;

    FaultCodeShowDialogListener(FaultCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.noDataView.setVisibility(View.GONE);
        new AlertDialog.Builder(this.activity.context)
                .setTitle(this.activity.dialogTitle).setMessage(this.activity.dialogMessage)
                .setPositiveButton(this.activity.trueLabel, new FaultCodeConfirmListener(this.activity))
                .setNeutralButton(this.activity.falseLabel, new FaultCodeCancelListener(this)).show();
    }
}
