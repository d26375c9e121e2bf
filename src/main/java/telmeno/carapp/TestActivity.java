/*
 * Runs a HardwareTagPoller only while the activity is visible: it is created in onCreate, started
 * on every resume and stopped on every stop.
 */
package telmeno.carapp;

import android.app.Activity;
import android.os.Bundle;

import com.telmeno.app.HardwareTagPoller;

public class TestActivity extends Activity {

	private HardwareTagPoller session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new HardwareTagPoller(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		session.start();
	}
	
	@Override 
	protected void onStop() {
		super.onStop();
		session.stop();
	}
}
