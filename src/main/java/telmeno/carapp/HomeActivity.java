/*
 * Runs the app's home screen: it sizes the menu icons as fractions of the display, sends icon taps
 * to the feature screens, and cycles a set of page backgrounds by swipe or tap. It also drives
 * Bluetooth. Depending on the adapter state, it asks for the adapter to be turned on, scans for
 * devices or reconnects to the saved MAC address. When the application object reports a link
 * change, it posts prebuilt runnables to UIHandler. The fields `resumed`, `exitPending` and
 * `backgroundIndex` carry state between callbacks. `onCreate` must look up the status icons before
 * `initViews` sizes them.
 */
package telmeno.carapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.app.AppConfig;
import com.telmeno.app.LayoutHelper;
import com.telmeno.component.GestureView;
import com.telmeno.component.HomeMenuLayout;
import com.telmeno.component.OnItemActionListener;
import com.telmeno.obd.AppInfo;
import com.telmeno.ot100.R;
import com.telmeno.tpms.TPMS_Home_Activity;
import com.telmeno.tpms.TPMS_TPMSData_Home_Activity;
import com.telmeno.tpms.TpmsDao;
import com.telmeno.tpms.TpmsSettings;
import com.telmeno.tpms.WarningService;
import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.bluetooth.SharedConfig;
import com.zenmeno.android.iCard.util.GrayscaleBitmapFactory;
import com.zenmeno.android.iCard.util.PreferenceStore;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import copy.to.bluetooth.BluetoothDeviceList_Activity;
import copy.to.bluetooth.InfoPrefs;
import copy.to.bluetooth.LogUtil;
import copy.to.bluetooth.RunStatusPrefs;

import app.permission.OnRequestPermissionsResultCallback;
import app.permission.PermissionCompat;

import java.util.Locale;

/**
 * The activity is its own listener for clicks, gestures, permission results, and the link and
 * refresh callbacks of the application object, so all of these events reach methods of this one
 * instance.
 */
public class HomeActivity extends Activity implements OnRequestPermissionsResultCallback, View.OnClickListener, HomeCallback, RefreshListener, OnItemActionListener
{
    /**
     * The application object, cast in onCreate. It holds the Bluetooth manager and receives this
     * activity as its listeners on every resume.
     */
    private Main_App mainApp;
    
    /**
     * Created only in initSettings. onActivityResult and onResume write to it, so initSettings
     * must run first.
     */
    RuntimeSettings settingsStore;
    /**
     * Backed by the "carInformation" store. connectSavedDevice writes the MAC address under the
     * key "MAC".
     */
    PreferenceStore carInfoStore;
    
    /** 主界面按钮引用 */
    private ImageButton realtimeButton;
    private ImageButton carDiagnosesButton;
    private ImageButton tpmsButton;
    private ImageButton tripAnalyzeButton;
    private ImageButton settingButton;
    private ImageButton bluetoothConnectButton;
    ImageView titleLogo;
    ImageView ecuStatusIcon;
    ImageView phoneStatusIcon;
    ImageView carStatusIcon;
    private View helpIcon;
    
    /** 对话窗退出所需有关常数 */
    private String confirmLabel;
    private String cancelLabel;
    private String exitTitle;
    private String exitMessage;
    
    LinearLayout rootLinearLayout;
    private LinearLayout homeRootLayout;
    private RelativeLayout rootRelativeLayout;
    
    private ImageButton tpmsDataButton; 
    GrayscaleBitmapFactory iconLoader;//变灰
    
    private RelativeLayout homeView;
    private HomeMenuLayout contentView;
    
    /**
     * Keep this order in step with onTap, which maps index 0..5 to realtime, diagnoses,
     * fuel consumption, trip analysis, maintenance and settings. Indexes 2 and 3 use the same
     * drawable, so those two pages look alike.
     */
    private int[] backgroundIds =
            { R.drawable.bg01, R.drawable.bg03, R.drawable.bg05, R.drawable.bg05, R.drawable.bg09,
             R.drawable.bg11};
    private int backgroundIndex = 0;
    private int selectedIndex = 0;
    
    private LayoutHelper layoutHelper;
    private RuntimeSettings settingsManager;
    
