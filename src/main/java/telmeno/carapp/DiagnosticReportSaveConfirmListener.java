/*
 * Callback for the save confirmation box: confirming saves the report held by the owning save
 * listener, and item selection is ignored.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.view.SelectionCallback;

/**
 * 功能：诊断报告保存确认监听器
 */
class DiagnosticReportSaveConfirmListener implements SelectionCallback {

    final DiagnosticReportSaveListener owner;

    DiagnosticReportSaveConfirmListener(DiagnosticReportSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.report.saveReport();
    }

    @Override
    public void onItemsSelected(int[] selectedIndexes) {
        //nothing to do
    }
}
