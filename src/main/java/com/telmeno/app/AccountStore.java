package com.telmeno.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Single store for account and validation values, kept in the "InfoSetting" preferences that
 * PersonalInfoStore also uses.
 */
public class AccountStore {
	private static AccountStore instance;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Fixed when the class loads, from AppConfig's compile-time variant.
	 */
	public static final String appName = AppConfig.getAppName();
	
	/**
	 * The first context passed is kept; later callers' contexts are ignored.
	 */
	public static AccountStore getInstance(Context context){
		if(instance == null){
			instance = new AccountStore(context);
		}
		return instance;
	}
	
	public AccountStore(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("InfoSetting",Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * get account unique id
	 * @return
	 * account unique id
	 */
	public String getAccount(){
		String account = readValue("Account");
		// The first read saves a random UUID, so later calls return the same id until setAccount
		// replaces it.
		if(account==null)
		{
			account = UUID.randomUUID().toString();
			setAccount(account);
		}
		return account;
	}
	/**
	 * set account unique id
	 * @param account
	 */
	public void setAccount(String account){
		putValue("Account",account);
	}
	/**
	 * set validate result for account
	 * @param result
	 */
	public void setValidateResult(int result){
		putValue("ValidateResult", ""+result);
	}
	/**
	 * get validate result for account.
	 * @return
	 * saved validate result, 0 if none or not a number
	 */
	public int getValidateResult(){
		String result = readValue("ValidateResult");
		int nResult = 0;
		try{
			// A missing or non-numeric value makes parseInt throw, which leaves 0.
			nResult = Integer.parseInt(result);
		}catch(Exception ignored){}
		return nResult;
	}
	/**
	 * set last validation time
	 * @param lastValiTime
	 */
	public void setLastValidateTime(String lastValiTime){
		putValue("LastValidateTime", lastValiTime);
	}
	/**
	 * get last validation time
	 * @return
	 * last validation time saved before
	 */
	public String getLastValidateTime(){
		return readValue("LastValidateTime");
	}
	/**
	 * set validation failed reason
	 * @param reason
	 */
	public void setValidateResultReason(int reason){
		putValue("ValidateResultReason", ""+reason);
	}
	/**
	 * get phone integration tag
	 * @return
	 * phone unique tag
	 */
	public String getPhoneTag(){
		String tag = readValue("PhoneTag");
		// Like getAccount: generated and saved on the first read, then stable.
		if(tag==null)
		{
			tag = UUID.randomUUID().toString();
			setPhoneTag(tag);
		}
		return tag;
	}
	/**
	 * set phone integration tag
	 * @param tag
	 */
	public void setPhoneTag(String tag){
		putValue("PhoneTag", tag);
	}
	/**
	 * get module integrated name
	 * @return saved hardware name or a default one
	 */
	public String getHardwareName(){
		String name = readValue("HardwareName");
		// The default name is returned but not saved.
		if(name == null)
			name = "AutoGenerateHardwareName";
		return name;
	}
	/**
	 * get module integrated tag
	 * @return hardware tag (module integration tag)
	 */
	public String getHardwareTag(){
		String tag = readValue("HardwareTag");
		if(tag == null)
			tag = "AutoGenerateHardwareTag";
		return tag;
	}
	public String getAppVersion(){
		String version = "";
		// Returns "" when the package is not found.
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 设置监听开始时间
	 * @param startTime
	 */
	public void setStartTime(String startTime){
		putValue("StartTime",startTime);
	}
	/**
	 * 获取监听开始时间
	 */
	public String getStartTime(){
		return readValue("StartTime");
	}
	/**
	 * 设置监听结束时间
	 * @param endTime
	 */
	public void setEndTime(String endTime){
		putValue("EndTime",endTime);
	}
	
	
	private void putValue(String key,String value){
		putPref(key, value);
	}
	
	/**
	 * Any exception from getPref, such as a non-string value under the key, yields null.
	 */
	private String readValue(String key){
		String ret = null;
		try{
			ret = getPref(key);
		}catch(Exception ignored){}
		return ret;
	}
	
	public void putPref(String key, String value) {
		// Each write opens a fresh editor; commit writes synchronously and blocks the calling
		// thread.
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public String getPref(String key) {
		return prefs.getString(key, null);
	}
}