    private AppInfo tempChecker;
    private GestureView leftGestureView;
    private GestureView centerGestureView;
    private GestureView rightGestureView;
    private StatusPollThread monitorThread;
    /**
     * Static, so every instance shares it, and each onCreate overwrites it with the values from
     * layoutHelper.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Precondition: onCreate must assign ecuStatusIcon, phoneStatusIcon, helpIcon and
     * bluetoothConnectButton before this runs, because each one is dereferenced through
     * getLayoutParams below.
     */
    private void initViews(Context context)
    {
        this.context = context;
     
        // Filled from the default display, so the width and height are in pixels for the current
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        /** 标题栏占据的长度 */
        double titleLogoLong = 9.0;
        /** 一排图标的数目 */
        int itemCount = 4;
        /** 标题栏占据的宽度据 */
        double titleLogoWidth = 3.0;

        // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int scrWidth = dm.widthPixels;
        int scrHeight = dm.heightPixels;
        realtimeButton = (ImageButton) findViewById(R.id.newobdchecker_main_realtimeicon);
        carDiagnosesButton = (ImageButton) findViewById(R.id.newobdchecker_main_cardiagnosesicon);
        tpmsButton = (ImageButton) findViewById(R.id.newobdchecker_main_TPMSicon);
        tpmsDataButton = (ImageButton) findViewById(R.id.newobdchecker_main_TPMSData);
        tripAnalyzeButton = (ImageButton) findViewById(R.id.newobdchecker_main_tripanalyzeicon);
        settingButton = (ImageButton) findViewById(R.id.newobdchecker_main_settingicon);
        titleLogo = (ImageView) findViewById(R.id.newobdchecker_main_titel_logo);

        // 真正开始设置图标
        ViewGroup.LayoutParams lp = realtimeButton.getLayoutParams();
        // One LayoutParams object is applied to four buttons, so all four share the same size. A
        // 1080x1920 screen gives 1080/4 = 270 wide and 1920/8 = 240 high.
        lp.width = scrWidth / itemCount;
        lp.height = scrHeight / (itemCount*2);
        realtimeButton.setLayoutParams(lp);
        tpmsButton.setLayoutParams(lp);
        carDiagnosesButton.setLayoutParams(lp);
        settingButton.setLayoutParams(lp);
         lp = tripAnalyzeButton.getLayoutParams();
        // Division runs before multiplication, so 1080 / 4 * 2 = 270 * 2 = 540, twice a normal
        // button's width. Any remainder is dropped before the doubling.
        lp.width = scrWidth / itemCount*2;
        lp.height = scrHeight / (itemCount*2);
        tripAnalyzeButton.setLayoutParams(lp);
         lp = tpmsDataButton.getLayoutParams();
        lp.width = scrWidth / itemCount;
        lp.height = scrHeight / (itemCount*2);
        tpmsDataButton.setLayoutParams(lp);

        // 标题栏
        lp = titleLogo.getLayoutParams();
        // Floating-point division, then truncation: 1080 / 3.0 = 360 wide, and 1920 / 9.0 =
        // 213.33, which becomes 213 high.
        lp.width = (int) (scrWidth / titleLogoWidth);
        lp.height = (int) ((scrHeight / titleLogoLong) );
        titleLogo.setLayoutParams(lp);
        // 标题栏里的状态图标
        lp = ecuStatusIcon.getLayoutParams();
        // Each title-bar icon gets one twelfth of the width (1080 / 12.0 = 90) and the same height
        // as the title logo.
        lp.width = (int) ((scrWidth / 12.0));
        lp.height = (int) ((scrHeight / titleLogoLong) );
        ecuStatusIcon.setLayoutParams(lp);
        
        lp = phoneStatusIcon.getLayoutParams();
        lp.width = (int) ((scrWidth / 12.0));
        lp.height = (int) ((scrHeight / titleLogoLong) );
        phoneStatusIcon.setLayoutParams(lp);

        lp = helpIcon.getLayoutParams();
        lp.width = (int) ((scrWidth / 12.0));
        lp.height = (int) ((scrHeight / titleLogoLong) );
        helpIcon.setLayoutParams(lp);
        
        lp = bluetoothConnectButton.getLayoutParams();
        lp.width = (int) ((scrWidth / 12.0));
        lp.height = (int) ((scrHeight / titleLogoLong) );
        bluetoothConnectButton.setLayoutParams(lp);

        // 设置被监听的按钮
        realtimeButton.setOnClickListener(this);
        tpmsButton.setOnClickListener(this);
        carDiagnosesButton.setOnClickListener(this);
        tripAnalyzeButton.setOnClickListener(this);
        tpmsDataButton.setOnClickListener(this);
        settingButton.setOnClickListener(this); 
        helpIcon.setOnClickListener(this);
         //变灰
        iconLoader=new GrayscaleBitmapFactory(context);
    }
    
