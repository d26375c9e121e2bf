/*
 * Runs a maintenance screen with two tabs that share one ListView: the add tab logs an event
 * either by mileage plus checked maintenance items or by a custom title and content, and the query
 * tab lists stored items. onCreate builds one checkbox row per maintenance_events string, loads
 * the history list and wires the buttons. Both save paths validate the input, then show a confirm
 * AlertBox whose listener object receives the activity and the collected data. Many fields are
 * package-visible, and the activity itself is passed to its helper listeners and adapters.
 * onResume refreshes the language code and the mileage unit label.
 */
package telmeno.carapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.app.LayoutHelper;
import com.telmeno.app.TripLoadTask;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.RuntimeSettings;
import com.zenmeno.android.iCard.util.UnitConverter;
import com.zenmeno.android.iCard.view.AlertBox;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox isCustomCheck;
	/**
	 * Index i in both arrays matches eventNames[i]; each checkbox and row carries i as an Integer
	 * tag.
	 */
	CheckBox[] eventChecks;
	TableRow[] eventRows;
	private Button addButton, addTabButton, queryTabButton,
			backButton;
	Button deleteButton;
	Button selectEventsButton;
	private TextView contentText, titleText, cueText, unitText;
	TextView detailMileage, detailTime, detailEvents, detailId,
			detailTitle, detailContent;
	TextView detailMileageUnit;
	ListView recordList;
	private TableLayout addTable, itemsTable;
	LinearLayout detailPanel;
	private View defaultPanel, customPanel;
	private ScrollView addPage;
	View mileageContainer, eventsContainer, titleContainer,
			contentContainer;

	private String[] eventNames;
	DecimalFormat mileageFormat;

	/**
	 * Raw list, replaced by each loadHistory call.
	 */
	private List records = new ArrayList();
	private MaintenanceEventAdapter historyAdapter;
	private MaintenanceItemAdapter queryAdapter;
	private EditText mileageInput;
	RuntimeSettings settings;
	/**
	 * Stays "en" until the first onResume reads the real language.
	 */
	String language = "en";
	String selectedEventIds;

	/**
	 * Created at field initialisation with this, so every event checkbox shares one listener
	 * instance and every row shares one click listener.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new MaintenanceCheckListener(
			this);

	private View.OnClickListener rowClickListener = new MaintenanceRowClickListener(
			this);

	/**
	 * Adds, for each entry of maintenance_events, a TableRow holding a checkbox and a label,
	 * followed by a 1-pixel white divider, so n events give itemsTable 2n children. The same
	 * LayoutParams objects are reused for every row.
	 */
	private void buildEventRows() {
		eventNames = getResources().getStringArray(R.array.maintenance_events);
		itemsTable = (TableLayout) findViewById(R.id.maintenance_add_Items);

		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels; setTextSize(18.0F) below is in sp.
		rowParams.leftMargin = 5;
		rowParams.rightMargin = 5;
		rowParams.topMargin = 1;
		rowParams.bottomMargin = 1;

		TableLayout.LayoutParams lineParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT, 1);
		lineParams.leftMargin = 5;
		lineParams.rightMargin = 5;
		lineParams.topMargin = 1;
		lineParams.bottomMargin = 1;

		TableRow.LayoutParams nameParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		nameParams.leftMargin = 10;
		nameParams.rightMargin = 5;
		nameParams.topMargin = 1;
		nameParams.bottomMargin = 0;

		TableRow.LayoutParams checkParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		checkParams.leftMargin = 5;
		checkParams.rightMargin = 10;
		checkParams.topMargin = 0;
		checkParams.bottomMargin = 0;

		eventChecks = new CheckBox[eventNames.length];
		eventRows = new TableRow[eventNames.length];

		for (int i = 0; i < eventNames.length; i++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(rowParams);
			row.setGravity(Gravity.CENTER_VERTICAL);
			CheckBox box = new CheckBox(this);
			box.setLayoutParams(checkParams);
			box.setTag(Integer.valueOf(i));
			box.setOnCheckedChangeListener(checkListener);
			eventChecks[i] = box;
			row.addView(box);
			TextView name = new TextView(this);
			name.setLayoutParams(nameParams);
			name.setText(eventNames[i]);
			name.setTextColor(Color.BLACK);
			name.setTextSize(18.0F);
			row.addView(name);
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(rowClickListener);
			itemsTable.addView(row);
			eventRows[i] = row;

			View line = new View(this);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(Color.WHITE);
			itemsTable.addView(line);
		}
	}

	private void saveCustomEvent() {
		// Clears the previous hint so an old error does not stay on screen.
		cueText.setText("");
		String title = titleText.getText().toString().trim();
		String content = contentText.getText().toString().trim();
		// trim() never returns null, so only an empty title stops the save. Content may be empty.
		if (title == null || title.equals("")) {
			Toast.makeText(this, R.string.maintenance_add_cue_InputTitle, Toast.LENGTH_LONG)
					.show();

			cueText.setText(R.string.maintenance_add_cue_InputTitle);
			return;
		}

		// Nothing is saved here; the confirm listener gets the title and content and acts only if
		// the user confirms.
		AlertBox box = new AlertBox(this);
		box.showConfirm(getString(R.string.alertbox_message_Save),
				new AddRecordConfirmListener(this, title, content));
	}

	private void saveMileageEvent() {
		cueText.setText("");
		String mileStr = mileageInput.getText().toString().trim();
		// trim() never returns null, so only an empty field triggers this hint.
		if (mileStr == null || mileStr.equals("")) {
			Toast.makeText(this, R.string.maintenace_toast_InputMileage, Toast.LENGTH_LONG)
					.show();

			cueText.setText(R.string.maintenace_toast_InputMileage);
			return;
		}

		// Parsed as a double, so a fraction or a long number is kept. With unit index 1 the value
		// entered is miles and passes through milesToKm; with index 0 it is kept as entered.
		double mile = Double.parseDouble(mileStr);
		int unit = settings.getUnitIndex();
		double mileage = mile;
		if (unit == 1) {
			mileage = UnitConverter.milesToKm(mile);
		}

		// Builds 1-based indices joined by commas: checking the first and third boxes gives "1,3,"
		// and then "1,3".
		String events = "";
		boolean flag = false;
		for (int i = 0; i < eventChecks.length; i++) {
			if (eventChecks[i].isChecked()) {
				flag = true;
				events = events + (i + 1) + ",";
			}
		}
		// Cuts from the last comma, which removes only the trailing separator.
		if (events.length() > 0) {
			events = events.substring(0, events.lastIndexOf(","));
		}

		// flag is true exactly when events is non-empty.
		if (!flag) {
			Toast.makeText(this, R.string.maintenace_toast_SelectEvents, Toast.LENGTH_LONG)
					.show();

			cueText.setText(R.string.maintenace_toast_SelectEvents);
			return;
		}

		AlertBox box = new AlertBox(this);
		box.showConfirm(getString(R.string.alertbox_message_Save),
				new AddMileageConfirmListener(this, events, mileage));
	}

	private void loadHistory() {// 加载保养事件记录
		TripLoadTask task = new TripLoadTask(this, 3);
		// Each call replaces both the records list and the adapter on recordList.
		records = task.loadRecords();
		historyAdapter = new MaintenanceEventAdapter(this, this, records,
				recordList);
		recordList.setAdapter(historyAdapter);
	}

	/**
	 * Sets a new item adapter on the same ListView the history uses, so the list shows whichever
	 * tab loaded last.
	 */
	final void loadQueryResults() {// 加载查询项记录
		TripLoadTask task = new TripLoadTask(this, 1);
		List l = task.loadItems();
		queryAdapter = new MaintenanceItemAdapter(this, this, l, recordList);
		recordList.setAdapter(queryAdapter);

		// A null or empty list shows the no-data view.
		if (l == null || l.size() == 0) {
			findViewById(R.id.maintenance_NoData).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.maintenance_NoData).setVisibility(View.GONE);
		}
	}

	public String getLanguage() {
		// Returns only the language part of the current resource locale, e.g. "zh" for zh_CN.
		return this.getResources().getConfiguration().locale.getLanguage();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only the custom-event checkbox comes here; the per-event checkboxes use checkListener.
		// Checking it swaps the default panel for the custom one.
		switch (button.getId()) {
		case R.id.maintenance_add_IsCustom:
			cueText.setText("");
			if (isChecked) {
				customPanel.setVisibility(View.VISIBLE);
				defaultPanel.setVisibility(View.GONE);
			} else {
				customPanel.setVisibility(View.GONE);
				defaultPanel.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintenance_tag_Add:
			LayoutHelper.hideKeyboard(this, mileageInput);
			addTabButton.setBackgroundResource(R.drawable.maintenance_tab_selected);// 工具按钮:养护
																				   // 选中
			queryTabButton.setBackgroundResource(R.drawable.maintenance_tab_normal);// 养护（查询）
			// The add tab hides the detail panel and the list, then reloads history into the
			// hidden list.
			addPage.setVisibility(View.VISIBLE);
			detailPanel.setVisibility(View.GONE);// 详细信息隐藏起来
			recordList.setVisibility(View.GONE);
			loadHistory();// 加载历史记录
			break;
		case R.id.maintenance_tag_Quary:
			LayoutHelper.hideKeyboard(this, mileageInput);
			addTabButton.setBackgroundResource(R.drawable.maintenance_tab_normal);
			queryTabButton.setBackgroundResource(R.drawable.maintenance_tab_selected);
			addPage.setVisibility(View.GONE);
			recordList.setVisibility(View.VISIBLE);
			loadQueryResults();
			break;
		case R.id.maintenance_add_btn:// 添加到历史记录列表
			LayoutHelper.hideKeyboard(this, mileageInput);
			saveMileageEvent();// 保存保养事件
			break;
		case R.id.maintenance_add_CustomAdd:// 保存自定义的事件
			LayoutHelper.hideKeyboard(this, mileageInput);
			saveCustomEvent();
			break;
		case R.id.maintenance_add_SeleEvents:// 选择保养事件
			// The item array is read fresh from resources and handed to the listener along with
			// the dialog.
			AlertBox box = new AlertBox(this);
			String[] items = getResources()
					.getStringArray(R.array.maintenance_events);
			box.showMultiChoice(items, new EventSelectionListener(this, items));
			break;
		case R.id.maintenace_detail_Back:
			detailPanel.setVisibility(View.GONE);
			recordList.setVisibility(View.VISIBLE);
			break;
		case R.id.maintenace_detail_Delete:
			detailPanel.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The layout must be set before any findViewById call below.
		this.setContentView(R.layout.maintenance);

		settings = new RuntimeSettings(this);
		// Formats one decimal place with at least one integer digit, e.g. 1234.56 gives "1234.6"
		// and 0.04 gives "0.0".
		mileageFormat = new DecimalFormat("##0.0");

		addPage = (ScrollView) findViewById(R.id.maintenance_page1);
		addTabButton = (Button) findViewById(R.id.maintenance_tag_Add);
		queryTabButton = (Button) findViewById(R.id.maintenance_tag_Quary);
		addTabButton.setOnClickListener(this);
		queryTabButton.setOnClickListener(this);

		addTable = (TableLayout) findViewById(R.id.maintenance_add_tl);
		recordList = (ListView) findViewById(R.id.maintenance_lv);
		// recordList is bound before this and before loadHistory, which hands it to the adapter.
		buildEventRows();

		addButton = (Button) findViewById(R.id.maintenance_add_btn);
		addButton.setOnClickListener(this);
		mileageInput = (EditText) findViewById(R.id.maintenance_add_edtTxt);

		// Loads the history before the detail views below are looked up.
		loadHistory();

		detailPanel = (LinearLayout) findViewById(R.id.maintenace_detail);
		detailId = (TextView) findViewById(R.id.maintenace_detail_MaintenanceId);
		detailEvents = (TextView) findViewById(R.id.maintenace_detail_Events);
		detailTime = (TextView) findViewById(R.id.maintenace_detail_Time);
		detailMileage = (TextView) findViewById(R.id.maintenace_detail_Mileage);
		backButton = (Button) findViewById(R.id.maintenace_detail_Back);
		deleteButton = (Button) findViewById(R.id.maintenace_detail_Delete);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		selectEventsButton = (Button) findViewById(R.id.maintenance_add_SeleEvents);
		selectEventsButton.setOnClickListener(this);
		findViewById(R.id.maintenance_add_CustomAdd).setOnClickListener(this);
		defaultPanel = findViewById(R.id.maintenace_add_Default);
		customPanel = findViewById(R.id.maintenace_add_Custom);
		isCustomCheck = (CheckBox) findViewById(R.id.maintenance_add_IsCustom);
		isCustomCheck.setOnCheckedChangeListener(this);

		contentText = (TextView) findViewById(R.id.maintenance_add_Content);
		titleText = (TextView) findViewById(R.id.maintenance_add_Title);
		cueText = (TextView) findViewById(R.id.maintenace_add_Cue);
		unitText = (TextView) findViewById(R.id.maintenance_add_Unit);

		mileageContainer = findViewById(R.id.maintenance_detail_MileageContainer);
		eventsContainer = findViewById(R.id.maintenance_detail_EventsContainer);
		titleContainer = findViewById(R.id.maintenance_detail_TitleContainer);// 详细信息(标题)
		contentContainer = findViewById(R.id.maintenance_detail_ContentContainer);
		detailMileageUnit = (TextView) findViewById(R.id.maintenace_detail_MileageUnit);
		detailTitle = (TextView) findViewById(R.id.maintenace_detail_Title);
		detailContent = (TextView) findViewById(R.id.maintenace_detail_Content);

	}

	@Override
	protected void onResume() {
		super.onResume();
		language = getLanguage();// 获取当前的语言环境
		// Index 0 shows km and any other index shows miles, while saveMileageEvent converts only
		// for index 1.
		int unitIndex = settings.getUnitIndex();
		if (unitIndex == 0)
			unitText.setText(R.string.common_unit_KM);
		else
			unitText.setText(R.string.common_unit_Mile);
	}
}
