/*
 * On click, opens an AlertBox asking whether to save the report. The save itself happens only when
 * the user confirms, through a DiagnosticReportSaveConfirmListener that reaches the report through
 * this listener's report field.
 */
package telmeno.carapp;

import android.view.View;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.view.AlertBox;

/**
 * 功能：诊断报告保存监听器
 */
class DiagnosticReportSaveListener implements View.OnClickListener {

    final DiagnosticReportActivity report;

    DiagnosticReportSaveListener(DiagnosticReportActivity report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        AlertBox alertBox= new AlertBox(report);
        alertBox.showConfirm(
                report.getString(R.string.alertbox_message_Save),
                new DiagnosticReportSaveConfirmListener(this)
        );
    }
}
