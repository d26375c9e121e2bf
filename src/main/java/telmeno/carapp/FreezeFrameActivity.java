package telmeno.carapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.service.VehicleDataReader;

import java.util.List;

import launch.LogFormatter;

/**
 *	Activity to read and display pid list on the screen.
 */
public class FreezeFrameActivity extends Activity {

	// Create a context for the whole activity.
	Context context = this;
	
	// the ListView to show the items of the pids.
	ListView listView;
	
	private ImageButton titleButton;
	
	ProgressDialog progressDialog;
	
	// The readd-pid list.
	List frames;
	
	List pendingFrames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//关于屏幕睡眠的代码
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The value 3072 is passed to LogFormatter.format unchanged; the result is only logged.
		int flags = 3072;
		LogFormatter mLogger = new LogFormatter(context);
		Log.i("message", mLogger.format(flags, 3));
		//Invoke requestWindowFeature(Window.FEATURE_NO_TITLE) before
		//setContentView().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.freeze_frame);
		
		// Create a dialog for waiting until all the data be readed.
		progressDialog = new ProgressDialog(context);
		
		// The dialog is shown before the load thread starts, so it is on screen for the whole
		// read.
		progressDialog.setMessage(getResources().getText(R.string.readingFreazeFrame).toString());
		
		progressDialog.show();
		// Get the ListView instance.
		listView = (ListView) findViewById(R.id.freeze_frame_listview);
		// Rows are drawn without divider lines between them.
		listView.setDivider(null);
		
		// Start to new a thread to read the pid list.
		new FreezeFrameLoadThread(this).start();
		
		titleButton=(ImageButton) findViewById(R.id.freeze_frame_titlebutton);
		titleButton.setOnClickListener(new FreezeFrameCloseListener(this));
		
		listView.setOnItemLongClickListener(new FreezeFrameItemLongClickListener(this));
		
		new FreezeFrameDismissThread(this).start();
	}
	
	// a handler to refresh view.
	Handler handler = new Handler();
	
	/**
	 * Runnable object to refresh the UI.
	 * 
	 */
	Runnable refreshTask = new FreezeFrameUpdater(this);
	
	/**
	 * Load the freeze frame list.
	 * 
	 * @return The freeze frame list.
	 */
	public List loadFreezeFrames() {
		// Create VehicleDataReader instance to read pid list.
		VehicleDataReader reader = new VehicleDataReader(context);
		
		// Read the freeze frame list.
		frames = reader.readPidItems();
		
		// The list is also kept in frames, so other members can reach the last read without
		// reading again.
		return frames;
	}
	
	Toast infoToast;

	/** Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 must match the cases in onOptionsItemSelected; the third argument
		// orders the items.
		menu.add(0, 1, 0, R.string.main_codes_imagebutton_text);
		menu.add(0, 2, 1, R.string.main_freeze_frame_imagebutton_text);
		return true;
	}

	/** Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 1:
			Intent intent=new Intent(context,FaultCodeActivity.class);
			startActivity(intent);
			return true;
		case 2:
			// Starts this activity again; its onCreate starts a new load thread, so the pids are
			// read afresh.
			Intent intent2=new Intent(context,FreezeFrameActivity.class);
			startActivity(intent2);
			return true;
		}
		// Ids other than 1 and 2 return false and are left to default handling.
		return false;
	}
	
}
