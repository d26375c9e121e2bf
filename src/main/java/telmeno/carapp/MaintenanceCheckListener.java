package telmeno.carapp;

import android.graphics.Color;
import android.widget.CompoundButton;

class MaintenanceCheckListener
  implements android.widget.CompoundButton.OnCheckedChangeListener {
  MaintenanceCheckListener(MaintenanceActivity activity1) {
    maintenanceActivity = activity1;
  }
  final MaintenanceActivity maintenanceActivity;

  @Override
  public void onCheckedChanged(CompoundButton compoundButton,
    boolean isChecked) {
    // The tag must be an Integer index into eventRows. A checked row gets a light grey background;
    // an unchecked row none.
    int index = ((Integer) compoundButton.getTag()).intValue();
    if (isChecked)
      maintenanceActivity.eventRows[index]
        .setBackgroundColor(Color.LTGRAY);
    else
      maintenanceActivity.eventRows[index].setBackgroundColor(Color.TRANSPARENT);
  }
}
