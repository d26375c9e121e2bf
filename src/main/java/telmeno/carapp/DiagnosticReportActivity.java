/*
 * Fault snapshot report screen. onCreate shows a progress dialog, hides both the data and no-data
 * views, and starts a ReportLoaderThread. The handler, refresh Runnable and four StringBuffers are
 * package-visible fields that the helper classes, which are given this activity, can reach.
 * saveReport writes reportBuffer to a text file named by the current date and time in a .CARAPP
 * folder under external storage, and reports success or failure in a toast.
 */
package telmeno.carapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.app.AppConfig;
import com.telmeno.app.LayoutHelper;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.dao.Kwp2000Dao;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.PreferenceStore;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagnosticReportActivity extends Activity {
    String[] carInfoTypes;
    String[] fuelTypes;
    PreferenceStore carInfo;
    DateFormat dateFormat;
    Kwp2000Dao dataHelper;
    TextView basicInfoView;
    TextView faultCodeView;
    TextView freezeFrameView;
    View dataView;
    RuntimeSettings carInfoHelper;
    VehicleDataReader serviceHelper;
    private TextView titleView;
    private View noDataView;
    private LayoutHelper layoutHelper;
    Context context = this;
    private ImageButton titleButton = null;
    private Button saveButton = null;
    ProgressDialog progressDialog = null;
    Handler handler = new Handler();
    /**
     * saveReport writes exactly this buffer's contents; the other three buffers are not written by
     * it.
     */
    StringBuffer reportBuffer = new StringBuffer();
    StringBuffer basicInfoBuffer = new StringBuffer();
    StringBuffer faultCodeBuffer = new StringBuffer();
    StringBuffer freezeFrameBuffer = new StringBuffer();
    Runnable refreshTask = new DiagnosticReportUpdater(this);

    /**
     * The name is DAY, the yyyy-MM-dd date, TIME and the HH_mm_ss time, with no extension.
     * Underscores replace the colons a file name cannot hold.
     */
    final void saveReport() {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH_mm_ss");
        String date = dayFormat.format(new Date());
        String time = timeFormat.format(new Date());
        String fileName = "DAY" + date + "TIME" + time;
        String fileDir = getStorageDir() + File.separator + ".CARAPP" + File.separator;
        File file = new File(fileDir);
        if (!file.exists()) {
            Log.v("data", "" + file.mkdirs());
        }
        Log.i("data", getStorageDir());
        Log.i("c", fileDir);
        if (getStorageDir() != null) {
            try {
                File myFile = new File(fileDir, fileName);
                // If a file with this name already exists, createNewFile leaves it and the stream
                // below overwrites it.
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                try {
                    // getBytes uses the platform default charset.
                    fOut.write(this.reportBuffer.toString().getBytes());
                    Log.i("data", getStorageDir());
                } finally {
                    fOut.close();
                }
                Toast.makeText(this.context, getResources().getText(R.string.saveOk).toString(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.context, getResources().getText(R.string.saveError).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getStorageDir() {
        // Returns the external storage root only when its state is "mounted"
        // (Environment.MEDIA_MOUNTED), otherwise an empty string.
        return Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory().toString() : "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hiding the title bar must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diagnostic_report);
        this.carInfoHelper = new RuntimeSettings(this);
        this.carInfoTypes = getResources().getStringArray(R.array.carinfo_type);
        this.fuelTypes = getResources().getStringArray(R.array.fueltype_name);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(getResources().getText(R.string.pleasewait).toString());
        // The dialog is shown before the loader thread starts, so it is on screen while the report
        // is gathered.
        this.progressDialog.show();
        this.titleView = (TextView) findViewById(R.id.diagnostic_report_Title);
        this.titleView.setText(AppConfig.getFaultSnapTitle(this));
        this.dataView = findViewById(R.id.diagnostic_report_Data);
        this.noDataView = findViewById(R.id.diagnostic_report_NoData);
        this.basicInfoView = (TextView) findViewById(R.id.diagnostic_report_BasicInfo);
        this.faultCodeView = (TextView) findViewById(R.id.diagnostic_report_FaultCode);
        this.freezeFrameView = (TextView) findViewById(R.id.diagnostic_report_FreezeFrame);
        this.saveButton = (Button) findViewById(R.id.buttonSAVE1);
        this.titleButton = (ImageButton) findViewById(R.id.diagnostic_titlebutton);
        this.titleButton.setOnClickListener(new DiagnosticReportFinishListener(this));
        this.saveButton.setOnClickListener(new DiagnosticReportSaveListener(this));
        this.layoutHelper = new LayoutHelper(this);
        this.layoutHelper.balanceLayoutHeights(R.id.falutsnap_root, R.id.falutsnap_head, R.id.linearLayout3, R.id.linearLayout2);
        this.serviceHelper = new VehicleDataReader(this);
        this.carInfo = new PreferenceStore(this.context, "carInformation");
        // The pattern ends with a space, so every time formatted with it carries a trailing space.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        this.dataHelper = new Kwp2000Dao(this.context);
        new ReportLoaderThread(this).start();
        // Both result views start hidden. The loader is already running, but anything it posts
        // through handler, which was made on the main thread, runs only after onCreate returns.
        this.dataView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
    }
}
