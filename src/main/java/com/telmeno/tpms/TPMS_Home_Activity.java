/*
 * Drives the tyre-pressure home screen: it inflates tpms_home_view, keeps references to the four
 * tyre panels and the middle speed/RPM panel, and draws each TpmsReading handed to showTyreData
 * into the panel chosen by its code. updateWarnings turns a reading's status fields into red text
 * colours, icon flags, a warning string and one-shot alarm sounds, and records a per-tyre alarm
 * flag in static fields that updateAlarmState combines into TpmsSettings.alarmEnabled and a
 * polling interval. The lifecycle callbacks drive a TyreDataPollThread through its flags, run a
 * one-second Timer task, and rebuild a SoundPool on every resume. currentConfig is only loaded in
 * onResume, and backgrounds, layoutHelper and showVss must exist before initViews runs, so
 * onCreate orders its steps around that. The speed-panel toggle is persisted through
 * RuntimeSettings and reapplied on creation and on configuration changes.
 */
package com.telmeno.tpms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.app.HelpUrls;
import com.telmeno.app.LayoutHelper;
import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.SharedConfig;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.BitmapLoader;
import com.zenmeno.android.iCard.util.RuntimeSettings;
import com.zenmeno.android.iCard.view.DragImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for its own buttons and title text. Every view field is reassigned
 * whenever initViews runs, so a view reference kept elsewhere goes stale after a configuration
 * change.
 */
public class TPMS_Home_Activity extends Activity implements View.OnClickListener {

	/**
	 * Filled from layoutHelper in initHelpImage, so they hold the values from the latest initViews
	 * call; being static, they are shared with any other code in the process.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Static, so it outlives this instance; in this class it is only ever cleared, in onDestroy.
	 */
	private static boolean running = false;
	/**
	 * Per-tyre alarm flags written by updateWarnings from the reading's code (1 right front, 2
	 * left front, 3 right rear, 4 left rear) and combined by updateAlarmState. Because they are
	 * static, onDestroy resets them so a new instance does not inherit old alarms.
	 */
	static boolean leftFrontAlarm = false;
	static boolean rightFrontAlarm = false;
	static boolean leftRearAlarm = false;
	static boolean rightRearAlarm = false;
	/**
	 * Reset on every updateWarnings call and set only when the reading's status equals stateSleep.
	 */
	private static boolean standbyState = false;

	TpmsDao configManager;
	TpmsSettings savedConfig;
	/**
	 * Loaded in onResume. showTyreData, clearData and both conversions read it, so they need
	 * onResume to have run first or they fail on null.
	 */
	private TpmsSettings currentConfig;
	ArrayList tyreList;
	TpmsDataService receiverHelper;
	VehicleDataReader vehicleDataReader;
	private Button homeButton;
	private Button settingButton;
	Button showVssButton;
	private Button helpButton;
	/**
	 * True when the middle speed/RPM panel is shown. It is seeded from stored runtime settings in
	 * onCreate and flipped by the show button and by applyLandscapeState.
	 */
	boolean showVss;
	/**
	 * Set by startReading and cleared only in onDestroy; stopReading leaves it set.
	 */
	private boolean foreground;
	boolean readingTyres;
	boolean readingVehicle;
	Map dataMap;

	private TextView tyreTitleText;
	TextView leftFrontPressure;
	private TextView leftFrontPressureUnit;
	TextView leftFrontTemperature;
	private TextView leftFrontTemperatureUnit;
	private TextView leftFrontWarning;
	private TextView leftFrontLabel;
	TextView rightFrontPressure;
	private TextView rightFrontPressureUnit;
	TextView rightFrontTemperature;
	private TextView rightFrontTemperatureUnit;
	private TextView rightFrontWarning;
	private TextView rightFrontLabel;
	TextView leftRearPressure;
	private TextView leftRearPressureUnit;
	TextView leftRearTemperature;
	private TextView leftRearTemperatureUnit;
	private TextView leftRearWarning;
	private TextView leftRearLabel;
	TextView rightRearPressure;
	private TextView rightRearPressureUnit;
	TextView rightRearTemperature;
	private TextView rightRearTemperatureUnit;
	private TextView rightRearWarning;
	private TextView rightRearLabel;
	TextView rpmData;
	TextView vssData;
	private TextView vssUnit;
	private TextView titleClickText;

	LinearLayout leftFrontLayout;
	LinearLayout rightFrontLayout;
	LinearLayout leftRearLayout;
	LinearLayout rightRearLayout;
	LinearLayout middleDataLayout;
	LinearLayout contentLayout;

	ImageView middleWarning;
	ImageView leftFrontTyreWarning;
	ImageView rightFrontTyreWarning;
	ImageView leftRearTyreWarning;
	ImageView rightRearTyreWarning;
	private ImageView leftFrontIcon1;
	private ImageView leftFrontIcon2;
	private ImageView leftFrontIcon3;
	private ImageView leftFrontIcon4;
	private ImageView leftFrontIcon5;
	private ImageView rightFrontIcon1;
	private ImageView rightFrontIcon2;
	private ImageView rightFrontIcon3;
	private ImageView rightFrontIcon4;
	private ImageView rightFrontIcon5;
	private ImageView leftRearIcon1;
	private ImageView leftRearIcon2;
	private ImageView leftRearIcon3;
	private ImageView leftRearIcon4;
	private ImageView leftRearIcon5;
	private ImageView rightRearIcon1;
	private ImageView rightRearIcon2;
	private ImageView rightRearIcon3;
	private ImageView rightRearIcon4;
	private ImageView rightRearIcon5;

	RuntimeSettings runtimeSettings;
	private ViewTreeObserver helpObserver;
	TextView leftFrontUpdateText;
	TextView rightFrontUpdateText;
	TextView leftRearUpdateText;
	TextView rightRearUpdateText;
	/**
	 * 1 for landscape and 2 for portrait, set in onCreate and onConfigurationChanged. Any other
	 * orientation leaves the previous value in place.
	 */
	int orientationMode;
	private Bitmap helpBitmap;
	private LayoutHelper layoutHelper;
	private View rootLayout;
	/**
	 * Created once in onCreate. Its flags are driven by startPolling, stopPolling and onDestroy.
	 */
	private TyreDataPollThread pollingThread;
	/**
	 * warningText, temperatureAlarm and pressureAlarm are scratch results of the latest
	 * updateWarnings call, which showTyreData reads straight afterwards for the same tyre.
	 */
	private String warningText;
	private int temperatureAlarm;
	private int pressureAlarm;
	/** Flags of the warning icons; index 5 marks the special state, which has no icon */
	private int[] warningIcons;
	/**
	 * Rebuilt in onResume after the previous pool is released, so it is null until the first
	 * resume.
	 */
	SoundPool soundPool;
	DragImageView helpImage;
	int statusBarHeight;
	private Context context = this;

