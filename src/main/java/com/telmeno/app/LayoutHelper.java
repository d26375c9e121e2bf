/*
 * Gathers screen and view helpers for an Activity: screen size, keyboard hiding, showing and
 * hiding RelativeLayouts by ID, formatting a seconds count as HH:mm:ss, and caching the
 * configuration language. Most methods cast the stored Context to Activity, so it must be one.
 * balanceLayoutHeights hands four views to a ViewHeightAdjuster that sizes one of them after the
 * next layout pass.
 */
package com.telmeno.app;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class LayoutHelper {
	private Context context;
	/**
	 * Captured in the constructor, and it stays stale after a configuration change until
	 * refreshLanguage is called.
	 */
	public String language = "en";
	
	public LayoutHelper(Context context){
		this.context = context;
		language = loadLanguage();
	}
	
	public static void hideKeyboard(Context context,View view) {
		// 隐藏虚拟键盘
		InputMethodManager inputmanger = (InputMethodManager) ((Activity)context)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public int getScreenHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public int extractHours(long durationSecs){
		// The long division truncates before Math.round sees the value, so 5399 seconds yields 1,
		// not 2.
		return Math.round(durationSecs/3600);
	}
	/**
	 * extract minutes from durationSecs
	 */
	public int extractMinutes(long durationSecs){
		return Math.round((durationSecs % 3600)/60);
	}
	/**
	 * extract seconds from durationSecs
	 */
	public int extractSeconds(long durationSecs){
		return Math.round(durationSecs % 60);
	}
	
	/**
	 * format durationSecs to string as HH:mm:ss
	 */
	public String formatDuration(long durationSecs){
		// Each part is zero-padded to two digits. For example, 3725 seconds gives 1, 2 and 5, so
		// "01:02:05". Hours of 100 or more print with three or more digits.
		int hours = extractHours(durationSecs);
		String strHours = hours < 10 ? "0"+hours : ""+hours;
		int minutes = extractMinutes(durationSecs);
		String strMinutes =  minutes < 10 ? "0"+minutes : ""+minutes;
		int seconds = extractSeconds(durationSecs);
		String strSeconds = seconds < 10 ? "0"+seconds : ""+seconds;

		String result = strHours +":"+ strMinutes +":"+ strSeconds; 
		return result;
	}
	
	/**
	 * once laid out, sets the height of viewTv to the layout height minus the menu and viewIv heights
	 */
	public void balanceLayoutHeights(int viewLayoutId,int viewMenuId,int viewTv,int viewIv){
		try{
			// A missing layout ID fails at getViewTreeObserver and is only printed, with no
			// listener added. Missing menu, text or image IDs fail later, inside
			// ViewHeightAdjuster.
			View layout = ((Activity)context).findViewById(viewLayoutId);
			View menu = ((Activity)context).findViewById(viewMenuId);
			View tv = ((Activity)context).findViewById(viewTv);
			View iv = ((Activity)context).findViewById(viewIv);

			ViewTreeObserver vto = layout.getViewTreeObserver(); 
			// The adjuster takes the image view before the text view, the reverse of this method's
			// parameter order.
			vto.addOnGlobalLayoutListener(new ViewHeightAdjuster(this,layout,menu,iv,tv));

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void showLayout(int viewId){
		try{
			RelativeLayout layout = ((RelativeLayout)((Activity)context).findViewById(viewId));
			// Only a hidden layout is changed, so a layout that is already visible is not brought
			// to the front again.
			if(layout.getVisibility() != View.VISIBLE){
				layout.setVisibility(View.VISIBLE);
				layout.bringToFront();
				layout.postInvalidate();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void hideLayout(int viewId){
		try{
			RelativeLayout layout = ((RelativeLayout)((Activity)context).findViewById(viewId));
			// GONE rather than INVISIBLE, so the layout also gives up its space in the parent.
			if(layout.getVisibility() == View.VISIBLE)
				layout.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String loadLanguage(){
		return context.getResources().getConfiguration().locale.getLanguage(); 
	}

	public void refreshLanguage(){
		language = loadLanguage(); 
	}
	
	public String getLanguage() {
		return language;
	}
	
}
