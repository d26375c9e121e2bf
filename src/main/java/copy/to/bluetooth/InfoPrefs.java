/*
 * Singleton store for the current and last Bluetooth device name and MAC address, kept in the
 * private SharedPreferences file "InfoSetting". Reads return null when a key is missing, and every
 * write commits at once.
 */
package copy.to.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class InfoPrefs {
	private static InfoPrefs instance = null; 
	private final static String KEY         = "InfoSetting";
	private final        String DeviceName  = "DeviceName";
	private final        String MacAddress  = "MacAddress";
	private final        String LastDeviceName  = "LastDeviceName";
	private final        String LastMacAddress  = "LastMacAddress";
	
	/** Context 对象 */
	private Context 					context;
	
	private SharedPreferences.Editor    editor;
	/** value 存取器 */
	private SharedPreferences prefs;
	
	/**
	 * 单例模式 ，用于保存各种参数设置
	 */
	public static InfoPrefs getInstance(Context context) {
		// The instance is built on the first call, using that call's context. Later calls return
		// it whatever context they pass.
		if(instance == null) {
			instance = new InfoPrefs(context);
		}
		return instance;  	
		
	}
		
	/** 
	 * 构造函数 
	 */
	public InfoPrefs(Context c){
		this.context = c;
		
		prefs  = this.context.getSharedPreferences(KEY,Context.MODE_PRIVATE);	
		
		// putString replaces this editor with a fresh one on each write.
		editor = prefs.edit();
	}
	
	/**
	 * 保存设置到本地
	 * 
	 * @param key   要保存的键名
	 * @param value 要保存的值
	 */
	private void saveValue(String key, String value) {
		putString(key, value);
	}
	/**
	 * 安全获取配置项
	 * @param key 键名
	 * @return 配置值，出错时为 null
	 */
	private String getStringSafe(String key) {
		String value = null;
		try {
			// Any exception from the read, such as a non-String value stored under the key, yields
			// null.
			value = getString(key);
		} catch(Exception e){
		}
		return value;
	}

	
	/**
	 * 获取字符串
	 */
	public String getString(String key) {
		return this.prefs.getString(key, null);
	}
	
	/** 保存String类型的值到 this.prefs 中 */
	public void putString(String key, String value) {
		editor = this.prefs.edit();
		editor.putString(key, value);         
		// commit writes synchronously before returning.
		editor.commit();	
	}
	
	/** 获取设备蓝牙名称 */
	public String getDeviceName() {
		return getStringSafe(DeviceName);
	}

	/** 设置设备蓝牙名称 */
	public void setDeviceName(String name) {
		 saveValue(DeviceName, name);
	}
	
	/** 获取设备蓝牙MAC地址 */
	public String getMacAddress() {
		
		Log.d(KEY,"getMacAddress获取存储Mac地址"+getStringSafe(MacAddress));
		// The value is read twice, once for the log and once for the result.
		return getStringSafe(MacAddress);
		
	}

	/** 设置设备蓝牙MAC地址，非空时同时记为上次的MAC地址 */
	public void setMacAddress(String address) {
		Log.d(KEY,"setMacAddress获取存储Mac地址"+address);
		// A non-empty address is also saved as the last MAC, so a real address updates both keys.
		// Passing "" or null only overwrites MacAddress, and null removes that key.
		if(null != address && !"".equals(address)){
			this.setLastMacAddress(address);
		}
		saveValue(MacAddress, address);
		
	}
	
	/** 获取上次的设备蓝牙MAC地址 */
	public String getLastMacAddress() {
		Log.e(KEY,"==getLastMacAddress   获取   Mac地址=》"+getStringSafe(LastMacAddress));
		return getStringSafe(LastMacAddress);
	}

	/** 设置上次的设备蓝牙名称 */
	public void setLastDeviceName(String name) {
		saveValue(LastDeviceName, name);
	}
	
	/** 设置上次的设备蓝牙MAC地址 */
	public void setLastMacAddress(String address) {
		Log.d(KEY,"getLastMacAddress   存储    Mac地址"+address);
		saveValue(LastMacAddress, address);
		
	}

}