	public final double maxValue = 100.0;
	public final double invalidValue = -1.0;
	public final double fullScale = 100.0;

	/**
	 * Message codes for uiHandler. Of these, this class itself only sends msgConnectionLost,
	 * msgAlarmOn and msgAlarmOff.
	 */
	private final int msgRefreshTyre = 1;
	private final int msgRefreshSpeed = 2;
	private final int msgRefreshRpm = 3;
	private final int msgConnectionLost = 4;
	private final int msgShowToast = 5;
	private final int msgClearData = 6;
	private final int msgAlarmOn = 7;
	private final int msgAlarmOff = 8;
	private final int msgTestCount = 9;
	/**
	 * Tyre codes as the switches in showTyreData and updateWarnings use them; right comes before
	 * left and front before rear, so code 1 is right front, not left front.
	 */
	private final int tyreNone = 0;
	private final int tyreLeftFront = 2;
	private final int tyreRightFront = 1;
	private final int tyreLeftRear = 4;
	private final int tyreRightRear = 3;
	/**
	 * Reading status codes. Only stateSleep is compared in this class.
	 */
	private final int stateSleep = 11;
	private final int stateLearn = 15;
	private final int stateLearnDone = 16;
	private final int stateLearnFailed = 17;
	private final int stateLearnExit = 19;
	private final int stateLearnTimeout = 18;

	private boolean firstRun = true;
	/**
	 * volatile, so a write from one thread is seen by other threads without locking.
	 */
	volatile boolean readTyreData = true;
	boolean readSpeedData = true;
	boolean paused = false;
	/**
	 * Interval returned by updateAlarmState while no tyre is alarming; with any alarm it drops to
	 * 5.
	 */
	private int normalInterval = 60;
	float lastSpeed = -1.0F;
	/**
	 * Always prints two decimals and at least one integer digit: 2.0 gives 2.00 and 29.0 gives
	 * 29.00.
	 */
	private DecimalFormat pressureFormat = new DecimalFormat("##0.00");
	int tickCount = 0;
	/**
	 * java.util.Timer runs timerTask on its own background thread, once per second from onCreate
	 * on. cancel in onDestroy ends it, and a cancelled Timer accepts no new tasks.
	 */
	private final Timer timer = new Timer();
	/**
	 * Update counters shown in the test texts once titleClickCount reaches 6; this class only
	 * reads them.
	 */
	int leftFrontUpdateCount = 0;
	int rightFrontUpdateCount = 0;
	int leftRearUpdateCount = 0;
	int rightRearUpdateCount = 0;
	/**
	 * Capped at 6 by onClick. Reaching 6 makes the update-count texts appear on the next
	 * configuration change.
	 */
	int titleClickCount = 0;
	/**
	 * One-shot guards: once a sound has been started for a condition, it is not started again
	 * until resetSoundFlags clears the flag. They are shared by all four tyres, so after low
	 * pressure has sounded for one tyre, low pressure on another tyre stays silent.
	 */
	private boolean specialSoundPlayed = false;
	private boolean highPressureSoundPlayed = false;
	private boolean lowPressureSoundPlayed = false;
	private boolean highTemperatureSoundPlayed = false;
	boolean overspeedPlayed = false;
	private TimerTask timerTask = new ActivityTickTask(this);
	/**
	 * uiHandler receives the alarm and connection messages sent from this class; bluetoothHandler
	 * is handed to BluetoothOperate in onCreate.
	 */
	Handler uiHandler = new HomeMessageHandler(this);
	public final Handler bluetoothHandler = new WarningLightHandler(this);
	Handler dataHandler = new WheelDataHandler(this);
	/** Backgrounds: portrait with/without speed data, landscape with/without speed data */
	private int[] backgroundIds = new int[]{com.telmeno.ot100.R.drawable.tpms_new_root,
			com.telmeno.ot100.R.drawable.tpms_new_root2, com.telmeno.ot100.R.drawable.tpms_new_root3,
			com.telmeno.ot100.R.drawable.tpms_new_root4};
	/**
	 * Filled by loadBackgrounds in the same order as backgroundIds. Indexes 0 and 1 are used in
	 * portrait, 2 and 3 in landscape.
	 */
	Drawable[] backgrounds = new Drawable[4];

	/**
	 * Converts a pressure in bar to psi unless bar is the selected unit
	 */
	private double convertPressure(double pressure, int position) {
		// The factor is 14.5 psi per bar, so 2.0 bar shows as 29.00 and 2.5 bar as 36.25 once
		// showTyreData formats it.
		return currentConfig.getPressureUnit() != 1 ? pressure * 14.5 : pressure;
	}

	/**
	 * Converts a temperature in Celsius to Fahrenheit unless Celsius is the selected unit
	 */
	private int convertTemperature(int temperature) {
		// Integer arithmetic truncates toward zero. For example, 25 gives 225 / 5 + 32 = 77, while
		// 26 gives 234 / 5 = 46, plus 32 = 78 instead of 78.8. Multiplying before dividing keeps
		// the loss under one degree.
		return currentConfig.getTemperatureUnit() != 1 ? temperature * 9 / 5 + 32 : temperature;
	}

