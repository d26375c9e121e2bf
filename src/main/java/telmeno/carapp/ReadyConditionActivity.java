/*
 * Shows the vehicle's readiness-test results in a list. onCreate shows a progress dialog and
 * starts a fetch thread and a dismiss thread, both built with this activity. loadConditions reads
 * the raw statuses and adds a display title to each result map; the handler and runnable fields
 * are shared state for those helpers.
 */
package telmeno.carapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.service.VehicleDataReader;

import java.util.List;
import java.util.Map;

public class ReadyConditionActivity extends Activity {
	
	ProgressDialog progressDialog;
	
	Handler handler = new Handler();
	
	ListView conditionList;
	
	Context context = this;
	
	View noDataView;
	
	Runnable runnable = new ReadyConditionUpdater(this);
	
	List conditions;
	
	/**
	 * Titles are matched by position: result i gets entry i of the title array, and results past
	 * the array's end keep no title. For example, 5 results and 4 titles leave the fifth untitled.
	 * Returns null when the reader returns null.
	 */
	final List loadConditions()
	{
		VehicleDataReader dataReader = new VehicleDataReader(context);
		List conditionResult = dataReader.readReadinessStatus();
        
        String[] rediness_test_reditions = getResources().getStringArray(R.array.rediness_test_reditions);
        if (conditionResult != null)
        {
        	for (int i=0; i<conditionResult.size(); i++) 
        	{
        		Map map = (Map)conditionResult.get(i);
        		if (i < rediness_test_reditions.length)
        			map.put("title", rediness_test_reditions[i]);
        	}
        	return conditionResult;
        }
        else
        	return null;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ready_condition);
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getResources().getText(R.string.ReadingReadyCondition).toString());
		progressDialog.show();
		
		noDataView = findViewById(R.id.read_condition_NoData);
		conditionList = (ListView)findViewById(R.id.ready_condition_listview);
		conditionList.setDivider(null);
		
		new ReadyConditionFetchThread(this).start();
		new ReadyConditionDismissThread(this).start();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The no-data view is hidden again on every resume.
		noDataView.setVisibility(View.GONE);
	}
}
