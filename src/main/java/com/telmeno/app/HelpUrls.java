/*
 * Maps the default locale to localized asset URLs and resource IDs for the connect help page, the
 * scoring rules, the tpms help image and the kwp2000 database. Each lookup reads
 * Locale.getDefault() on every call, so a locale change applies at once. English assets are the
 * fallback. The legal and version pages are German only and are returned whatever the locale.
 */
package com.telmeno.app;

import com.telmeno.ot100.R;

import java.util.Locale;

/**
 * class HelpUrls<br/>
 * help view web page urls considering different languages <br/>
 */
public class HelpUrls {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HelpUrls instance;
	
	public static HelpUrls getInstance(){
		if(instance == null)
			instance = new HelpUrls();
		return instance;
	}
	
	/**
	 * 连接设备帮助文档
	 */
	public String getConnectHelpUrl(){
		String url = "file:///android_asset/help_en/help_connect_device.html";
		// Locale.equals needs both language and country to match exactly. So only zh and zh_CN
		// pick Chinese and only de and de_DE pick German, while zh_TW or de_AT fall through to
		// English.
		if(Locale.getDefault().equals(Locale.CHINA)||Locale.getDefault().equals(Locale.CHINESE))
			url = "file:///android_asset/help_zh/help_connect_device.html";
		else if(Locale.getDefault().equals(Locale.GERMAN) || Locale.getDefault().equals(Locale.GERMANY))
			url = "file:///android_asset/help_de/help_connect_device.html";
		return url;
	}
	/**
	 * 行程评分规则帮助文档
	 */
	public String getScoringRulesUrl(){
		String url = "file:///android_asset/help_en/trip_analyze_scoring_rules.html";
		if(Locale.getDefault().equals(Locale.CHINA)||Locale.getDefault().equals(Locale.CHINESE))
			url = "file:///android_asset/help_zh/trip_analyze_scoring_rules.html";
		else if(Locale.getDefault().equals(Locale.GERMAN) || Locale.getDefault().equals(Locale.GERMANY))
			url = "file:///android_asset/help_de/trip_analyze_scoring_rules.html";			
		return url;
	}
	/**
	 * kwp2000 db raw resource
	 * @return
	 * int as R.raw.kwp2000_xx
	 */
	public int getKwp2000RawRes(){
		int res = R.raw.kwp2000;
		Locale locale = Locale.getDefault();
		// Polish is matched on the locale's string form, which is "pl_PL" for Poland. A locale
		// string with any extra suffix does not match.
		String strLocale = locale.toString();
		if(locale.equals(Locale.CHINA)||locale.equals(Locale.CHINESE))
			res = R.raw.kwp2000_zh;
		else if(locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
			res = R.raw.kwp2000_de;
		else if(strLocale.equals("pl")||strLocale.equals("pl_PL"))
			res = R.raw.kwp2000_pl;
		return res;
	}
	
	public String[] getKwp2000DbNames(){
		// Names are listed in the same order as getKwp2000RawResIds, so index i of one pairs with
		// index i of the other. Reorder both together.
		return new String[]{"kwp2000.sqlite","kwp2000_de.sqlite","kwp2000_pl.sqlite","kwp2000_zh.sqlite"};
	}
	
	public int[] getKwp2000RawResIds(){
		return new int[]{R.raw.kwp2000,R.raw.kwp2000_de,R.raw.kwp2000_pl,R.raw.kwp2000_zh};
	}
	
	public int getTpmsHelpImageRes(){
		// Unlike the database lookup, there is no Polish image, so Polish falls back to English.
		int res = R.drawable.tpms_help_image_en;
		Locale locale = Locale.getDefault();
		if(locale.equals(Locale.CHINA)||locale.equals(Locale.CHINESE))
			res = R.drawable.tpms_help_image_zh;
		else if(locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
			res = R.drawable.tpms_help_image_de;	
		return res;
	}
	public String getAgbUrl(){
		return "file:///android_asset/help_de/AGB.htm";
	}
	public String getPrivacyUrl(){
		return "file:///android_asset/help_de/Datenschutz.htm";
	}
	public String getImprintUrl(){
		return "file:///android_asset/help_de/Impressum.htm";
	}
	public String getVersionUrl(){
		return "file:///android_asset/help_de/Version.htm";
	}

}
