/*
 * Scans for Bluetooth devices and lists them in two expandable groups: the device whose address
 * matches the stored last MAC, and all others. onCreate builds the shared deviceLists, the adapter
 * and a footer with Disconnect and Scan buttons, and registers the receiver. onResume clears the
 * lists and calls startScan. BluetoothDeviceReceiver fills deviceLists and hides progressView when
 * discovery ends, and DeviceChildClickListener sets the picked name and address as the activity
 * result and finishes. The helper classes reach bluetoothAdapter, deviceLists, adapter,
 * progressView, handler and app through package-private fields.
 */
package copy.to.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import telmeno.carapp.Main_App;

import com.telmeno.ot100.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙列表   用于搜索所有的在配对蓝牙并列表下来
 */
public class BluetoothDeviceList_Activity extends BaseActivity {

	public static String DEVICE_ADDRESS_EXTRA = "device_address";

	/** 蓝牙适配器 */
	BluetoothAdapter bluetoothAdapter;

	/** 设备列表扩展视图 */
	private ExpandableListView deviceListView;

	/** 设备列表标题 */
	private List groupTitles;

	/** 设备列表内容 */
	List deviceLists;

	/** 设备列表适配器 */
	DeviceListAdapter adapter;

	/** 进度条 */
	ProgressView progressView;

	/**
	 * The activity itself, used as the Context for building views and for preference access in the
	 * listeners.
	 */
	Context context = this;

	Main_App app;  //蓝牙连接管理在main里面
	
	/**
	 * Created along with the activity, so it posts to the main thread's looper, and the delayed
	 * scans from onResume and ScanClickListener run there.
	 */
	Handler handler = new Handler(); 
	
	RunStatusPrefs runStatusPrefs;	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Window features must be requested before setContentView, so this call has to come first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The layout must be set before any findViewById below. The RESULT_CANCELED set next stays
		// as the result unless a device row is picked.
		setContentView(R.layout.bluetooth_device_list);

		// 设置默认返回码
		setResult(Activity.RESULT_CANCELED);	
		
		runStatusPrefs = new RunStatusPrefs(this);
		
		// This cast throws ClassCastException unless the application class is Main_App.
		// DisconnectClickListener uses app to stop and restart its Bluetooth manager.
		app = (Main_App) this.getApplication();
		
		System.out.println("我是蓝牙匹配对话框");
		Log.e(getLocalClassName(),"===我是蓝牙匹配对话");

		// 初始化设备列表
		groupTitles = new ArrayList();
		// Index 0 is the group for the last connected device and index 1 holds the rest;
		// BluetoothDeviceReceiver and the adapter rely on this order.
		groupTitles.add(getString(R.string.device_list_PairedDevices));//已匹配设备
		groupTitles.add(getString(R.string.device_list_OtherDevices));//其他设备

		// One inner list per title. These stay the same objects for the activity's whole life, so
		// the adapter and receiver always see current contents.
		deviceLists = new ArrayList();
		deviceLists.add(new ArrayList());
		deviceLists.add(new ArrayList());
		adapter = new DeviceListAdapter(this, this.context, groupTitles,deviceLists);
		
		deviceListView = (ExpandableListView) this.findViewById(R.id.bluetooth_device_list_List);
		// Passing null removes the expand arrow; both groups are expanded below and stay open.
		deviceListView.setGroupIndicator(null);
		deviceListView.setDivider(this.getResources().getDrawable(R.drawable.common_line_with_screw01));
		deviceListView.setChildDivider(this.getResources().getDrawable(R.drawable.common_line_with_screw01));

