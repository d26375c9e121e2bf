/*
 * Removes the staging row whose delete button id equals its index, then renumbers the remaining
 * buttons so that each id matches its position again.
 */
package telmeno.carapp;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.telmeno.ot100.R;

class TripAnalyzeRemoveListener implements View.OnClickListener {

  final TripAnalyzeDialog dialog;

  TripAnalyzeRemoveListener(TripAnalyzeDialog tripAnalyzeDialog) {
    dialog = tripAnalyzeDialog;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    TableRow row;
    TextView cueText;
    
    // The id is used as an index into both stagingRows and the container, so both must hold the
    // rows in the same order.
    dialog.stagingRows.remove(id);
    dialog.stagingPointContainer.removeViewAt(id);
    for (int i = 0; i < dialog.stagingRows.size(); i++) {
      row = (TableRow) dialog.stagingRows.get(i);
      cueText = (TextView) row.findViewWithTag("cue");

      // Only the first row keeps the staging-point cue text and background. Each button's id is
      // reset to i, so after removing index 1 of 3, the last button's id drops from 2 to 1.
      if (i == 0) {
        cueText.setText(dialog.getString(R.string.trip_analyze_dialog_StagingPoint));
        cueText.setBackgroundResource(R.drawable.trip_analyze_dialog_add_route_cue);
      } else {
        cueText.setText(" ");
        cueText.setBackgroundColor(Color.TRANSPARENT);
      }
      Button removeButton = (Button) row.findViewWithTag("delete");
      removeButton.setId(i);
    }
    dialog.stagingPointContainer.postInvalidate();
  }

}
