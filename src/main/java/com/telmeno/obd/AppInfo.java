/*
 * Reads the stored validation result and app version from the shared AccountStore instance.
 * Nothing is cached here; every call asks the store again.
 */
package com.telmeno.obd;

import android.content.Context;

import com.telmeno.app.AccountStore;

/**
 * The app's state as the server's account validation left it.
 */
public class AppInfo {
	private AccountStore store;

	public AppInfo(Context context) {
		store = AccountStore.getInstance(context);
	}

	/**
	 * True when the server refused the account (validation result -1), the same code that makes
	 * TempActivityHandler open TempActivity.
	 */
	public boolean isEnabled() {
		return store.getValidateResult() == -1;
	}

	public String getVersionLabel() {
		return store.getAppVersion();
	}
}
