/*
 * Menu screen for diagnosis. onCreate fills the title and fault snapshot labels from AppConfig and
 * sets this activity as click listener on five menu rows. onClick maps each row's view id to the
 * activity it starts. Each time the screen comes to the foreground, including on return from any
 * of those screens, onResume sets the FrameBuffers tag to this screen's name and calls reset on
 * the application object.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeno.app.AppConfig;
import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.FrameBuffers;

public class CarDiagnosesActivity extends Activity implements View.OnClickListener {
    private View rootLayout;
    private View headLayout;
    private TextView titleText;
    private TextView faultSnapshotText;
    private LinearLayout faultScanLayout;
    private LinearLayout faultSnapLayout;
    private LinearLayout historyDataLayout;
    private LinearLayout dictionaryLayout;
    /**
     * Held from onCreate so onResume can call reset. The cast throws ClassCastException unless the
     * application object is a Main_App.
     */
    private Main_App mainApp;

    /**
     * The cases must match the view ids registered in onCreate. Any other id falls to default and
     * does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardiagnoses_menu_FaultScan:
                startActivity(new Intent(this, FaultCodeActivity.class));
                return;
            case R.id.cardiagnoses_menu_FaultSnap:
                startActivity(new Intent(this, DiagnosticReportActivity.class));
                return;
            case R.id.cardiagnoses_menu_HistoryData:
                startActivity(new Intent(this, HistoricalDataActivity.class));
                return;
            case R.id.cardiagnoses_menu_Dictionary:
                startActivity(new Intent(this, FaultCodeDictionaryActivity.class));
                return;
            case R.id.cardiagnoses_menu_ReadyCondition:
                startActivity(new Intent(this, ReadyConditionActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Menu screen: each of the five rows opens its own screen through onClick.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cardiagnoses);
        this.rootLayout = findViewById(R.id.cardiagnoses_root);
        this.headLayout = findViewById(R.id.cardiagnoses_head_ll);
        this.titleText = (TextView) findViewById(R.id.cardiagnoses_Title);
        // Both labels come from AppConfig, so they override whatever text the layout gives these
        // views.
        this.titleText.setText(AppConfig.getTitle(this));
        this.faultSnapshotText = (TextView) findViewById(R.id.cardiagnoses_menu_faultsnapshot_Text);
        this.faultSnapshotText.setText(AppConfig.getFaultSnapTitle(this));
        this.faultScanLayout = (LinearLayout) findViewById(R.id.cardiagnoses_menu_FaultScan);
        this.faultSnapLayout = (LinearLayout) findViewById(R.id.cardiagnoses_menu_FaultSnap);
        this.historyDataLayout = (LinearLayout) findViewById(R.id.cardiagnoses_menu_HistoryData);
        this.dictionaryLayout = (LinearLayout) findViewById(R.id.cardiagnoses_menu_Dictionary);
        this.faultScanLayout.setOnClickListener(this);
        this.faultSnapLayout.setOnClickListener(this);
        this.historyDataLayout.setOnClickListener(this);
        this.dictionaryLayout.setOnClickListener(this);
        // This row is not kept in a field; only its click listener is set.
        findViewById(R.id.cardiagnoses_menu_ReadyCondition).setOnClickListener(this);
        this.mainApp = (Main_App) getApplication();
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so coming back from a sub-screen also
        // sets the tag and resets mainApp.
        FrameBuffers.setTag("CarDiagnoses");
        this.mainApp.reset();
    }
}
