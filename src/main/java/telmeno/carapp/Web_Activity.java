/*
 * Shows a help or legal web page chosen by the integer "Action" intent extra, which defaults to 0.
 * onCreate prepares a transparent WebView and, on API 11 and up, switches it to a software layer.
 * onResume loads the chosen page through WebViewHelper, so the page reloads each time the screen
 * returns. Back steps through the WebView history before closing the activity.
 */
package telmeno.carapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.telmeno.app.HelpUrls;
import com.telmeno.obd.WebViewHelper;
import com.telmeno.ot100.R;

import java.lang.reflect.Method;
import java.util.Locale;

public class Web_Activity extends Activity {
	private HelpUrls urlProvider;
	/**
	 * 0 connect help, 1 scoring rules, 2 locale-based help, 3 getAgbUrl, 4 privacy, 5 imprint, 6
	 * version; any other value loads nothing.
	 */
	int action;
	WebView webView;
    WebViewHelper pageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.web);
		action = getIntent().getIntExtra("Action", 0);
		webView = (WebView) findViewById(R.id.web_webVi);
		webView.setBackgroundColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= 11) {
			// 通过反射设置 WebView 的 layer type（1，不传 Paint）
			try {
				Method method = webView.getClass().getMethod("setLayerType",
						int.class, Paint.class);
				method.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Throwable e) {
				// On failure the WebView keeps its default layer type, and only a log entry
				// remains.
				e.printStackTrace();
				Log.v("", "setLayerType method not found");
			}
		}
        pageLoader = new WebViewHelper(this);
        urlProvider = new HelpUrls();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back walks the WebView history first and finishes only when no page is left;
				// returning true stops the default back handling.
				if (webView.canGoBack())
				{
					webView.goBack();
				}
				else
				{
					finish();
				}
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String cUrl;

		// Runs on every resume, so coming back from another screen reloads the page.
		switch (action) {
		case 0:
			cUrl = urlProvider.getConnectHelpUrl();
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		case 1:
			cUrl = urlProvider.getScoringRulesUrl();
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		// Locale.equals compares the full locale, so only zh_CN or bare zh picks the Chinese page;
		// zh_TW, for example, gets the default one.
		case 2:
			// 根据本地语言选择帮助页面
			cUrl = Locale.getDefault().equals(Locale.CHINA)
					|| Locale.getDefault().equals(Locale.CHINESE) ? "http://www.obdvendor.example/cn/help.html"
					: "http://www.obdvendor.example/help.html";
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		case 3:
			cUrl = urlProvider.getAgbUrl();
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		case 4:
			cUrl = urlProvider.getPrivacyUrl();
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		case 5:
			cUrl = urlProvider.getImprintUrl();
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		case 6:
			cUrl = urlProvider.getVersionUrl();
            pageLoader.loadPage(webView, cUrl, R.id.web_progress);
			break;
		default:
			break;
		}

	}
}