    private void initGestureViews()
    {
        // Root
        rootLinearLayout = (LinearLayout) findViewById(R.id.home_ll_Root);

        // Starts on page 0 to match the initial backgroundIndex. onTap's open action trusts that
        // the shown drawable and the index agree.
        rootLinearLayout.setBackgroundResource(backgroundIds[0]);
        // 设置手势监听
        leftGestureView = (GestureView) findViewById(R.id.home_LeftGesture);
        centerGestureView = (GestureView) findViewById(R.id.home_CenterGesture);
        rightGestureView = (GestureView) findViewById(R.id.home_RightGesture);
        // All three gesture views report to this activity, so swipes and taps in any of them move
        // the same backgroundIndex.
        leftGestureView.setListener(this);
        centerGestureView.setListener(this);
        rightGestureView.setListener(this);

    }

    // 首次运行时初始化蓝牙、最高车速、盘面色彩等设置
    private void initSettings()
    {
        settingsStore = new RuntimeSettings(this);
        String isInitRuntimeSetting = settingsStore.getIsInitRuntimeSetting();
        // A null flag means the defaults were never written. The flag is set to "true" last, so
        // this block runs once and later user edits survive restarts. Every value is stored as a
        // string.
        if (isInitRuntimeSetting == null)
        {
            settingsStore.setIsBluetoothEnabled("false");
            settingsStore.setIsParired("false");
            settingsStore.setConnectAdapter("false");
            settingsStore.setMaxSpeed("120");
            settingsStore.setMaxTemperature("110");
            settingsStore.setDrivingTime("3");
            settingsStore.setAlarmSwitcher("true");
            settingsStore.setEngineDisplacement("1.6");
            settingsStore.setFuelPrice("8.5");
            settingsStore.setIsInitRuntimeSetting("true");
            settingsStore.setPanelStyle("Black");
        }
    }
    
    private void requestBluetoothEnable()
    {
        // When startBluetoothService returns false, the system enable dialog opens with request
        // code 2, and onActivityResult handles its answer.
        if(!bluetoothHelper.startBluetoothService())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
    }
    
    private void loadDialogStrings()
    {
        cancelLabel = getResources().getText(R.string.DIALOGEXIT_CHOOSE_FALSE).toString();
        confirmLabel = getResources().getText(R.string.DIALOGEXIT_CHOOSE_TRUE).toString();
        exitMessage = getResources().getText(R.string.DIALOGEXIT_MESSAGE).toString();
        exitTitle = getResources().getText(R.string.DIALOGEXIT_TITLE).toString();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Cleared on both pause and stop. onAdapterConnected starts a VIN read only while this
        // flag is true.
        resumed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps the display on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.home);
 
