/*
 * Shows a live trip dashboard on three swipeable pages and builds trip statistics from device
 * readings. onCreate binds the views, loads alarm limits and the fuel price from RuntimeSettings,
 * and binds FC_Service. onResume then sets the display units and the fuel scaling factor. Each
 * onMessage call counts as one second of driving: it keeps the last valid raw readings,
 * accumulates distance, fuel, overspeed and wait figures, refreshes the indicators, and plays
 * alarm sounds once counters pass their thresholds. Flings move between pages, and the third page
 * lists saved trip records from the record store, with buttons that switch between the list and a
 * detail view.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmeno.component.Indicator;
import com.telmeno.obd.SoundPlayer;
import com.telmeno.ot100.R;
import com.telmeno.app.LayoutHelper;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.DotBarRenderer;
import com.zenmeno.android.iCard.util.RuntimeSettings;
import com.zenmeno.android.iCard.view.AlertBox;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Mileage analysis function
 *
 */
public class MileageAnalyzeActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		FCServiceMessageCallback {

	/**
	 * Builds the yes/no dialog on this activity, so it must run after the content view is set;
	 * onCreate calls it right after bindViews. Limits left blank in settings keep their initial
	 * value of 0.
	 */
	private void loadSettings() {
		settings = new RuntimeSettings(this);
		
		alertDialog = new AlertBox(this, getResources().getString(R.string.alertbox_title),
				getResources().getString(R.string.common_yes),
				getResources().getString(R.string.common_no));
		// Any value other than the exact string "true", including null, counts as alarms being
		// off. The user is then asked to switch them on, and the answer goes to
		// MileageAnalyzeSwitchListener.
		if (settings.getAlarmSwitcher() == null || !settings.getAlarmSwitcher().equals("true"))
		{
			String sMessage = getResources().getString(
					R.string.mileageanalyze_alert_IsOpenAlarm);
			alertDialog.showYesNo(sMessage, new MileageAnalyzeSwitchListener(this));
		}
		
		String sSpeed = settings.getMaxSpeed();
		String sTemp = settings.getMaxTemperature();
		String sTimeSpan = settings.getDrivingTime();
		String sPrice = settings.getFuelPrice();
		// Each value is parsed only when a non-empty string is stored. A stored string that is not
		// a number makes parseFloat throw NumberFormatException.
		if (sSpeed != null && !sSpeed.equals(""))
			speedLimit = Float.parseFloat(sSpeed);
		if (sTemp != null && !sTemp.equals(""))
			temperatureLimit = Float.parseFloat(sTemp);
		if (sTimeSpan != null && !sTimeSpan.equals(""))
			drivingTimeLimit = Float.parseFloat(sTimeSpan);
		if (sPrice != null && !sPrice.equals(""))
			fuelPrice = Float.parseFloat(sPrice);
		else {
			// With no stored price, a default comes from the default locale. Locale.GERMAN matches
			// language-only German and Locale.GERMANY matches de_DE, so a locale such as de_AT
			// falls through to 2.0. Likewise zh_TW matches neither Chinese constant.
			Locale locale = Locale.getDefault();
			if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
				fuelPrice = 1.5f;
			else if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE))
				fuelPrice = 8.5f;
			else
				fuelPrice = 2.0f;
		}
	}

	/**
	 * Slide animation for moving to previous or next page
	 *
	 * @param layout
	 *            LinearLayout involved in this operation
	 * @param fromX
	 *            initial horizontal position
	 * @param toX
	 *            final horizontal position
	 */
	private void slidePage(LinearLayout layout, int fromX, int toX) {
		// Only the X position moves: fromX 0 to toX -480 shifts a page one screen left over 300
		// ms. SlideAnimationListener receives this animation's callbacks.
		Animation animation = new TranslateAnimation(fromX, toX, 0f, 0f);
		animation.setDuration(300);
		animation.setAnimationListener(new SlideAnimationListener(this));
		layout.startAnimation(animation);
	}

	/**
	 * Root view that receives touches for fling detection.
	 */
	private RelativeLayout rootLayout;

	private ImageView pageIndicator;

	private Indicator currentSpeedIndicator;

	private Indicator waterTemperatureIndicator;

	private Indicator drivingTimeIndicator;

	private Indicator mileageIndicator;

	private Indicator overspeedAmountIndicator;

	private Indicator overspeedTimeIndicator;

	private Indicator waitTimeIndicator;

	private Indicator fcTotalIndicator;

	private Indicator fuelChargeIndicator;

	private Indicator accelerationIndicator;

	private Indicator averageSpeedIndicator;

	private Indicator maxSpeedIndicator;

	private Button tag1Button;

	private Button tag2Button;

	/**
	 * Shown on page 3 in place of detailScroll; the buttons and flings toggle which of the two is
	 * visible.
	 */
	ListView historyList;

	ScrollView detailScroll;

	TextView speedText;

	TextView waterTemperatureText;

	TextView timeText;

	TextView mileageText;

	TextView overspeedAmountText;

	TextView overspeedTimeText;

	TextView waitTimeText;

	TextView fcTotalText;

	TextView chargeText;

	TextView accelerationText;

	TextView averageSpeedText;

	TextView maxSpeedText;

	TextView recordTimeText;

	TextView idText;

	private SoundPlayer overspeedPlayer;

	private SoundPlayer tiredPlayer;

	/**
	 * tiredCounter must exceed this before the tired-driving sound plays; with 60, it plays on the
	 * 61st over-limit message.
	 */
	private int tiredAlarmThreshold = 60;

	/**
	 * Counts messages received while driving time is at or over its limit. It is only reset after
	 * the sound plays, not when time drops below the limit.
	 */
	private int tiredCounter = 0;

	/**
	 * Net count of over-limit messages: +1 for each message above the speed limit, -1 otherwise,
	 * never below 0.
	 */
	private int overspeedCounter = 0;

	private int overspeedAlarmThreshold = 10;

	/**
	 * Refreshed from LayoutHelper on each resume.
	 */
	private String language = "en";

	private Button backButton;

	private Button deleteButton;

	/**
	 * Checked in onDestroy to decide whether to unbind and stop FC_Service.
	 */
	boolean bound = false;

	/**
	 * Multiplier applied to each valid raw fuel rate. onResume replaces it with engine
	 * displacement / 3.
	 */
	private float fuelFactor = 1.6f;

	/**
	 * The same instance is passed to bindService in onCreate and to unbindService in onDestroy,
	 * which unbinding requires.
	 */
	private ServiceConnection serviceConnection = new AnalyzerServiceConnection(
			this);

	RuntimeSettings settings;

	/**
	 * Every lookup goes through the inflated layout, so this must run after setContentView. It
	 * also creates the gesture detector that onTouch forwards to. The root is made long-clickable
	 * so that it consumes the down event; later move and up events, which fling detection needs,
	 * then still reach onTouch.
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.mileageanalyze_root);
		rootLayout.setOnTouchListener(this);
		rootLayout.setLongClickable(true);
		gestureDetector = new GestureDetector(this, this);

		pageIndicator = (ImageView) findViewById(R.id.mileageanalyze_pageindicator);
		// Draws one dot per page, with the current page's dot (index currentPage - 1) in yellow
		// and the rest in white.
		pageIndicator.setImageBitmap(DotBarRenderer.drawDotBar(
				pageIds.length, 5, 5, Color.WHITE, currentPage - 1,
				Color.YELLOW));

		currentSpeedIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_CurrentSpeed);
		waterTemperatureIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_WaterTemperature);
		drivingTimeIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_DrivingTime);
		mileageIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_Mileage);
		overspeedAmountIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_OverspeedAmount);
		overspeedTimeIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_OverspeedTime);
		waitTimeIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_WaitTime);
		fcTotalIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_FCTotal);
		fuelChargeIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_FuelCharge);
		accelerationIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_Acceleration);
		averageSpeedIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_AverageSpeed);
		maxSpeedIndicator = (Indicator) findViewById(R.id.mileageanalyze_indicator_MaxSpeed);

		tag1Button = (Button) findViewById(R.id.mileageanalyze_tag_1);
		tag2Button = (Button) findViewById(R.id.mileageanalyze_tag_2);
		tag1Button.setOnClickListener(this);
		tag2Button.setOnClickListener(this);

		historyList = (ListView) findViewById(R.id.mileageanalyze_lv);
		backButton = (Button) findViewById(R.id.mileageanalyze_detail_Back);
		deleteButton = (Button) findViewById(R.id.mileageanalyze_detail_Delete);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		detailScroll = (ScrollView) findViewById(R.id.mileageanalyze_history_Detail);
		idText = (TextView) findViewById(R.id.mileageanalyze_detail_Id);

		speedText = (TextView) findViewById(R.id.mileageanalyze_Speed);
		waterTemperatureText = (TextView) findViewById(R.id.mileageanalyze_Watertemperature);
		maxSpeedText = (TextView) findViewById(R.id.mileageanalyze_MaxSpeed);
		timeText = (TextView) findViewById(R.id.mileageanalyze_Time);
		mileageText = (TextView) findViewById(R.id.mileageanalyze_Mileage);
		overspeedAmountText = (TextView) findViewById(R.id.mileageanalyze_OverSpeedAmount);
		overspeedTimeText = (TextView) findViewById(R.id.mileageanalyze_OverSpeedTime);
		waitTimeText = (TextView) findViewById(R.id.mileageanalyze_WaitSpeedTime);
		fcTotalText = (TextView) findViewById(R.id.mileageanalyze_FCTotal);
		chargeText = (TextView) findViewById(R.id.mileageanalyze_Charge);
		accelerationText = (TextView) findViewById(R.id.mileageanalyze_Acceleration);
		recordTimeText = (TextView) findViewById(R.id.mileageanalyze_detail_RecordTime);
		averageSpeedText = (TextView) findViewById(R.id.mileageanalyze_AverageSpeed);
	}

	/**
	 * Price per fuel unit: fuelCharge = fuelUsed * fuelPrice, so 2.4 used at 1.5 gives 3.6.
	 */
	private float fuelPrice = 0f;

	float currentSpeed = 0f;

	private float fuelRate = 0f;

	private float engineSpeed = 0f;

	/**
	 * Starts at one of the values onMessage treats as no reading, so it stays there until a real
	 * reading arrives. Anything at or below -40 is shown as "--".
	 */
	float waterTemperature = -10002f;

	/**
	 * Analyzed data
	 */
	float maxSpeed = 0f;

	/**
	 * Speed from the prior message, used for the overspeed-episode count and the speed delta.
	 */
	private float previousSpeed = 0f;

	float distance = 0f;

	/**
	 * Counts overspeed episodes as each one ends, that is, when speed falls from above the limit
	 * to at or below it.
	 */
	float overspeedAmount = 0f;

	float fuelUsed = 0f;

	float fuelCharge = 0f;

	float averageSpeed = 0f;

	/**
	 * Rounded speed change between the last two messages.
	 */
	float speedDelta = 0f;

	/**
	 * Number of messages handled, each treated as one second; it is shown through
	 * LayoutHelper.formatDuration.
	 */
	long drivingTime = 0;

	long overspeedTime = 0;

	/**
	 * Messages where the engine speed is above 0 but the vehicle speed is exactly 0.
	 */
	long waitTime = 0;

	/**
	 * These fields are set according to system settings
	 */
	private float speedLimit = 0f;

	private float temperatureLimit = 0f;

	/**
	 * In hours; onMessage compares drivingTime against this value times 3600.
	 */
	private float drivingTimeLimit = 0f;

	private int alarmColor = Color.RED;
	private int normalColor = Color.CYAN;

	/**
	 * 1-based number of the visible page; its layout id is pageIds[currentPage - 1].
	 */
	private int currentPage = 1;
	private int[] pageIds = { R.id.mileageanalyze_page1,
			R.id.mileageanalyze_page2, R.id.mileageanalyze_page3 };

	/**
	 * Slide distance in pixels. It is 480 until onCreate replaces it with the screen width.
	 */
	private int pageWidth = 480;

	private LinearLayout page1Layout;

	private LinearLayout page2Layout;

	private LinearLayout page3Layout;

	LayoutHelper layoutHelper;

	/**
	 * Counts frames in which all four readings are at their second no-reading value; nothing shown
	 * here resets it.
	 */
	private int noDataCount = 0;
	
	/**
	 * The pattern "#0.0" gives one decimal place with a leading zero: 0.04 shows as "0.0" and
	 * 12.34 as "12.3".
	 */
	DecimalFormat decimalFormat;

	private GestureDetector gestureDetector;

	com.zenmeno.android.iCard.dao.MaintenanceDao recordStore;

	MileageAnalyzeAdapter historyAdapter;
	
	private com.zenmeno.android.iCard.view.AlertBox alertDialog;

	/**
	 * Returning false leaves the down event unclaimed by the detector; the long-clickable root
	 * consumes it instead.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only horizontal velocity matters: a negative value (finger moving left) advances, a positive
	 * one goes back, and zero changes nothing. The method always returns true, so the fling is
	 * consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The current page slides from 0 to -pageWidth while the next slides in from pageWidth to
		// 0. On page 3 no slide runs and the guard below keeps the page unchanged.
		if (velocityX < 0) {// turning page, show next page
			int fromX = 0;
			int toX = -pageWidth;
			int pageFromX = pageWidth;
			int pageToX = 0;
			switch (currentPage) {
			case 1:
				slidePage(page1Layout, fromX, toX);
				slidePage(page2Layout, pageFromX, pageToX);
				break;
			case 2:
				slidePage(page2Layout, fromX, toX);
				slidePage(page3Layout, pageFromX, pageToX);
				break;
			default:
				break;
			}
			// Hides the current page, shows the next one and advances the counter. The bound check
			// stops currentPage from going past pageIds.length.
			if (currentPage < pageIds.length) {
				findViewById(pageIds[currentPage - 1]).setVisibility(View.GONE);
				findViewById(pageIds[currentPage]).setVisibility(View.VISIBLE);
				currentPage++;
			}
		} else if (velocityX > 0) {// show previous page
			// Mirror of the forward case: the current page leaves to +pageWidth and the previous
			// one enters from -pageWidth. Nothing moves on page 1.
			int fromX = 0;
			int toX = pageWidth;
			int pageFromX = -pageWidth;
			int pageToX = 0;
			switch (currentPage) {
			case 2:
				slidePage(page2Layout, fromX, toX);
				slidePage(page1Layout, pageFromX, pageToX);
				break;
			case 3:
				slidePage(page3Layout, fromX, toX);
				slidePage(page2Layout, pageFromX, pageToX);
				break;
			default:
				break;
			}
			if (currentPage > 1) {
				findViewById(pageIds[currentPage - 1]).setVisibility(View.GONE);
				findViewById(pageIds[currentPage - 2])
						.setVisibility(View.VISIBLE);
				currentPage--;
			}
		}

		// update history data list when turning to history page
		if (currentPage == 3) {
			historyList.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.GONE);
			// A new adapter is built from the stored records every time a fling ends on page 3,
			// even a fling that stays there. The list therefore reflects records saved or deleted
			// since the last visit.
			historyAdapter = new MileageAnalyzeAdapter(this, this,
					recordStore.getMileageAnalysisRecords(), historyList);
			historyList.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		}

		pageIndicator.setImageBitmap(DotBarRenderer.drawDotBar(
				pageIds.length, 5, 5, Color.WHITE, currentPage - 1,
				Color.YELLOW));

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the dashboard is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mileageanalyze);
		bindViews();
		loadSettings();
		recordStore = new com.zenmeno.android.iCard.dao.MaintenanceDao(this);
		layoutHelper = new LayoutHelper(this);
		// Replaces the 480 default before any fling can use it.
		pageWidth = layoutHelper.getScreenWidth();
		page1Layout = (LinearLayout) findViewById(R.id.mileageanalyze_page1);
		page2Layout = (LinearLayout) findViewById(R.id.mileageanalyze_page2);
		page3Layout = (LinearLayout) findViewById(R.id.mileageanalyze_page3);
		decimalFormat = new DecimalFormat("#0.0");

		Intent serviceIntent = new Intent(this, FC_Service.class);

		// BIND_AUTO_CREATE creates FC_Service if it is not already running; serviceConnection
		// receives the connect callbacks.
		bindService(serviceIntent, serviceConnection,
				android.content.Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopService is called as well as unbindService, so a started instance is ended too, not
		// just released.
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
			Intent serviceIntent = new Intent(this, FC_Service.class);
			stopService(serviceIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Trips shorter than 0.1 distance units leave without a prompt. Longer ones ask whether to
		// save, the answer goes to SaveAnalysisCallback, and the key is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && distance > 0.1) {
				String sMessage = getResources().getString(
						R.string.mileageanalyze_alert_IsSaveDriving);
				alertDialog.showYesNo(sMessage,
						new SaveAnalysisCallback(this));
				// The dialog finishes the activity once answered.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FrameBuffers.setTag("MileageAnalyze");
		language = layoutHelper.getLanguage();
		// show unit
		String unit = settings.getCurrency();
		String[] units = getResources().getStringArray(
				R.array.common_currency);

		// An unset currency is replaced by the first entry of the currency array and saved, so
		// later resumes read it back.
		if (unit == null || unit.equals(""))
		{
			settings.setCurrency(units[0]);
			unit = units[0];
		}

		fuelChargeIndicator.setUnit(unit);
		// Scales raw fuel rates by displacement / 3: a stored "1.8" gives 0.6. The setting must
		// parse as a float.
		fuelFactor = Float.parseFloat(settings.getEngineDisplacement()) / 3;

		String kmUnit = getResources().getString(R.string.common_unit_KM);
		String kmphUnit = getResources().getString(R.string.common_unit_KMPH);
		String litreUnit = getResources().getString(R.string.common_unit_Litre);
		String mileUnit = getResources().getString(R.string.common_unit_Mile);
		String milephUnit = getResources()
				.getString(R.string.common_unit_MilePH);
		String gallonUnit = getResources().getString(
				R.string.common_unit_Gallon);
		String temperatureCUnit = getResources().getString(
				R.string.common_unit_DegreesCelsius);
		String temperatureFUnit = getResources().getString(
				R.string.common_unit_Fahrenheit);
		// Unit index 0 selects metric labels; any other index selects miles, gallons and
		// Fahrenheit. Only the labels change; onMessage shows the values without converting them.
		if (settings.getUnitIndex() == 0){
			mileageIndicator.setUnit(kmUnit);
			currentSpeedIndicator.setUnit(kmphUnit);
			averageSpeedIndicator.setUnit(kmphUnit);
			maxSpeedIndicator.setUnit(kmphUnit);
			fcTotalIndicator.setUnit(litreUnit);
			waterTemperatureIndicator.setUnit(temperatureCUnit);
		}
		else {
			mileageIndicator.setUnit(mileUnit);
			currentSpeedIndicator.setUnit(milephUnit);
			averageSpeedIndicator.setUnit(milephUnit);
			maxSpeedIndicator.setUnit(milephUnit);
			fcTotalIndicator.setUnit(gallonUnit);
			waterTemperatureIndicator.setUnit(temperatureFUnit);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards every touch on the root layout to the detector, which calls back into this
		// activity's gesture methods.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Processes one device reading as one second of driving. Invalid readings are replaced by the
	 * last valid value before any statistic is updated, so a dropped speed reading keeps adding
	 * the previous speed to distance. The indicators are refreshed next, then colours and alarms
	 * are applied.
	 */
	@Override
	public void onMessage(DeviceData data) {
		float speed = data.getSpeed();
		float engineSpeed = data.getEngineSpeed();
		float waterTemperature = data.getTemperature();
		float fuelRate = data.getFuelRate();

		drivingTime++;
		// Speed -1 or -2, engine speed -1 or -2, and temperature -10001 or -10002 count as no
		// reading and keep the previous value.
		this.currentSpeed = speed == -1 || speed == -2 ? this.currentSpeed
				: speed;
		this.engineSpeed = engineSpeed == -1 || engineSpeed == -2 ? this.engineSpeed
				: engineSpeed;
		this.waterTemperature = waterTemperature == -10001
				|| waterTemperature == -10002 ? this.waterTemperature
				: waterTemperature;
		// Adds speed / 3600 per message: a steady 72 adds 0.02, so 50 such messages add 1.0.
		this.distance += (this.currentSpeed / 3600);

		// keep the last valid fuel rate when no reading is available
		if (fuelRate != -1 && fuelRate != -2)
			this.fuelRate = fuelRate * fuelFactor;
		// Fuel only grows when this message carried a valid rate. A scaled rate of 6 adds 6 / 1200
		// = 0.005.
		this.fuelUsed += (fuelRate == -1 || fuelRate == -2) ? 0 : (this.fuelRate / 1200);

		// Speed exactly at the limit counts here, whereas the colour and alarm check below needs
		// speed strictly above it.
		if (this.currentSpeed >= this.speedLimit) { // overspeeding
			this.overspeedTime++;
		}

		// With a limit of 100, speeds 95, 101, 98 count one episode, on the 98 message.
		if (this.previousSpeed > this.speedLimit
				&& this.currentSpeed <= this.speedLimit)
			this.overspeedAmount++;

		// compute AVR speed
		this.averageSpeed = this.distance * 3600 / this.drivingTime;

		// compute delta speed
		long roundedDelta = Math.round(this.currentSpeed - this.previousSpeed);
		// Speeds 50.0 then 52.6 give 3. Math.round rounds halves upward, so -2.5 gives -2.
		this.speedDelta = roundedDelta;

		// update previous speed
		this.previousSpeed = this.currentSpeed;

		if (this.currentSpeed > this.maxSpeed)
			this.maxSpeed = this.currentSpeed;

		// Engine running while stationary, such as idling at a light, adds one second of wait
		// time.
		if (this.engineSpeed > 0 && this.currentSpeed == 0)
			this.waitTime++;

		// calc fuel charge
		this.fuelCharge = this.fuelUsed * this.fuelPrice;

		// Only frames where all four readings are at their second no-reading value count as no
		// data. From the tenth such frame on, speed, acceleration and average speed show
		// placeholders and an init command goes to the service on every further no-data frame.
		// Frames 1 to 9 leave the display unchanged.
		if (speed == -2 && engineSpeed == -2 && waterTemperature == -10002 && fuelRate == -2) {
			noDataCount++;
			if (noDataCount > 9) {
				currentSpeedIndicator.setValue("N/A");
				waterTemperatureIndicator.setValue("--");
				drivingTimeIndicator
						.setValue(layoutHelper.formatDuration(drivingTime));
				mileageIndicator.setValue("" + decimalFormat.format(distance));
				overspeedAmountIndicator.setValue(""
						+ Math.round(overspeedAmount));
				overspeedTimeIndicator.setValue(layoutHelper
						.formatDuration(overspeedTime));
				waitTimeIndicator.setValue(layoutHelper
						.formatDuration(waitTime));
				fcTotalIndicator.setValue(""
						+ decimalFormat.format(fuelUsed));
				fuelChargeIndicator.setValue(""
						+ decimalFormat.format(fuelCharge));
				accelerationIndicator.setValue("N/A");
				averageSpeedIndicator.setValue("N/A");
				maxSpeedIndicator.setValue("" + Math.round(maxSpeed));
				service.sendInitCommand();
			}
		} else {
			currentSpeedIndicator.setValue("" + Math.round(this.currentSpeed));
			// At or below -40, including the initial no-reading value, the temperature is shown as
			// "--".
			if (this.waterTemperature <= -40)
				waterTemperatureIndicator.setValue("--");
			else
				waterTemperatureIndicator.setValue(""
						+ decimalFormat.format(this.waterTemperature));
			drivingTimeIndicator
					.setValue(layoutHelper.formatDuration(drivingTime));
			mileageIndicator.setValue("" + decimalFormat.format(distance));
			overspeedAmountIndicator.setValue(""
					+ Math.round(this.overspeedAmount));
			overspeedTimeIndicator.setValue(layoutHelper
					.formatDuration(overspeedTime));
			waitTimeIndicator.setValue(layoutHelper
					.formatDuration(this.waitTime));
			fcTotalIndicator.setValue("" + decimalFormat.format(this.fuelUsed));
			fuelChargeIndicator
					.setValue("" + decimalFormat.format(this.fuelCharge));
			accelerationIndicator.setValue("" + roundedDelta);
			// Distance 0.5 after 60 messages gives 0.5 * 3600 / 60 = 30.0.
			averageSpeedIndicator.setValue(""
					+ decimalFormat.format(this.averageSpeed));
			maxSpeedIndicator.setValue("" + Math.round(maxSpeed));
		}

		// Above the limit the value turns red and overspeedCounter rises. With a threshold of 10,
		// the sound plays on the 11th net over-limit message and counting restarts from 0. A new
		// player is created each time.
		if (this.currentSpeed > this.speedLimit) {
			currentSpeedIndicator.setValueColor(this.alarmColor);
			overspeedCounter++;
			if (overspeedCounter > overspeedAlarmThreshold) { // play alarm sound once the counter passes the threshold
				overspeedPlayer = new SoundPlayer(MediaPlayer.create(this,
						R.raw.alarm_overspeed));
				overspeedPlayer.replay();
				overspeedCounter = 0;
			}
		} else {
			currentSpeedIndicator.setValueColor(this.normalColor);
			overspeedCounter--;
			if (overspeedCounter < 0) { // the counter never drops below 0
				overspeedCounter = 0;
			}
		}

		// Reaching the temperature limit exactly already turns the value red.
		if (this.waterTemperature >= this.temperatureLimit)
			waterTemperatureIndicator.setValueColor(this.alarmColor);
		else
			waterTemperatureIndicator.setValueColor(this.normalColor);

		// A limit of 2 hours turns the indicator red from drivingTime 7200 onward. While over the
		// limit, the tired sound plays every 61 messages.
		if (this.drivingTime >= this.drivingTimeLimit * 3600) {
			drivingTimeIndicator.setValueColor(this.alarmColor);
			tiredCounter++;
			if (tiredCounter > tiredAlarmThreshold) {
				tiredPlayer = new SoundPlayer(MediaPlayer.create(this,
						R.raw.alarm_tireddriving));
				tiredPlayer.replay();
				tiredCounter = 0;
			}
		} else {
			drivingTimeIndicator.setValueColor(this.normalColor);
		}
	}

	/**
	 * Receives sendInitCommand after repeated no-data frames.
	 */
	FC_Service service;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mileageanalyze_tag_1:
			historyList.setVisibility(View.GONE);
			detailScroll.setVisibility(View.VISIBLE);
			break;
		case R.id.mileageanalyze_tag_2:
			historyList.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.GONE);
			// Rebuilds the adapter from the record store so the list matches the current stored
			// records.
			historyAdapter = new MileageAnalyzeAdapter(this, this,
					recordStore.getMileageAnalysisRecords(), historyList);
			
			historyList.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
			break;
		case R.id.mileageanalyze_detail_Delete:
			String title = getResources().getString(R.string.alertbox_title);
			String message = getResources().getString(
					R.string.alertbox_message_Remove);
			String okTex = getResources().getString(R.string.alertbox_btn_OK);
			String cancelTex = getResources().getString(
					R.string.alertbox_btn_Cancel);
			// A local dialog with OK and Cancel labels, separate from the alertDialog field;
			// QueryResultListener handles the answer.
			AlertBox alertDialog = new AlertBox(this,title, okTex, cancelTex);
			alertDialog.showConfirm(message, new QueryResultListener(this));

			break;
		case R.id.mileageanalyze_detail_Back:
			historyList.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
