/*
 * Drives a three-page trip screen: gauges for the current trip, plus a page with a sortable list
 * of saved trips and a detail view for one trip. onCreate looks up views and stores. onResume
 * registers this activity with mainApp as observer and alarm listener, then either shows the list
 * page with an auto-start countdown (when no trip is running) or reloads trips behind the gauges;
 * onPause unregisters it. Horizontal flings, routed through gestureDetector from the root layout
 * and the list, move between pages, and arriving on page 3 reloads trips. Taps reported by the
 * adapter through onOperateClick start or stop a recording in mainApp and reload the list.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmeno.app.LayoutHelper;
import com.telmeno.app.OnTripDataListener;
import com.telmeno.app.TripListAdapter;
import com.telmeno.app.TripLoadTask;
import com.telmeno.component.Indicator;
import com.telmeno.model.GagePanelConfig;
import com.telmeno.obd.FuelCalculator;
import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.telmeno.storage.TripRouteDao;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.iCard.dao.MaintenanceDao;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.DotBarRenderer;
import com.zenmeno.android.iCard.util.RuntimeSettings;
import com.zenmeno.android.iCard.view.AlertBox;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity is its own gesture, click, touch, list-item, gauge, data and trip-data listener, so
 * every callback shares the fields below; the views are looked up in onCreate and must exist
 * before onResume registers the listeners.
 */