	/**
	 * Shows the data of one tyre in the views of its position
	 */
	void showTyreData(TpmsReading data) {
		Log.d("TPMS_Home_Activity", "\u8f6e\u80ce\u7f16\u53f7" + data.getCode());
		// Every case follows the same order: value texts (or placeholders), unit labels from
		// currentConfig, then updateWarnings, then icons and colours. updateWarnings must come
		// before the icon call and the colour checks because it fills warningIcons,
		// temperatureAlarm, pressureAlarm and warningText for this reading. Codes outside 1 to 4
		// change nothing, not even the alarm flags.
		switch (data.getCode()) {
		case 1:
			// An error flag of 1 replaces both values with dashes but still runs updateWarnings.
			// The communication warning and icon 2 therefore appear, and any pressure or
			// temperature status still colours the dashes red.
			if (data.getErrorFlag() == 1) {
				rightFrontPressure.setText("-.-");
				if (currentConfig.getPressureUnit() == 1) {
					rightFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					rightFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				rightFrontTemperature.setText("--");
				if (currentConfig.getTemperatureUnit() == 1) {
					rightFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					rightFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showRightFrontIcons();
				if (temperatureAlarm == 1) {
					rightFrontTemperature.setTextColor(Color.RED);
				} else {
					rightFrontTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					rightFrontPressure.setTextColor(Color.RED);
				} else {
					rightFrontPressure.setTextColor(Color.WHITE);
				}
				rightFrontWarning.setText(warningText);
			} else {
				// The pressure is converted first and then formatted with two decimals; for
				// example, 2.5 with psi selected shows 36.25 beside the psi label.
				rightFrontPressure.setText(String.valueOf(pressureFormat.format(convertPressure(data.getPressure(), 1))));
				if (currentConfig.getPressureUnit() == 1) {
					rightFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					rightFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				// Shown as a whole number in the selected unit; the conversion truncates rather
				// than rounds.
				rightFrontTemperature.setText(String.valueOf(convertTemperature(data.getTemperature())));
				if (currentConfig.getTemperatureUnit() == 1) {
					rightFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					rightFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showRightFrontIcons();
				if (temperatureAlarm == 1) {
					rightFrontTemperature.setTextColor(Color.RED);
				} else {
					rightFrontTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					rightFrontPressure.setTextColor(Color.RED);
				} else {
					rightFrontPressure.setTextColor(Color.WHITE);
				}
				rightFrontWarning.setText(warningText);
			}
			Log.d("TPMS_Home_Activity", "-----\u53f3\u524d\u8f6e\u8bbe\u7f6e\u597d\u4e86");
			break;
		// Code 2 fills the left-front panel in the same order as code 1.
		case 2:
			if (data.getErrorFlag() == 1) {
				leftFrontPressure.setText("-.-");
				if (currentConfig.getPressureUnit() == 1) {
					leftFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					leftFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				leftFrontTemperature.setText("--");
				if (currentConfig.getTemperatureUnit() == 1) {
					leftFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					leftFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showLeftFrontIcons();
				if (temperatureAlarm == 1) {
					leftFrontTemperature.setTextColor(Color.RED);
				} else {
					leftFrontTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					leftFrontPressure.setTextColor(Color.RED);
				} else {
					leftFrontPressure.setTextColor(Color.WHITE);
				}
				leftFrontWarning.setText(warningText);
			} else {
				leftFrontPressure.setText(String.valueOf(pressureFormat.format(convertPressure(data.getPressure(), 2))));
				if (currentConfig.getPressureUnit() == 1) {
					leftFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					leftFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				leftFrontTemperature.setText(String.valueOf(convertTemperature(data.getTemperature())));
				if (currentConfig.getTemperatureUnit() == 1) {
					leftFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					leftFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showLeftFrontIcons();
				if (temperatureAlarm == 1) {
					leftFrontTemperature.setTextColor(Color.RED);
				} else {
					leftFrontTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					leftFrontPressure.setTextColor(Color.RED);
				} else {
					leftFrontPressure.setTextColor(Color.WHITE);
				}
				leftFrontWarning.setText(warningText);
			}
			Log.d("TPMS_Home_Activity", "-----\u5de6\u524d\u8f6e\u8bbe\u7f6e\u597d\u4e86");
			break;
		// Code 3 fills the right-rear panel in the same order.
		case 3:
			if (data.getErrorFlag() == 1) {
				rightRearPressure.setText("-.-");
				if (currentConfig.getPressureUnit() == 1) {
					rightRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					rightRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				rightRearTemperature.setText("--");
				if (currentConfig.getTemperatureUnit() == 1) {
					rightRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					rightRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showRightRearIcons();
				if (temperatureAlarm == 1) {
					rightRearTemperature.setTextColor(Color.RED);
				} else {
					rightRearTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					rightRearPressure.setTextColor(Color.RED);
				} else {
					rightRearPressure.setTextColor(Color.WHITE);
				}
				rightRearWarning.setText(warningText);
			} else {
				rightRearPressure.setText(String.valueOf(pressureFormat.format(convertPressure(data.getPressure(), 3))));
				if (currentConfig.getPressureUnit() == 1) {
					rightRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					rightRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				rightRearTemperature.setText(String.valueOf(convertTemperature(data.getTemperature())));
				if (currentConfig.getTemperatureUnit() == 1) {
					rightRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					rightRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showRightRearIcons();
				if (temperatureAlarm == 1) {
					rightRearTemperature.setTextColor(Color.RED);
				} else {
					rightRearTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					rightRearPressure.setTextColor(Color.RED);
				} else {
					rightRearPressure.setTextColor(Color.WHITE);
				}
				rightRearWarning.setText(warningText);
			}
			Log.d("TPMS_Home_Activity", "-----\u53f3\u540e\u8f6e\u8bbe\u7f6e\u597d\u4e86");
			break;
		// Code 4 fills the left-rear panel in the same order.
		case 4:
			if (data.getErrorFlag() == 1) {
				leftRearPressure.setText("-.-");
				if (currentConfig.getPressureUnit() == 1) {
					leftRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					leftRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				leftRearTemperature.setText("--");
				if (currentConfig.getTemperatureUnit() == 1) {
					leftRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					leftRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showLeftRearIcons();
				if (temperatureAlarm == 1) {
					leftRearTemperature.setTextColor(Color.RED);
				} else {
					leftRearTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					leftRearPressure.setTextColor(Color.RED);
				} else {
					leftRearPressure.setTextColor(Color.WHITE);
				}
				leftRearWarning.setText(warningText);
			} else {
				leftRearPressure.setText(String.valueOf(pressureFormat.format(convertPressure(data.getPressure(), 4))));
				if (currentConfig.getPressureUnit() == 1) {
					leftRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
				} else {
					leftRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
				}
				leftRearTemperature.setText(String.valueOf(convertTemperature(data.getTemperature())));
				if (currentConfig.getTemperatureUnit() == 1) {
					leftRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
				} else {
					leftRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
				}
				updateWarnings(data);
				showLeftRearIcons();
				if (temperatureAlarm == 1) {
					leftRearTemperature.setTextColor(Color.RED);
				} else {
					leftRearTemperature.setTextColor(Color.WHITE);
				}
				if (pressureAlarm == 1) {
					leftRearPressure.setTextColor(Color.RED);
				} else {
					leftRearPressure.setTextColor(Color.WHITE);
				}
				leftRearWarning.setText(warningText);
			}
			Log.d("TPMS_Home_Activity", "-----\u5de6\u540e\u8f6e\u8bbe\u7f6e\u597d\u4e86");
			break;
		default:
			break;
		}
	}

	/**
	 * Evaluates the warning states of a tyre, builds the warning text and
	 * plays the alarm sounds that have not been played yet
	 */
	private void updateWarnings(TpmsReading data) {
		// All result fields and warningIcons are rebuilt from scratch, so nothing from the tyre
		// drawn before carries over to this one.
		temperatureAlarm = 0;
		pressureAlarm = 0;
		warningText = "";
		standbyState = false;
		warningIcons = new int[6];
		// Slot i receives code i + 1 only when that sound is newly due: slot 0 special state, 1
		// high pressure, 2 low pressure, 3 high temperature. Slots left at 0 mean nothing new to
		// play.
		int[] sounds = new int[4];
		int playSound;
		boolean hasAlarm;
		// A status of 1 always counts as an alarm, even when its sound was played before. Any
		// other status starts with no alarm, and the pressure and temperature checks below can
		// only raise it.
		if (data.getStatus() == 1) {
			warningText = warningText
					+ getResources().getString(com.telmeno.ot100.R.string.TPMS_Warning_Special_State);
			warningIcons[5] = 1;
			if (!specialSoundPlayed) {
				specialSoundPlayed = true;
				sounds[0] = 1;
				playSound = 1;
				hasAlarm = true;
			} else {
				playSound = 0;
				hasAlarm = true;
			}
		} else {
			if (data.getStatus() == stateSleep) {
				standbyState = true;
			}
			playSound = 0;
			hasAlarm = false;
		}
		// Pressure statuses 10 and 1 are tested on the same value, so at most one of
		// warningIcons[3] and warningIcons[4] is set per reading.
		if (data.getPressureStatus() == 10) {
			pressureAlarm = 1;
			warningIcons[3] = 1;
			if (!highPressureSoundPlayed) {
				highPressureSoundPlayed = true;
				sounds[1] = 2;
				playSound = 1;
				hasAlarm = true;
			} else {
				hasAlarm = true;
			}
		}
		// For example, with status 0, pressure status 1 and temperature status 0 on first sight,
		// this gives pressureAlarm 1, warningIcons[4] 1, sounds {0,0,3,0}, playSound 1 and
		// hasAlarm true. The same reading again keeps hasAlarm true but leaves playSound 0, so no
		// sound thread starts.
		if (data.getPressureStatus() == 1) {
			pressureAlarm = 1;
			warningIcons[4] = 1;
			if (!lowPressureSoundPlayed) {
				lowPressureSoundPlayed = true;
				sounds[2] = 3;
				playSound = 1;
				hasAlarm = true;
			} else {
				hasAlarm = true;
			}
		}
		if (data.getTemperatureStatus() == 1) {
			temperatureAlarm = 1;
			warningIcons[2] = 1;
			if (!highTemperatureSoundPlayed) {
				highTemperatureSoundPlayed = true;
				sounds[3] = 4;
				playSound = 1;
				hasAlarm = true;
			} else {
				hasAlarm = true;
			}
		}
		// Communication loss and low battery only add text or icons. They never set hasAlarm, so
		// on their own they do not affect updateAlarmState.
		if (data.getErrorFlag() == 1) {
			warningText = warningText
					+ getResources().getString(com.telmeno.ot100.R.string.TPMS_Warning_Communication_Status)
					+ " ";
			warningIcons[1] = 1;
		}
		if (data.getBatteryStatus() == 1) {
			warningIcons[0] = 1;
		}
		// Drops the trailing space added after the communication text; with only the special-state
		// text there is nothing to trim.
		warningText = warningText.trim();
		// Only the four known tyre codes update a static alarm flag.
		switch (data.getCode()) {
		case 1:
			rightFrontAlarm = hasAlarm;
			break;
		case 2:
			leftFrontAlarm = hasAlarm;
			break;
		case 3:
			rightRearAlarm = hasAlarm;
			break;
		case 4:
			leftRearAlarm = hasAlarm;
			break;
		default:
			break;
		}
		// The collected slots go to a separate SoundPlayThread, so this method returns without
		// waiting for playback.
		if (playSound == 1) {
			new SoundPlayThread(this, sounds).start();
		}
	}

	/**
	 * Toggles the speed data display when in landscape orientation
	 */
	private void applyLandscapeState() {
		// Called last in onConfigurationChanged, after the background was already chosen from
		// showVss. In landscape it inverts showVss, replaces that background with the opposite one
		// (index 2 shown, 3 hidden) and stores 1 or 2, so each landscape change flips the panel
		// state. In portrait it only logs.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "landscape");
			// While an alarm is active, the middle panel's visibility is left as it is; only the
			// background, button image and flags change.
			if (TpmsSettings.alarmEnabled) {
				if (showVss) {
					contentLayout.setBackgroundDrawable(backgrounds[3]);
					showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
					readSpeedData = false;
					showVss = false;
					runtimeSettings.setTpmsShouwVSS(2);
				} else {
					contentLayout.setBackgroundDrawable(backgrounds[2]);
					showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
					showVss = true;
					readSpeedData = true;
					runtimeSettings.setTpmsShouwVSS(1);
				}
			} else if (showVss) {
				middleDataLayout.setVisibility(View.INVISIBLE);
				contentLayout.setBackgroundDrawable(backgrounds[3]);
				showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
				readSpeedData = false;
				showVss = false;
				runtimeSettings.setTpmsShouwVSS(2);
			} else {
				middleDataLayout.setVisibility(View.VISIBLE);
				contentLayout.setBackgroundDrawable(backgrounds[2]);
				showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
				showVss = true;
				readSpeedData = true;
				runtimeSettings.setTpmsShouwVSS(1);
			}
			Log.e("TPMS_Home_Activity", "\u6a2a\u5c4f");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "portrait");
		}
	}

	/**
	 * Finds all views and sets the listeners
	 */
	private void initViews() {
		// Must run after setContentView. onConfigurationChanged calls it again after reinflating,
		// because the previous view objects are no longer on screen.
		rootLayout = findViewById(com.telmeno.ot100.R.id.tpms_home_rootlayout);
		homeButton = (Button) findViewById(com.telmeno.ot100.R.id.tpms_button_Home_view);
		homeButton.setOnClickListener(this);
		settingButton = (Button) findViewById(com.telmeno.ot100.R.id.tpms_setting_view);
		settingButton.setOnClickListener(this);
		leftFrontLayout = (LinearLayout) findViewById(com.telmeno.ot100.R.id.tpms_tyre_left_front);
		tyreTitleText = (TextView) findViewById(com.telmeno.ot100.R.id.tyre_titel_text);
		leftFrontPressure = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_left_front);
		leftFrontPressureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_bar_left_front);
		leftFrontTemperature = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_temperature_left_front);
		leftFrontTemperatureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_temperature_left_front);
		leftFrontLabel = (TextView) findViewById(com.telmeno.ot100.R.id.left_front_tyre_text);
		leftFrontWarning = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_warning3_left_fornt);
		rightFrontLayout = (LinearLayout) findViewById(com.telmeno.ot100.R.id.tpms_tyre_right_front);
		rightFrontPressure = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_right_front);
		rightFrontPressureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_bar_right_front);
		rightFrontTemperature = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_temperature_right_front);
		rightFrontTemperatureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_temperature_right_front);
		rightFrontLabel = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_right_front_tyre_text);
		rightFrontWarning = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_warning3_right_fornt);
		leftRearLayout = (LinearLayout) findViewById(com.telmeno.ot100.R.id.tpms_tyre_left_rear);
		leftRearPressure = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_left_rear);
		leftRearPressureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_bar_left_rear);
		leftRearTemperature = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_temperature_left_rear);
		leftRearTemperatureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_temperature_left_rear);
		leftRearLabel = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_left_rear_tyre_text);
		leftRearWarning = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_warning3_left_rear);
		rightRearLayout = (LinearLayout) findViewById(com.telmeno.ot100.R.id.tpms_tyre_right_rear);
		rightRearPressure = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_right_rear);
		rightRearPressureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_bar_right_rear);
		rightRearTemperature = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_data_temperature_right_rear);
		rightRearTemperatureUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_temperature_right_rear);
		rightRearLabel = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_right_rear_tyre_text);
		rightRearWarning = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_warning3_right_rear);
		middleDataLayout = (LinearLayout) findViewById(com.telmeno.ot100.R.id.tpms_middle_data);
		rpmData = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_RPM_data);
		TextView rpmUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_RPM_unit);
		vssData = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_VSS_data);
		vssUnit = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_VSS_unit);
		middleWarning = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_middle_warning);
		leftFrontTyreWarning = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_tyrewarning_leftfornt);
		rightFrontTyreWarning = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_tyrewarning_rightfornt);
		leftRearTyreWarning = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_tyrewarning_leftrear);
		rightRearTyreWarning = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_tyrewarning_rightrear);
		contentLayout = (LinearLayout) findViewById(com.telmeno.ot100.R.id.tpms_content);
		showVssButton = (Button) findViewById(com.telmeno.ot100.R.id.tpms_ShowVSSRPM_Button);
		showVssButton.setOnClickListener(this);
		helpButton = (Button) findViewById(com.telmeno.ot100.R.id.tpms_help_Button);
		helpButton.setOnClickListener(this);
		leftFrontIcon1 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON1_left_fornt);
		leftFrontIcon2 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON2_left_fornt);
		leftFrontIcon3 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON3_left_fornt);
		leftFrontIcon4 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON4_left_fornt);
		leftFrontIcon5 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON5_left_fornt);
		rightFrontIcon1 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON1_right_fornt);
		rightFrontIcon2 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON2_right_fornt);
		rightFrontIcon3 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON3_right_fornt);
		rightFrontIcon4 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON4_right_fornt);
		rightFrontIcon5 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON5_right_fornt);
		leftRearIcon1 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON1_left_rear);
		leftRearIcon2 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON2_left_rear);
		leftRearIcon3 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON3_left_rear);
		leftRearIcon4 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON4_left_rear);
		leftRearIcon5 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON5_left_rear);
		rightRearIcon1 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON1_right_rear);
		rightRearIcon2 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON2_right_rear);
		rightRearIcon3 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON3_right_rear);
		rightRearIcon4 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON4_right_rear);
		rightRearIcon5 = (ImageView) findViewById(com.telmeno.ot100.R.id.tpms_warningICON5_right_rear);
		// initHelpImage needs layoutHelper, and initVssState needs backgrounds and showVss. This
		// is why onCreate prepares all three before calling initViews.
		initHelpImage();
		// initVssState always applies the portrait backgrounds; onConfigurationChanged overrides
		// them by orientation right after this method returns.
		initVssState();
		leftFrontUpdateText = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_test_updata_lf);
		rightFrontUpdateText = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_test_updata_rf);
		leftRearUpdateText = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_test_updata_lr);
		rightRearUpdateText = (TextView) findViewById(com.telmeno.ot100.R.id.tpms_test_updata_rr);
		// The same view as tyreTitleText, looked up a second time to carry the click listener for
		// the test-mode counter.
		titleClickText = (TextView) findViewById(com.telmeno.ot100.R.id.tyre_titel_text);
		titleClickText.setOnClickListener(this);
	}

	private void startReading() {
		// Called from onResume only when the connection state allows reading.
		foreground = true;
		readingTyres = true;
		readingVehicle = true;
	}

	private void stopReading() {
		// Clears only the two reading flags; foreground stays set until onDestroy.
		readingTyres = false;
		readingVehicle = false;
	}

	/**
	 * Starts the polling thread, or restarts its cycle if it is already running
	 */
	private void startPolling() {
		// poll goes back to 0 on every call from onResume or onConfigurationChanged, together with
		// re-enabling the thread's flags.
		pollingThread.poll = 0;
		pollingThread.running = true;
		pollingThread.allowTpmsPoll = true;
		// Thread.start may be called only once per Thread object, so later calls only reset the
		// flags of the thread already running.
		if (!pollingThread.isAlive()) {
			pollingThread.start();
		}
	}

	final void stopPolling() {
		// Leaves pollingThread.running true and only clears the speed-reading and tyre-poll flags;
		// onDestroy clears running itself before calling this.
		readSpeedData = false;
		pollingThread.allowTpmsPoll = false;
	}

	/**
	 * Resets all tyre views to their empty state
	 */
	final void clearData() {
		// Uses the same dashes that showTyreData uses for an error flag, in white, and keeps the
		// unit labels in the selected units. It then empties the warning, speed and RPM texts and
		// hides all twenty icons. The static alarm flags are not touched.
		leftFrontPressure.setText("-.-");
		leftFrontPressure.setTextColor(Color.WHITE);
		if (currentConfig.getPressureUnit() == 1) {
			leftFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
		} else {
			leftFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
		}
		leftFrontTemperature.setText("--");
		leftFrontTemperature.setTextColor(Color.WHITE);
		if (currentConfig.getTemperatureUnit() == 1) {
			leftFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
		} else {
			leftFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
		}
		rightFrontPressure.setText("-.-");
		rightFrontPressure.setTextColor(Color.WHITE);
		if (currentConfig.getPressureUnit() == 1) {
			rightFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
		} else {
			rightFrontPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
		}
		rightFrontTemperature.setText("--");
		rightFrontTemperature.setTextColor(Color.WHITE);
		if (currentConfig.getTemperatureUnit() == 1) {
			rightFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
		} else {
			rightFrontTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
		}
		leftRearPressure.setText("-.-");
		leftRearPressure.setTextColor(Color.WHITE);
		if (currentConfig.getPressureUnit() == 1) {
			leftRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
		} else {
			leftRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
		}
		leftRearTemperature.setText("--");
		leftRearTemperature.setTextColor(Color.WHITE);
		if (currentConfig.getTemperatureUnit() == 1) {
			leftRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
		} else {
			leftRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
		}
		rightRearPressure.setText("-.-");
		rightRearPressure.setTextColor(Color.WHITE);
		if (currentConfig.getPressureUnit() == 1) {
			rightRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Bar));
		} else {
			rightRearPressureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Pressure_unit_Psi));
		}
		rightRearTemperature.setText("--");
		rightRearTemperature.setTextColor(Color.WHITE);
		if (currentConfig.getTemperatureUnit() == 1) {
			rightRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_C));
		} else {
			rightRearTemperatureUnit.setText(getResources().getString(com.telmeno.ot100.R.string.TPMS_Temperature_unit_F));
		}
		rightRearWarning.setText("");
		leftRearWarning.setText("");
		rightFrontWarning.setText("");
		leftFrontWarning.setText("");
		vssData.setText("");
		rpmData.setText("");
		leftFrontIcon1.setVisibility(View.GONE);
		leftFrontIcon2.setVisibility(View.GONE);
		leftFrontIcon3.setVisibility(View.GONE);
		leftFrontIcon4.setVisibility(View.GONE);
		leftFrontIcon5.setVisibility(View.GONE);
		rightFrontIcon1.setVisibility(View.GONE);
		rightFrontIcon2.setVisibility(View.GONE);
		rightFrontIcon3.setVisibility(View.GONE);
		rightFrontIcon4.setVisibility(View.GONE);
		rightFrontIcon5.setVisibility(View.GONE);
		leftRearIcon1.setVisibility(View.GONE);
		leftRearIcon2.setVisibility(View.GONE);
		leftRearIcon3.setVisibility(View.GONE);
		leftRearIcon4.setVisibility(View.GONE);
		leftRearIcon5.setVisibility(View.GONE);
		rightRearIcon1.setVisibility(View.GONE);
		rightRearIcon2.setVisibility(View.GONE);
		rightRearIcon3.setVisibility(View.GONE);
		rightRearIcon4.setVisibility(View.GONE);
		rightRearIcon5.setVisibility(View.GONE);
	}

	/**
	 * Updates the global alarm state and returns the polling interval to use
	 */
	final int updateAlarmState() {
		int interval;
		// For example, only leftRearAlarm set gives interval 5, alarmEnabled true and msgAlarmOn,
		// while all four cleared gives normalInterval (60), alarmEnabled false and msgAlarmOff. A
		// message is sent on every call, even when the state has not changed.
		if (!leftFrontAlarm && !rightFrontAlarm && !leftRearAlarm && !rightRearAlarm) {
			interval = normalInterval;
			TpmsSettings.alarmEnabled = false;
			uiHandler.sendEmptyMessage(msgAlarmOff);
		} else {
			interval = 5;
			TpmsSettings.alarmEnabled = true;
			uiHandler.sendEmptyMessage(msgAlarmOn);
		}
		return interval;
	}

	private void showLeftFrontIcons() {
		// Maps warningIcons[0] to [4] onto icons 1 to 5 of the panel: battery, communication,
		// temperature, high pressure, low pressure. warningIcons[5] has no view. It must follow
		// updateWarnings, which creates the array; before the first call the array is null.
		if (warningIcons[0] == 1) {
			leftFrontIcon1.setVisibility(View.VISIBLE);
		} else {
			leftFrontIcon1.setVisibility(View.GONE);
		}
		if (warningIcons[1] == 1) {
			leftFrontIcon2.setVisibility(View.VISIBLE);
		} else {
			leftFrontIcon2.setVisibility(View.GONE);
		}
		if (warningIcons[2] == 1) {
			leftFrontIcon3.setVisibility(View.VISIBLE);
		} else {
			leftFrontIcon3.setVisibility(View.GONE);
		}
		if (warningIcons[3] == 1) {
			leftFrontIcon4.setVisibility(View.VISIBLE);
		} else {
			leftFrontIcon4.setVisibility(View.GONE);
		}
		if (warningIcons[4] == 1) {
			leftFrontIcon5.setVisibility(View.VISIBLE);
		} else {
			leftFrontIcon5.setVisibility(View.GONE);
		}
	}

	private void showRightFrontIcons() {
		// Same index-to-icon mapping as showLeftFrontIcons, for the right-front panel.
		if (warningIcons[0] == 1) {
			rightFrontIcon1.setVisibility(View.VISIBLE);
		} else {
			rightFrontIcon1.setVisibility(View.GONE);
		}
		if (warningIcons[1] == 1) {
			rightFrontIcon2.setVisibility(View.VISIBLE);
		} else {
			rightFrontIcon2.setVisibility(View.GONE);
		}
		if (warningIcons[2] == 1) {
			rightFrontIcon3.setVisibility(View.VISIBLE);
		} else {
			rightFrontIcon3.setVisibility(View.GONE);
		}
		if (warningIcons[3] == 1) {
			rightFrontIcon4.setVisibility(View.VISIBLE);
		} else {
			rightFrontIcon4.setVisibility(View.GONE);
		}
		if (warningIcons[4] == 1) {
			rightFrontIcon5.setVisibility(View.VISIBLE);
		} else {
			rightFrontIcon5.setVisibility(View.GONE);
		}
	}

	private void showLeftRearIcons() {
		// Same index-to-icon mapping, for the left-rear panel.
		if (warningIcons[0] == 1) {
			leftRearIcon1.setVisibility(View.VISIBLE);
		} else {
			leftRearIcon1.setVisibility(View.GONE);
		}
		if (warningIcons[1] == 1) {
			leftRearIcon2.setVisibility(View.VISIBLE);
		} else {
			leftRearIcon2.setVisibility(View.GONE);
		}
		if (warningIcons[2] == 1) {
			leftRearIcon3.setVisibility(View.VISIBLE);
		} else {
			leftRearIcon3.setVisibility(View.GONE);
		}
		if (warningIcons[3] == 1) {
			leftRearIcon4.setVisibility(View.VISIBLE);
		} else {
			leftRearIcon4.setVisibility(View.GONE);
		}
		if (warningIcons[4] == 1) {
			leftRearIcon5.setVisibility(View.VISIBLE);
		} else {
			leftRearIcon5.setVisibility(View.GONE);
		}
	}

	private void showRightRearIcons() {
		// Same index-to-icon mapping, for the right-rear panel.
		if (warningIcons[0] == 1) {
			rightRearIcon1.setVisibility(View.VISIBLE);
		} else {
			rightRearIcon1.setVisibility(View.GONE);
		}
		if (warningIcons[1] == 1) {
			rightRearIcon2.setVisibility(View.VISIBLE);
		} else {
			rightRearIcon2.setVisibility(View.GONE);
		}
		if (warningIcons[2] == 1) {
			rightRearIcon3.setVisibility(View.VISIBLE);
		} else {
			rightRearIcon3.setVisibility(View.GONE);
		}
		if (warningIcons[3] == 1) {
			rightRearIcon4.setVisibility(View.VISIBLE);
		} else {
			rightRearIcon4.setVisibility(View.GONE);
		}
		if (warningIcons[4] == 1) {
			rightRearIcon5.setVisibility(View.VISIBLE);
		} else {
			rightRearIcon5.setVisibility(View.GONE);
		}
	}

	/**
	 * Allows every alarm sound to be played again
	 */
	final void resetSoundFlags() {
		// Clearing all four together lets each condition sound once more on the next matching
		// reading from any tyre.
		specialSoundPlayed = false;
		highPressureSoundPlayed = false;
		lowPressureSoundPlayed = false;
		highTemperatureSoundPlayed = false;
	}

	/**
	 * Applies the stored speed data visibility to the portrait layout
	 */
	private void initVssState() {
		if (showVss) {
			middleDataLayout.setVisibility(View.VISIBLE);
			contentLayout.setBackgroundDrawable(backgrounds[0]);
			showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
			// Even with the panel shown, speed reading stays off while an alarm is active.
			if (TpmsSettings.alarmEnabled) {
				readSpeedData = false;
			} else {
				readSpeedData = true;
			}
		} else {
			// INVISIBLE rather than GONE keeps the panel's space in the layout, so the surrounding
			// views do not shift.
			middleDataLayout.setVisibility(View.INVISIBLE);
			contentLayout.setBackgroundDrawable(backgrounds[1]);
			showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
			readSpeedData = false;
		}
	}

	/**
	 * Loads the help image into the draggable view
	 */
	private void initHelpImage() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen size comes from layoutHelper, which onCreate creates before the first
		// initViews call.
		screenWidth = layoutHelper.getScreenWidth();
		screenHeight = layoutHelper.getScreenHeight();
		helpImage = (DragImageView) findViewById(com.telmeno.ot100.R.id.tpms_help_context);
		int helpImageId = new HelpUrls().getTpmsHelpImageRes();
		helpBitmap = BitmapLoader.loadBitmap(getResources(), helpImageId);
		helpImage.setImageBitmap(helpBitmap);
		helpImage.setActivity(this);
		helpObserver = helpImage.getViewTreeObserver();
		// Global layout callbacks fire after layout passes of the help image's tree, when view
		// sizes are known.
		helpObserver.addOnGlobalLayoutListener(new StatusBarOffsetListener(this));
	}

	private void loadBackgrounds() {
		// Decodes all four backgrounds once in onCreate, before setContentView and initViews, so
		// later toggles and configuration changes reuse the same drawables.
		for (int index = 0; index < backgroundIds.length; index++) {
			BitmapDrawable drawable = new BitmapDrawable(BitmapLoader.loadBitmap(getResources(), backgroundIds[index]));
			backgrounds[index] = drawable;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.telmeno.ot100.R.id.tpms_button_Home_view:
			// The home button behaves like the back key.
			onBackPressed();
			break;
		case com.telmeno.ot100.R.id.tyre_titel_text:
			// six clicks on the title switch on the test mode
			if (titleClickCount < 6) {
				// The counter stops at 6, so the toast appears once per instance, on the sixth
				// click. The counter texts themselves only become visible in
				// onConfigurationChanged.
				titleClickCount++;
				if (titleClickCount >= 6) {
					Toast.makeText(context,
							"\u8fdb\u5165\u6d4b\u8bd5\u6a21\u5f0f\uff0c\u663e\u793a\u4e3b\u52a8\u66f4\u65b0", 1000)
							.show();
				}
			}
			break;
		case com.telmeno.ot100.R.id.tpms_setting_view:
			// Opens the settings screen and then stops polling. On return, onResume reloads
			// currentConfig and restarts polling if the connection state allows it.
			startActivity(new Intent(this, TPMS_Setting_Activity.class));
			stopPolling();
			break;
		// Mirrors applyLandscapeState for both orientations. The stored value is 1 when speed data
		// is shown and 2 when hidden, which onCreate reads back through getTpmsShouwVSS() == 1.
		case com.telmeno.ot100.R.id.tpms_ShowVSSRPM_Button:
			// While an alarm is active, the middle panel's visibility is left unchanged in both
			// orientations; only the background, button image and flags switch.
			if (TpmsSettings.alarmEnabled) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (showVss) {
						contentLayout.setBackgroundDrawable(backgrounds[3]);
						showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
						readSpeedData = false;
						showVss = false;
						runtimeSettings.setTpmsShouwVSS(2);
					} else {
						contentLayout.setBackgroundDrawable(backgrounds[2]);
						showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
						showVss = true;
						readSpeedData = true;
						runtimeSettings.setTpmsShouwVSS(1);
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (showVss) {
						contentLayout.setBackgroundDrawable(backgrounds[1]);
						showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
						readSpeedData = false;
						showVss = false;
						runtimeSettings.setTpmsShouwVSS(2);
					} else {
						contentLayout.setBackgroundDrawable(backgrounds[0]);
						showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
						showVss = true;
						readSpeedData = true;
						runtimeSettings.setTpmsShouwVSS(1);
					}
				}
			} else if (showVss) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					middleDataLayout.setVisibility(View.INVISIBLE);
					contentLayout.setBackgroundDrawable(backgrounds[3]);
					showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
					readSpeedData = false;
					showVss = false;
					runtimeSettings.setTpmsShouwVSS(2);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					middleDataLayout.setVisibility(View.INVISIBLE);
					contentLayout.setBackgroundDrawable(backgrounds[1]);
					showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_off);
					readSpeedData = false;
					showVss = false;
					runtimeSettings.setTpmsShouwVSS(2);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					middleDataLayout.setVisibility(View.VISIBLE);
					contentLayout.setBackgroundDrawable(backgrounds[2]);
					showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
					showVss = true;
					readSpeedData = true;
					runtimeSettings.setTpmsShouwVSS(1);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					middleDataLayout.setVisibility(View.VISIBLE);
					contentLayout.setBackgroundDrawable(backgrounds[0]);
					showVssButton.setBackgroundResource(com.telmeno.ot100.R.drawable.tpms_show_vss_button_on);
					showVss = true;
					readSpeedData = true;
					runtimeSettings.setTpmsShouwVSS(1);
				}
			}
			break;
		case com.telmeno.ot100.R.id.tpms_help_Button:
			// Any state other than GONE, including INVISIBLE, hides the image.
			if (helpImage.getVisibility() == View.GONE) {
				helpImage.setVisibility(View.VISIBLE);
			} else {
				helpImage.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The instance and its fields survive, but the layout is inflated anew for the new
		// orientation, so initViews refreshes every view reference before anything touches a view.
		setContentView(com.telmeno.ot100.R.layout.tpms_home_view);
		initViews();
		// Overrides the portrait background set by initVssState, choosing by orientation and
		// showVss: landscape uses 2 or 3, portrait uses 0 or 1.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationMode = 1;
			if (showVss) {
				contentLayout.setBackgroundDrawable(backgrounds[2]);
			} else {
				contentLayout.setBackgroundDrawable(backgrounds[3]);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientationMode = 2;
			if (showVss) {
				contentLayout.setBackgroundDrawable(backgrounds[0]);
			} else {
				contentLayout.setBackgroundDrawable(backgrounds[1]);
			}
		}
		// Unlike onResume, polling is restarted here without checking
		// SharedConfig.connectionState.
		startPolling();
		// In test mode the new text views receive the four update counters and are made visible;
		// otherwise they keep the layout's default visibility.
		if (titleClickCount >= 6) {
			leftFrontUpdateText.setText("\u4e3b\u52a8\u66f4\u65b0" + leftFrontUpdateCount + "\u6b21");
			rightFrontUpdateText.setText("\u4e3b\u52a8\u66f4\u65b0" + rightFrontUpdateCount + "\u6b21");
			leftRearUpdateText.setText("\u4e3b\u52a8\u66f4\u65b0" + leftRearUpdateCount + "\u6b21");
			rightRearUpdateText.setText("\u4e3b\u52a8\u66f4\u65b0" + rightRearUpdateCount + "\u6b21");
			leftFrontUpdateText.setVisibility(View.VISIBLE);
			rightFrontUpdateText.setVisibility(View.VISIBLE);
			leftRearUpdateText.setVisibility(View.VISIBLE);
			rightRearUpdateText.setVisibility(View.VISIBLE);
		}
		// Runs after the background choice above, which it may replace in landscape.
		applyLandscapeState();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		Log.d("TPMS_Home_Activity", "\u6211\u662fonCreate");
		super.onCreate(bundle);
		// Decoded before initViews, whose initVssState reads the drawables.
		loadBackgrounds();
		// requestWindowFeature must come before setContentView, since Android rejects it once
		// content has been set. FLAG_KEEP_SCREEN_ON keeps the display on while this window is
		// visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(com.telmeno.ot100.R.layout.tpms_home_view);
		layoutHelper = new LayoutHelper(this);
		receiverHelper = new TpmsDataService();
		vehicleDataReader = new VehicleDataReader(this);
		configManager = TpmsDao.getInstance(this);
		tyreList = new ArrayList();
		runtimeSettings = new RuntimeSettings(this);
		// Any stored value other than 1 starts with the speed panel hidden.
		showVss = 1 == runtimeSettings.getTpmsShouwVSS();
		// Relies on layoutHelper, backgrounds and showVss, all prepared above.
		initViews();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationMode = 1;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientationMode = 2;
		}
		BluetoothOperate.withHandler(bluetoothHandler);
		// The thread object is created here but only started by the first startPolling call.
		pollingThread = new TyreDataPollThread(this);
		// The first run is immediate (delay 0), then every 1000 ms.
		timer.schedule(timerTask, 0L, 1000L);
		// With unit index 1 the speed unit reads MPH; otherwise the text from the layout stays.
		if (runtimeSettings.getUnitIndex() == 1) {
			vssUnit.setText("MPH");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stores the session record, once a first tyre read has opened one.
		if (receiverHelper.initialized) {
			receiverHelper.saveRecords(this);
		}
		// recycle frees the help bitmap's pixels, after which it must not be drawn again.
		helpBitmap.recycle();
		running = false;
		// The static flags outlive this instance, so they are cleared to keep a later instance
		// from starting with old alarms.
		leftFrontAlarm = false;
		rightFrontAlarm = false;
		leftRearAlarm = false;
		rightRearAlarm = false;
		// Counterpart of setUnit(1) in onResume.
		TpmsSettings.setUnit(2);
		Log.d("TPMS_Home_Activity", "\u6211\u662fonDestroy");
		// running is cleared here because stopPolling, called next, leaves it untouched.
		pollingThread.running = false;
		stopPolling();
		foreground = false;
		// Ends the one-second task; the timer accepts no further tasks afterwards.
		timer.cancel();
		// The final step runs on a MonitoringStopThread, so onDestroy does not wait for it.
		new MonitoringStopThread(this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back first closes an open help image and consumes the key. Only while the image is
		// hidden does back reach the default handling and leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && helpImage.getVisibility() == View.VISIBLE) {
			helpImage.setVisibility(View.GONE);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("TPMS_Home_Activity", "\u6211\u662fonPause");
		// Stops polling and reading whenever the screen leaves the foreground; onResume turns them
		// back on.
		stopPolling();
		stopReading();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TPMS_Home_Activity", "\u6211\u662fonResume");
		// Reloaded on every resume, so the conversions and unit labels use the configuration as
		// configManager returns it now, not as it was at creation.
		currentConfig = configManager.readData();
		TpmsSettings.setUnit(1);
		// Reading and polling start only when connectionState equals 3. Any other value sends
		// msgConnectionLost instead and leaves the polling flags as they are.
		if (SharedConfig.connectionState == 3) {
			startReading();
			// Here readSpeedData simply follows the panel toggle; unlike initVssState, an active
			// alarm does not keep it off.
			if (showVss) {
				readSpeedData = true;
			} else {
				readSpeedData = false;
			}
			startPolling();
			Log.d("TPMS_Home_Activity", "\u84dd\u7259\u94fe\u63a5\u6b63\u5e38");
		} else {
			uiHandler.sendEmptyMessage(msgConnectionLost);
			Log.d("TPMS_Home_Activity", "\u84dd\u7259\u94fe\u63a5\u4e22\u5931\uff01\uff01\uff01\uff01");
		}
		// The previous pool is released before a new one is built, so repeated resumes keep only
		// one pool.
		if (soundPool != null) {
			soundPool.release();
		}
		// At most one stream plays at a time. SoundPool.load works asynchronously, so a sound may
		// not be ready immediately after resume.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Five sounds are loaded in a fixed order: air leakage, high pressure, low pressure, high
		// temperature, overspeed.
		soundPool.load(context, com.telmeno.ot100.R.raw.tpms_vehicleairleakage, 1);
		soundPool.load(context, com.telmeno.ot100.R.raw.tpms_highpressure, 2);
		soundPool.load(context, com.telmeno.ot100.R.raw.tpms_lowpressure, 2);
		soundPool.load(context, com.telmeno.ot100.R.raw.tpms_hightemperature, 2);
		soundPool.load(context, com.telmeno.ot100.R.raw.alarm_overspeed, 2);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}
}
