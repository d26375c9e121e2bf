/*
 * Shows a list of help entries and opens the screen for the one tapped. onCreate fills a ListView
 * from AppConfig.getHelpMenus through an ArrayAdapter and registers the activity as its click
 * listener. onItemClick maps each list position to a private helper that starts either a fixed
 * activity or Web_Activity with an "Action" extra.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmeno.app.AppConfig;
import com.telmeno.ot100.R;

/**
 * Help Activity for displaying a menu of help items.
 * 
 */
public class HelpActivity extends Activity implements OnItemClickListener {

	/**
	 * List of main items to display
	 */
	private String[] items;
	
	/**
	 * Defined help menus adapter.
	 */
	private ArrayAdapter adapter;
	
	/**
	 * ListView to show help menus.
	 */
	private ListView listView;

	private void openLifeArchive() {
		Intent intent = new Intent(this, LifeArchive_Activity.class);
		startActivity(intent);
	}

	private void openScoringRules() {
		Intent intent = new Intent(this, Web_Activity.class);
		// Web_Activity serves three entries, told apart by the "Action" extra: 0 for connect help,
		// 1 here, 2 for online help.
		intent.putExtra("Action", 1);
		startActivity(intent);
	}

	private void openFeedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	private void openOnlineHelp() {
		Intent intent = new Intent(this, Web_Activity.class);
		intent.putExtra("Action", 2);
		startActivity(intent);
	}

	private void openConnectHelp() {
		Intent intent = new Intent(this, Web_Activity.class);
		intent.putExtra("Action", 0);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the window keep screen on.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The layout must be set before findViewById below, or the ListView lookup returns null.
		setContentView(R.layout.help);

		// Get Menus.
		items = AppConfig.getHelpMenus(this);

		adapter = new ArrayAdapter(this,
				android.R.layout.simple_expandable_list_item_1, items);

		listView = (ListView) findViewById(R.id.help_List);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions are matched to the order of the menu strings, so reordering them in AppConfig
		// needs this switch changed too; positions past 4 do nothing.
		switch (position) {

		case 0:
			openConnectHelp();
			break;

		case 1:
			openScoringRules();
			break;

		case 2:
			openFeedback();
			break;

		case 3:
			openLifeArchive();
			break;

		case 4:
			openOnlineHelp();
			break;

		default:
			break;
		}

	}
}
