/*
 * Base class for preference stores over the private "RunSetting" file. It keeps the one editor
 * created at construction, and each putBoolean commits synchronously through it.
 */
package copy.to.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置保存类的父类
 * 
 */
public class SettingsPrefs {
	
	/** Context 对象 */
	Context 					context;
	/** value 存取器 */
	SharedPreferences prefs;
	/** value 编辑器 */
	SharedPreferences.Editor            editor;


	/**
	 * 构造函数 
	 */
	public SettingsPrefs(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("RunSetting",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/** 保存boolean类型的值到 this.prefs 中 */
	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

}
