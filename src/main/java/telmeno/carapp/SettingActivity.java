/*
 * Settings screen for an OBD Bluetooth link. It shows the Bluetooth, pairing and connection state,
 * lets the user edit alarm thresholds, engine data and fuel price through one shared inline input
 * panel, and saves choices to RuntimeSettings. Numeric values also go to the application's
 * FuelCalculator. onCreate finds views, attaches listeners and fills the spinners and radio
 * groups, and onResume then reloads every displayed value from the stored settings. Bluetooth
 * buttons launch system or device-list activities whose results come back in onActivityResult,
 * keyed by request codes 0 to 3. A background run loop polls SharedConfig.connectionState and
 * posts what=3 messages to the handler.
 */
package telmeno.carapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.app.AppConfig;
import com.telmeno.obd.FuelCalculator;
import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.bluetooth.SharedConfig;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.PreferenceStore;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import copy.to.bluetooth.BluetoothDeviceList_Activity;
import copy.to.bluetooth.InfoPrefs;
import copy.to.bluetooth.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SettingActivity extends Activity implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener,
																											Runnable
{

	/**
	 * Value labels refreshed in onResume and updated by applyDialogInput after a successful edit.
	 */
	private TextView bluetoothValue, bondEcuValue, maxSpeedValue, waterTempValue,
			tiredDrivingValue, alarmValue, engineDisplacementValue, fuelPriceValue,
			fcRatioValue, appVersionValue,
			hardwareVersionValue, softwareVersionValue;
	TextView ecuConnectionValue, fuelPriceUnit, maxSpeedUnit, waterTempUnit;
	View  gallonRow, gallonLineRow;
	private Spinner currencySpinner;
	private ArrayAdapter currencyAdapter;
	String[] currencyNames ;
	private Spinner carTypeSpinner, carDateSpinner, fuelTypeSpinner;
	private ArrayAdapter carTypeAdapter, carDateAdapter, fuelTypeAdapter;
	private View panelStyleLayout, fcRatioLayout, fcRatioLineLayout;
	private Button bluetoothButton, bondEcuButton, ecuConnectionButton, dialogOkButton, dialogCancelButton,
			maxSpeedButton, waterTempButton, tiredDrivingButton, engineDisplacementButton, fuelPriceButton, fcRatioButton;
	private CheckBox alarmCheckBox;
	private EditText dialogEditText;
	private LinearLayout dialogPanel;
	private RadioGroup panelStyleGroup, unitGroup, gallonGroup;
	private RadioButton panelBlackButton, panelBrickRedButton, unitMetricButton, unitEnglishButton, gallonUkButton, gallonUsButton;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * pendingSettingId records which value button opened the input panel, and applyDialogInput
	 * switches on it when OK is pressed. pendingRequest records the Bluetooth action started (0
	 * enable, 1 bond, 2 connection) and starts at -1. Only the value 2 is tested, in
	 * onActivityResult request 2, to chain into the device list.
	 */
	private int pendingSettingId, pendingRequest = -1;
	/**
	 * Shared link manager used to start the Bluetooth service and connect by address.
	 */
	private BluetoothOperate linkManager = BluetoothOperate.getInstance();
	private DecimalFormat decimalFormat;
	/**
	 * Preferences named "carInformation"; onActivityResult request 1 reads the "MAC" entry from
	 * it.
	 */
	private PreferenceStore carInfoStore;
	
	/**
	 * Only the alarm checkbox is handled. The label is updated and the flag is stored as the
	 * string "true" or "false", which onResume parses back with Boolean.parseBoolean.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId())
		{
			case R.id.setting_alarm_cb:
				if (isChecked)
				{
					alarmValue.setText(R.string.setting_alarm_Open);
				} else
				{
					alarmValue.setText(R.string.setting_alarm_Close);
				}
				settingStore.setAlarmSwitcher("" + isChecked);
				break;
		}
	}
	
	/**
	 * Receives the what=3 connection-state messages posted by run.
	 */
	private Handler handler = new SettingHandler(this);
	Main_App mainApp;
	VehicleDataReader connectionService;
	
	/**
	 * Bluetooth buttons record pendingRequest before starting their flow. Value buttons record
	 * pendingSettingId and show dialogPanel, and OK or Cancel close it again. dialogPanel is
	 * registered as a click listener too, but its id matches no case here, so clicks on it do
	 * nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.setting_bluetooth_btn:
				pendingRequest = 0;
				enableBluetooth();
				break;
			
			case R.id.setting_bondecu_btn:
				pendingRequest = 1;
				openBluetoothSettings();
				break;
			
			case R.id.setting_ecuconnection_btn:
				pendingRequest = 2;
				openDeviceList();
				break;
				
			case R.id.setting_maxspeed_btn:
				pendingSettingId = R.id.setting_maxspeed_btn;
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			
			case R.id.setting_watertemperature_btn:
				pendingSettingId = R.id.setting_watertemperature_btn;
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			
			case R.id.setting_tireddriving_btn:
				pendingSettingId = R.id.setting_tireddriving_btn;
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			
			case R.id.setting_enginedisplacement_btn:
				pendingSettingId = R.id.setting_enginedisplacement_btn;
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.setting_fuelprice_btn:
				pendingSettingId = R.id.setting_fuelprice_btn;
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.setting_fcratio_btn:
				pendingSettingId = R.id.setting_fcratio_btn;
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			// pendingSettingId is left unchanged here, so OK applies the input to whichever
			// setting was last chosen.
			case R.id.setting_currency_btn:
				dialogPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.setting_dialog_btn_OK:
				applyDialogInput();
				break;
			
			case R.id.setting_dialog_btn_Cancel:
				dialogPanel.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Reads the trimmed input and applies it to the setting picked in onClick. Each case parses
	 * the number before storing anything, so text that is not a number throws and is swallowed,
	 * and nothing changes. On success the raw string is stored and shown, and the parsed value
	 * goes to the FuelCalculator. The field is then cleared and the panel hidden, even for empty
	 * input.
	 */
	private void applyDialogInput()
	{
		String value = dialogEditText.getText().toString().trim();
		// mainApp is assigned at the end of onCreate, so this requires onCreate to have finished.
		FuelCalculator fuelCalculator = mainApp.getGauge();
		
		if (value != null && !value.equals(""))
		{
			switch (pendingSettingId)
			{
				case R.id.setting_maxspeed_btn:
					try
					{
						float maxSpeed = Float.parseFloat(value);
						settingStore.setMaxSpeed(value);
						maxSpeedValue.setText("" + value);
						fuelCalculator.setSpeedThreshold(maxSpeed);
					} catch (Exception e)
					{
					}
					break;
				
				case R.id.setting_watertemperature_btn:
					try
					{
						float waterTemp = Float.parseFloat(value);
						settingStore.setMaxTemperature(value);
						waterTempValue.setText(value);
						fuelCalculator.setTempThreshold(waterTemp);
					} catch (Exception e)
					{
					}
					break;
				
				case R.id.setting_tireddriving_btn:
					try
					{
						float tiredDriving = Float.parseFloat(value);
						settingStore.setDrivingTime(value);
						tiredDrivingValue.setText(value);
						fuelCalculator.setDrivingTimeLimitHours(tiredDriving);
					} catch (Exception e)
					{
					}
					break;
				
				case R.id.setting_enginedisplacement_btn:
					try
					{
						float engineDisplacement = Float.parseFloat(value);
						// Accepts 0.5 to 8.0 inclusive. For example, "2.0" is saved, while "9" or
						// "0.3" only shows a toast and leaves the old value.
						if(engineDisplacement >= 0.5 && engineDisplacement <= 8.0)
						{
							settingStore.setEngineDisplacement(value);
							engineDisplacementValue.setText("" + value);
							fuelCalculator.setDisplacement(engineDisplacement);
						}
						else
						{
							Toast.makeText(this, R.string.setting_toast_EngineDisplaycement, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e)
					{
					}
					break;
				
				case R.id.setting_fuelprice_btn:
					try
					{
						float fuelPrice = Float.parseFloat(value);
						settingStore.setFuelPrice(value);
						fuelPriceValue.setText(value);
						fuelCalculator.setFuelPrice(fuelPrice);
					} catch (Exception e)
					{
					}
					break;
				
				// The ratio is stored as a double and displayed with the "##0.0" pattern. For
				// example, typing 1.37 stores 1.37 but shows "1.4".
				case R.id.setting_fcratio_btn:
					
					try
					{
						double ratio= Double.parseDouble(value);
						settingStore.setFCRatio(ratio);
						fcRatioValue.setText(decimalFormat.format(ratio));
						fuelCalculator.setFcRatio((float)ratio);
					}catch (Exception e)
					{
					}
					break;
			}
		}
		
		dialogEditText.setText("");
		dialogPanel.setVisibility(View.GONE);
	}

	
	/**
	 * Backing store for every value this screen reads and writes. It is created early in onCreate,
	 * before any setup method uses it.
	 */
	RuntimeSettings settingStore;
	
	/**
	 * Order matters here. settingStore is created before the setup methods read it, and
	 * fuelPriceValue and fuelPriceUnit are found before setupCurrency writes to them. The radio
	 * buttons found by setupUnit and setupGallon are later checked in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in front.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.setting);
		
		bluetoothValue = (TextView) findViewById(R.id.setting_bluetooth_Value);
		bondEcuValue = (TextView) findViewById(R.id.setting_bondecu_Value);
		ecuConnectionValue = (TextView) findViewById(R.id.setting_ecuconnection_Value);
		maxSpeedValue = (TextView) findViewById(R.id.setting_maxspeed_Value);
		maxSpeedUnit = (TextView) findViewById(R.id.setting_maxspeed_ValueUnit);
		waterTempUnit = (TextView) findViewById(R.id.setting_watertemperature_ValueUnit);
		
		fcRatioValue = (TextView) findViewById(R.id.setting_fcratio_Value);
		bluetoothButton = (Button) findViewById(R.id.setting_bluetooth_btn);
		bondEcuButton = (Button) findViewById(R.id.setting_bondecu_btn);
		ecuConnectionButton = (Button) findViewById(R.id.setting_ecuconnection_btn);
		fcRatioButton = (Button) findViewById(R.id.setting_fcratio_btn);
		currencySpinner = (Spinner) findViewById(R.id.setting_curency_Value);
		carTypeSpinner = (Spinner) findViewById(R.id.setting_carinfo_CarType);
		carDateSpinner = (Spinner) findViewById(R.id.setting_carinfo_CarDate);
		fuelTypeSpinner = (Spinner) findViewById(R.id.setting_fueltype_Value);
		gallonRow = findViewById(R.id.setting_tr_15);
		gallonLineRow = findViewById(R.id.setting_tr_15_line);
		fcRatioLayout = findViewById(R.id.setting_fcratio);
		fcRatioLineLayout = findViewById(R.id.setting_fcration_Line);
		panelStyleLayout = findViewById(R.id.setting_panelstyle);
		// These three sections are forced visible, whatever their layout default is.
		fcRatioLayout.setVisibility(View.VISIBLE);
		fcRatioLineLayout.setVisibility(View.VISIBLE);
		panelStyleLayout.setVisibility(View.VISIBLE);
		settingStore = new RuntimeSettings(this);
		
		bluetoothButton.setOnClickListener(this);
		bondEcuButton.setOnClickListener(this);
		ecuConnectionButton.setOnClickListener(this);
		fcRatioButton.setOnClickListener(this);
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Starts the ten-second connection-state poll as soon as the screen opens.
		new Thread(this).start();
		
		carInfoStore = new PreferenceStore(this, "carInformation");
		

		dialogPanel = (LinearLayout) findViewById(R.id.setting_dialog_ll);
		dialogPanel.setOnClickListener(this);
		dialogOkButton = (Button) findViewById(R.id.setting_dialog_btn_OK);
		dialogOkButton.setOnClickListener(this);
		dialogCancelButton = (Button) findViewById(R.id.setting_dialog_btn_Cancel);
		dialogCancelButton.setOnClickListener(this);
		dialogEditText = (EditText) findViewById(R.id.setting_dialog_edtTxt);
		
		maxSpeedButton = (Button) findViewById(R.id.setting_maxspeed_btn);
		waterTempButton = (Button) findViewById(R.id.setting_watertemperature_btn);
		tiredDrivingButton = (Button) findViewById(R.id.setting_tireddriving_btn);
		alarmCheckBox = (CheckBox) findViewById(R.id.setting_alarm_cb);
		
		maxSpeedButton.setOnClickListener(this);
		waterTempButton.setOnClickListener(this);
		tiredDrivingButton.setOnClickListener(this);
		alarmCheckBox.setOnCheckedChangeListener(this);
		
		maxSpeedValue = (TextView) findViewById(R.id.setting_maxspeed_Value);
		waterTempValue = (TextView) findViewById(R.id.setting_watertemperature_Value);
		tiredDrivingValue = (TextView) findViewById(R.id.setting_tireddriving_Value);
		alarmValue = (TextView) findViewById(R.id.setting_alarm_Value);
		
		engineDisplacementButton = (Button) findViewById(R.id.setting_enginedisplacement_btn);
		fuelPriceButton = (Button) findViewById(R.id.setting_fuelprice_btn);
		
		engineDisplacementButton.setOnClickListener(this);
		fuelPriceButton.setOnClickListener(this);
		
		engineDisplacementValue = (TextView) findViewById(R.id.setting_enginedisplacement_Value);
		fuelPriceValue = (TextView) findViewById(R.id.setting_fuelprice_Value);
		fuelPriceUnit = (TextView)findViewById(R.id.setting_fuelprice_Unit);
		
		panelStyleGroup = (RadioGroup) findViewById(R.id.setting_panelstyle_rg);
		panelStyleGroup.setOnCheckedChangeListener(new PanelStyleListener(this));
		panelBlackButton = (RadioButton) findViewById(R.id.setting_panelstyle_Black);
		panelBrickRedButton = (RadioButton) findViewById(R.id.setting_panelstyle_BrickRed);
		
		appVersionValue = (TextView) findViewById(R.id.setting_appVersion_Value);
		hardwareVersionValue = (TextView) findViewById(R.id.setting_hardwareVersion_Value);
		softwareVersionValue = (TextView) findViewById(R.id.setting_softwareVersion_Value);
		setupCurrency();
		setupCarInfo();
		setupFuelType();
		setupUnit();
		setupGallon();
		// One fractional digit, used for the fuel-consumption ratio in applyDialogInput and
		// onResume.
		decimalFormat = new DecimalFormat("##0.0");
		mainApp = (Main_App)getApplication();
		connectionService = new VehicleDataReader(this);
	}

	
	/**
	 * Rebuilds the whole screen from stored settings each time it returns to the front, including
	 * after the activities launched from here.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		FrameBuffers.setTag("Setting");
		if (bluetoothAdapter.isEnabled())
		{
			settingStore.setIsBluetoothEnabled("true");
		} else
		{
			settingStore.setIsBluetoothEnabled("false");
			settingStore.setConnectAdapter("false");
		}
		
		// If the bonded set is null, the stored pairing flag is left as it was. Otherwise it
		// becomes true when any bonded device name passes AppConfig.isSupportedDevice.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices != null) 
		{
			boolean isSenseBinded = false;
			for (BluetoothDevice device : pairedDevices) 
			{
				if (AppConfig.isSupportedDevice(device.getName())) 
				{
					isSenseBinded = true;
					break;
				}
			}
			settingStore.setIsParired(isSenseBinded+"");
		}
		
		// The stored flags are strings, so anything other than exactly "true" shows as no.
		bluetoothValue.setText("true".equals(settingStore.getIsBluetoothEnabled()) ? R.string.common_yes
				: R.string.common_no);
		bondEcuValue.setText("true".equals(settingStore.getIsParired()) ? R.string.common_yes
				: R.string.common_no);
		ecuConnectionValue.setText("true".equals(settingStore.getConnectAdapter()) ? R.string.common_yes
				: R.string.common_no);

		maxSpeedValue.setText(settingStore.getMaxSpeed());
		waterTempValue.setText(settingStore.getMaxTemperature());
		tiredDrivingValue.setText(settingStore.getDrivingTime());
		boolean alarmFlag = Boolean.parseBoolean(settingStore.getAlarmSwitcher());
		alarmCheckBox.setChecked(alarmFlag);
		if (alarmFlag)
		{
			alarmValue.setText(R.string.setting_alarm_Open);
		} else
		{
			alarmValue.setText(R.string.setting_alarm_Close);
		}

		engineDisplacementValue.setText(settingStore.getEngineDisplacement());
		fuelPriceValue.setText(settingStore.getFuelPrice());
		
		// Locale checks use exact equality. Locale.GERMAN is language-only "de" and Locale.GERMANY
		// is "de_DE", so a device set to "de_AT" falls through to the last branch. The same holds
		// for Chinese.
		Locale locale = Locale.getDefault();
		String currencyIndex = settingStore.getCurrencyIndex();
		String fuelPriceStr = settingStore.getFuelPrice();
		if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
		{
			if (currencyIndex != null && (!currencyIndex.equals("")))
			{
				int position = 0;
				try
				{
					// The stored index is used as an array position. If it does not parse, it
					// falls back to the locale default: 2 for German, 1 for Chinese, 0 otherwise.
					// The currency name at that position is written back so name and index stay in
					// step.
					position = Integer.parseInt(settingStore.getCurrencyIndex());
				} catch (Exception e)
				{
					e.printStackTrace();
					position = 2;
				}
				settingStore.setCurrency(currencyNames[position]);
				currencySpinner.setSelection(position, true);
				fuelPriceUnit.setText(currencyNames[position]);
			}
			else
			{
				settingStore.setCurrency(currencyNames[2]);
				currencySpinner.setSelection(2, true);
				fuelPriceUnit.setText(currencyNames[2]);
			}
			
			if (fuelPriceStr == null || fuelPriceStr.equals(""))
			{
				// The default price text is only displayed, not stored. The stored price stays
				// empty until the user enters one.
				fuelPriceValue.setText("1.5");
			}
			else
			{
				fuelPriceValue.setText(fuelPriceStr);
			}
		}
		else if(locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE))
		{
			if (currencyIndex != null && (!currencyIndex.equals("")))
			{
				int position = 0;
				try
				{
					position = Integer.parseInt(settingStore.getCurrencyIndex());
				} catch (Exception e)
				{
					e.printStackTrace();
					position = 1;
				}
				
				settingStore.setCurrency(currencyNames[position]);
				currencySpinner.setSelection(position, true);
				fuelPriceUnit.setText(currencyNames[position]);
			}
			else
			{
				settingStore.setCurrency(currencyNames[1]);
				currencySpinner.setSelection(1, true);
				fuelPriceUnit.setText(currencyNames[1]);
			}
			
			if (fuelPriceStr == null || fuelPriceStr.equals(""))
			{
				fuelPriceValue.setText("8.5");
			}
			else
			{
				fuelPriceValue.setText(fuelPriceStr);
			}
		}

		else
		{
			if (currencyIndex != null && (!currencyIndex.equals("")))
			{
				int position = 0;
				try
				{
					position = Integer.parseInt(settingStore.getCurrencyIndex());
				} catch (Exception e)
				{
					e.printStackTrace();
					position = 0;
				}
				settingStore.setCurrency(currencyNames[position]);
				currencySpinner.setSelection(position, true);
				fuelPriceUnit.setText(currencyNames[position]);
			}
			else
			{
				settingStore.setCurrency(currencyNames[0]);
				currencySpinner.setSelection(0, true);
				fuelPriceUnit.setText(currencyNames[0]);
			}
			
			if (fuelPriceStr == null || fuelPriceStr.equals(""))
			{
				fuelPriceValue.setText("2");
			}
			else
			{
				fuelPriceValue.setText(fuelPriceStr);
			}
		}
		
		String pannelStyleStr = settingStore.getPanelStyle();
		// With no stored style, "Black" is saved but the radio buttons are left in their layout
		// state. Any stored value other than "Black" selects brick red.
		if (pannelStyleStr == null || pannelStyleStr.equals(""))
		{
			settingStore.setPanelStyle("Black");
		}
		else
		{
			if (pannelStyleStr.equals("Black"))
			{
				panelBlackButton.setChecked(true);
				panelBrickRedButton.setChecked(false);
			}
			else
			{
				panelBlackButton.setChecked(false);
				panelBrickRedButton.setChecked(true);
			}
		}
		// Index 1 switches the speed and temperature labels to miles and Fahrenheit and shows the
		// gallon row. Index 0 and any other value give metric units with the gallon row hidden.
		switch (settingStore.getUnitIndex())
		{
			case 0 :
				unitMetricButton.setChecked(true);
				unitEnglishButton.setChecked(false);
				maxSpeedUnit.setText(R.string.common_unit_KM);
				waterTempUnit.setText(R.string.common_unit_DegreesCelsius);
				gallonRow.setVisibility(View.GONE);
				gallonLineRow.setVisibility(View.GONE);
				break;
			case 1:
				unitMetricButton.setChecked(false);
				unitEnglishButton.setChecked(true);
				maxSpeedUnit.setText(R.string.common_unit_Mile);
				waterTempUnit.setText(R.string.common_unit_Fahrenheit);
				gallonRow.setVisibility(View.VISIBLE);
				gallonLineRow.setVisibility(View.VISIBLE);
				break;
			default:
				unitMetricButton.setChecked(true);
				unitEnglishButton.setChecked(false);
				maxSpeedUnit.setText(R.string.common_unit_KM);
				waterTempUnit.setText(R.string.common_unit_DegreesCelsius);
				gallonRow.setVisibility(View.GONE);
				gallonLineRow.setVisibility(View.GONE);
				break;
		}

		// 0 selects UK gallons, 1 selects US gallons, and any other value falls back to UK.
		switch (settingStore.getGallonUnitIndex())
		{
			case 0 :
				gallonUkButton.setChecked(true);
				gallonUsButton.setChecked(false);
				break;
			case 1 :
				gallonUkButton.setChecked(false);
				gallonUsButton.setChecked(true);
				break;
			default :
				gallonUkButton.setChecked(true);
				gallonUsButton.setChecked(false);
				break;
		}
		fcRatioValue.setText(decimalFormat.format(settingStore.getFCRatio()));
		showVersionInfo();
	}

	
	/**
	 * Only finds the views and attaches the listener. The checked state is set later in onResume.
	 */
	private void setupGallon()
	{
		gallonGroup = (RadioGroup) findViewById(R.id.setting_gallon_rg);
		gallonUkButton = (RadioButton) findViewById(R.id.setting_gallon_UK);
		gallonUsButton = (RadioButton) findViewById(R.id.setting_gallon_US);
		gallonGroup.setOnCheckedChangeListener(new GallonUnitListener(this));
	}
	
	private void setupUnit()
	{
		unitGroup = (RadioGroup) findViewById(R.id.setting_unit_rg);
		unitMetricButton = (RadioButton) findViewById(R.id.setting_unit_Metric);
		unitEnglishButton = (RadioButton) findViewById(R.id.setting_unit_English);
		unitGroup.setOnCheckedChangeListener(new UnitSystemListener(this));
	}
	
	private void setupFuelType()
	{
		String[] fuelTypes = getResources().getStringArray(R.array.fueltype_name);
		fuelTypeAdapter = new ArrayAdapter(
				this, android.R.layout.simple_spinner_item, fuelTypes);
		fuelTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fuelTypeSpinner.setAdapter(fuelTypeAdapter);
		// The stored index is used directly as the spinner position.
		int type = settingStore.getFuelTypeIndex();
		fuelTypeSpinner.setSelection(type, true);
		fuelTypeSpinner.setOnItemSelectedListener(new FuelTypeSelectListener(this));
	}
	
	private void setupCarInfo()
	{
		String[] carTypes = getResources().getStringArray(R.array.carinfo_type);
		carTypeAdapter = new ArrayAdapter(
				this, android.R.layout.simple_spinner_item, carTypes);
		carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carTypeSpinner.setAdapter(carTypeAdapter);
		int type = settingStore.getCarTypeIndex();
		carTypeSpinner.setSelection(type, true);
		carTypeSpinner.setOnItemSelectedListener(new CarTypeSelectListener(this));
		
		String[] carDates = getResources().getStringArray(R.array.carinfo_date);
		carDateAdapter = new ArrayAdapter(
				this, android.R.layout.simple_spinner_item, carDates);
		carDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carDateSpinner.setAdapter(carDateAdapter);
		// The car date is stored as the text of the entry, not as an index. It is matched against
		// the array, and an unmatched value leaves the spinner at its first entry. The listener
		// receives the same array.
		String selection = settingStore.getCarDate();
		
		for(int i=0; i<carDates.length; i++)
		{
			if(selection.equals(carDates[i]))
			{
				carDateSpinner.setSelection(i, true);
			}
		}
		carDateSpinner.setOnItemSelectedListener(new CarDateSelectListener(this, carDates));
	}
	
	/**
	 * A stored currency name is shown as the price unit even if it matches no array entry.
	 * Otherwise the locale picks the default currency. German and the fallback branch also set the
	 * price text, while the Chinese branch does not. onResume later resolves the currency again
	 * from the stored index.
	 */
	private void setupCurrency()
	{
		currencyNames = getResources().getStringArray(R.array.common_currency);
		currencyAdapter = new ArrayAdapter(
		this, android.R.layout.simple_spinner_item, currencyNames);
		
		currencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currencySpinner.setAdapter(currencyAdapter);		
		
		String selection = settingStore.getCurrency();
		if(selection!=null && !selection.equals(""))
		{
			fuelPriceUnit.setText(selection);
			for(int i=0; i<currencyNames.length; i++)
			{
				if(selection.equals(currencyNames[i]))
				{
					currencySpinner.setSelection(i, true);
				}
			}
		}
		else
		{
			Locale locale = Locale.getDefault();
			if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
			{
				settingStore.setCurrency(currencyNames[2]);
				currencySpinner.setSelection(2, true);
				fuelPriceValue.setText("1.5");
				fuelPriceUnit.setText(currencyNames[2]);
			}
			else if(locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE))
			{
				settingStore.setCurrency(currencyNames[1]);
				currencySpinner.setSelection(1, true);
				fuelPriceUnit.setText(currencyNames[1]);
			}
			else
			{
				settingStore.setCurrency(currencyNames[0]);
				currencySpinner.setSelection(0, true);
				fuelPriceValue.setText("2");
				fuelPriceUnit.setText(currencyNames[0]);
			}
		}
		
		currencySpinner.setOnItemSelectedListener(new CurrencySelectListener(this));
	}
	
	private void openBluetoothSettings()
	{
		// If the link service starts, this tries to reconnect to SharedConfig.deviceAddress and then opens
		// the system Bluetooth settings as request 0. Otherwise it asks to enable Bluetooth
		// (request 2) when it is off, or shows a failure toast when it is already on.
		if(linkManager.startBluetoothService())
		{	
			try
			{
				// Connection errors are only printed, so the system settings screen still opens.
				linkManager.connectByAddress(SharedConfig.deviceAddress);
			}catch(Exception e)
			{
				e.printStackTrace();
			}

			// The result returns as request 0, where bonded devices are counted again.
			startActivityForResult(new Intent(
					"android.settings.BLUETOOTH_SETTINGS"), 0);
		}
		else 
		{
			if (!bluetoothAdapter.isEnabled()) 
			{
				startActivityForResult(
						new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 2);
			}else 
			{
				Toast.makeText(this, R.string.home_toast_ConnectAdapterFail, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * With Bluetooth off, this asks to enable it as request 2. Because pendingRequest is 2 on this
	 * path, that result calls openDeviceList again whether or not the user agreed. Otherwise it
	 * opens the device picker as request 3.
	 */
	private void openDeviceList()
	{
		if (!bluetoothAdapter.isEnabled()) 
		{
			startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 2);
		}else 
		{
			Intent intent = new Intent(this, BluetoothDeviceList_Activity.class);
			startActivityForResult(intent, 3);
		}
	}
	
	/**
	 * If Bluetooth is already on, only a toast is shown. Otherwise the enable result returns as
	 * request 2. This is also called after the device picker is cancelled.
	 */
	private void enableBluetooth()
	{
		if (bluetoothAdapter.isEnabled()) 
		{
			Toast.makeText(this, R.string.setting_toast_BTHasEnabled, Toast.LENGTH_LONG).show();
		} else {
			startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 2);
		}
	}
	
	/**
	 * A null or blank device version shows the matching failure string instead of an empty label.
	 */
	private void showVersionInfo()
	{
		appVersionValue.setText("" + settingStore.getAppVersionName());
		if (settingStore.getDeviceSoftware() == null || settingStore.getDeviceSoftware().trim().equals(""))
		{
			softwareVersionValue.setText(R.string.setting_softwareVersion_fail);
		} else
		{
			softwareVersionValue.setText("" + settingStore.getDeviceSoftware());
		}
		
		if (settingStore.getDeviceHardware() == null || settingStore.getDeviceHardware().trim().equals(""))
		{
			hardwareVersionValue.setText(R.string.setting_hardwareVersion_fail);
		} else
		{
			hardwareVersionValue.setText("" + settingStore.getDeviceHardware());
		}
	}
	
	/**
	 * 0 returns from the system Bluetooth settings, 1 connects to the MAC stored in
	 * carInformation, 2 returns from the Bluetooth enable request, and 3 returns from the device
	 * picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 0 :
				// After returning from the system Bluetooth settings, bonds are checked by a
				// case-insensitive name test for "telmeno" or "dnt". onResume uses
				// AppConfig.isSupportedDevice instead, so the flag can change on the next resume.
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
				List<BluetoothDevice> telmenoDevices = new ArrayList<BluetoothDevice>();
				// With Bluetooth off the set can be null; no devices are then counted.
				if (pairedDevices != null)
				for(BluetoothDevice device : pairedDevices)
				{
					String deviceName = device.getName();
					if(deviceName != null && (deviceName.toLowerCase().contains("telmeno") || deviceName.toLowerCase().contains("dnt")))
						telmenoDevices.add(device);
				}
				
				if (telmenoDevices.size()>0)
				{
					bondEcuValue.setText(R.string.common_yes);
					settingStore.setIsParired("true");
				} 
				else
				{
					bondEcuValue.setText(R.string.common_no);
					settingStore.setIsParired("false");
				}
				
				break;
				
			// On success the saved "MAC" entry becomes the shared device address, a connection is
			// started, and a new poll thread reports its progress.
			case 1 :
				if (resultCode == RESULT_OK)
				{
					String address = carInfoStore.getValue("MAC");
					SharedConfig.setDeviceAddress(address);
					
					linkManager.connectByAddress(address);
					new Thread(this).start();
					Toast.makeText(this, R.string.StartLink, Toast.LENGTH_LONG).show();
				} else
				{
					Toast.makeText(this, R.string.home_toast_ConnectAdapterFail, Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			// On success the link service is started. A connection request (pendingRequest 2) then
			// continues to the device list.
			case 2 :
				if (resultCode == RESULT_OK)
				{
					settingStore.setIsBluetoothEnabled("true");
					bluetoothValue.setText(R.string.common_yes);
					linkManager.startBluetoothService();
				} else
				{
					settingStore.setIsBluetoothEnabled("false");
					bluetoothValue.setText(R.string.common_no);
				}
				
				if (pendingRequest == 2)
				{
					openDeviceList();
				}
				
				break;
				
			// The picker returns "DeviceName" and "MacAddress" extras. Both are saved to
			// InfoPrefs, and the device for that address is handed to the application to connect.
			case 3 :
				if (resultCode == RESULT_OK)
				{
					linkManager.startBluetoothService();
					String deviceName = data.getStringExtra("DeviceName");
					String macAddress = data.getStringExtra("MacAddress");
					InfoPrefs.getInstance(this).setDeviceName(deviceName);
					InfoPrefs.getInstance(this).setMacAddress(macAddress);
					
					BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
					if (device != null)
					{
						mainApp.connectDevice(device);
					} 
					else
					{
						LogUtil.warn(this.getClass(), "Auto paired device is null");
					}

				}
				// On cancel, enableBluetooth either toasts that Bluetooth is already on or
				// requests it again, and the user is told to pick the right device.
				if (resultCode == RESULT_CANCELED)
				{
					enableBluetooth();
					Toast.makeText(this, R.string.common_cue_SelectRightDevice, Toast.LENGTH_SHORT).show();
				}
				
				// A new poll thread starts for every picker result, including cancel. Nothing
				// stops an earlier poll, so several can run at once.
				new Thread(this).start();
				
				break;
		}
	}
	
	// Reports the link state to the handler once a second, for up to ten seconds
	public void run()
	{
		int i = 0;
		for (; i < 10; i++) 
		{
			// Each pass sleeps one second, then posts the current state, and stops early once the
			// state is 3. For example, if the state reaches 3 on the fourth pass, four messages
			// are sent and no -1.
			Message msg = handler.obtainMessage();

			try 
			{
				Thread.sleep(1000L);
			}
			catch (Exception e) {}

			msg.what = 3;
			msg.obj = Integer.valueOf(SharedConfig.connectionState);
			handler.sendMessage(msg);

			// Breaking on the tenth pass leaves i at 9, so even a late success never triggers the
			// -1 message.
			if (SharedConfig.connectionState == 3) 
			{
				break;
			}
		}

		// Didn't get code
		if (i == 10) 
		{
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = Integer.valueOf(-1);
			handler.sendMessage(msg);
		}
	}
}
