package telmeno.carapp;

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
    // The tag must be an Integer index into eventRows. A checked row gets the -3355444 background;
    // an unchecked row gets 0.
    int index = ((Integer) compoundButton.getTag()).intValue();
    if (isChecked)
      maintenanceActivity.eventRows[index]
        .setBackgroundColor(-3355444);
    else
      maintenanceActivity.eventRows[index].setBackgroundColor(0);
  }
}
