/*
 * Settings screen for the tyre pressure and temperature alarm limits and for reading the four
 * wheel sensor IDs. The seek bars hold raw steps: tenths of a bar for pressure, and degrees
 * Celsius plus 20 for temperature. The unit radio groups write the static unit fields that the
 * listeners and resetDefaults read. On resume, stored settings are read through settingManager and
 * applied on the main thread by updateHandler message 5. Saving copies the bars into a new
 * TpmsSettings, writes it, checks the ranges, and then either shows a warning dialog or starts the
 * upload thread. Starting an ID read or a save disables buttons while a worker thread runs,
 * tracked by setIdInProgress and savingSettings.
 */
package com.telmeno.tpms;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.ot100.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TPMS_Setting_Activity extends Activity {
	// 覆盖BACK键操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes the manual ID panel while it is open, and true is returned, so the key
		// is consumed. While savingSettings is set, every key is consumed and ignored, so the
		// screen cannot be left during a save. Otherwise the key goes to the framework after the
		// pairing stop below.
		boolean baseResult = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (setIdLayout.getVisibility() == View.VISIBLE)) {
			setIdLayout.setVisibility(View.GONE);
		} else if (savingSettings) {
			// 正在保存设置，不处理BACK键消息
		} else {
			// Leaving by the Back key sends the same leave commands as the on-screen back button.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				new PairingStopThread(this).start();
			}
			baseResult = super.onKeyDown(keyCode, event);
		}
		return baseResult;
	}

	/**
	 * 温度胎压单位*
	 */
	static int temperatureUnit = 1;// 当前温度单位
	/**
	 * These codes are 1 for bar or Celsius and 2 for psi or Fahrenheit, as the unit listeners
	 * assign them. Being static, both start at 1, are shared with the listener classes, and
	 * outlive this activity instance.
	 */
	static int pressureUnit = 1; // 当前压力单位
	ArrayList items;
	private TpmsSettings currentSettings;
	TextView leftFrontIdText;
	TextView rightFrontIdText;
	TextView leftRearIdText;
	TextView rightRearIdText;
	TextView backshaftUpperLimitData;
	Button rightRearSetButton;
	private RadioGroup temperatureUnitGroup;// 温度单位组
	TextView epipodiumUpperLimitData;// 触地半径上限的数据提示
	TextView epipodiumLowerLimitData;// 触地半径下限的数据提示

	TextView backshaftLowerLimitData;// 第二凸点下限的数据提示

	private RadioGroup pressureUnitGroup;// 压力单位组
	TextView temperatureUpperLimitData;// 温度阈值的数据提示
	private TextView tyreTitleText;// 轮胎表头
	/**
	 * 导航按钮*
	 */
	Button backButton;// 返回按钮
	private Button defaultButton;// 恢复默认按钮
	Button rightFrontIdButton;
	Button saveButton;// 保存设置
	Button leftFrontIdButton;// 左前ID
	private Button setIdGroupButton;
	TpmsDao settingManager;// 参数数据库访问对象
	/**
	 * Built fresh on every save by collectSettingsFromUi, then read by the range check that
	 * follows.
	 */
	TpmsSettings pendingSettings;
	String leftFrontId = "";// 左前轮的ID
	String pairedId;
	String rightFrontId = "";// 右前轮的ID
	SeekBar temperatureUpperLimitBar;
	Button leftRearIdButton;

	/**
	 * 报警阈值滑动条*
	 */
	SeekBar epipodiumUpperLimitBar;// 触地半径上限数据
	SeekBar epipodiumLowerLimitBar;// 触地半径下限数据
	SeekBar backshaftUpperLimitBar;// 第二凸点的上限数据
	String leftRearId = "";// 左后轮的ID
	String rightRearId = "";// 右后轮的ID
	private Thread setIdThread;

	/**
	 * Set when an ID read starts. While it is true, onResume leaves the ID and save buttons as
	 * they are, and opening the ID panel starts no fetch thread.
	 */
	boolean setIdInProgress = false;

	/**
	 * Created in onCreate and shared with PressureUnitListener for every one-decimal pressure
	 * label.
	 */
	DecimalFormat decimalFormat;
	SeekBar backshaftLowerLimitBar;
	TpmsDataService controller;
	private LinearLayout setIdLayout;
	boolean savingSettings = false;// 保存中的状态

	/**
	 * Volatile, so a write on one thread is seen by reads on other threads without locking.
	 */
	volatile boolean alarmsEnabled = false;
	volatile boolean settingsChanged = false;

	/**
	 * Inverse of applySettingsToUi. Pressure bars are divided by 10.0, so progress 32 gives 3.2,
	 * and the temperature bar loses 20, so progress 80 gives 60. The limits are taken in bar and
	 * Celsius whatever units are displayed, and the two current unit codes are stored beside them.
	 */
	private void collectSettingsFromUi() {
		pendingSettings = new TpmsSettings();
		pendingSettings.setTemperatureUnit(temperatureUnit);
		pendingSettings.setPressureUnit(pressureUnit);

		pendingSettings.setFrontPressureMax(epipodiumUpperLimitBar.getProgress() / 10.0);
		pendingSettings.setFrontPressureMin(epipodiumLowerLimitBar.getProgress() / 10.0);
		pendingSettings.setRearPressureMax(backshaftUpperLimitBar.getProgress() / 10.0);
		pendingSettings.setRearPressureMin(backshaftLowerLimitBar.getProgress() / 10.0);
		pendingSettings.setTemperatureMax(temperatureUpperLimitBar.getProgress() - 20);

		// The row is replaced here, before the caller's range check, so out-of-range values are
		// already written when the warning dialog appears.
		settingManager.replaceData(pendingSettings);
	}

	/**
	 * Reached through updateHandler message 5 after onResume loads currentSettings; if
	 * currentSettings is still null this throws NullPointerException. Pressure limits become
	 * progress by multiplying by 10 with an int cast that truncates toward zero, and temperature
	 * adds 20, so 60 °C gives 80.
	 */
	final void applySettingsToUi() {
		temperatureUpperLimitBar.setProgress(currentSettings.getTemperatureMax() + 20);
		epipodiumUpperLimitBar.setProgress((int) (currentSettings.getFrontPressureMax() * 10));
		epipodiumLowerLimitBar.setProgress((int) (currentSettings.getFrontPressureMin() * 10));
		backshaftUpperLimitBar.setProgress((int) (currentSettings.getRearPressureMax() * 10));
		backshaftLowerLimitBar.setProgress((int) (currentSettings.getRearPressureMin() * 10));

		// The static is set here as well as in the listener because setChecked fires the
		// RadioGroup listener only when the checked button actually changes. When it does change,
		// the listener rewrites the labels and stores the unit again.
		pressureUnit = currentSettings.getPressureUnit();
		if (currentSettings.getPressureUnit() == 1) {
			((RadioButton) findViewById(R.id.radioButton_bar)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.radioButton_psi)).setChecked(true);
		}

		temperatureUnit = currentSettings.getTemperatureUnit();
		if (currentSettings.getTemperatureUnit() == 1) {
			((RadioButton) findViewById(R.id.radioButton_C)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.radioButton_F)).setChecked(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏显示，隐藏系统状态条
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature and the full-screen flag are set before setContentView, because
		// requestWindowFeature fails once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		decimalFormat = new DecimalFormat("#0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足
		// 加载ui
		setContentView(R.layout.tpms_setting_view);
		// 初始化配置对象
		settingManager = TpmsDao.getInstance(this);

		/**
		 * 显示参数设置*
		 */
		tyreTitleText = (TextView) findViewById(R.id.tyre_titel_text);// 表头
		pressureUnitGroup = (RadioGroup) findViewById(R.id.tpms_setting_pressure_unit);// 压力单位组
		RadioButton bar_button = (RadioButton) findViewById(R.id.radioButton_bar);// 选择Bar按钮
		RadioButton psi_button = (RadioButton) findViewById(R.id.radioButton_psi);// 选择psi按钮
		// The listeners read this activity's fields when they fire, not when they are registered.
		// The labels and bars assigned further down only need to exist before the first user
		// change or the first applySettingsToUi.
		pressureUnitGroup
				.setOnCheckedChangeListener(new PressureUnitListener(this));// 压力单位监听
		temperatureUnitGroup = (RadioGroup) findViewById(R.id.tpms_setting_temperature_unit);// 温度单位组
		RadioButton centigrade_button = (RadioButton) findViewById(R.id.radioButton_C);// 摄氏度按钮
		RadioButton fahrenheit_button = (RadioButton) findViewById(R.id.radioButton_F);// 华氏度按钮
		temperatureUnitGroup
				.setOnCheckedChangeListener(new TemperatureUnitListener(this));// 温度单位监听
		temperatureUpperLimitData = (TextView) findViewById(R.id.tpms_setting_temperature_upper_limit_data);// 温度报警阈值的文本框
		TextView temperatureUpperText = (TextView) findViewById(R.id.tpms_setting_temperature_upper_limit_text);// 温度报警阈值的标题
		temperatureUpperLimitBar = (SeekBar) findViewById(R.id.tpms_setting_temperature_upper_limit_SeekBar_set);// 温度阈值
		temperatureUpperLimitBar
				.setOnSeekBarChangeListener(new TempSeekListener(this));// 温度阈值自动检测
		epipodiumUpperLimitData = (TextView) findViewById(R.id.tpms_setting_epipodium_upper_limit_data);// 触地半径上限报警阈值的文本框
		TextView epipodiumUpperText = (TextView) findViewById(R.id.tpms_setting_epipodium_upper_limit_text);// 触地半径上限报警阈值的标题
		epipodiumUpperLimitBar = (SeekBar) findViewById(R.id.tpms_setting_epipodium_upper_limit_SeekBar_set);// 触地半径上限报警阈值的可滑动条
		epipodiumUpperLimitBar
				.setOnSeekBarChangeListener(new FrontPressureUpperSeekListener(this));// 触地半径上限阈值自动检测
		epipodiumLowerLimitData = (TextView) findViewById(R.id.tpms_setting_epipodium_lower_limit_data);// 触地半径下限阈值的文本框
		TextView epipodiumLowerText = (TextView) findViewById(R.id.tpms_setting_epipodium_lower_limit_text);// 触地半径下限报警阈值的标签
		epipodiumLowerLimitBar = (SeekBar) findViewById(R.id.tpms_setting_epipodium_lower_limit_SeekBar_set);// 触地半径下限阈值的可滑动条
		epipodiumLowerLimitBar
				.setOnSeekBarChangeListener(new FrontPressureLowerSeekListener(this));// 触地半径下限阈值自动检测
		backshaftUpperLimitData = (TextView) findViewById(R.id.tpms_setting_backshaft_upper_limit_data);// 第二凸点上限阈值的文本框
		TextView backshaftUpperText = (TextView) findViewById(R.id.tpms_setting_backshaft_upper_limit_text);// 第二凸点上限报警阈值的标题
		backshaftUpperLimitBar = (SeekBar) findViewById(R.id.tpms_setting_backshaft_upper_limit_SeekBar_set);// 第二凸点上限阈值的可滑动条
		backshaftUpperLimitBar
				.setOnSeekBarChangeListener(new RearPressureUpperSeekListener(
						this));// 第二凸点上限阈值自动检测
		backshaftLowerLimitData = (TextView) findViewById(R.id.tpms_setting_backshaft_lower_limit_data);// 第二凸点下限阈值的文本框
		TextView backshaftLowerText = (TextView) findViewById(R.id.tpms_setting_backshaft_lower_limit_text);// 第二凸点下限报警阈值的标题
		backshaftLowerLimitBar = (SeekBar) findViewById(R.id.tpms_setting_backshaft_lower_limit_SeekBar_set);// 第二凸点下限阈值的可滑动条
		backshaftLowerLimitBar
				.setOnSeekBarChangeListener(new RearPressureLowerSeekListener(
						this));// 第二凸点下限阈值自动检测
		backButton = (Button) findViewById(R.id.tpms_setting_button_back);
		defaultButton = (Button) findViewById(R.id.tpms_setting_button_Default); // 恢复默认按钮
		leftFrontIdText = (TextView) findViewById(R.id.tpms_Leftfront_setID);// 左前轮ID的文本框
		rightFrontIdText = (TextView) findViewById(R.id.tpms_Rightfront_setID);// 右前轮ID的文本框
		leftRearIdText = (TextView) findViewById(R.id.tpms_LeftRear_setID);// 左后轮ID的文本框
		rightRearIdText = (TextView) findViewById(R.id.tpms_RightRear_setID);// 右后轮ID的文本框
		leftFrontIdButton = (Button) findViewById(R.id.tpms_Leftfront_setID_bnt);// 左前轮ID的设置按钮
		rightFrontIdButton = (Button) findViewById(R.id.tpms_Rightfront_setID_bnt);// 右前轮ID的设置按钮
		leftRearIdButton = (Button) findViewById(R.id.tpms_LeftRear_setID_btn);// 左后轮ID的设置按钮
		rightRearSetButton = (Button) findViewById(R.id.tpms_RightRear_setID_btn);// 右后轮ID的设置按钮
		TextView leftFrontSetText = (TextView) findViewById(R.id.tpms_Leftfront_setText);// 左前轮提示信息
		TextView rightFrontSetText = (TextView) findViewById(R.id.tpms_Rightfront_setText);// 右前轮提示信息
		TextView leftRearSetText = (TextView) findViewById(R.id.tpms_LeftRear_setText);// 左后轮提示信息
		TextView rightRearSetText = (TextView) findViewById(R.id.tpms_RightRear_setText);// 右后轮提示信息
		saveButton = (Button) findViewById(R.id.tpms_save_setting);// 保存设置按钮
		setIdGroupButton = (Button) findViewById(R.id.tpms_setID_group);// 手动设置按钮
		setIdLayout = (LinearLayout) findViewById(R.id.tpms_setid_layout);
		controller = new TpmsDataService();
		// Pairing is started once for each creation of the activity. PairingStopThread is its
		// counterpart on both ways out: the Back key in onKeyDown and the on-screen back button.
		new PairingStartThread(this).start();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Only when connectionState equals 3 are the buttons re-enabled and the stored settings
		// reloaded; in any other state neither happens.
		if (com.zenmeno.android.bluetooth.SharedConfig.connectionState == 3) {

			// The buttons stay disabled while an ID read is still running, even across a pause and
			// resume.
			if (!setIdInProgress) {
				leftFrontIdButton.setClickable(true);
				leftFrontIdButton
						.setBackgroundResource(R.drawable.tpms_setting_button_on);
				rightFrontIdButton.setClickable(true);
				rightFrontIdButton
						.setBackgroundResource(R.drawable.tpms_setting_button_on);
				leftRearIdButton.setClickable(true);
				leftRearIdButton
						.setBackgroundResource(R.drawable.tpms_setting_button_on);
				rightRearSetButton.setClickable(true);
				rightRearSetButton
						.setBackgroundResource(R.drawable.tpms_setting_button_on);
				saveButton.setClickable(true);
				saveButton
						.setBackgroundResource(R.drawable.tpms_setting_button_on);
			}
			// readData runs here on the main thread. Message 5 applies the result later, when the
			// main looper reaches it, not during this call.
			currentSettings = settingManager.readData();
			updateHandler.sendEmptyMessage(5);
		}
		TpmsSettings.setUnit(1);
	}

	Handler controlHandler = new SettingMessageHandler(this);


	void showToast(String message) {
		Toast.makeText(this, message, 1000).show();
	}


	// 设置界面按钮点击处理
	public void settingButton(View v) {
		// Dispatches on the clicked view's id. Each of the four ID cases does the same steps:
		// toast, disable all four ID buttons and save, set setIdInProgress, grey the pressed
		// button and back, then start that wheel's worker thread.
		switch (v.getId()) {
			case R.id.tpms_Leftfront_setID_bnt:// 左前轮ID
				// 1.弹出等待消息
				showToast(getResources().getString(R.string.TPMS_setID_left_front_wait));
				leftFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				leftRearIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightRearSetButton.setClickable(false);// 安全锁：其他按钮不可触发
				saveButton.setClickable(false);
				setIdInProgress = true;// 信号执行中标志位设为true
				// 2.灰选按钮
				leftFrontIdButton
						.setBackgroundResource(R.drawable.tpms_setting_button_off);
				leftFrontIdButton.setTextColor(Color.WHITE);
				// 3.返回不可点击，灰显
				backButton.setClickable(false);
				backButton.setBackgroundResource(R.drawable.tpms_button_off);
				backButton.setTextColor(Color.WHITE);
				// 4.发送"左前轮胎ID"指令
				new FrontLeftIdThread(this).start();
				break;

			case R.id.tpms_Rightfront_setID_bnt:// 右前轮ID
				showToast(getResources().getString(R.string.TPMS_setID_right_front_wait));// 弹出等待消息
				leftFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				leftRearIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightRearSetButton.setClickable(false);// 安全锁：其他按钮不可触发
				saveButton.setClickable(false);
				setIdInProgress = true;// 信号执行中标志位设为true
				// 2.灰选按钮
				rightFrontIdButton
						.setBackgroundResource(R.drawable.tpms_setting_button_off);// 灰选
				rightFrontIdButton.setTextColor(Color.WHITE);
				// 3.返回不可点击，灰显
				backButton.setClickable(false);
				backButton.setBackgroundResource(R.drawable.tpms_button_off);
				backButton.setTextColor(Color.WHITE);
				// 4.发送"右前轮胎ID"指令
				new FrontRightIdThread(this).start();
				break;

			case R.id.tpms_LeftRear_setID_btn:// 左后轮ID
				// 1.弹出等待消息
				showToast(getResources().getString(R.string.TPMS_setID_left_rear_wait));
				leftFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				leftRearIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightRearSetButton.setClickable(false);// 安全锁：其他按钮不可触发
				saveButton.setClickable(false);
				setIdInProgress = true;// 信号执行中标志位设为true
				// 2.灰选按钮
				leftRearIdButton
						.setBackgroundResource(R.drawable.tpms_setting_button_off);
				leftRearIdButton.setTextColor(Color.WHITE);
				// 3.返回不可点击，灰显
				backButton.setClickable(false);
				backButton.setBackgroundResource(R.drawable.tpms_button_off);
				backButton.setTextColor(Color.WHITE);
				// 4.发送"左后轮胎ID"指令
				new RearLeftIdThread(this).start();
				break;

			case R.id.tpms_RightRear_setID_btn:// 手动设置界面右后轮ID设置按钮
				showToast(getResources().getString(R.string.TPMS_setID_right_rear_wait));// 弹出等待消息
				leftFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightFrontIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				leftRearIdButton.setClickable(false);// 安全锁：其他按钮不可触发
				rightRearSetButton.setClickable(false);// 安全锁：其他按钮不可触发
				saveButton.setClickable(false);
				setIdInProgress = true;// 信号执行中标志位设为true
				// 2.灰选按钮
				rightRearSetButton
						.setBackgroundResource(R.drawable.tpms_setting_button_off);
				rightRearSetButton.setTextColor(Color.WHITE);
				// 3.返回不可点击，灰显
				backButton.setClickable(false);
				backButton.setBackgroundResource(R.drawable.tpms_button_off);
				backButton.setTextColor(Color.WHITE);
				// 4.发送"右后轮胎ID"指令
				new RearRightIdThread(this).start();
				break;

			case R.id.tpms_setID_group:// 手动设置单位列表按钮
				// Opening the panel starts TpmsDataFetchThread unless an ID read is running, so
				// each opening may start another fetch thread. Closing only hides the panel.
				if (setIdLayout.getVisibility() == View.GONE) {// 展开手动设置内容框
					if (!setIdInProgress) {
						setIdThread = new TpmsDataFetchThread(this);
						setIdThread.start();
					}
					setIdLayout.setVisibility(View.VISIBLE);
				} else {// 收起手动设置的内容框
					setIdLayout.setVisibility(View.GONE);// 设置内容框隐藏
				}
				break;


			case R.id.tpms_save_setting: {
				showToast(getResources().getString(R.string.TPMS_setting_updata_wait));// 弹出保存中字样

				// Only save and back are disabled here; the savingSettings flag also makes
				// onKeyDown swallow every key.
				saveButton.setClickable(false);
				saveButton
						.setBackgroundResource(R.drawable.tpms_setting_button_off);
				saveButton.setTextColor(Color.WHITE);
				backButton.setClickable(false);// 将其另一方按钮就变灰
				backButton.setBackgroundResource(R.drawable.tpms_button_off);
				backButton.setTextColor(Color.WHITE);
				savingSettings = true;

				collectSettingsFromUi();

				// 判断设置参数是否越界
				int alertMessage = 0;
				// The limits are compared in bar and Celsius whatever unit is shown. A front
				// maximum at progress 35 reads 3.5 > 3.2, a minimum at progress 17 reads 1.7 <
				// 1.8, and a temperature bar at 81 reads 61 > 60. Any one of these shows the
				// dialog.
				if (pendingSettings.getFrontPressureMax() > 3.2
						|| pendingSettings.getFrontPressureMin() < 1.8
						|| pendingSettings.getRearPressureMin() < 1.8
						|| pendingSettings.getRearPressureMax() > 3.2
						|| pendingSettings.getTemperatureMax() > 60) {
					alertMessage = 1;
				}
				// 弹出警告框
				if (alertMessage > 0) { // 任一项设置参数越界
					// OK starts the upload; Cancel, Back and a tap outside go to CancelClickListener.
					AlertDialog.Builder dialog1 = new AlertDialog.Builder(TPMS_Setting_Activity.this)
							.setTitle(getString(R.string.alertbox_title))
							.setMessage(getString(R.string.TPMS_setting_updata_Alert_Text));
					dialog1.setPositiveButton(getString(R.string.alertbox_btn_OK),
							new UploadClickListener(this));
					dialog1.setNegativeButton(getString(R.string.alertbox_btn_Cancel),
							new CancelClickListener(this));
					dialog1.setOnCancelListener(new CancelClickListener(this));
					dialog1.show();
				} else {// 设置参数无越界
					// Values in range start the upload at once, with no confirmation.
					new UploadThread(this).start();
				}
				break;
			}
			case R.id.tpms_setting_button_back:
				// Pairing is stopped before leaving, the same as on the Back key path in
				// onKeyDown.
				new PairingStopThread(this).start();
				onBackPressed();
				finish();
				break;
			case R.id.tpms_setting_button_Default:// 恢复默认按钮
				resetDefaults();
				break;
			default:
				break;
		}
	}

	/**
	 * Resets only the screen, to 60 °C (140 °F), 3.2 bar for the maxima and 1.8 bar for the
	 * minima. These sit exactly on the save-time limits, so they pass the range check. This method
	 * itself writes nothing through settingManager.
	 */
	private void resetDefaults() {
		if (temperatureUnit == 1)
			temperatureUpperLimitData.setText("60");
		else
			temperatureUpperLimitData.setText("140");
		if (pressureUnit == 1) {
			epipodiumUpperLimitData.setText("3.2");
			epipodiumLowerLimitData.setText("1.8");
			backshaftUpperLimitData.setText("3.2");
			backshaftLowerLimitData.setText("1.8");
		} else {
			// In psi the labels are the bar defaults in tenths times 1.45: 32 gives 46.4 and 18
			// gives 26.1.
			epipodiumUpperLimitData.setText(decimalFormat
					.format(32 * 1.45) + "");
			epipodiumLowerLimitData.setText(decimalFormat
					.format(18 * 1.45) + "");
			backshaftUpperLimitData.setText(decimalFormat
					.format(32 * 1.45) + "");
			backshaftLowerLimitData.setText(decimalFormat
					.format(18 * 1.45) + "");
		}
		// Progress 80 is 60 °C after the minus-20 offset used for temperature everywhere on this
		// screen.
		temperatureUpperLimitBar.setProgress(80);// 温度报警阈值
		epipodiumUpperLimitBar.setProgress(32);// 触地半径上限
		epipodiumLowerLimitBar.setProgress(18);// 触地半径下限
		backshaftUpperLimitBar.setProgress(32);// 第二凸点上限
		backshaftLowerLimitBar.setProgress(18);// 第二凸点下限
	}

	/**
	 * Created with the other instance fields at construction. It therefore exists before onCreate
	 * and is bound to the looper of the constructing thread.
	 */
	Handler updateHandler = new SettingUpdateHandler(this);
}
