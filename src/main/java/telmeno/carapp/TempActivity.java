/*
 * Only shows the temp layout; it has no input handling and no state of its own.
 */
package telmeno.carapp;

import android.app.Activity;
import android.os.Bundle;

import com.telmeno.ot100.R;

/**
 * Shown instead of the app when the server refused the account validation.
 */
public class TempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
	}
}