        // requestPermissions is asynchronous, so onCreate continues at once. The answer arrives in
        // onRequestPermissionsResult, which takes no action for any request code.
        if (PermissionCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            PermissionCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},0);
            
            // Checked right after the request. The toast shows the literal method name as its
            // text.
            if (PermissionCompat.shouldShowRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)) 
            {
               Toast.makeText(this,"shouldShowRequestPermissionRationale",Toast.LENGTH_SHORT).show();
            }
        }
       
        mainApp = (Main_App) getApplication();
        runStatusPrefs = RunStatusPrefs.getInstance(this);
        infoPrefs = new InfoPrefs(this);
        layoutHelper = new LayoutHelper(this);

        settingsManager = new RuntimeSettings(this);
        // Runs on a second RuntimeSettings instance, separate from the settingsStore that
        // initSettings creates later.
        settingsManager.initDefaults();
        
        homeRootLayout = (LinearLayout) findViewById(R.id.home_ll_Root);
        rootRelativeLayout = (RelativeLayout) findViewById(R.id.home_rl_Root);
        
        homeView = (RelativeLayout) findViewById(R.id.newobdchecker_main_home_view);
        contentView = new HomeMenuLayout(this);
        
       android.widget.RelativeLayout.LayoutParams contentViewLp=new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
       contentView.setLayoutParams(contentViewLp);
          // Hiding the relative root and showing homeView makes the icon grid the visible home
          // layout.
          rootRelativeLayout.setVisibility(View.GONE);
          homeView.setVisibility(View.VISIBLE);
          helpIcon = findViewById(R.id.newobdchecker_main_help_icon);
          // The help icon is hidden here, yet initViews still sizes it and attaches a click
          // listener.
          AppConfig.hideView(helpIcon);
          ecuStatusIcon = (ImageView) findViewById(R.id.newobdchecker_main_euc_icon);
          phoneStatusIcon = (ImageView) findViewById(R.id.newobdchecker_main_phone_icon);
          carStatusIcon = (ImageView) findViewById(R.id.home_status_imgVi_Car);
          // Read from layoutHelper, independently of the DisplayMetrics that initViews reads.
          screenWidth = layoutHelper.getScreenWidth();
          screenHeight = layoutHelper.getScreenHeight();

    // 蓝牙连接操作
    bluetoothConnectButton = (ImageButton) findViewById(R.id.newobdchecker_main_bluetoothconnect_icon);
    bluetoothConnectButton.setOnClickListener(this);
    iconLoader=new GrayscaleBitmapFactory(this);
    
        // 初始化手机和车的图片.初始状态都是不亮的
        ecuStatusIcon.setImageBitmap(iconLoader.loadGrayscale(R.drawable.newobdchecker_main_status_ecu));
        phoneStatusIcon.setImageBitmap(iconLoader.loadGrayscale(R.drawable.newobdchecker_main_status_phone));
        carStatusIcon.setVisibility(View.GONE);
    // Must follow the lookups above, since initViews dereferences the status, help and Bluetooth
    // views.
    initViews(this);
    initGestureViews();
     
    loadDialogStrings();
    // Creates settingsStore, which onActivityResult and onResume rely on.
    initSettings();

        carInfoStore = new PreferenceStore(this, "carInformation");

    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // A null adapter means the device has no Bluetooth, and this check and the later one then skip
    // all Bluetooth work.
    if (bluetoothAdapter != null)
    {
        if (bluetoothAdapter.isEnabled())
        {
            runStatusPrefs.setBluetoothStatus(true);
        }
    }
    
    // 创建一个线程实时更新汽车与Activity的连接状态
    monitorThread = new StatusPollThread(this);
    monitorThread.start();
    tempChecker = new AppInfo(this);
    Button tireSwitchButton = (Button) findViewById(R.id.home_Tmps);
    
    tireSwitchButton.setOnClickListener( new Button.OnClickListener() {
        public void onClick(View v) {
           // 依次切换选中的车胎:1->2->3->4->1
            if (TpmsSettings.selectedTire == 1) {
                tpmsManager=TpmsDao.getInstance(getApplicationContext());
                tpmsManager.setFirstlinkBluetooth(2);
                TpmsSettings.selectedTire=2;           
            }else if(TpmsSettings.selectedTire == 2)
            {
                tpmsManager=TpmsDao.getInstance(getApplicationContext());
                tpmsManager.setFirstlinkBluetooth(3);
                TpmsSettings.selectedTire=3;
            }else if(TpmsSettings.selectedTire == 3)
            {
                tpmsManager=TpmsDao.getInstance(getApplicationContext());
                tpmsManager.setFirstlinkBluetooth(4);
                TpmsSettings.selectedTire=4;
            }else if(TpmsSettings.selectedTire == 4)
            {
                tpmsManager=TpmsDao.getInstance(getApplicationContext());
                tpmsManager.setFirstlinkBluetooth(1);
                TpmsSettings.selectedTire=1;
            }
                     
        }
    }); 
    // 查看是否支持本地蓝牙
    if (bluetoothAdapter != null)
    {
        // 如果设备支持本地蓝牙则判断本地蓝牙是否打开
        if (bluetoothAdapter.isEnabled())
        {
            // Adapter already on: the phone icon is shown in colour and a device scan starts. No
            // saved-device connection is attempted on this branch.
            phoneStatusIcon.setImageResource( R.drawable.newobdchecker_main_status_phone);
            
            String str = InfoPrefs.getInstance(this).getMacAddress();
            
            startDiscovery();
        }
        else
        {
            // Adapter off: the enable request is made, then connectSavedDevice runs immediately.
            // It connects only if startBluetoothService succeeds, so otherwise nothing connects
            // here.
            requestBluetoothEnable();

            connectSavedDevice();
        }
    }

    }

    // 高亮当前选中的菜单图标
    private void highlightMenuItem(int id) {

      // Every icon is first reset to its selector drawable, so only the icon matching id shows its
      // checked image. An id with no case leaves all six on their selectors.
      int realtimeRes = R.drawable.newobdchecker_main_realtimeicon_selector;
      int carDiagnosesRes = R.drawable.newobdchecker_main_cardiagnoses_icon_selector;
      int tpmsRes = R.drawable.newobdchecker_main_tpms_icon_selector;
      int tpmsDataRes = R.drawable.newobdchecker_main_tpmsdata_icon_selector;
      int tripAnalyzeRes = R.drawable.newobdchecker_main_tripanalyze_icon_selector;
      int settingRes = R.drawable.newobdchecker_main_settingicon_selector;
      
      switch (id)
    {
        // 主界面
        case R.id.newobdchecker_main_realtimeicon:
            realtimeRes = R.drawable.newobdchecker_main_realtime_icon_checked;
            break;
        case R.id.newobdchecker_main_cardiagnosesicon:
            carDiagnosesRes = R.drawable.newobdchecker_main_cardiagnoses_icon_checked;
            break;
        case R.id.newobdchecker_main_TPMSicon:
            tpmsRes = R.drawable.newobdchecker_main_tpms_icon_checked;
            break;
        case R.id.newobdchecker_main_TPMSData:
            tpmsDataRes = R.drawable.newobdchecker_main_tpmsdata_icon_checked;
            break;    
        case R.id.newobdchecker_main_tripanalyzeicon:
            tripAnalyzeRes = R.drawable.newobdchecker_main_tripanalyze_icon_checked;
            break;
        case R.id.newobdchecker_main_settingicon:
            settingRes = R.drawable.newobdchecker_main_setting_icon_checked;
            break;
        default:
            break;
    }
      realtimeButton.setImageResource(realtimeRes);
      tpmsButton.setImageResource(tpmsRes);
      carDiagnosesButton.setImageResource(carDiagnosesRes);
      tripAnalyzeButton.setImageResource(tripAnalyzeRes);
      tpmsDataButton.setImageResource(tpmsDataRes);
      settingButton.setImageResource(settingRes);
  }
  
  
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The only menu item, Menu.FIRST, is the one onOptionsItemSelected handles.
        menu.add(0, Menu.FIRST, 0, R.string.home_menu_quit).setIcon(R.drawable.menu_exit_selector);
        return true;

    }
    
    @Override
    public void onDestroy()
    {
        // The helper is disconnected before the receiver is removed and before the superclass
        // teardown.
        bluetoothHelper.disconnect();
        // The discovery receiver unregisters itself once discovery finishes; one still waiting
        // goes here.
        try
        {
            // Android throws IllegalArgumentException for a receiver that is not registered, for
            // example when the adapter was off and startDiscovery never ran.
            unregisterReceiver(discoveryReceiver);
        }
        catch (IllegalArgumentException e)
        {
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean rtnVal = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SYM:
                // 3秒内再按一次则退出程序
                if (exitPending)
                {
                    // Shutdown order: warnings stop, then the Bluetooth manager stops, then
                    // System.exit ends the process. onDestroy and any pending runnables therefore
                    // never run on this path.
                    TpmsSettings.setUnit(3);
                    WarningService warningService = new WarningService();
                    warningService.stopWarning();
                    mainApp.getBluetoothManager().stop();
                    System.exit(0);
                }
                else
                {
                    exitPending = true;
                    Toast.makeText(HomeActivity.this, R.string.common_cue_Exit, Toast.LENGTH_SHORT).show();
                }
                UIHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        exitPending = false;
                    }
                }, 3000);
                break;
            default:
                // Keys other than back and SYM get the default Activity handling and its return
                // value.
                rtnVal = super.onKeyDown(keyCode, event);
                break;
        }
        return rtnVal;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rtnVal = true;

        switch (item.getItemId())
        {
            case Menu.FIRST:
            {
                // A new dialog is built on each selection. Its labels come from loadDialogStrings,
                // which onCreate runs first.
                new AlertDialog.Builder(this).setTitle(exitTitle).setMessage(exitMessage).setPositiveButton(confirmLabel, new HomeExitListener(this)).setNeutralButton(cancelLabel, new HomeNoOpDialogListener(this)).show();
                break;
            }
            
            default:
                // Returning false lets the framework handle items this screen does not know.
                rtnVal = false;
                break;
        }
        return rtnVal;
    }
    
    @Override
    public void onActivityResult(int request, int result, Intent data)
    {
        super.onActivityResult(request, result, data);
        // Code 2 matches requestBluetoothEnable, and code 3 matches the device-list launches in
        // onClick. Any other code falls through without action.
        switch (request)
        {
            // 请求打开蓝牙的结果
            case 2:
                //启动蓝牙成功
                if (result == RESULT_OK)
                {
                    // Stored as the string "true", the same format initSettings uses.
                    settingsStore.setIsBluetoothEnabled("true");
                    phoneStatusIcon.setImageResource(R.drawable.newobdchecker_main_status_phone);
                    bluetoothHelper.startBluetoothService();
                }
                else
                {
                    // 启动蓝牙失败
                    settingsStore.setIsBluetoothEnabled("false");
                     //启动蓝牙的图标变为灰色
                    phoneStatusIcon.setImageBitmap(iconLoader.loadGrayscale(R.drawable.newobdchecker_main_status_phone));
                    Toast toast = Toast.makeText(this, R.string.home_toast_EnableBluetoothFail, Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            // 从设备列表选择设备的结果
            case 3:
            	// The device list returns the extras "DeviceName" and "MacAddress". Both are saved
            	// to InfoPrefs before connecting, so connectSavedDevice uses this address later.
            	// Result codes other than OK and CANCELED do nothing.
            	if (result == RESULT_OK){
                    //接收用户选中的蓝牙设备的名字同时建立连接
                    String deviceName = data.getStringExtra("DeviceName");
                    String address = data.getStringExtra("MacAddress");

                    InfoPrefs.getInstance(this).setDeviceName(deviceName);
                    InfoPrefs.getInstance(this).setMacAddress(address);
                    BluetoothDevice pairedDevice = bluetoothAdapter.getRemoteDevice(address);
                    if (pairedDevice != null)
                    {
                        // As in connectSavedDevice, message 7 goes to bondingHandler before the
                        // connection attempt is handed off.
                        bondingHandler.sendEmptyMessage(7);
                        mainApp.connectDevice(pairedDevice);
                    }
                    else
                    {
                        LogUtil.warn(getClass(), "Auto paired device is null");
                    }
            	}
                // Cancelling the list leads to the enable request again, along with a hint to pick
                // the right device.
                if (result == RESULT_CANCELED)
                {                   
                    requestBluetoothEnable();                   
                    Toast.makeText(this, R.string.common_cue_SelectRightDevice, Toast.LENGTH_SHORT).show();                             
                }
                break;           
        }
    }

    /**
     * Set by onKeyDown and cleared by the 3000 ms runnable on UIHandler.
     */
    boolean exitPending = false;
    /**
     * Starts true, is set true in onResume and false in onPause and onStop, and is consumed by
     * onAdapterConnected.
     */
    private boolean resumed = true;
    
    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
   
        // Registering on every resume routes the application's link and refresh callbacks to the
        // instance in the foreground.
        mainApp.setLinkListener(this);
        mainApp.setRefreshListener(this);
        mainApp.setBluetoothChannel(1000);
        FrameBuffers.setTag("Home");
        
          // Execution continues past this block after finish(), so the rest of onResume still runs
          // on the finishing activity.
          if (tempChecker.isEnabled())
           {
            monitorThread.interrupt();
            startActivity(new Intent(this, TempActivity.class));
            finish();
           }
        // The language is reapplied only when the saved setting differs from the one layoutHelper
        // currently holds.
        if (!layoutHelper.language.equals(layoutHelper.loadLanguage()))
        {
            layoutHelper.refreshLanguage();
        }
        TpmsSettings.setUnit(2);
        // A value of 0 means no tire has been chosen in this process. The saved choice is loaded
        // once, and the tire button and onAdapterConnected keep it afterwards.
        if (TpmsSettings.selectedTire==0) {
         tpmsManager = TpmsDao.getInstance(HomeActivity.this);
        TpmsSettings.selectedTire = tpmsManager.getFirstlinkBluetooth();
         }
        settingsStore.setAppVersionName(tempChecker.getVersionLabel());
        
    // 葡萄牙语时字样放不下,缩小字号
    String locale = Locale.getDefault().toString();
    // Locale.toString yields forms like "pt_PT". "pt_BR" matches neither string, so only these two
    // locales get the 13sp text.
    if(locale.equals("pt_PT") || locale.equals("pt") ) {
        ((TextView)findViewById(R.id.home_menu_FuelConsumptionTest_text)).setTextSize(13);
       }   
    }
        
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // No request code has a case, so the permission outcome is never checked here.
        switch (requestCode) {
        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
  
        // The menu-icon cases highlight the icon before starting the screen. The help and
        // Bluetooth cases leave the highlighting unchanged.
        int viewID = v.getId();
        switch (viewID)
        {
            case R.id.home_ToHelp:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.home_BluetoothConnect:
                startActivityForResult(new Intent(this, BluetoothDeviceList_Activity.class), 3);
                break;
            case R.id.newobdchecker_main_realtimeicon:
                highlightMenuItem(viewID);
                startActivity(new Intent(this, RealTimeInfoActivity.class));
                break;
            case R.id.newobdchecker_main_cardiagnosesicon:
                highlightMenuItem(viewID);
                startActivity(new Intent(this, CarDiagnosesActivity.class));
                break;
            case R.id.newobdchecker_main_TPMSicon:
                highlightMenuItem(viewID);
                // The application state is reset before the TPMS screen opens.
                mainApp.reset();
                startActivity(new Intent(this, TPMS_Home_Activity.class));
                break;
             case R.id.newobdchecker_main_TPMSData:
                 highlightMenuItem(viewID);                
                 // Any exception from starting the TPMS data screen is logged and swallowed, and
                 // the icon stays highlighted.
                 try {
                    startActivity(new Intent(this, TPMS_TPMSData_Home_Activity.class));

                } catch (Exception e) {
                    Log.e("erro",e.toString());
                }
                 break;
            case R.id.newobdchecker_main_tripanalyzeicon:
                highlightMenuItem(viewID);
                startActivity(new Intent(this, TripAnalyzeActivity.class));
                break;
            case R.id.newobdchecker_main_settingicon:
                highlightMenuItem(viewID);
                startActivity(new Intent(this, SettingActivity.class));
                break;
                 
            case R.id.newobdchecker_main_help_icon:
                startActivity(new Intent(this, HelpActivity.class));   
                break;
            // 蓝牙连接按钮
            case R.id.newobdchecker_main_bluetoothconnect_icon:
                // Request code 3 returns the chosen device to onActivityResult.
                startActivityForResult(new Intent(this, BluetoothDeviceList_Activity.class), 3);
                break;
        }
    }
    
    /**
     * Set at construction and assigned the same activity again by initViews. showToast uses it.
     */
    Context context = this;
        
    private RunStatusPrefs runStatusPrefs;
    private InfoPrefs infoPrefs;
    /**
     * Created without a Looper argument, so it binds to the thread constructing the activity, the
     * main thread, and posted runnables run there.
     */
    Handler UIHandler = new Handler();
    /**
     * Each runnable is built once with this activity and posted again on each event, so repeated
     * posts reuse one instance.
     */
    Runnable ecuOnRunnable = new HomeEcuImageUpdater(this);
    Runnable ecuOffRunnable = new HomeEcuBitmapRunnable(this);
    
    Runnable phoneOnRunnable = new HomePhoneImageRunnable(this);
    Runnable phoneOffRunnable = new HomePhoneBitmapRunnable(this);
    Runnable linkLostRunnable = new LinkLostTask(this);
    
    Runnable resetRunnable = new LinkLostNotifier(this);
    Runnable clearRunnable = new LinkLostReset(this);
    
    Runnable connectedRunnable = new LinkOkTask(this);

    String vin = "";

    boolean linkOkShown = false;

    /** 蓝牙操作类:主要使用启动断开关闭相关服务 */
    BluetoothOperate bluetoothHelper = BluetoothOperate.withContext(this);
    
    private int retryCount = 15;

    // 定义蓝牙适配器
    BluetoothAdapter bluetoothAdapter;

    TpmsDao tpmsManager;

    // 接收蓝牙状态消息的Handler
    Handler bondingHandler = new BondingStatusHandler(this);

    /**
     * Registered by startDiscovery and unregistered in onDestroy.
     */
    final BroadcastReceiver discoveryReceiver = new HomeBluetoothReceiver(this);
     
    /**
     * 用保存的MAC地址连接设备
     */
    final void connectSavedDevice()
    {
        // The phone-on runnable is posted even if the service then fails to start.
        UIHandler.post(phoneOnRunnable);
        if(bluetoothHelper.startBluetoothService())
        {
            bondingHandler.sendEmptyMessage(7);
            String str = InfoPrefs.getInstance(HomeActivity.this).getMacAddress();
            
            // 状态3:已连接
            if (BluetoothAdapter.checkBluetoothAddress(str) && SharedConfig.connectionState != 3)
            {
                bluetoothHelper.connectByAddress(str);
                LogUtil.info(getClass(), "HomeActivity Mac地址设备已匹配，准备开始链接");
                //把MAC地址存到缓存当中
                carInfoStore.putValue("MAC", str);
            }
        }
    }

    // 开始搜索周围的蓝牙设备
    private void startDiscovery()
    {
        // Both filters register the same receiver object, so one unregisterReceiver call removes
        // both.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discoveryReceiver, filter);
        IntentFilter finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, finishedFilter);
        // A scan already running is cancelled first, so startDiscovery begins a fresh one.
        if (bluetoothAdapter.isDiscovering())
        {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
        Log.w("HomeActivity", "开始搜索周围的蓝牙设备");
    }
    
    @Override
    public void onRefresh()
    {
        System.out.println("Main_Activity------------------------------------onMainAppCreated");
        @SuppressWarnings("deprecation")
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Re-reads the default adapter rather than the field, so the check reflects the current
        // on/off state.
        if (adapter != null && adapter.isEnabled())
        {
            System.out.println("Main_Activity------------------------------------onMainAppCreated--connectEcu()");
            connectSavedDevice();
        }
    }
    
    // 蓝牙关闭
    @Override
    public void onBluetoothDisconnected()
    {
        // Only the phone-off runnable is posted; no connection work happens here.
        UIHandler.post(phoneOffRunnable);
        LogUtil.info(getClass(), "Bluetooth diseabled 蓝牙关闭");
    }
    
    @Override
    public void onSwipeLeft(View v)
    {
        // Wraps forward: index 5 becomes 6, then resets to 0.
        backgroundIndex++;
        if (backgroundIndex >= backgroundIds.length)
        {
            backgroundIndex = 0;
        }
        rootLinearLayout.setBackgroundResource(backgroundIds[backgroundIndex]);
    }

    // display a short toast
    void showToast(String str) {
    	// Uses the context field, which holds this activity.
    	Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    
    // 蓝牙已打开
    @Override
    public void onBluetoothConnected()
    {
        // Once the adapter is on, connectSavedDevice tries the saved MAC address.
        UIHandler.post(phoneOnRunnable);
        LogUtil.info(getClass(), "Bluetooth enabled 蓝牙已经打开 ");
        Toast.makeText(HomeActivity.this, R.string.common_cue_Connecting, Toast.LENGTH_LONG).show();
        connectSavedDevice();
    }

    //切换背景
    @Override
    public void onSwipeRight(View v)
    {
        // Wraps backward: index 0 becomes -1, then moves to 5, the last page.
        backgroundIndex--;
        if (backgroundIndex < 0)
        {
            backgroundIndex = backgroundIds.length - 1;
        }
        rootLinearLayout.setBackgroundResource(backgroundIds[backgroundIndex]);
       
    }
    
    // 蓝牙设备已连接
    @Override
    public void onAdapterConnected()
    {
        // Called when the device link comes up. The connected and refresh images are posted
        // whatever SharedConfig.connectionState is. The tire default and the VIN read below happen only for
        // code 3.
        System.out.println("Main_Activity------------------------------------onBluetoothDeviceConnected");
        UIHandler.post(connectedRunnable);
        UIHandler.post(ecuOnRunnable);

        // 状态3:已连接
        if(SharedConfig.connectionState==3)
        {
            UIHandler.post(new HomeLinkOkRunnable(this));
            
            // A value of 0 (not yet loaded) or 1 is moved to tire 2 and saved. Tires 2 to 4 are
            // kept.
            if (TpmsSettings.selectedTire<=1) {
            tpmsManager=TpmsDao.getInstance(getApplicationContext());
            tpmsManager.setFirstlinkBluetooth(2);
            TpmsSettings.selectedTire=2;
            }
                            
            // Clearing resumed after the start means a second connected callback before the next
            // onResume starts no second VinReadThread.
            if(resumed){
                VinReadThread vinReadThread=new VinReadThread(this);
                vinReadThread.start();
                resumed=false;   
            }          
         }
    }
    
    @Override
    public void onTap(View v)
    {
        // tag 101:上一个背景, 102:打开当前背景对应的功能, 103:下一个背景
        int itemId = Integer.parseInt((String) v.getTag());
        switch (itemId)
        {
            case 101:
                backgroundIndex--;
                if (backgroundIndex < 0)
                {
                    backgroundIndex = backgroundIds.length - 1;
                }
                rootLinearLayout.setBackgroundResource(backgroundIds[backgroundIndex]);
                break;
            case 102:

                // Maps the current page to its screen. The cases must stay aligned with the order
                // of backgroundIds.
                switch (backgroundIndex)
                {
                    case 0:
                        startActivity(new Intent(this, RealTimeInfoActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(this, CarDiagnosesActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(this, FuelConsumptionActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(this, TripAnalyzeActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(this, MaintenanceActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(this, SettingActivity.class));
                        break;              
                    default:
                        break;
                }
                break;
            case 103:
                backgroundIndex++;
                if (backgroundIndex >= backgroundIds.length)
                {
                    backgroundIndex = 0;
                }
                rootLinearLayout.setBackgroundResource(backgroundIds[backgroundIndex]);
                break;
        }    }

    // 蓝牙断开
    @Override
    public void onAdapterDisconnected(){
    	// Posted in order: the reset runnable first, then the ECU image runnable.
    	UIHandler.post(resetRunnable);
    	UIHandler.post(ecuOnRunnable);
    }

	/**
	 * Takes no action for any state code, name or address.
	 */
	@Override
	public void onStateChanged(int code, String name, String address) {
	
	}

}
