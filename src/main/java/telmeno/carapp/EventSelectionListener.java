package telmeno.carapp;

import com.zenmeno.android.iCard.view.SelectionCallback;

class EventSelectionListener implements SelectionCallback {
  EventSelectionListener(MaintenanceActivity activity1, String[] stringList) {
    maintenanceActivity = activity1;
    labels = stringList;
  }
  final MaintenanceActivity maintenanceActivity;
  private final String[] labels;

  @Override
  public void onConfirm() {
    // nothing to do
  }

  @Override
  public void onItemsSelected(int selectedItemIds[]) {
    maintenanceActivity.selectedEventIds = "";
    String events = "";
    // Builds newline-joined labels and a comma list of 1-based ids. For example, selecting {0,2}
    // gives selectedEventIds "1,3".
    for (int i = 0; i < selectedItemIds.length; i++) {
      events = events + labels[selectedItemIds[i]] + "\n";
      maintenanceActivity.selectedEventIds = maintenanceActivity.selectedEventIds
        + (selectedItemIds[i] + 1) + ",";
    }
    // Strips the trailing separators. With no selection, both the button text and selectedEventIds stay
    // empty.
    if (selectedItemIds.length > 0) {
      events = events.substring(0, events.lastIndexOf("\n"));
      maintenanceActivity.selectedEventIds = maintenanceActivity.selectedEventIds
        .substring(0, maintenanceActivity.selectedEventIds.lastIndexOf(","));
    }
    maintenanceActivity.selectEventsButton.setText(events);
  }
}
