/*
 * On confirm, deletes the routes for the stored index through the dialog's tripStore and reloads
 * them with refreshRoutes. Cancel does nothing.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.view.ConfirmCallback;

class TripAnalyzeDialogConfirmListener implements ConfirmCallback {

  final TripAnalyzeDialog dialog;

  private final int index;

  TripAnalyzeDialogConfirmListener(TripAnalyzeDialog tripAnalyzeDialog, int index) {
    dialog = tripAnalyzeDialog;
    this.index = index;
  }

  @Override
  public void onConfirm() {
    dialog.tripStore.deleteRoutes(Integer.valueOf(index));
    dialog.refreshRoutes();
  }

  @Override
  public void onCancel() {
  }

}