		TableLayout footerView = new TableLayout(this.context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setStretchAllColumns(true);
		footerView.setShrinkAllColumns(true);

		TableRow buttonRow = new TableRow(this.context);
		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowParams.leftMargin = 0;
		rowParams.rightMargin = 0;
		rowParams.topMargin = 2;
		rowParams.bottomMargin = 2;
		buttonRow.setGravity(Gravity.CENTER_VERTICAL);
		buttonRow.setLayoutParams(rowParams);
		footerView.addView(buttonRow);

		TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = 0;
		buttonParams.rightMargin = 2;
		buttonParams.topMargin = 0;
		buttonParams.bottomMargin = 0;
		
		Button disconnect_button = new Button(this.context);
		disconnect_button.setLayoutParams(buttonParams);
		disconnect_button.setPadding(10, 5, 10, 5);
		disconnect_button.setBackgroundResource(R.drawable.common_button_normal);
		disconnect_button.setText(R.string.device_list_Disconnect); //断开连接
		disconnect_button.setTextColor(0xFF030000);
		
		//正常点击
		disconnect_button.setOnClickListener(new DisconnectClickListener(this));
		buttonRow.addView(disconnect_button);
		
		Button scan_button = new Button(this.context);
		scan_button.setLayoutParams(buttonParams);
		scan_button.setPadding(10, 5, 10, 5);
		scan_button.setBackgroundResource(R.drawable.common_button_normal);
		scan_button.setText(R.string.device_list_Scan);  // 重新扫描	
		scan_button.setTextColor(0xFF030000); 
		
		//设置点击监听器
		scan_button.setOnClickListener(new ScanClickListener(this));
		buttonRow.addView(scan_button);

		// The footer is added before setAdapter, which older ListView versions require.
		deviceListView.addFooterView(footerView);
		deviceListView.setAdapter(adapter);
		deviceListView.expandGroup(0);
		deviceListView.expandGroup(1);
		deviceListView.setOnChildClickListener(childClickListener);

		
		//注册广播  发现设备和 搜索结束的广播
		IntentFilter filter =     new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver is registered for both actions, and the single unregisterReceiver in
		// onDestroy removes both registrations.
		this.registerReceiver(receiver, filter);
		
		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(receiver, filter);
		
		// 初始化蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// Looked up only after setContentView, because the view lives in the inflated layout.
		progressView = (ProgressView) this.findViewById(R.id.bluetooth_device_list_Progress);
	}

	/*
	 * 
	 * 重新扫描蓝牙（搜索蓝牙）
	 * 
	 */
	final void startScan() {
		// Any running discovery is cancelled first so that startDiscovery begins a fresh scan.
		if (bluetoothAdapter.isDiscovering()) 
			bluetoothAdapter.cancelDiscovery();
		
		// Stays visible until ACTION_DISCOVERY_FINISHED reaches the receiver and hides it. A
		// discovery that cannot start (Bluetooth off) sends no such broadcast, so it is hidden.
		if (bluetoothAdapter.startDiscovery()) //开始搜索蓝牙设备  并发送广播
			progressView.show();
		else
			progressView.hide();
	
		Log.e(getLocalClassName(),"// 蓝牙适配器重新搜寻");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 关闭蓝牙搜索
		if (bluetoothAdapter != null) {
			// getDefaultAdapter returns null on devices without Bluetooth.
			bluetoothAdapter.cancelDiscovery();
		}

		// 取消注册广播接收器
		this.unregisterReceiver(receiver);

		// Drops the scans still queued by onResume.
		handler.removeCallbacksAndMessages(null);
		
		Log.e(getLocalClassName(),"onDestroy结束Bluetooth搜索和广播页面");
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 清空设备列表内容
		for (int i = 0; i < deviceLists.size(); i++) {
			// Removing from the end keeps the remaining indices valid while deleting. The inner
			// lists are emptied, not replaced.
			for (int j = ((List) deviceLists.get(i)).size() - 1; j >= 0; j--) {
				((List) deviceLists.get(i)).remove(j);
			}
		}
		
		//更新视图
		adapter.notifyDataSetChanged();

		// 搜索蓝牙设备
		startScan();//扫描
	
		// When Bluetooth is off, one StartScanTask is queued to call startScan after 10000 ms. It
		// does not requeue itself, and each resume while Bluetooth is off queues another.
		if(!bluetoothAdapter.isEnabled()){
			handler.postDelayed(                   //发送一条Runnable对象到消息队列中
					new StartScanTask(this),
					10000L         ); //10秒S后自动扫描
		}
	}

	/** 广播接收 */
	private final BroadcastReceiver receiver = new BluetoothDeviceReceiver(this);

	/** 子项点击事件 */
	private ExpandableListView.OnChildClickListener childClickListener = new DeviceChildClickListener(this);

}
