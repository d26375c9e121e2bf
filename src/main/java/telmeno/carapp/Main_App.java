/*
 * Acts as the application-wide hub between the Bluetooth connector, a FuelCalculator gauge, a
 * DevicePoller and the screens. onCreate builds the connector, settings stores and KWP2000
 * databases, schedules two repeating broadcasts, starts a service, creates the poller and the
 * gauge, then marks the app as created. Callbacks from the connector (link status, connect and
 * disconnect), the gauge (speed, driving time, temperature, finished records) and device results
 * are persisted to RunStatusPrefs or RuntimeSettings where needed and relayed to listeners that
 * screens register through the setters. A trip starts in handleRecord, which configures the gauge
 * and starts the poller, and ends in reset, which stops it.
 */
package telmeno.carapp;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.telmeno.app.DevicePoller;
import com.telmeno.app.HelpUrls;
import com.telmeno.app.ResultListener;
import com.telmeno.model.GagePanelConfig;
import com.telmeno.obd.FuelCalculator;
import com.telmeno.obd.FuelCallback;
import com.telmeno.ot100.R;
import com.telmeno.storage.TripRouteDao;
import com.zenmeno.android.bluetooth.BluetoothConnector;
import com.zenmeno.android.bluetooth.DataReceiver;
import com.zenmeno.android.iCard.dao.Kwp2000Dao;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import copy.to.bluetooth.RunStatusPrefs;

import java.util.List;
import java.util.Locale;

