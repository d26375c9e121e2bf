/*
 * Drives the maintenance screen through adding, listing, opening and deleting records, both those
 * built from chosen event rows with a mileage and custom ones with a title and content. Every
 * click is followed by idling the main looper, and every add or delete is confirmed through the
 * latest alert dialog's positive button, so the list read from the query tab shows the stored
 * result.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.ot100.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets its own activity.
	 */
	private MaintenanceActivity activity = Robolectric.setupActivity(MaintenanceActivity.class);

	private void click(View view) {
		view.performClick();
		// Idling runs the work the click posted, so the following assertion sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void confirm() {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private ListView queryTab() {
		// Switching to the query tab reloads the list from storage.
		click(activity.findViewById(R.id.maintenance_tag_Quary));
		return (ListView) activity.findViewById(R.id.maintenance_lv);
	}

	private View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void recordWithEventsIsSavedListedAndDeleted() {
		((TextView) activity.findViewById(R.id.maintenance_add_edtTxt)).setText("12000");
		click(activity.eventRows[0]);
		click(activity.eventRows[2]);
		click(activity.findViewById(R.id.maintenance_add_btn));
		confirm();

		ListView list = queryTab();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(row(list), 0, 0);
		// Events 0 and 2 are listed by name, each followed by a newline, including the last.
		assertEquals("Engine oil\nAir filter\n", activity.detailEvents.getText().toString());
		assertEquals(View.VISIBLE, activity.eventsContainer.getVisibility());

		click(activity.deleteButton);
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		// Deleting the only record shows the no-data view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.maintenance_NoData).getVisibility());
	}

	@Test
	public void aMileageWithAFractionIsSaved() {
		((TextView) activity.findViewById(R.id.maintenance_add_edtTxt)).setText("12000.5");
		// A mileage with a fraction, 12000.5, must still be accepted and stored.
		click(activity.eventRows[0]);
		click(activity.findViewById(R.id.maintenance_add_btn));
		confirm();
		assertEquals(1, queryTab().getAdapter().getCount());
	}

	@Test
	public void customRecordIsSavedListedAndDeleted() {
		// The custom toggle switches the form to title and content fields.
		click(activity.findViewById(R.id.maintenance_add_IsCustom));
		((TextView) activity.findViewById(R.id.maintenance_add_Title)).setText("Wash");
		((TextView) activity.findViewById(R.id.maintenance_add_Content)).setText("Inside and out");
		click(activity.findViewById(R.id.maintenance_add_CustomAdd));
		confirm();

		ListView list = queryTab();
		View row = row(list);
		assertEquals("Wash", ((TextView) row.findViewById(R.id.maintenance_item_Title)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("Inside and out", activity.detailContent.getText().toString());
		// A custom record has no events, so their container is hidden.
		assertEquals(View.GONE, activity.eventsContainer.getVisibility());

		// Each row carries its own delete button, which also goes through confirmation.
		click(row.findViewById(R.id.maintenance_item_Delete));
		confirm();
		assertEquals(0, list.getAdapter().getCount());
	}
}
