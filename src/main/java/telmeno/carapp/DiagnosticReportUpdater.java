/*
 * Copies the three report text buffers into their TextViews, reveals the data area and dismisses
 * the progress dialog. It touches views, so it must run on the UI thread.
 */
package telmeno.carapp;

import android.view.View;

/**
 * 功能：更新诊断报告
 */
class DiagnosticReportUpdater implements Runnable {

    final DiagnosticReportActivity report;

    DiagnosticReportUpdater(DiagnosticReportActivity report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.basicInfoView.setText(report.basicInfoBuffer);
        report.faultCodeView.setText(report.faultCodeBuffer);
        report.freezeFrameView.setText(report.freezeFrameBuffer);
        report.dataView.setVisibility(View.VISIBLE);
        report.progressDialog.dismiss();
    }
}