public class TripAnalyzeActivity extends Activity implements
		android.view.GestureDetector.OnGestureListener, OnClickListener,
		OnTouchListener, OnItemClickListener, GaugeListener,
		DataResponseListener, OnTripDataListener {

	private float lastSpeed = 0;

	private RelativeLayout rootLayout;
	private LayoutHelper layoutHelper;
	private GestureDetector gestureDetector;
	private ImageView pageIndicator;
	/**
	 * One-based page number; pageIds[currentPage - 1] is the visible page and the dot bar
	 * highlights index currentPage - 1.
	 */
	private int currentPage = 1;
	/**
	 * Order matters: onFling, resetPages and onResume address pages by index, and index 2 is the
	 * trip list page that triggers loadTrips.
	 */
	private int[] pageIds = { R.id.trip_analyze_page1, R.id.trip_analyze_page2,
			R.id.trip_analyze_page3 };
	private LinearLayout page1Layout, page2Layout, page3Layout;
	private Indicator drivingTimeIndicator, mileageIndicator,
			waterTemperatureIndicator, currentSpeedIndicator,
			overspeedAmountIndicator, overspeedTimeIndicator,
			waitTimeIndicator, fcTotalIndicator, fuelChargeIndicator,
			accelerationIndicator, averageSpeedIndicator, maxSpeedIndicator;
	private ListView listView;
	private Button backButton, deleteButton;
	TextView detailIdText;
	private TextView routeText, averageSpeedText, maxSpeedText,
			timeText, mileageText, overSpeedAmountText, overSpeedTimeText,
			waitTimeText, fcTotalText, chargeText, recordTimeText, beginTimeText,
			endTimeText, scoreText;
	/**
	 * Replaced by the screen width from layoutHelper in onCreate.
	 */
	private int pageWidth = 480;

	private DecimalFormat decimalFormat;

	/**
	 * Raw list of GagePanelConfig items; it is replaced on every sort so that onItemClick reads
	 * the same list the adapter shows.
	 */
	List tripList;
	private View orderDateTimeView, orderDrivingTimeView, orderChargeView,
			orderScoreView,headView;

	private MaintenanceDao recordStore;
	TripRouteDao tripStore;
	private Main_App mainApp;
	TripListAdapter adapter;
	RuntimeSettings preferences;
	private Handler handler = new Handler();
	private TextView autoStartTimerText;
	private View autoStartContainer;
	View listContainer;
	/**
	 * countdown is shown and lowered by tickCountdown; onResume resets it to countdownStart.
	 */
	private int countdown = 10, countdownStart = 10;
	/**
	 * Once cancelled by resetPages or onDestroy, a java.util.Timer cannot take new tasks, so later
	 * schedule calls throw.
	 */
	private Timer timer = new Timer();
	private TimerTask timerTask = new TripAnalyzeTimerTask(this);
	Handler timerHandler = new TripAnalyzeHandler(this);
	ScrollView detailScroll;
	private AlertBox confirmDialog;

	/**
	 * Also creates preferences, which refreshUnits, onResume, onItemClick and onOperateClick read,
	 * so it must run in onCreate before any of them.
	 */
	private void setupAlarmDialog() {
		preferences = new RuntimeSettings(TripAnalyzeActivity.this);
		confirmDialog = new AlertBox(
				this,
				getResources().getString(R.string.alertbox_title),
				getResources().getString(R.string.common_yes),
				getResources().getString(R.string.common_no));

		// A missing switcher value counts the same as any value other than "true", and the yes/no
		// question is shown.
		if (preferences.getAlarmSwitcher() == null
				|| !preferences.getAlarmSwitcher().equals("true")) {
			String msg = getResources().getString(
					R.string.mileageanalyze_alert_IsOpenAlarm);
			confirmDialog.showYesNo(msg, new TripAnalyzeSwitchListener(this));
		}
	}

	/**
	 * 0=Default 1=DrivingTime 2=Charge 3=Score 4=Time
	 * 
	 * @param index
	 */

	private void applyOrder(int index) {
		// The four order views are disabled while the list is requeried and enabled again
		// afterwards; an index outside 0 to 4 only toggles them.
		orderChargeView.setEnabled(false);
		orderDateTimeView.setEnabled(false);
		orderDrivingTimeView.setEnabled(false);
		orderScoreView.setEnabled(false);
		switch (index) {
		case 0:
			sortByDefault();
			break;
		case 1:
			sortByDrivingTime();
			break;
		case 2:
			sortByCharge();
			break;
		case 3:
			sortByScore();
			break;
		// Index 4 and index 0 both end in a query with sort key 0; indexes 1 to 3 pass the same
		// number to queryTripsBySort.
		case 4:
			sortByDateTime();
			break;
		}
		orderChargeView.setEnabled(true);
		orderDateTimeView.setEnabled(true);
		orderDrivingTimeView.setEnabled(true);
		orderScoreView.setEnabled(true);
	}

	/**
	 * Always hides the countdown and cancels timer, so the auto-start can no longer fire; with
	 * startTrip true and the list page showing, it also switches to page 1.
	 */
	private void resetPages(boolean startTrip) {
		autoStartContainer.setVisibility(View.GONE);

		if (startTrip) {
			View tripView = findViewById(pageIds[2]);
			if (tripView.getVisibility() == View.VISIBLE) {
				tripView.setVisibility(View.GONE);
				// Only page 3 is hidden and page 1 shown; page 2 is left as it is, since this
				// branch runs only while page 3 is the visible one.
				findViewById(pageIds[0]).setVisibility(View.VISIBLE);

				currentPage = 1;
				pageIndicator.setImageBitmap(DotBarRenderer.drawDotBar(
						pageIds.length, 5, 5, Color.WHITE,
						(currentPage - 1), Color.YELLOW));
			}
		}
		timer.cancel();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.trip_analyze_root);
		// Long-clickable lets the root keep receiving the touch stream, which onTouch hands to
		// gestureDetector for fling detection.
		rootLayout.setOnTouchListener(this);
		rootLayout.setLongClickable(true);
		gestureDetector = new GestureDetector(this, this);
		pageIndicator = (ImageView) findViewById(R.id.trip_analyze_pageindicator);
		pageIndicator.setImageBitmap(DotBarRenderer.drawDotBar(pageIds.length,
				5, 5, Color.WHITE, (currentPage - 1), Color.YELLOW));
		currentSpeedIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_CurrentSpeed);
		waterTemperatureIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_WaterTemperature);
		drivingTimeIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_DrivingTime);
		mileageIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_Mileage);
		overspeedAmountIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_OverspeedAmount);
		overspeedTimeIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_OverspeedTime);
		waitTimeIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_WaitTime);
		fcTotalIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_FCTotal);
		fuelChargeIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_FuelCharge);
		accelerationIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_Acceleration);
		averageSpeedIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_AverageSpeed);
		maxSpeedIndicator = (Indicator) findViewById(R.id.trip_analyze_indicator_MaxSpeed);
		listView = (ListView) findViewById(R.id.trip_analyze_lv);
		// The list forwards touches to the same detector, so a fling over the list also changes
		// page.
		listView.setOnTouchListener(this);
		backButton = (Button) findViewById(R.id.trip_analyze_detail_Back);
		deleteButton = (Button) findViewById(R.id.trip_analyze_detail_Delete);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		detailScroll = (ScrollView) findViewById(R.id.trip_analyze_history_Detail);

		detailIdText = (TextView) findViewById(R.id.trip_analyze_detail_Id);
		routeText = (TextView) findViewById(R.id.trip_analyze_detail_Route);
		maxSpeedText = (TextView) findViewById(R.id.trip_analyze_MaxSpeed);
		timeText = (TextView) findViewById(R.id.trip_analyze_Time);
		mileageText = (TextView) findViewById(R.id.trip_analyze_Mileage);
		overSpeedAmountText = (TextView) findViewById(R.id.trip_analyze_OverSpeedAmount);
		overSpeedTimeText = (TextView) findViewById(R.id.trip_analyze_OverSpeedTime);
		waitTimeText = (TextView) findViewById(R.id.trip_analyze_WaitSpeedTime);
		fcTotalText = (TextView) findViewById(R.id.trip_analyze_FCTotal);
		chargeText = (TextView) findViewById(R.id.trip_analyze_Charge);
		recordTimeText = (TextView) findViewById(R.id.trip_analyze_detail_RecordTime);
		averageSpeedText = (TextView) findViewById(R.id.trip_analyze_AverageSpeed);
		endTimeText = (TextView) findViewById(R.id.trip_analyze_detail_EndTime);
		beginTimeText = (TextView) findViewById(R.id.trip_analyze_detail_BeginTime);
		scoreText = (TextView) findViewById(R.id.trip_analyze_detail_Score);
	}

	/**
	 * Each call lowers countdown by one and shows it; the call made when it is already 0 starts
	 * recording the current trip. Starting from 10, ten calls show 9 down to 0 and the eleventh
	 * starts the trip.
	 */
	final void tickCountdown() {
		if (countdown > 0) {
			countdown--;
			autoStartTimerText.setText("" + countdown);
		} else {
			mainApp.handleRecord(tripStore.getCurrentTrip());
			// resetPages cancels timer, so no more ticks are scheduled after the trip starts.
			resetPages(true);
		}
	}

	private void refreshUnits() {
		String currency = preferences.getCurrency();
		String[] resourceCurrency = getResources().getStringArray(
				R.array.common_currency);
		// With no stored currency, the first entry of the currency array is saved and used, so
		// later calls take the else branch.
		if (currency == null || currency.equals("")) {
			preferences.setCurrency(resourceCurrency[0]);
			fuelChargeIndicator.setUnit(resourceCurrency[0]);
		} else {
			fuelChargeIndicator.setUnit(currency);
		}

		String unit_KM = getResources().getString(R.string.common_unit_KM);
		String unit_KMPH = getResources().getString(R.string.common_unit_KMPH);
		String unit_Litre = getResources().getString(
				R.string.common_unit_Litre);
		String unit_Mile = getResources().getString(R.string.common_unit_Mile);
		String unit_MilePH = getResources().getString(
				R.string.common_unit_MilePH);
		String unit_Gallon = getResources().getString(
				R.string.common_unit_Gallon);
		String unit_DegreesCelsius = getResources().getString(
				R.string.common_unit_DegreesCelsius);
		String unit_Fahrenheit = getResources().getString(
				R.string.common_unit_Fahrenheit);

		// 0 = metric units, anything else = imperial
		if (preferences.getUnitIndex() == 0) {
			mileageIndicator.setUnit(unit_KM);
			currentSpeedIndicator.setUnit(unit_KMPH);
			averageSpeedIndicator.setUnit(unit_KMPH);
			maxSpeedIndicator.setUnit(unit_KMPH);
			fcTotalIndicator.setUnit(unit_Litre);
			waterTemperatureIndicator.setUnit(unit_DegreesCelsius);
		} else {
			mileageIndicator.setUnit(unit_Mile);
			currentSpeedIndicator.setUnit(unit_MilePH);
			averageSpeedIndicator.setUnit(unit_MilePH);
			maxSpeedIndicator.setUnit(unit_MilePH);
			fcTotalIndicator.setUnit(unit_Gallon);
			waterTemperatureIndicator.setUnit(unit_Fahrenheit);
		}
	}

	/**
	 * resetPages(false) cancels the auto-start countdown first, so it cannot start a trip while
	 * the dialog activity is in front.
	 */
	private void openTripDialog() {
		resetPages(false);
		Intent intent = new Intent(TripAnalyzeActivity.this,
				TripAnalyzeDialog.class);
		startActivity(intent);
	}

	/**
	 * Each sort method marks its own view with the focus background, gives the date view the left
	 * and the score view the right background otherwise, requeries with its sort key and pushes
	 * the new list to the adapter.
	 */
	private void sortByDateTime() {
		orderDateTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_focus);
		orderDrivingTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderChargeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderScoreView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_right);
		tripList = tripStore.queryTripsBySort(0);
		adapter.setItems(tripList);
		adapter.notifyDataSetChanged();
	}

	private void sortByScore() {
		orderChargeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderDateTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_left);
		orderDrivingTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderScoreView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_focus);
		tripList = tripStore.queryTripsBySort(3);
		adapter.setItems(tripList);
		adapter.notifyDataSetChanged();
	}

	private void sortByDrivingTime() {
		orderDateTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_left);
		orderDrivingTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_focus);
		orderChargeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderScoreView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_right);
		tripList = tripStore.queryTripsBySort(1);
		adapter.setItems(tripList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same look and sort key 0 as sortByDateTime.
	 */
	private void sortByDefault() {
		orderDateTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_focus);
		orderDrivingTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderChargeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderScoreView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_right);
		tripList = tripStore.queryTripsBySort(0);
		adapter.setItems(tripList);
		adapter.notifyDataSetChanged();
	}

	private void sortByCharge() {
		orderDateTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_left);
		orderDrivingTimeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_middle);
		orderChargeView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_focus);
		orderScoreView
				.setBackgroundResource(R.drawable.trip_analyze_order_bg_right);
		tripList = tripStore.queryTripsBySort(2);
		adapter.setItems(tripList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only asks; what a choice does is left to the TripAnalyzeDeleteListener built for this
	 * activity.
	 */
	private void confirmDelete() {
		String title = getResources().getString(R.string.alertbox_title);
		String msg = getResources()
				.getString(R.string.alertbox_message_Remove);
		String oklabel = getResources().getString(R.string.alertbox_btn_OK);
		String cancelLabel = getResources().getString(
				R.string.alertbox_btn_Cancel);

		AlertBox msgBox = new AlertBox(this, title, oklabel, cancelLabel);
		msgBox.showConfirm(msg, new TripAnalyzeDeleteListener(this));
	}

	/**
	 * Nothing is returned here; the list changes only through the TripAnalyzeDataCallback handed
	 * to the task.
	 */
	private void loadTrips() {
		TripLoadTask loadTask = new TripLoadTask(TripAnalyzeActivity.this, 6);
		loadTask.setCallback(new TripAnalyzeDataCallback(TripAnalyzeActivity.this));
		loadTask.execute();
	}

	@Override
	public void onSpeedChanged(float value, boolean isOverLimit, boolean muted) {
		if (isOverLimit) {
			currentSpeedIndicator.setValueColor(Color.RED);
		} else {
			currentSpeedIndicator.setValueColor(currentSpeedIndicator.valueColor);
		}
	}

	@Override
	public void onOperateClick(TextView v) {
		// Rows without a GagePanelConfig tag are ignored, with no reset and no reload.
		GagePanelConfig tag = (GagePanelConfig) v.getTag();
		if (tag != null) {
			// Cancels the auto-start countdown before any recording change.
			resetPages(false);
			// Tapping the trip stored as current either stops it (when a trip is running) or
			// starts it again; tapping any other trip resets mainApp and starts that one.
			if (tag.getIndex() == preferences.getTripId()) {
				if (preferences.getIsOnTrip()) {
					mainApp.reset();
					v.setText(R.string.common_operate_Begin);
					// The save question is asked only when the tag's precision is 0; the answer is
					// handled by TripAnalyzeConfirmListener with the trip index.
					if (tag.getPrecision() == 0) {
						String msg = getResources().getString(
								R.string.trip_analyze_alert_IsSaveTrip);
						final int index = tag.getIndex();
						confirmDialog.showYesNo(msg,
								new TripAnalyzeConfirmListener(this, index));
					}
				} else {
					mainApp.handleRecord(tag);
					v.setText(R.string.common_operate_End);
					resetPages(true);
				}
			} else {
				mainApp.reset();
				mainApp.handleRecord(tag);
				v.setText(R.string.common_operate_End);
				resetPages(true);
			}

			// The list is reloaded after every handled tap, so labels and order follow the new
			// state.
			loadTrips();
		}
	}

	@Override
	public void onResponse(FuelCalculator response, GagePanelConfig calculator) {
		// A null response leaves every indicator showing its last value.
		if (response != null) {
			currentSpeedIndicator.setValue(response.getSpeedText());
			waterTemperatureIndicator.setValue(response.getTempText());
			drivingTimeIndicator.setValue(response.getTotalTimeText());
			mileageIndicator.setValue(response.getMileageText());
			overspeedAmountIndicator.setValue(response.getOverSpeedAmountText());
			overspeedTimeIndicator.setValue(response.getOverSpeedTimeText());
			waitTimeIndicator.setValue(response.getIdleTimeText());
			fcTotalIndicator.setValue(response.getConsumptionText());
			fuelChargeIndicator.setValue(response.getChargeText());
			accelerationIndicator.setValue(response.getAccelerationText());
			averageSpeedIndicator.setValue(response.getAverageSpeedText());
			maxSpeedIndicator.setValue(response.getMaxSpeedText());
		}
	}

	@Override
	public void onResponse(FuelCalculator response, DeviceData calculator) {}

	@Override
	public void onTempChanged(float value, boolean isOverLimit, boolean muted) {
		if (isOverLimit) {
			waterTemperatureIndicator.setValueColor(Color.RED);
		} else {
			waterTemperatureIndicator
					.setValueColor(waterTemperatureIndicator.valueColor);
		}
	}

	@Override
	public void onDrivingTimeChanged(float value, boolean isOverLimit, boolean muted) {
		if (isOverLimit) {
			drivingTimeIndicator.setValueColor(Color.RED);
		} else {
			drivingTimeIndicator.setValueColor(drivingTimeIndicator.valueColor);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trip_analyze_Custom:
			openTripDialog();
			break;
		case R.id.trip_analyze_MileageAnalyze:
			startActivity(new Intent(this, MileageAnalyzeActivity.class));
			break;

		case R.id.trip_analyze_order_DateTime:
			applyOrder(4);
			break;
		case R.id.trip_analyze_order_DrivingTime:
			applyOrder(1);
			break;
		case R.id.trip_analyze_order_Charge:
			applyOrder(2);
			break;
		case R.id.trip_analyze_order_Score:
			applyOrder(3);
			break;
		case R.id.trip_analyze_detail_Delete:
			confirmDelete();
			break;
		case R.id.trip_analyze_detail_Back:
			// Back swaps the detail view for the list without reloading it.
			listContainer.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.trip_analyze);
		headView=findViewById(R.id.trip_analyze_head_ll);
		initViews();

		// Must follow setContentView; it creates preferences, which onResume relies on.
		setupAlarmDialog();
		recordStore = new MaintenanceDao(TripAnalyzeActivity.this);

		layoutHelper = new LayoutHelper(this);
		// Replaces the 480 default with the real width.
		pageWidth = layoutHelper.getScreenWidth();

		tripStore = new TripRouteDao(TripAnalyzeActivity.this);

		page1Layout = (LinearLayout) findViewById(R.id.trip_analyze_page1);
		page2Layout = (LinearLayout) findViewById(R.id.trip_analyze_page2);
		page3Layout = (LinearLayout) findViewById(R.id.trip_analyze_page3);
		
		listContainer= findViewById(R.id.trip_analyze_page3_List);

		decimalFormat = new DecimalFormat("#0.0");
		mainApp = (Main_App) this.getApplication();
		// The adapter starts with an empty list; loadTrips and the sort methods replace it with
		// setItems.
		tripList = new ArrayList();
		// The adapter gets the list view as well as the list; onResume later sets this activity as
		// its trip-data listener.
		adapter = new TripListAdapter(TripAnalyzeActivity.this, tripList,
				listView);
		listView.setAdapter(adapter);
		orderDateTimeView = findViewById(R.id.trip_analyze_order_DateTime);
		orderDrivingTimeView = findViewById(R.id.trip_analyze_order_DrivingTime);
		orderChargeView = findViewById(R.id.trip_analyze_order_Charge);
		orderScoreView = findViewById(R.id.trip_analyze_order_Score);

		autoStartTimerText = (TextView) findViewById(R.id.trip_analyze_AutoStartTimer);
		autoStartContainer = findViewById(R.id.trip_analyze_AutoStartContainer);

	}

	@Override
	protected void onDestroy() {
		// Null check keeps a second call from failing; timer is nulled so it is not used again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Returning false from onDown; flings still arrive because the touch stream reaches the
		// detector through onTouch.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX,
			final float velocityY) {
		// Only flings that are more horizontal than vertical change page; a negative velocityX
		// means the finger moved left.
		if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			// swipe left: show the next page, wrapping to the first
			if (currentPage < pageIds.length) {
				findViewById(pageIds[currentPage-1]).setVisibility(View.GONE);
				findViewById(pageIds[currentPage]).setVisibility(View.VISIBLE);
				currentPage++;
			} else {
				currentPage = 1;
				findViewById(pageIds[pageIds.length-1]).setVisibility(View.GONE);
				findViewById(pageIds[0]).setVisibility(View.VISIBLE);				
			}

			// Arriving on the list page always shows the list rather than an old detail and
			// reloads trips.
			if (currentPage == 3) {
				listContainer.setVisibility(View.VISIBLE);
				detailScroll.setVisibility(View.GONE);
				loadTrips();
			}
		} else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			// swipe right: show the previous page, wrapping to the last

			if (currentPage > 1) {
				findViewById(pageIds[currentPage-1]).setVisibility(View.GONE);
				findViewById(pageIds[currentPage-2]).setVisibility(View.VISIBLE);
				currentPage--;
			} else {
				currentPage = pageIds.length;
				findViewById(pageIds[0]).setVisibility(View.GONE);
				findViewById(pageIds[pageIds.length-1]).setVisibility(View.VISIBLE);
			}

			if (currentPage == 3) {
				listContainer.setVisibility(View.VISIBLE);
				detailScroll.setVisibility(View.GONE);
				loadTrips();
			}

		}
		// Redrawn after every fling, including ones that moved no page.
		pageIndicator.setImageBitmap(DotBarRenderer.drawDotBar(
				pageIds.length, 5, 5, Color.WHITE,
				(currentPage - 1), Color.YELLOW));
		// True even for non-horizontal flings; when the list's touch listener returns true, the
		// list does not handle that event itself.
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int index, long id) {
		listContainer.setVisibility(View.GONE);
		detailScroll.setVisibility(View.VISIBLE);
		// The position indexes tripList directly, which matches the adapter only because every
		// sort and load hands the adapter that same list.
		GagePanelConfig calc = (GagePanelConfig) tripList.get(index);
		if (calc != null) {
			// Durations are read from getPanelHeight, getScaleWidth and getGap and cut to
			// long before formatting.
			long time = (long) calc.getPanelHeight();
			long overspeedTime = (long) calc.getScaleWidth();
			// Cutting to long drops any fraction, so 90.9 becomes 90 before formatting.
			long waitTime = (long) calc.getGap();

			String unit_KM = getResources().getString(R.string.common_unit_KM);
			String unit_KMPH = getResources().getString(R.string.common_unit_KMPH);
			String unit_Litre = getResources().getString(
					R.string.common_unit_Litre);
			String unit_Mile = getResources().getString(
					R.string.common_unit_Mile);
			String unit_MilePH = getResources().getString(
					R.string.common_unit_MilePH);
			String unit_Gallon = getResources().getString(
					R.string.common_unit_Gallon);
			String unit_DegreesCelsius = getResources().getString(
					R.string.common_unit_DegreesCelsius);
			String unit_Fahrenheit = getResources().getString(
					R.string.common_unit_Fahrenheit);

			routeText.setText(calc.getLabel());
			// In metric the maximum speed prints the raw float, for example 88.0 followed by the
			// km/h text; the imperial branch below rounds it.
			maxSpeedText.setText(calc.getPanelWidth()+ getResources().getString(R.string.common_unit_KMPH));
			detailIdText.setText("" + calc.getIndex());
			timeText.setText(layoutHelper.formatDuration(time));
			// decimalFormat "#0.0" keeps one decimal and at least one integer digit: 7 prints as
			// 7.0 and 12.34 as 12.3.
			mileageText.setText(decimalFormat.format(calc.getNeedleWidth())
					+ getResources().getString(R.string.common_unit_KM));
			// Math.round of a float gives an int, so 3.6 prints as 4.
			overSpeedAmountText.setText("" + Math
					.round(calc.getNeedleHeight()));
			overSpeedTimeText.setText(layoutHelper.formatDuration(overspeedTime));
			waitTimeText.setText(layoutHelper.formatDuration(waitTime));
			fcTotalText.setText(decimalFormat.format(calc.getBarWidth())
					+ getResources().getString(R.string.common_unit_L));
			chargeText.setText(decimalFormat.format(calc.getBarHeight())
					+ preferences.getCurrency());
			// getValueText, getName and getUnit must hold decimal long strings. Otherwise
			// parseLong throws after the detail view has already replaced the list and some fields
			// are filled.
			recordTimeText.setText("" + TimeUtils.formatTimestamp("",
					Long.parseLong(calc.getValueText())));
			beginTimeText.setText("" + TimeUtils.formatTimestamp("",
					Long.parseLong(calc.getName())));
			endTimeText.setText("" + TimeUtils.formatTimestamp("",
					Long.parseLong(calc.getUnit())));
			// Rounded before the unit, so 59.6 becomes 60 km/h in metric.
			averageSpeedText.setText(Math.round(calc.getLeftSpace()) + unit_KMPH);
			scoreText.setText(decimalFormat.format(calc.getPaddingLeft()));
			// 1 = imperial units
			if (preferences.getUnitIndex() == 1) {

				// Overwrites four fields already set in metric form; the other fields keep their
				// values.
				maxSpeedText.setText(Math.round(calc.getPanelWidth()) + unit_MilePH);
				mileageText
						.setText(decimalFormat.format(calc.getNeedleWidth())
								+ unit_Mile);
				fcTotalText
						.setText(decimalFormat.format(calc.getBarWidth())
								+ unit_Gallon);
				averageSpeedText.setText(Math
						.round(calc.getLeftSpace()) + unit_MilePH);

			}
		}
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Back finishes the activity, and the key is then still passed to the default handling.
		if (key == KeyEvent.KEYCODE_BACK) { 
			finish();
		}
		return super.onKeyDown(key, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is undone in onPause, so callbacks reach this activity only while it is in
		// front.
		mainApp.setObserver(this);
		mainApp.setAlarmListener(this);

		listView.setOnItemClickListener(this);

		adapter.setTripDataListener(this);
		orderDateTimeView.setOnClickListener(this);
		orderDrivingTimeView.setOnClickListener(this);
		orderChargeView.setOnClickListener(this);
		orderScoreView.setOnClickListener(this);
		findViewById(R.id.trip_analyze_Custom).setOnClickListener(this);
		findViewById(R.id.trip_analyze_MileageAnalyze).setOnClickListener(this);
		FrameBuffers.setTag("MileageAnalyze");
		// Runs on every resume, so a unit or currency changed elsewhere shows up when the user
		// returns.
		refreshUnits();
		// With no trip running, the screen opens on the list page and offers an automatic start
		// after the countdown.
		if (!preferences.getIsOnTrip()) {
			findViewById(pageIds[2]).setVisibility(View.VISIBLE);
			findViewById(pageIds[0]).setVisibility(View.GONE);
			findViewById(pageIds[1]).setVisibility(View.GONE);

			currentPage = 3;
			pageIndicator.setImageBitmap(DotBarRenderer.drawDotBar(
					pageIds.length, 5, 5, Color.WHITE,
					(currentPage - 1), Color.YELLOW));
			loadTrips();

			autoStartContainer.setVisibility(View.VISIBLE);
			autoStartTimerText.setText("" + countdown);
			countdown = countdownStart;
			try {
				// First tick after 1500 ms, then every 1000 ms. Timer.schedule throws
				// IllegalStateException when timer was already cancelled or timerTask was
				// scheduled before; the catch then hides the countdown instead of failing the
				// resume.
				timer.schedule(timerTask, 1500L, 1000L);				
			} catch (Exception e) {
				e.printStackTrace();
				autoStartContainer.setVisibility(View.GONE);
			}
		} else {
			// A trip is already running, so no countdown is shown; the list is still reloaded.
			autoStartContainer.setVisibility(View.GONE);
			loadTrips();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers this screen again.
		mainApp.setObserver(null);
		mainApp.setAlarmListener(null);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returning false from these gesture callbacks leaves only onFling able to consume events.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned, so an event counts as consumed only when a gesture
		// callback returned true for it.
		return gestureDetector.onTouchEvent(event);
	}

}
