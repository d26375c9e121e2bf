/*
 * Persists a person's contact, insurance, vehicle frame number and medical details as string
 * preferences. Every setter goes through putPref, which opens a fresh editor and commits. Every
 * getter goes through readValue, which returns null when the key is absent or unreadable.
 */
package com.telmeno.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * class store sensitive info, such as personal info.
 */
public class PersonalInfoStore {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	public PersonalInfoStore(Context context){
		this.context = context;
		// Uses the same "InfoSetting" preferences name as AccountStore, so both share one store,
		// and key names must stay distinct across the two classes.
		prefs = context.getSharedPreferences("InfoSetting",Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public void setSpouse(String spouse){
		putValue("Spouse",spouse);
	}
	
	public String getSpouse(){
		return readValue("Spouse");
	}
	
	public void setParent(String parent){
		putValue("Parent",parent);
	}
	
	public String getParent(){
		return readValue("Parent");
	}
	
	public void setAddress(String addr){
		putValue("Address",addr);
	}
	
	public String getAddress(){
		return readValue("Address");
	}
	
	public void setInsuranceCompany(String company){
		putValue("InsuranceCompany",company);
	}
	
	public String getInsuranceCompany(){
		return readValue("InsuranceCompany");
	}
	
	public void setCarFrameNum(String number){
		putValue("CarFrameNum",number);
	}
	
	public String getCarFrameNum(){
		return readValue("CarFrameNum");
	}
	
	public void setBloodType(String type){
		putValue("BloodType",type);
	}
	
	public String getBloodType(){
		return readValue("BloodType");
	}
	
	public void setAllergy(String allergy){
		putValue("Allergy",allergy);
	}
	
	public String getAllergy(){
		return readValue("Allergy");
	}
	
	public void setDiseases(String diseases){
		putValue("Diseases",diseases);
	}
	
	public String getDiseases(){
		return readValue("Diseases");
	}
	
	private void putValue(String key,String value){
		putPref(key,value);
	}
	
	private String readValue(String key){
		// getString throws ClassCastException when the key holds a non-string value. That case is
		// swallowed and returned as null, like a missing key.
		String ret = null;
		try{
			ret = getPref(key);
		}catch(Exception ignored){}
		return ret;
	}
	
	public void putPref(String key, String value) {
		// commit writes to disk before returning, and its boolean result is not checked.
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public String getPref(String key) {
		return prefs.getString(key, null);
	}
}
