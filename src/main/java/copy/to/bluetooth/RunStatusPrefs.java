/*
 * Writes run-status flags for Bluetooth, ECU and main-app creation as booleans into the
 * "RunSetting" preferences through SettingsPrefs.
 */
package copy.to.bluetooth;

import android.content.Context;

/**
 * 此类用于保存运行时的状态量
 * 
 * 
 */
public class RunStatusPrefs extends SettingsPrefs {
	private static RunStatusPrefs instance = null; 
	private Context 					context2;
	
	/** 
	 * 构造函数 
	 */
	public RunStatusPrefs(Context context){
		super(context);
		this.context2 = context;
	}

	/** 
	 * @return RunStatusPrefs 单例对象
	 */
	public static RunStatusPrefs getInstance(Context context) {
		// Built lazily from the first caller's context. The activities here call the public
		// constructor directly, and those instances write to the same file.
		if(instance == null) {
			instance = new RunStatusPrefs(context);
		}
		return instance;  	
	}
	
	/** BluetoothStatus */
	public void setBluetoothStatus(boolean IsReady) {
		putBoolean("BluetoothStatus", IsReady);
	}
	
	/** ECUStatus */
	public void setEcuStatus(boolean EcuStatus) {
		putBoolean("ECUStatus", EcuStatus);
	}	
	
	/** MainAppIsCreated */
	public void setMainAppCreated(boolean IsCreated) {
		putBoolean("MainAppIsCreated", IsCreated);
	}

}
