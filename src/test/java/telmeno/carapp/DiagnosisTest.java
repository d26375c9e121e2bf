/*
 * Drives the diagnosis screens under Robolectric against a CarAdapter reset before every test and
 * reached through Link: the fault code list, the freeze frame, clearing codes, saved reports, the
 * code dictionary and the readiness monitors. The screens load their data off the main thread, so
 * each test builds its activity and then polls with Link.waitFor until an adapter is set or a view
 * turns visible before asserting. Rows in these lists are maps, and item reads them by key. The
 * expected codes, texts, VIN and frame values are the ones CarAdapter.reset leaves in place.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.BluetoothService;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CarAdapter;
import standin.Link;

/** The diagnosis screens against the adapter stand-in: codes, clearing, report, dictionary, readiness. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

	/**
	 * The car behind the link, renewed for each test; the clearing test reads its stored and
	 * pending lists after the screen has acted.
	 */
	private CarAdapter car;

	@Before
	public void connect() {
		// The reset comes first so that the link opened below talks to a car in its default state.
		car = CarAdapter.reset();
		// the former test's link drops when its car leaves; only then does a new one connect
		Link.waitFor(() -> BluetoothService.mState != 3);
		Link.connect(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads one cell of a row; String.valueOf turns a missing key into the text "null", so a wrong
	 * key fails the assertion instead of throwing.
	 */
	private static String item(ListAdapter adapter, int i, String key) {
		return String.valueOf(((Map) adapter.getItem(i)).get(key));
	}

	private FaultCodeActivity readCodes() {
		final FaultCodeActivity a = Robolectric.buildActivity(FaultCodeActivity.class).setup().get();
		// Either outcome ends the wait: an adapter means codes were read, the visible no-data view
		// means none were, and asserting before either would race the background read.
		Link.waitFor(() -> a.codesListView.getAdapter() != null || a.noDataView.getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void storedAndPendingCodesAreListedWithTheirTexts() {
		FaultCodeActivity a = readCodes();
		ListAdapter list = a.codesListView.getAdapter();
		// Two stored codes come first, then the pending one, whose title carries a pd suffix while
		// its message is still the plain P0171 text.
		assertEquals(3, list.getCount());
		assertEquals("P0301", item(list, 0, "title"));
		assertEquals("Cylinder 1 Misfire Detected", item(list, 0, "message"));
		assertTrue(item(list, 0, "content").contains("spark plug"));
		assertEquals("P0420", item(list, 1, "title"));
		assertEquals("P0171pd", item(list, 2, "title"));
		assertEquals("System Too Lean (Bank 1)", item(list, 2, "message"));
		// stored codes are red, pending ones yellow
		View stored = list.getView(0, null, a.codesListView);
		View pending = list.getView(2, null, a.codesListView);
		// getView with a null convertView inflates a fresh row, and the title colour is compared
		// as a full ARGB int, alpha included.
		assertEquals(0xFFFF0000, ((TextView) stored.findViewById(R.id.fault_code_item_new_Title)).getCurrentTextColor());
		assertEquals(0xFFFFFF00, ((TextView) pending.findViewById(R.id.fault_code_item_new_Title)).getCurrentTextColor());
	}

	@Test
	public void freezeFrameOpensFromTheCodesMenuWithNamesAndValues() {
		FaultCodeActivity codes = readCodes();
		// Menu item 2 starts the freeze frame; its started intent is passed to the new activity so
		// that it gets whatever extras the codes screen put in.
		shadowOf(codes).clickMenuItem(2);
		final FreezeFrameActivity frame = Robolectric
				.buildActivity(FreezeFrameActivity.class, shadowOf(codes).getNextStartedActivity()).setup().get();
		Link.waitFor(() -> frame.listView.getAdapter() != null);
		ListAdapter rows = frame.listView.getAdapter();
		assertEquals("Engine speed", item(rows, 2, "pidName"));
		// The two spaces between the number and the unit come from the screen's formatting and are
		// part of what is checked.
		assertEquals("3100  rpm", item(rows, 2, "value"));
		// A long press on row 2 must name that row's PID in a toast; the id argument simply
		// repeats the position.
		frame.listView.getOnItemLongClickListener().onItemLongClick(frame.listView, null, 2, 2);
		assertEquals("PID 0C", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearingAfterConfirmEmptiesTheList() {
		final FaultCodeActivity a = readCodes();
		a.findViewById(R.id.codes_bottom_button).performClick();
		// The bottom button only asks for confirmation; nothing is cleared until the positive
		// button is pressed.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Link.waitFor(() -> a.noDataView.getVisibility() == View.VISIBLE);
		// Both lists on the car being empty shows the clear request reached the adapter, not just
		// the screen.
		assertTrue(car.stored.isEmpty() && car.pending.isEmpty());
		// The message covers the former rows, which the list still holds.
		assertEquals(255, a.noDataView.getBackground().getAlpha());
	}

	@Test
	public void savedReportHoldsVinAndCodesAndShowsInTheSavedList() {
		// External storage is reported as mounted before the report screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final DiagnosticReportActivity report = Robolectric.buildActivity(DiagnosticReportActivity.class).setup().get();
		// The data view turns visible once the report's reads have finished, so saving earlier
		// would store an incomplete report.
		Link.waitFor(() -> report.dataView.getVisibility() == View.VISIBLE);
		report.findViewById(R.id.buttonSAVE1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the save posted, so the file is in place before the
		// history screen lists it.
		shadowOf(Looper.getMainLooper()).idle();

		HistoricalDataActivity history = Robolectric.buildActivity(HistoricalDataActivity.class).setup().get();
		ListView saved = history.listView;
		// A single entry shows the save produced exactly one report.
		assertEquals(1, saved.getAdapter().getCount());
		shadowOf(saved).performItemClick(0);
		Intent open = shadowOf(history).getNextStartedActivity();
		ThisDataActivity viewer = Robolectric.buildActivity(ThisDataActivity.class, open).setup().get();
		String text = ((TextView) viewer.findViewById(R.id.text_this_date)).getText().toString();
		// Lines take the form name, space, colon, two spaces, value, for codes and freeze frame
		// values alike.
		assertTrue(text, text.contains(car.vin) && text.contains("P0301 :  Cylinder 1 Misfire Detected")
				&& text.contains("P0420") && text.contains("Engine speed :  3100  rpm"));

		viewer.findViewById(R.id.this_date_Delete).performClick();
		// The fileName extra the history screen put in the intent names the file, which must be
		// gone after delete.
		assertFalse(new File(open.getStringExtra("fileName")).exists());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void savedListPassesOverAFolderOfAnotherName() {
		// An empty folder whose name is not a saved report's must not appear as a row.
		new File(Environment.getExternalStorageDirectory(), ".CARAPP/old").mkdirs();
		HistoricalDataActivity history = Robolectric.buildActivity(HistoricalDataActivity.class).setup().get();
		assertEquals(0, history.listView.getAdapter().getCount());
	}

	@Test
	public void dictionarySearchesByPrefixAndShowsTheCode() {
		final FaultCodeDictionaryActivity dict = Robolectric.buildActivity(FaultCodeDictionaryActivity.class).setup().get();
		Link.waitFor(() -> dict.codesListView.getAdapter() != null);
		((EditText) dict.findViewById(R.id.faultdictionary_edit)).setText("P03");
		// The filter runs asynchronously, so the wait ends only once the list has shrunk below 10
		// and the adapter's count matches dict.codes, meaning the filter has taken effect.
		Link.waitFor(() -> dict.codes.size() < 10 && dict.codesListView.getAdapter().getCount() == dict.codes.size());
		for (Object code : dict.codes) {
			assertTrue(code.toString().startsWith("P03"));
		}
		assertTrue(dict.codes.contains("P0301"));

		// The click position comes from dict.codes, which relies on the list showing codes in that
		// same order.
		shadowOf(dict.codesListView).performItemClick(dict.codes.indexOf("P0301"));
		final FaultCodeDictionaryShowActivity show = Robolectric
				.buildActivity(FaultCodeDictionaryShowActivity.class, shadowOf(dict).getNextStartedActivity()).setup().get();
		// The show screen fills its title after its own lookup, so an empty title means it is not
		// done yet.
		Link.waitFor(() -> show.titleView.getText().length() > 0);
		assertEquals("P0301", show.titleView.getText().toString());
		assertEquals("Cylinder 1 Misfire Detected", show.defineView.getText().toString().trim());
		assertTrue(show.interpretationView.getText().toString().contains("cylinder 1"));
	}

	@Test
	public void readinessOpensFromTheDiagnosisMenuAndListsTheMonitors() {
		CarDiagnosesActivity menu = Robolectric.buildActivity(CarDiagnosesActivity.class).setup().get();
		menu.findViewById(R.id.cardiagnoses_menu_ReadyCondition).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(ReadyConditionActivity.class.getName(), open.getComponent().getClassName());

		final ReadyConditionActivity ready = Robolectric.buildActivity(ReadyConditionActivity.class, open).setup().get();
		Link.waitFor(() -> ready.conditionList.getAdapter() != null);
		ListAdapter rows = ready.conditionList.getAdapter();
		// One row per entry of the titles array, in the same order, so row 0 carries the first
		// title.
		String[] titles = ready.getResources().getStringArray(R.array.rediness_test_reditions);
		assertEquals(titles.length, rows.getCount());
		assertEquals(titles[0], item(rows, 0, "title"));
		// the stand-in's catalyst monitor has not completed (P0420 is stored); no heated catalyst
		assertEquals(String.valueOf(R.drawable.vehicle_ready_condition_imageview2), item(rows, 3, "value"));
		assertEquals(String.valueOf(R.drawable.vehicle_ready_condition_imageview3), item(rows, 4, "value"));
		// Row 0's monitor is shown with the first image.
		assertEquals(String.valueOf(R.drawable.vehicle_ready_condition_imageview1), item(rows, 0, "value"));
	}
}
