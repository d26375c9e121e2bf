/*
 * Fault code screen. onCreate shows a reading progress dialog, loads dialog labels and messages
 * into package-visible fields, and starts FaultCodeAutoDismissThread and FaultCodeClearThread. The
 * bottom button opens its dialog through FaultCodeShowDialogListener. loadFaultCodes reads trouble
 * codes through a new VehicleDataReader on each call. The options menu has two items: one starts
 * this screen again, the other the freeze frame screen.
 */
package telmeno.carapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.app.LayoutHelper;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.service.VehicleDataReader;

import java.util.List;

public class FaultCodeActivity extends Activity {
    Context context = this;
    View noDataView;
    ListView codesListView = null;
    List faultCodes;
    ProgressDialog progressDialog;
    String dialogTitle;
    String dialogMessage;
    String falseLabel;
    String trueLabel;
    String noCodesText;
    String deleteSuccessText;
    String deleteFailText;
    Handler handler = new Handler();
    Runnable refreshTask = new FaultCodeLoadRunnable(this);
    private Button bottomButton = null;
    private LayoutHelper layoutHelper;

    /**
     * A fresh VehicleDataReader is built on every call, so nothing is kept between reads. The read
     * runs on whichever thread calls this method.
     */
    public List loadFaultCodes() {
        return new VehicleDataReader(this.context).readTroubleCodes();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to be called before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fault_code);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(getResources().getText(R.string.readingFaultCode).toString());
        // Shown before the worker threads start, so the dialog is up while they run.
        this.progressDialog.show();
        // These strings are read once here into fields, where the dialog listener and threads,
        // which are given this activity, can reach them.
        this.falseLabel = getResources().getText(R.string.DIALOG_CHOOSE_FALSE).toString();
        this.trueLabel = getResources().getText(R.string.DIALOG_CHOOSE_TRUE).toString();
        this.dialogMessage = getResources().getText(R.string.DIALOG_MESSAGE).toString();
        this.dialogTitle = getResources().getText(R.string.DIALOG_TITLE).toString();
        this.noCodesText = getString(R.string.noCodes);
        this.noDataView = findViewById(R.id.faultscan_NoData);
        this.deleteFailText = getString(R.string.delete_codes_fail);
        this.deleteSuccessText = getString(R.string.delete_codes_success);
        this.codesListView = (ListView) findViewById(R.id.codes_listview);
        this.codesListView.setDivider(null);
        new FaultCodeAutoDismissThread(this).start();
        // The no-data view starts hidden and is hidden again in onStop.
        this.noDataView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.no_data_Message)).setText(R.string.common_cue_NoFindFaultCodes);
        this.bottomButton = (Button) findViewById(R.id.codes_bottom_button);
        this.bottomButton.setOnClickListener(new FaultCodeShowDialogListener(this));
        new FaultCodeClearThread(this).start();
        this.layoutHelper = new LayoutHelper(this);
        this.layoutHelper.balanceLayoutHeights(R.id.faultscan_root, R.id.faultscan_head, R.id.faultscan_center, R.id.faultscan_bottom);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the values onOptionsItemSelected switches on; the last argument is
        // the title resource.
        menu.add(0, 1, 0, R.string.main_codes_imagebutton_text);
        menu.add(0, 2, 1, R.string.main_freeze_frame_imagebutton_text);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                // Item 1 starts this same activity again, which runs onCreate and reads the codes
                // anew.
                startActivity(new Intent(this.context, FaultCodeActivity.class));
                break;
            case 2:
                startActivity(new Intent(this.context, FreezeFrameActivity.class));
                break;
            default:
                // Returning false for other ids leaves them to the framework.
                result = false;
                break;
        }
        return result;
    }

    protected void onStop() {
        super.onStop();
        // Hiding on stop means the screen does not come back still showing the no-data view.
        this.noDataView.setVisibility(View.GONE);
    }
}
