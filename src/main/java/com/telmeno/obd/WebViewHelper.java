/*
 * Sets up a WebView for a page load and ties a progress overlay to it. loadPage sets zoom, scaling
 * and cache mode, then installs a chrome client and a view client. The chrome client shows the
 * overlay on every progress event and hides it at 100; the view client keeps link navigation
 * inside the same WebView. The context given to the constructor must be an Activity, because the
 * screen width and the overlay are both looked up through it. The cache mode depends on
 * isNetworkConnected at the moment loadPage is called.
 */
package com.telmeno.obd;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewHelper {

    private Context context;
    private float density;

    public WebViewHelper(Context context) {
        super();
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * get screen width.
     */
    private float getScreenWidth() {
        // Casts context to Activity with no guard. Since this call is not wrapped in a try, a
        // non-Activity context throws ClassCastException out of loadPage.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * show progress bar.
     */
    private void showProgressBar(int barId) {
        try {
            // barId must name a RelativeLayout in the Activity's layout. A missing view is
            // skipped, while a wrong view type or a non-Activity context is caught and logged.
            final RelativeLayout loading = (RelativeLayout) ((Activity) context)
                    .findViewById(barId);
            // The visibility check makes the repeated calls from onProgressChanged cheap: only the
            // first call changes visibility and brings the overlay above the WebView.
            if (loading != null && loading.getVisibility() != View.VISIBLE) {
                loading.setVisibility(View.VISIBLE);
                loading.bringToFront();
                loading.postInvalidate();
            }
        } catch (Exception e) {
            Log.e("WebViewHelper",
                    "An error ocurred while showing progress bar.");
            Log.e("WebViewHelper", e.getMessage());
        }
    }

    /**
     * hide progress bar.
     */
    final void hideProgressBar(int barId) {
        try {
            final RelativeLayout loading = (RelativeLayout) ((Activity) context)
                    .findViewById(barId);
            if (loading != null && loading.getVisibility() != View.GONE) {
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("WebViewHelper",
                    "An error ocurred while hiding progress bar.");
            Log.e("WebViewHelper", e.getMessage());
        }
    }

    /**
     * 加载网页
     *
     * @param page 网页控件
     * @param url  网页地址
     */
    public void loadPage(WebView page, String url, int barId) {
        page.getSettings().setJavaScriptEnabled(true);
        page.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        page.setHorizontalScrollBarEnabled(false);
        page.getSettings().setSupportZoom(true);
        page.requestFocus();
        page.getSettings().setBuiltInZoomControls(true);
        // 初始缩放比例
        page.setInitialScale(Math.round(getScreenWidth() * 100f / 320));
        page.getSettings().setAllowFileAccess(true);

        // With a connected network, the normal cache rules apply. With none, cached pages are used
        // even if expired, and the network is tried only when nothing is cached.
        if (isNetworkConnected(context)) {
            page.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            page.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        page.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress step, so the overlay reappears if a new page starts
                // loading after an earlier one finished.
                showProgressBar(barId);
                if (newProgress == 100) {
                    hideProgressBar(barId);
                }
            }
        });

        page.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link click inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        page.loadUrl(url);

    }

    /**
     * check network state.
     */
    public boolean isNetworkConnected(Context context) {
        boolean flag = false;

        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo[] allNetworkInfo = cManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        return flag;
                    }
                }
            }
        }
        return flag;
    }
}
