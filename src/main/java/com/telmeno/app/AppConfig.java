/*
 * Selects app-variant behaviour at compile time. CURRENT_APP is fixed to one of the variant codes,
 * and each method branches on it to return a display name, title resources, or the rule that
 * decides which device names are accepted. A variant that a method does not list keeps the value
 * assigned before that method's if chain.
 */
package com.telmeno.app;

import android.content.Context;
import android.view.View;

import com.telmeno.ot100.R;

/**
 * class AppConfig as config struct. <br/>
 * the CURRENT_APP value selects the app variant
 */
public class AppConfig {
	private static final int VANDELAY_APP = 5;
	private static final int GLOBEX_APP = 1;
	private static final int ACME_APP = 0;
	private static final int INITECH_APP = 2;
	public static final int CHECKER_APP = 3;
	public static final int HOOLI_APP = 4;

	/**
	 * Only this value steers the methods below. Set to 5, it makes getAppName and
	 * isSupportedDevice take their first branch, while getTitle and getFaultSnapTitle keep their
	 * default resource.
	 */
	private static final int CURRENT_APP = VANDELAY_APP;
	
	public static String getAppName(){
		String appName = "Acme";
		if(CURRENT_APP == VANDELAY_APP)
			appName = "Vandelay VX-1";
		else if(CURRENT_APP == GLOBEX_APP)
			appName = "Globex";
		else if(CURRENT_APP == INITECH_APP)
			appName = "Initech";
		else if(CURRENT_APP == ACME_APP)
			appName = "Acme"; 
		else if(CURRENT_APP == CHECKER_APP)
			appName = "OBD CHECKER";
		else if(CURRENT_APP == HOOLI_APP)
			appName = "Hooli";
		return appName;
	}
	
	public static String getTitle(Context context){
		// The default resource is assigned first, so any variant that is not listed, the current
		// one included, still gets a title. Only variant 2 swaps in another string.
		String title = context.getString(R.string.cardiagnoses_title);
		if(CURRENT_APP == ACME_APP||CURRENT_APP == GLOBEX_APP)
			title = context.getString(R.string.cardiagnoses_title);
		else if(CURRENT_APP == INITECH_APP)
			title = context.getString(R.string.cardiagnoses_title_mOBD2);
		return title;
	}
	
	/**
	 * Accepts a device when its lowercased name contains one of the substrings listed for the
	 * current variant. A null name, or a variant with no branch, yields false. Matching ignores
	 * case only because every pattern is already lowercase.
	 */
	public static boolean isSupportedDevice(String name){
		boolean supported = false;
		if(name != null)
		{
			if(CURRENT_APP == VANDELAY_APP){
				if(name.toLowerCase().contains("od-500.rdp")||
						name.toLowerCase().contains("telmeno")||
						name.toLowerCase().contains("dnt obd2")){
					supported = true;
				}
			}
			else if(CURRENT_APP == GLOBEX_APP){
				if(name.toLowerCase().contains("dnt")){
					supported = true;
				}
			}
			else if(CURRENT_APP == INITECH_APP){
				if(name.toLowerCase().contains("mobd2")){
					supported = true;
				}
			}
			else if(CURRENT_APP == ACME_APP){
				// Variant 0 accepts every substring that any other variant accepts, so it matches
				// the widest set of names.
				if(name.toLowerCase().contains("mobd2")||
						name.toLowerCase().contains("telmeno")||
						name.toLowerCase().contains("dnt")||
						name.toLowerCase().contains("obd checker")||
						name.toLowerCase().contains("syrh")||
						name.toLowerCase().contains("od-500.rdp")||
						name.toLowerCase().contains("dnt obd2")){
					supported = true;
				}
			}
			else if(CURRENT_APP == CHECKER_APP){
				if(name.toLowerCase().contains("obd checker")){
					supported = true;
				}
			}
			else if(CURRENT_APP == HOOLI_APP){
				if(name.toLowerCase().contains("syrh")){
					supported = true;
				}
			}
		}
		return supported;
	}
	
	public static String getFeedbackTitle(){
		return "【CARAPP v200 问题反馈】";
	}
	
	public static String getFaultSnapTitle(Context context){
		String title = context.getString(R.string.faultsnap_title);
		if(CURRENT_APP == ACME_APP||CURRENT_APP == GLOBEX_APP)
			title = context.getString(R.string.faultsnap_title);
		else if(CURRENT_APP == INITECH_APP)
			title = context.getString(R.string.faultsnap_title_mOBD2);
		return title;
	}

	/**
	 * get support email
	 */
	public static String getSupportEmail(){
		return "support@acme.example";
	}
	/**
	 * get help menu items array.
	 * @param context
	 * @return
	 * String[]
	 */
	public static String[] getHelpMenus(Context context){
		// The labels come from a string array resource, so the platform picks the array for the
		// device locale.
		return context.getResources().getStringArray(R.array.help_menus);
	}
	
	public static void hideView(View view){

	}
	
}
