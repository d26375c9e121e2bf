/*
 * Screen where the user picks a stored route for a new trip, adds a route, or discards the trip
 * being recorded. onCreate wires the views to an empty RouteListAdapter, and onResume fills it
 * with routes from TripRouteDao. The radio tab switches between the select and add panels. A valid
 * new route is saved with its staging points, and the tab then returns to select, which reloads
 * the list. Picking a route inserts a trip record for it and closes the screen.
 */
package telmeno.carapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telmeno.app.RouteDeleteListener;
import com.telmeno.app.RouteListAdapter;
import com.telmeno.model.GagePanelConfig;
import com.telmeno.model.RouteItem;
import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.telmeno.storage.TripRouteDao;
import com.zenmeno.android.iCard.util.RuntimeSettings;
import com.zenmeno.android.iCard.view.AlertBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程分析 配置
 */
public class TripAnalyzeDialog extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
		RouteDeleteListener {
	private RadioGroup tab;
	private View routeSelectContainer;
	private View routeAddContainer;
	private EditText startPoint;
	private EditText endPoint;
	/**
	 * Holds the staging-point rows, cleared and refilled from stagingRows whenever a row is added.
	 */
	TableLayout stagingPointContainer;
	private TextView routeCue; // 路线名称 或者 错误提示
	private Button yesButton;
	private View continueLastTripContainer;
	private View routeContainer;

	private RouteListAdapter routeAdapter;
	private ListView routeSelectList;

	TripRouteDao tripStore;
	private List savedTrips;
	/**
	 * Last route list loaded from tripStore; onItemClick indexes it by position, so it must be the
	 * same list the adapter shows.
	 */
	private List routes;
	/**
	 * Dynamic TableRows in display order; confirmRoute reads them in this order to build the
	 * staging-point array.
	 */
	List stagingRows;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.trip_analyze_dialog);
		tripStore = new TripRouteDao(TripAnalyzeDialog.this);

		continueLastTripContainer = findViewById(R.id.trip_analyze_dialog_ContinueLastTripContainer);
		routeContainer = findViewById(R.id.trip_analyze_dialog_RouteContainer);
		tab = (RadioGroup) findViewById(R.id.trip_analyze_dialog_tab);

		routeAddContainer = findViewById(R.id.trip_analyze_dialog_RouteAddContainer);
		routeSelectContainer = findViewById(R.id.trip_analyze_dialog_RouteSelectContainer);
		routeSelectList = (ListView) findViewById(R.id.trip_analyze_dialog_RouteSelectList);
		yesButton = (Button) findViewById(R.id.trip_analyze_dialog_Yes);
		yesButton.setOnClickListener(this);
		findViewById(R.id.trip_analyze_dialog_AddAfterStartPoint).setOnClickListener(this);
		findViewById(R.id.trip_analyze_dialog_AddRoute).setOnClickListener(this);
		routeCue = (TextView) findViewById(R.id.trip_analyze_dialog_RouteCue);
		startPoint = (EditText) findViewById(R.id.trip_analyze_dialog_StartPoint);
		endPoint = (EditText) findViewById(R.id.trip_analyze_dialog_EndPoint);
		stagingPointContainer = (TableLayout) findViewById(R.id.trip_analyze_dialog_StagingPointContainer);
		tab.setOnCheckedChangeListener(this);

		// The adapter starts with an empty list; routes are loaded in onResume.
		routeAdapter = new RouteListAdapter(this, new ArrayList(),
				routeSelectList);
		routeSelectList.setAdapter(routeAdapter);

		stagingRows = new ArrayList();
	}

	// 选择路线listview点击监听
    @Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) 
	{
		// The selection is keyed by the route's stored index, not the list position, and saveTrip
		// reads it back through getSelectedIndex.
		int id = ((RouteItem) routes.get(position)).getIndex();
		routeAdapter.setSelectedIndex(id);
		routeAdapter.notifyDataSetChanged();
		saveTrip();
	}

    @Override
	protected void onResume() {
		super.onResume();

		// Queries run on every resume, so routes added while away appear on return.
		savedTrips = tripStore.queryTripsByEndTime();
		routes = tripStore.queryRoutes();
		routeAdapter.setItems(routes);
		routeAdapter.notifyDataSetChanged();

		routeAdapter.setListener(this);

		// The click listener is attached only after routes is loaded, so onItemClick never indexes
		// a null list.
		routeSelectList.setOnItemClickListener(this);
	}

    // 删除路线（先弹出确认对话框）
    @Override
	public void onRouteDelete(View v) {
		// The view's tag must hold the row position as an Integer, or the cast fails; the position
		// goes to TripAnalyzeDialogConfirmListener for the yes/no box.
		final int position = (Integer) v.getTag();

		AlertBox boxDown = new AlertBox(TripAnalyzeDialog.this);
        boxDown.showYesNo(
				getString(R.string.alertbox_message_Remove),
				new TripAnalyzeDialogConfirmListener(this, position));
	}

    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Uses the group's current checked id rather than checkedId; any other id leaves both
		// panels unchanged.
		switch (group.getCheckedRadioButtonId()) {

			case R.id.trip_analyze_dialog_tab_SelectRoute:
				showSelectRoute();
				break;

			case R.id.trip_analyze_dialog_tab_AddRoute:
				// Showing the add panel does not reload routes; only the select branch does.
				routeSelectContainer.setVisibility(View.GONE);
				routeAddContainer.setVisibility(View.VISIBLE);
				break;
		}
	}

	// 按钮的点击事件
    @Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.trip_analyze_dialog_AddAfterStartPoint:
				// Passing the current size appends the new staging point at the end.
				addStagingPoint(stagingRows.size());
				break;
			case R.id.trip_analyze_dialog_AddRoute:
				confirmRoute();
				break;
			case R.id.trip_analyze_dialog_Yes:
				// 点击丢弃录制行程
				discardTrip();
				break;
		}
	}

	// 确认 添加站点 按钮 检查输入并提示用户，最后保存新路线
	private void confirmRoute()
	{
		// save gathers "→ text" for each filled staging point to build the route label, and status
		// gathers one error line per empty field.
		String save = "";
		String status = "";
		String sp = startPoint.getText().toString().trim();
		String ep = endPoint.getText().toString().trim();
		if (sp.length() == 0)
		{
			status += getString(R.string.trip_analyze_dialog_cue_InputStartPoint) + "\n";
		}
		if (ep.length() == 0)
		{
			status += getString(R.string.trip_analyze_dialog_cue_InputEndPoint) + "\n";
		}
		// 检查 路径点的值
		String[] sps = new String[stagingRows.size()];
		for (int i = 0, j = stagingRows.size(); i < j; i++)
		{
			TableRow row = ((TableRow) stagingRows.get(i));
			String text = ((EditText) row.findViewWithTag("input")).getText()
					.toString().trim();
			// For example, a blank second staging point adds the staging-point cue followed by "
			// 2" to status.
			if (text.length() == 0)
			{
				status += getString(R.string.trip_analyze_dialog_cue_InputStagingPoint)
						+ " "
						+ (i + 1)
						+ "\n";
			}
			else
			{
				save += "→ " + text;
				sps[i] = text;
			}
		}
		if (status.length() > 0)
		{
			routeCue.setText(status);
			routeCue.setTextColor(Color.RED);
			// The add form stays open, so the missing fields can be filled in.
			return;
		}
		else
		{
			// The value returned by insertRoute is handed to insertStagingPoints along with sps,
			// so the points are stored against the new route.
			tripStore.insertStagingPoints(tripStore.insertRoute(new RouteItem(-1, sp, ep, "", "", 1,
					TimeUtils.currentTimestamp())), sps);
			// Example: start A, staging X and Y, end B give the label "A→ X→ Y→B".
			routeCue.setText(sp + save + "→" + ep);
			routeCue.setTextColor(Color.GREEN);
		}

		// The add tab is checked at this point, so checking the select tab fires onCheckedChanged,
		// which shows the select panel and reloads routes with the new one.
		tab.check(R.id.trip_analyze_dialog_tab_SelectRoute);
	}

	// 添加站点
	private void addStagingPoint(int index)
	{
		TableLayout.LayoutParams tr = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT);

		TableRow.LayoutParams vl = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams inputL = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams deleteL = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);

		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(tr);
		tableRow.setGravity(Gravity.CENTER_VERTICAL);

		TextView cueText = new TextView(this);
		cueText.setLayoutParams(vl);
		cueText.setTextColor(Color.WHITE);
		cueText.setTag("cue");
		cueText.setGravity(Gravity.CENTER);
		cueText.setPadding(5, 0, 5, 0);
		tableRow.addView(cueText);

		EditText input = new EditText(this);
		input.setLayoutParams(inputL);
		input.setTag("input");
		tableRow.addView(input);

		Button delete = new Button(this);
		// Width and height here are in pixels, so the button's size varies with screen density.
		deleteL.width = 35;
		deleteL.height = 35;
		delete.setLayoutParams(deleteL);
		delete.setBackgroundResource(R.drawable.subtract);
		delete.setTag("delete");
		delete.setGravity(Gravity.CENTER);
		delete.setOnClickListener(new TripAnalyzeRemoveListener(this));
		delete.setText("-");
		tableRow.addView(delete);

		// The row is inserted at index, then every row is re-added, so the container's order
		// always matches stagingRows.
		stagingRows.add(index, tableRow);
		stagingPointContainer.removeAllViews();
		for (int i = 0, j = stagingRows.size(); i < j; i++)
		{
			TableRow tRow = (TableRow) stagingRows.get(i);
			TextView text = (TextView) tRow.findViewWithTag("cue");
			// Only the first row shows the staging-point label and background; later rows get a
			// blank cue.
			if (i == 0)
			{
				text.setText(getString(R.string.trip_analyze_dialog_StagingPoint));
				text.setBackgroundResource(R.drawable.trip_analyze_dialog_add_route_cue);
			}
			else
			{
				text.setText(" ");
				text.setBackgroundColor(Color.TRANSPARENT);
			}
			((Button) tRow.findViewWithTag("delete")).setId(i);
			stagingPointContainer.addView(tRow);
		}
	}

	private void showSelectRoute()
	{
		routeSelectContainer.setVisibility(View.VISIBLE);
		routeAddContainer.setVisibility(View.GONE);

		refreshRoutes();
	}

	final void refreshRoutes()
	{
		// routes and the adapter get the same fresh list, keeping positions aligned for
		// onItemClick.
		routes = tripStore.queryRoutes();
		routeAdapter.setItems(routes);
		routeAdapter.notifyDataSetChanged();
	}

	/**
	 * Stores a new trip for the selected route with start and stop both set to now and the numeric
	 * totals zeroed, then closes the screen.
	 */
	private void saveTrip() {
		int routeId = routeAdapter.getSelectedIndex();
		String startTime = TimeUtils.currentTimestamp();
		String stopTime = TimeUtils.currentTimestamp();

		GagePanelConfig t = new GagePanelConfig(-1, routeId, startTime,
				stopTime, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
				0.0F, 0.0F, 0.0F, startTime, 100.0F, 0.0F, 0.0F, 1, 0.0F);
		// The value (OverIdleTimeAmount) counts the trip's idle stops; FuelCalculator adds them while
		// the trip is recorded, so a new trip starts with none.
		t.setValue(0.0F);

		tripStore.insertTrip(t);

		finish();
	}

	/**
	 * Ends the trip being recorded and deletes it, then closes without storing anything.
	 */
	private void discardTrip() {
		RuntimeSettings settings = new RuntimeSettings(this);
		// The app is reset and the trip with the stored id deleted only while a trip is active;
		// otherwise the screen just closes.
		if (settings.getIsOnTrip()) {
			((Main_App) getApplication()).reset();
			tripStore.deleteTrips(settings.getTripId());
		}
		finish();
	}
}