public class Main_App extends Application implements ResultListener, com.telmeno.obd.StatusListener,FuelCallback,DataReceiver,
                                                     com.zenmeno.android.bluetooth.StatusListener {
	public static final int[] temperatureStreamIds = { 0x06, 0x14, 0x57, 0x58, 0x59,
			0x5a, 0x5f };
	public static final int[] speedStreamIds = { 0x12 };
	public static final int[] distanceStreamIds = { 0x2c, 0x44 };

	/**
	 * Static, so every Main_App instance shares one connector; each initBluetooth call replaces
	 * it.
	 */
	private static BluetoothConnector bluetoothManager;

	private DataResponseListener observer;
	/**
	 * Taken from the record's precision in handleRecord and set back to 0 in reset.
	 */
	public int currentMileage = 0;
	private RuntimeSettings settings;
	private FuelCalculator gauge;
	private DevicePoller refreshTimer;
	private GaugeListener alarmListener;
	/**
	 * Static like the connector, so a listener set through any instance is seen by all.
	 */
	private static HomeCallback linkListener;
	private RefreshListener refreshListener;
	private TripRouteDao recorder;
	private RunStatusPrefs runStatusPrefs;
	private Context context;
	private Kwp2000Dao kwp2000Dao;
	
	public Main_App() {

	}

	/**
	 * Sets only context; all other fields stay null until onCreate runs on this instance.
	 */
	public Main_App(Context context) {
		this.context = context;
	}

	/**
	 * setClass gives the broadcast an explicit target, and FLAG_CANCEL_CURRENT replaces an earlier
	 * pending intent with the same request code and intent. The server alarm also uses request
	 * code 0 but a different action and class, so the two do not replace each other.
	 * ELAPSED_REALTIME fires the first time at once and does not wake the device.
	 */
	private void scheduleConnectionAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent sendIntent = new Intent("telmeno.carapp.connectionchange");// 心跳广播
		sendIntent.setClass(context, ConnectionChange_Receiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				sendIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(), 30 * 1000, pendingIntent);// 30秒一次心跳
	}

	private void scheduleServerAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent sendIntent = new Intent("telmeno.carapp.server");
		sendIntent.setClass(context, Server_Receiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				sendIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC uses wall-clock time: the first broadcast comes 5 s from now, then every
		// 2*60*60*1000 = 7,200,000 ms, i.e. two hours.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+5000, 2*60*60*1000,
				pendingIntent);
	}

	private void startServer() {
		Log.d("Main_App", "开始启动服务");
		Intent serverService = new Intent(this, Server_Service.class);
		startService(serverService);
	}

	// 初始化转接器、蓝牙连接
	private void initBluetooth() {
		Log.w(this.getClass().getSimpleName(), "初始化蓝牙线程");
		bluetoothManager = new BluetoothConnector(this);
		bluetoothManager.init();
		bluetoothManager.setDataReceiver(this);
		bluetoothManager.setStatusListener(this);
		// The static flags are cleared so every new connector starts as disconnected.
		BluetoothConnector.isBluetoothConnected = false;
		BluetoothConnector.isEcuConnected = false;
	}

	private void startMonitoring() {
		// The created flag is recorded even when no refresh listener is registered yet.
		runStatusPrefs.setMainAppCreated(true);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public FuelCalculator getGauge() {
		return gauge;
	}

	@Override
	public void onSpeedUpdate(float speed) {// 没有超速
		if (alarmListener != null)
			alarmListener.onSpeedChanged(speed, false, false);
	}

	@Override
	public void onSpeedLimit(float speed, boolean sound) {// 已超速
		// Defaults to true so alarms stay on if reading the setting throws. Boolean.parseBoolean
		// itself never throws: null or any text other than "true" (in any case) yields false and
		// silences the sound.
		boolean isStartAlarm = true;
		try {
			isStartAlarm = Boolean.parseBoolean(settings.getAlarmSwitcher());
		} catch (Exception e) {

		}
		// The sound plays only when sound is true, but listeners are told of the limit
		// either way.
		if (sound && isStartAlarm)
			gauge.playAlert(this, R.raw.alarm_overspeed);

		if (alarmListener != null)
			alarmListener.onSpeedChanged(speed, true, sound);
	}

	public void setBluetoothChannel(int channel) {
		bluetoothManager.setChannel(channel);
	}

	@Override
	public void onDrivingTimeUpdate(long duration) {// 没有疲劳驾驶
		if (alarmListener != null)
			alarmListener.onDrivingTimeChanged(duration, false, false);
	}

	@Override
	public void onDrivingTimeLimit(long duration, boolean sound) {// 已疲劳驾驶
		boolean isStartAlarm = true;
		try {
			isStartAlarm = Boolean.parseBoolean(settings.getAlarmSwitcher());// 该设置是否可用
		} catch (Exception e) {

		}
		// The sound plays only when sound is true and the switch text parses as true.
		if (sound && isStartAlarm)
			gauge.playAlert(this, R.raw.alarm_tireddriving);// 疲劳驾驶长度音频

		if (alarmListener != null)
			alarmListener.onDrivingTimeChanged(duration, true, sound);
	}

	// 选中某个蓝牙设备进行连接
	public void connectDevice(BluetoothDevice address) {
		// Without a connector the request is silently ignored.
		if (bluetoothManager != null) {
			bluetoothManager.connect(address);
			Log.e("Main_App", "根据对应的蓝牙名称进行连接蓝牙.....device.");
		}
	}

	public void setLinkListener(HomeCallback listener) {
		linkListener = listener;
	}

	public void setObserver(DataResponseListener listener) {
		this.observer = listener;
	}

	/**
	 * The first listener to register after the app was created is refreshed then, since
	 * onCreate runs before any screen can register.
	 */
	public void setRefreshListener(RefreshListener listener) {
		// Checked before the assignment, so startMonitoring runs only when the field was null;
		// swapping one listener for another triggers no refresh.
		boolean first = refreshListener == null;
		this.refreshListener = listener;
		if (first) {
			startMonitoring();
		}
	}

	public void setAlarmListener(GaugeListener listener) {
		alarmListener = listener;
	}

	/**
	 * The gauge gets the record first, then the trip id and on-trip flag are saved, and only then
	 * are settings applied and the poller started, so onReset sees the trip as active.
	 */
	public void handleRecord(GagePanelConfig record) {
		gauge.loadRecord(record);

		int id = record.getIndex();
		currentMileage = record.getPrecision();

		settings.setTripId(id);
		settings.setIsOnTrip(true);
		applySettingsAndStart();
	}

	@Override
	public void onResult(DeviceData result) {
		// The gauge is updated before the observer is called, so the observer reads values that
		// already include this result.
		gauge.onData(result);
		if (observer != null) {
			observer.onResponse(gauge, result);
		}
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 * */
	public boolean isAppForeground(Context context) {
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the package of the top task's top activity with this app's; an empty task list
		// counts as background.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks.size() <= 0) {
			return false;// 处于后台
		}
		if (packageName.equals(tasks.get(0).topActivity.getPackageName())) {
			return true;
		}
		return false;
	}

	public void reset() {
		// The trip flag is cleared before the poller stops, so a later onReset leaves the poller
		// stopped.
		settings.setIsOnTrip(false);
		currentMileage = 0;
		stopTimer();
	}

	@Override
	public void onTempUpdate(float value) {
		if (alarmListener != null)
			alarmListener.onTempChanged(value, false, false);
	}

	@Override
	public void onTempLimit(float value, boolean sound) {
		// Unlike the speed and driving-time limits, no alert sound is played here; the sound flag
		// is only passed on.
		if (alarmListener != null)
			alarmListener.onTempChanged(value, true, sound);
	}

	@Override
	public void onStatus(int code) {
		if (linkListener != null) {
			// The foreground flag is recomputed on every status event, after the link listener is
			// told.
			linkListener.onStateChanged(code, bluetoothManager.getDeviceName(),
					bluetoothManager.getDeviceAddress());
		}
		if (isAppForeground(this)) {
			BluetoothConnector.isForeground = true;
		} else {
			BluetoothConnector.isForeground = false;
		}
	}

	@Override
	public void onRecordReady(GagePanelConfig record) {
		// The trip is saved through the DAO before the observer sees the record.
		recorder.updateTrip(record);

		if (observer != null) {
			observer.onResponse(gauge, record);
		}
	}

	public void updateGaugeSettings() {
		String speedText = settings.getMaxSpeed();
		String tempText = settings.getMaxTemperature();
		String durationText = settings.getDrivingTime();
		String priceText = settings.getFuelPrice();

		// Defaults apply only when the text is null or empty; text that is not a number makes
		// parseFloat throw out of this method, as only engine displacement is caught.
		float alertSpeed = 120;
		float alertTemp = 110;
		float alertDuration = 3;
		float fuelPrice;

		if (speedText != null && !speedText.equals(""))
			alertSpeed = Float.parseFloat(speedText);

		if (tempText != null && !tempText.equals(""))
			alertTemp = Float.parseFloat(tempText);

		if (durationText != null && !durationText.equals(""))
			alertDuration = Float.parseFloat(durationText);

		if (priceText != null && !priceText.equals(""))
			fuelPrice = Float.parseFloat(priceText);
		else {
			// Locale.equals compares every field, so only de, de_DE, zh and zh_CN get 1.5 or 8.5;
			// de_AT or zh_TW fall through to 2.0.
			Locale locale = Locale.getDefault();
			if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
				fuelPrice = 1.5f;
			else if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE))
				fuelPrice = 8.5f;
			else
				fuelPrice = 2.0f;
		}

		float engineDisplacement;
		String displacementText = settings.getEngineDisplacement();
		// parseFloat(null) throws a NullPointerException, so a missing value also falls back to
		// 1.6.
		try {
			engineDisplacement = Float.parseFloat(displacementText);
		} catch (Exception e) {
			engineDisplacement = 1.6f;
		}

		int distanceUnit = settings.getUnitIndex();
		int volumeUnit = settings.getGallonUnitIndex();
		float FCRatio = (float) settings.getFCRatio();
		gauge.configure(engineDisplacement, alertSpeed, alertTemp,
				alertDuration, fuelPrice, distanceUnit, volumeUnit, FCRatio);
	}

	public void applySettingsAndStart() {
		// Configures the gauge before the poller starts, so the first readings use current limits
		// and units.
		updateGaugeSettings();
		refreshTimer.start();
	}

	public void stopTimer() {
		refreshTimer.stop();
	}

	@Override
	public void onReset() {
		// Restarts the poller only while a trip is active.
		if (settings.getIsOnTrip())
			refreshTimer.start();
	}

	public BluetoothConnector getBluetoothManager() {
		return bluetoothManager;
	}

	@Override
	public void onBluetoothDisconnected() {
		// Both stores are updated before the link listener is told, so a listener reading them
		// sees the new state.
		runStatusPrefs.setBluetoothStatus(false);// 连接断开
		settings.setIsBluetoothEnabled("false");
		if (linkListener != null) {
			linkListener.onBluetoothDisconnected();
		}
	}

	@Override
	public void onBluetoothConnected() {
		runStatusPrefs.setBluetoothStatus(true);
		settings.setIsBluetoothEnabled("true");
		if (linkListener != null) {
			linkListener.onBluetoothConnected();// 蓝牙连接上
		}
	}

	@Override
	public void onAdapterConnected() {//连接配置转接器
		runStatusPrefs.setEcuStatus(true);
		settings.setConnectAdapter("true");
		if (linkListener != null) {
			linkListener.onAdapterConnected();
		}
	}

	@Override
	public void onAdapterDisconnected() {
		runStatusPrefs.setEcuStatus(false);
		settings.setConnectAdapter("false");
		if (linkListener != null) {
			linkListener.onAdapterDisconnected();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initBluetooth();//初始化蓝牙管理类
		runStatusPrefs = new RunStatusPrefs(this);
		settings = new RuntimeSettings(this);
		// Clears any trip flag left from an earlier run at each application start.
		settings.setIsOnTrip(false);
		kwp2000Dao = new Kwp2000Dao(this);
		String[] names = HelpUrls.getInstance().getKwp2000DbNames();
		int[] resIds = HelpUrls.getInstance().getKwp2000RawResIds();
		// Names and raw resource ids are parallel arrays, matched by index.
		kwp2000Dao.copyDatabases(names, resIds);
		scheduleServerAlarm(this);
		startServer();
		// The timer and the gauge are created before startMonitoring, since a registered
		// listener may start using them on refresh.
		refreshTimer = new DevicePoller(this);
		refreshTimer.setListener(this);

		// Same fallback as updateGaugeSettings: a missing or non-numeric displacement gives 1.6.
		float defaultDisplacement = 1.6f;
		String displacementStr = settings.getEngineDisplacement();
		float displacement = defaultDisplacement;
		try {
			displacement = Float.parseFloat(displacementStr);
		} catch (Exception e) {
			displacement = defaultDisplacement;
		}
		gauge = new FuelCalculator(displacement);
		gauge.setCallback(this);
		gauge.setStatusListener(this);

		recorder = new TripRouteDao(this);
		scheduleConnectionAlarm(this);
		// Runs last so that any refresh listener finds the poller and the gauge already created.
		startMonitoring();

		Log.d("Main_App", "Main_App被创建");
	}
}
