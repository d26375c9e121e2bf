/*
 * Screen for choosing data streams, with two tabs, engine and air/fuel, whose lists come from
 * Kwp2000Dao in onCreate. The adapter, progress helper and settings are kept in static fields so
 * that the static updateSupportedStreams can reach them. It stores the supported ids, publishes
 * them in supportedStreams, hides the progress layout and refreshes the list. onResume starts a
 * new DataStreamPollThread when none is alive and shows the progress layout. onDestroy clears that
 * thread's running flag.
 */
package telmeno.carapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.telmeno.app.LayoutHelper;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.dao.Kwp2000Dao;
import com.zenmeno.android.iCard.util.HexUtils;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.util.List;

public class DataStreamSelectActivity extends Activity implements View.OnClickListener {
    static Handler updateHandler = new DataStreamHandler();
    /**
     * 0 means the engine tab and 1 the air/fuel tab; onClick sets it. Being static, it outlives
     * any single instance.
     */
    private static int selectedGroup = 0;
    private static DataStreamSelectAdapter dataStreamAdapter;
    private static LayoutHelper progressHelper;
    /**
     * Comma-joined id list. onResume loads it from settings, and updateSupportedStreams replaces
     * it.
     */
    static String supportedStreams;
    static RuntimeSettings settings;
    private List airFuelList;
    private Button airFuelButton;
    private Button engineButton;
    private DataStreamPollThread refreshThread;
    private List engineList;
    /**
     * This and buttonMark are read from the starting intent's extras in onResume.
     */
    int groupIndex;
    int buttonMark;
    private Kwp2000Dao dataStreamProvider;

    /**
     * Stores the ids, each through toHexByte, joined with commas. Needs settings,
     * progressHelper and dataStreamAdapter set by onCreate, or it throws NullPointerException.
     */
    static void updateSupportedStreams(int[] streamIds) {
        // With two ids the loop builds "a,b," and the trim below leaves "a,b", where a and b are
        // toHexByte of each id. An empty array leaves the string empty, so the check skips
        // substring.
        String streamList = "";
        for (int counter = 0; counter < streamIds.length; counter++) {
            streamList = streamList + HexUtils.toHexByte(streamIds[counter]) + ",";
        }
        // drop the trailing comma
        if (!(streamList == null || streamList.equals("") || streamList.length() <= 0)) {
            streamList = streamList.substring(0, streamList.length() - 1);
        }
        // The list is persisted as well as kept in the static field, so a later onResume reloads
        // the same value from settings.
        settings.setSupportedDataStreamIds(streamList);
        supportedStreams = streamList;
        progressHelper.hideLayout(R.id.data_stream_select_Progress);
        dataStreamAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_stream_select_Engine:
                selectedGroup = 0;
                this.engineButton.setBackgroundResource(R.drawable.tab_down);
                this.airFuelButton.setBackgroundResource(R.drawable.tab_up);
                // Swaps the adapter to the engine list; notifyDataSetChanged makes the ListView
                // redraw with it.
                dataStreamAdapter.setItems(this.engineList);
                dataStreamAdapter.notifyDataSetChanged();
                return;
            case R.id.data_stream_select_AirFuel:
                selectedGroup = 1;
                this.airFuelButton.setBackgroundResource(R.drawable.tab_down);
                this.engineButton.setBackgroundResource(R.drawable.tab_up);
                dataStreamAdapter.setItems(this.airFuelList);
                dataStreamAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.data_stream_select);
        progressHelper = new LayoutHelper(this);
        // This thread is never started. onResume finds it not alive and replaces it, so onDestroy
        // always has a non-null thread to flag.
        this.refreshThread = new DataStreamPollThread(this, this);
        settings = new RuntimeSettings(this);
        this.engineButton = (Button) findViewById(R.id.data_stream_select_Engine);
        this.airFuelButton = (Button) findViewById(R.id.data_stream_select_AirFuel);
        this.engineButton.setOnClickListener(this);
        this.airFuelButton.setOnClickListener(this);
        this.dataStreamProvider = new Kwp2000Dao(this);
        this.engineList = this.dataStreamProvider.getPrimaryDataStreams();
        this.airFuelList = this.dataStreamProvider.getSecondaryDataStreams();
        ListView dataStreamListView = (ListView) findViewById(R.id.data_stream_select_List);
        dataStreamAdapter = new DataStreamSelectAdapter(this, this, dataStreamListView, this.engineList);
        // The list starts on the engine streams, matching the tab that onResume marks as selected.
        dataStreamListView.setAdapter(dataStreamAdapter);
    }

    protected void onDestroy() {
        // Only clears the running flag; the thread is neither interrupted nor joined.
        this.refreshThread.running = false;
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // getExtras() returns null for an intent without extras, and getInt would then throw
        // NullPointerException. The starting intent must therefore carry extras.
        this.groupIndex = getIntent().getExtras().getInt("group_index");
        this.buttonMark = getIntent().getExtras().getInt("button_mark");
        supportedStreams = settings.getSupportedDataStreamIds();
        // Each resume returns to the engine tab, whatever selectedGroup holds.
        dataStreamAdapter.setItems(this.engineList);
        dataStreamAdapter.notifyDataSetChanged();
        this.engineButton.setBackgroundResource(R.drawable.tab_down);
        this.airFuelButton.setBackgroundResource(R.drawable.tab_up);
        // A Thread can start only once, so a poll that has already finished is replaced by a new
        // one, which hides the progress layout again once it has read.
        if (!this.refreshThread.isAlive()) {
            this.refreshThread = new DataStreamPollThread(this, this);
            this.refreshThread.running = true;
            try {
                this.refreshThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress layout is shown only when a new poll starts. updateSupportedStreams is
            // what hides it.
            progressHelper.showLayout(R.id.data_stream_select_Progress);
        }
    }
}
