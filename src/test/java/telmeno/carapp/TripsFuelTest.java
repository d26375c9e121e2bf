/*
 * Exercises the trip list, route dialog, mileage analysis and fuel consumption screens end to end
 * under Robolectric. setUp installs a new CarAdapter car and fixed alarm, engine and price
 * settings; tests that need live data connect the app's link with Link, and those whose screens
 * bind FC_Service first register the service's binder with the shadow application. Data from the
 * adapter arrives on background threads, so checks wait with Link.waitFor, which pumps the main
 * looper. The helpers click and then idle, accept the newest AlertDialog, and render list rows
 * straight from the adapter; tearDown destroys any service created.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.telmeno.model.FuelRecord;
import com.telmeno.model.GagePanelConfig;
import com.telmeno.ot100.R;
import com.telmeno.storage.FuelConsumptionDb;
import com.telmeno.storage.TripRouteDao;
import com.zenmeno.android.iCard.util.PreferenceStore;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.CarAdapter;
import standin.Link;

@RunWith(RobolectricTestRunner.class)
public class TripsFuelTest {

	private Application app = RuntimeEnvironment.getApplication();
	private CarAdapter car;
	private ServiceController<FC_Service> service;

	@Before
	public void setUp() {
		// A new car per test keeps speed changes and sent frames from one test out of the next;
		// fields set later, such as speed, act on this instance.
		car = CarAdapter.reset();
		RuntimeSettings settings = new RuntimeSettings(app);
		settings.setAlarmSwitcher("true");
		settings.setMaxSpeed("120");
		settings.setMaxTemperature("110");
		settings.setDrivingTime("3");
		// Displacement 1.6 is the factor used in the fuel-flow arithmetic of
		// fuelConsumptionIsRecordedForTheCarsVin, and max speed 120 is why a 100 km/h run records
		// no over-speed.
		settings.setEngineDisplacement("1.6");
		settings.setFuelPrice("2");
	}

	@After
	public void tearDown() {
		// service is null unless the test called connectWithService.
		if (service != null)
			service.destroy();
	}

	private static void click(View view) {
		view.performClick();
		// Idling after the click runs whatever the click posted to the main looper, so the next
		// assertion sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		// Takes the positive button of the AlertDialog shown most recently, so it must follow the
		// action that opens the dialog.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private static View row(ListView list, int position) {
		// Passing no convertView builds a new row from the adapter's current data, whether or not
		// the ListView has been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static ListView list(TripAnalyzeActivity activity) {
		return (ListView) activity.findViewById(R.id.trip_analyze_lv);
	}

	/** Connects the link and lets FC_Service answer the screens' bindService, as Android would. */
	private void connectWithService() {
		Link.connect(app);
		service = Robolectric.buildService(FC_Service.class).create();
		// From here on, bindService calls for FC_Service receive this binder, so this must run
		// before setting up any screen that binds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FC_Service.class),
				service.get().onBind(null));
	}

	@Test
	public void tripIsStartedFedStoppedAndListedWithItsMileage() {
		// At 180 km/h the car covers 0.05 km a second, so the 0.1 km mileage waited for below
		// takes about two seconds.
		car.speed = 180;
		Link.connect(app);
		new TripRouteDao(app).getCurrentTrip();
		final TripAnalyzeActivity activity = Robolectric.setupActivity(TripAnalyzeActivity.class);
		// The list loads its rows asynchronously, so the test waits for exactly one row before
		// pressing its button.
		Link.waitFor(() -> list(activity).getAdapter().getCount() == 1);

		// The first press on the row's operate button starts the trip, which sets the on-trip
		// flag.
		click(row(list(activity), 0).findViewById(R.id.trip_item_Operate));
		assertTrue(new RuntimeSettings(app).getIsOnTrip());
		final View mileage = activity.findViewById(R.id.trip_analyze_indicator_Mileage);
		// The displayed text is compared as a string, which orders correctly for values such as
		// "0.0" to "9.9".
		Link.waitFor(() -> text(mileage, R.id.indicator_Value).compareTo("0.1") >= 0);
		assertEquals("180.0", text(activity.findViewById(R.id.trip_analyze_indicator_CurrentSpeed), R.id.indicator_Value));

		click(row(list(activity), 0).findViewById(R.id.trip_item_Operate));
		// Stopping asks for confirmation first, and the trip ends only once the dialog is
		// accepted.
		confirm();
		Link.waitFor(() -> !new RuntimeSettings(app).getIsOnTrip());
		GagePanelConfig trip = (GagePanelConfig) new TripRouteDao(app).queryTripsByEndTime().get(0);
		assertTrue(trip.getNeedleWidth() > 0);
		View listed = row(list(activity), 0);
		// The row shows the trip's getNeedleWidth value formatted with "#0.0" plus "km"; for
		// example 0.1234 gives "0.1km".
		assertEquals(new java.text.DecimalFormat("#0.0").format(trip.getNeedleWidth()) + "km",
				text(listed, R.id.trip_item_Mileage));
		assertEquals("Start", text(listed, R.id.trip_item_Operate));
	}

	@Test
	public void latestTripIsTheOneThatEndedLast() {
		TripRouteDao dao = new TripRouteDao(app);
		dao.insertTrip(new GagePanelConfig(-1, 1, "2026-01-01 08:00:00", "2026-01-01 09:00:00", 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, "2026-01-01 08:00:00", 100, 0, 0, 1, 0));
		// Both trips last one hour and end a month apart; insertTrip returns the index that
		// getLatestTrip must give back for the later one.
		int later = dao.insertTrip(new GagePanelConfig(-1, 1, "2026-02-01 08:00:00", "2026-02-01 09:00:00", 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, "2026-02-01 08:00:00", 100, 0, 0, 1, 0));
		assertEquals(later, dao.getLatestTrip().getIndex());
	}

	@Test
	public void returningToTheTripsShowsTheListPageAlone() {
		ActivityController<TripAnalyzeActivity> controller = Robolectric.buildActivity(TripAnalyzeActivity.class).setup();
		// A fling with x velocity 100 switches the pager; after pause and resume, the second page
		// must be hidden again.
		controller.get().onFling(null, null, 100, 0);
		controller.pause().resume();
		assertEquals(View.GONE, controller.get().findViewById(R.id.trip_analyze_page2).getVisibility());
	}

	@Test
	public void routeIsAddedAndChosen() {
		TripAnalyzeDialog dialog = Robolectric.setupActivity(TripAnalyzeDialog.class);
		click(dialog.findViewById(R.id.trip_analyze_dialog_tab_AddRoute));
		((EditText) dialog.findViewById(R.id.trip_analyze_dialog_StartPoint)).setText("Home");
		((EditText) dialog.findViewById(R.id.trip_analyze_dialog_EndPoint)).setText("Work");
		click(dialog.findViewById(R.id.trip_analyze_dialog_AddAfterStartPoint));
		((EditText) ((TableRow) dialog.stagingRows.get(0)).findViewWithTag("input")).setText("Bridge");
		click(dialog.findViewById(R.id.trip_analyze_dialog_AddRoute));

		ListView routes = (ListView) dialog.findViewById(R.id.trip_analyze_dialog_RouteSelectList);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.trip_analyze_dialog_RouteSelectContainer).getVisibility());
		// The new route is expected at position 1, with its start, intermediate and end points
		// joined by arrows.
		assertEquals("Home→Bridge→Work", text(row(routes, 1), R.id.route_item_Route));
		// Choosing a route finishes the dialog and stores the route text as the label of the trip
		// read back below.
		routes.performItemClick(row(routes, 1), 1, 1);

		assertTrue(dialog.isFinishing());
		GagePanelConfig trip = (GagePanelConfig) new TripRouteDao(app).queryTripsByEndTime().get(0);
		assertEquals("Home→Bridge→Work", trip.getLabel());
	}

	@Test
	public void mileageAnalysisIsSavedAndShownInTheHistory() {
		// At 100 km/h, 0.1 km takes 0.001 h, about 3.6 s of readings, before the wait below ends.
		car.speed = 100;
		connectWithService();
		TripAnalyzeActivity trips = Robolectric.setupActivity(TripAnalyzeActivity.class);
		click(trips.findViewById(R.id.trip_analyze_MileageAnalyze));
		// The analysis screen is built from the intent the trips screen started, so it receives
		// the same extras.
		final MileageAnalyzeActivity activity = Robolectric.buildActivity(MileageAnalyzeActivity.class,
				shadowOf(trips).getNextStartedActivity()).setup().get();
		Link.waitFor(() -> activity.distance > 0.1f);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back asks whether to save; accepting saves the analysis and finishes the screen.
		confirm();
		assertTrue(activity.isFinishing());

		// The finishing activity's views remain usable here, so the test opens its history tab to
		// see the saved entry.
		click(activity.findViewById(R.id.mileageanalyze_tag_2));
		assertEquals(1, activity.historyList.getAdapter().getCount());
		View saved = row(activity.historyList, 0);
		// The over-speed amount is 0.0 because 100 km/h stays under the 120 km/h limit from setUp.
		assertEquals("0.0", text(saved, R.id.mileageanalyze_item_OverSpeedAmount));
		activity.historyList.performItemClick(saved, 0, 0);
		assertEquals("100km/h", activity.speedText.getText().toString());
	}

	@Test
	public void fuelConsumptionIsRecordedForTheCarsVin() {
		// The VIN stored under "carInformation" matches the car's, so the record written must
		// carry that VIN.
		new PreferenceStore(app, "carInformation").putValue("VIN", car.vin);
		connectWithService();
		final FuelConsumptionActivity activity = Robolectric.setupActivity(FuelConsumptionActivity.class);
		final FuelConsumptionDb db = new FuelConsumptionDb(app);
		// The wait ends only once there is exactly one record and it has fuel counted, since the
		// record can appear before its first addition.
		Link.waitFor(() -> db.queryAll().size() == 1 && ((FuelRecord) db.queryAll().get(0)).getFcTotal() > 0);

		FuelRecord record = (FuelRecord) db.queryAll().get(0);
		assertEquals(car.vin, record.getVin());
		assertTrue(record.getMileage() > 0);
		// 60 is the car's default speed, which this test leaves unchanged.
		assertEquals(60f, ((com.telmeno.component.ProgressGage) activity.findViewById(R.id.fuelconsumption_page1_Indicator2)).value, 0f);
		// At 2000 rpm and 35 % load the adapter reports a fuel rate of 3.5: 1.6 L x 3.5 / 3 per hour,
		// and each reading of it adds a 1200th of that to the litres.
		float flow = 1.6f * 3.5f / 3;
		// flow = 1.6 x 3.5 / 3 ≈ 1.8667 L/h, which the flow gauge must show to within 0.0001.
		assertEquals(flow, ((com.telmeno.component.Gage) activity.findViewById(R.id.fuelconsumption_page2_Indicator1)).value, 1e-4f);
		// One reading adds flow / 1200 ≈ 0.0015556 L, so the total divided by that share must be a
		// whole count; for example 0.0031111 L gives 2 readings.
		double readings = record.getFcTotal() * 1200 / flow;
		assertEquals(Math.rint(readings), readings, 1e-3);
	}

	@Test
	public void fuelServiceStaysBoundWhileTheScreenIsPartlyCovered() {
		connectWithService();
		ActivityController<FuelConsumptionActivity> controller = Robolectric.buildActivity(FuelConsumptionActivity.class).setup();
		final com.telmeno.component.ProgressGage speed = (com.telmeno.component.ProgressGage) controller.get()
				.findViewById(R.id.fuelconsumption_page1_Indicator2);
		// Waiting for the car's 60 km/h on the gauge proves FC_Service is feeding data before the
		// screen is paused.
		Link.waitFor(() -> speed.value == 60f);
		// Pause and resume stand for the screen being partly covered, which must not unbind the
		// service.
		controller.pause().resume();
		// Still bound, so FC_Service goes on feeding the gauges.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}
}
