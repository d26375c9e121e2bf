package telmeno.carapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telmeno.ot100.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to show that the history data has been located in the specific
 * folders. It will help users to get data they have collected during the
 * whole period of some time.
 * 
 *
 */
public class HistoricalDataActivity extends Activity {

	private View noDataView;
	/**
	 * ImageButton instance for titleButton.
	 */
	private ImageButton titleButton = null;

	/**
	 * A context instance for the whole activity.
	 */
	Context context = this;

	/**
	 * A list of the matching history files. Each of the element in this file
	 * list contains a date name which will be shown in listView.
	 */
	List matchingFiles;

	/**
	 * Saved state for the activity.
	 */
	Bundle savedState;

	/**
	 * Default view mode
	 */
	private final int defaultMode = 1;

	/**
	 * Listview which show all the file names. We can see each of historical
	 * data file names from this ListView.
	 */
	ListView listView = null;

	/**
	 * Key of the file name.
	 */
	String fileNameKey = "fileName";

	/**
	 * Adapter for listView
	 */
	SimpleAdapter adapter;

	/**
	 * Handler to handle the message.
	 */
	Handler handler = new HistoricalDataHandler(this);

	/**
	 * Create file item list from the given file list.
	 * 
	 * @param mFiles
	 *            The given file list.
	 * @return The FileItem list.
	 */
	List buildFileItems(List mFiles) {

		// Each row is built from matchingFiles in the same order, so row i describes
		// matchingFiles.get(i).
		List fileItems = new ArrayList();

		for (int i = 0; i < mFiles.size(); i++) {
			Map listViewItemMap = new HashMap();
			// Names are sliced at fixed positions: the date is characters 3–12 and the time is
			// characters 17–24, with "_" turned into ":" (for example "12_30_45" becomes
			// "12:30:45"). The filter passes only names of at least 25 characters.
			String fileName = ((File) mFiles.get(i)).getName();
			// Get date.
			String date = fileName.substring(3, 13);
			// Get time.
			String time = fileName.substring(17, 25).replace("_", ":");

			listViewItemMap.put("fileDay", getResources().getText(R.string.fileDay)
					.toString()
					+ date);
			listViewItemMap.put("fileTime", getResources().getText(R.string.fileTime)
					.toString()
					+ time);

			fileItems.add(listViewItemMap);
		}

		return fileItems;
	}

	/**
	 * Load file list.
	 */
	private void loadFileList() {
		// Files are kept in the hidden .CARAPP folder on external storage; the folder is created
		// if missing.
		String path = Environment.getExternalStorageDirectory().toString() + File.separator + ".CARAPP" + File.separator;
		
		File f = new File(path);

		if (!f.exists()) {
			Log.v("data", "" + f.mkdirs());
		}

		// listFiles returns null if the path is not a readable directory; showFiles treats that
		// like an empty folder.
		File[] files = f.listFiles();

		showFiles(files);
	}

	/**
	 * Show all the files.
	 */
	void showFiles(File[] files) {
		// On null or empty input the no-data view is shown, and matchingFiles and the adapter are
		// left as they were.
		if (files != null && files.length != 0) {
			noDataView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}

		// Rebuilt on every call, so the list always reflects the folder at the last load.
		matchingFiles = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (isDayFileOrDirectory(files[i])) {
				matchingFiles.add(files[i]);
			}
		}

		adapter = new SimpleAdapter(context, buildFileItems(matchingFiles),
				R.layout.historical_data_item, new String[] { "fileDay",
						"fileTime" }, new int[] { R.id.txtDate, R.id.txtTime });
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Method to judge whether the given File is a directory or a day file.
	 * 
	 * @param f
	 *            The file that need to judge.
	 * @return true if it is a directory or its name starts with "DAY", and its name is long
	 *         enough for buildFileItems to slice.
	 */
	private boolean isDayFileOrDirectory(File f) {
		// Directories match whatever their name starts with; plain files only match if they start
		// with "DAY". Either needs the 25 characters of "DAY" + date + "TIME" + time.
		return (f.isDirectory() || f.getName().startsWith("DAY")) && f.getName().length() >= 25;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.historical_data);
		noDataView = findViewById(R.id.historical_data_NoData);
		titleButton = (ImageButton) findViewById(R.id.historical_data_titlebutton);
		titleButton.setOnClickListener(new HistoricalDataCloseListener(this));

		// Get ListView instance.
		listView = (ListView) findViewById(R.id.historical_data_listview);

		// Bind OnItemClick listener.
		listView.setOnItemClickListener(new HistoricalDataItemClickListener(
				this));

		// Bind OnLongItemClick listener.
		listView.setOnItemLongClickListener(new HistoricalDataItemLongClickListener(this));

		// This listing of the storage root only decides whether to show the no-data view early.
		// The item listeners are bound above, so rows that onResume's loadFileList lists open.
		File f = Environment.getExternalStorageDirectory();
		File[] dateFiles = f.listFiles();

		// If no data loaded, do not show ListView, show empty tips instead.
		if (dateFiles == null || dateFiles.length == 0) {
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}

		// Add all the fill files to matchingFiles.
		matchingFiles = new ArrayList();
		for (int i = 0; i < dateFiles.length; i++) {
			if (isDayFileOrDirectory(dateFiles[dateFiles.length - 1])) {
				matchingFiles.add(dateFiles[dateFiles.length - 1]);
			}
		}

		// loadFileList rebuilds matchingFiles from the .CARAPP folder and binds the adapter.
		loadFileList();
	}

	/**
	 * Reload the file list when the activity comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return, so files added or deleted meanwhile are reflected.
		loadFileList();
	}

}
