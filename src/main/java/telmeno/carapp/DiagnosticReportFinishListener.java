/*
 * Closes the diagnostic report screen when the bound view is clicked, by finishing the activity
 * this listener was built with.
 */
package telmeno.carapp;

import android.view.View;

/**
 * 功能：诊断报告结束监听器
 */
class DiagnosticReportFinishListener implements View.OnClickListener {

    final DiagnosticReportActivity report;

    DiagnosticReportFinishListener(DiagnosticReportActivity report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        report.finish();
    }
}
