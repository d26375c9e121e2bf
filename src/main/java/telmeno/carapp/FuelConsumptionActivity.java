package telmeno.carapp;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.app.FuelRecorder;
import com.telmeno.component.Gage;
import com.telmeno.component.ProgressGage;
import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.BitmapLoader;
import com.zenmeno.android.iCard.util.DotBarRenderer;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.text.DecimalFormat;

/**
 * Shows fuel figures on two swipeable pages and updates them from each onMessage call.
 */
public class FuelConsumptionActivity extends Activity implements
		OnGestureListener, OnTouchListener, FCServiceMessageCallback {

	private com.telmeno.app.LayoutHelper layoutHelper;

	/**
	 * RuntimeSettings wrapper class for handling car profile data.
	 */
	private RuntimeSettings carInfoStore;

	/**
	 * GestureDetector for getting touch screen event
	 */
	private GestureDetector gestureDetector;
	/**
	 * root layout
	 */
	private RelativeLayout rootLayout;

	/**
	 * All layout in the page 1(the first page).
	 */
	private Gage gageInstant;
	private ProgressGage speedGage;
	private Gage gageAverage;
	private ImageView indicatorImage;

	/**
	 * All layout in the page 2 (the second page).
	 */
	private Gage gageFlow;
	private TextView textTotal;
	private TextView textCost;
	private Gage gageAvgRate;
	private LinearLayout layoutMileage;
	private LinearLayout layoutCost;
	
	private FuelRecorder fuelRecorder;
	/**
	 * Rule for formatting size. It's accurate to one digit after point.
	 */
	private DecimalFormat decimalFormat;

	// To alert if no data received if in 9 seconds.
	private int noDataCount = 0;

	/**
	 * The page Id For all pages going to display, including the end of the
	 * pages. If to change the page number, we 've got to change the page ids
	 * also.
	 */
	private int[] pageIds = { R.id.fuelconsumption_page1_ll,
			R.id.fuelconsumption_page2_ll };

	/**
	 * The page Id which is in the front
	 */
	private int currentPage = 1;

	/**
	 * Total number of all pages
	 */
	private int pageCount = pageIds.length;

	/**
	 * Count the times that receive the data from server
	 */
	private long count = 0;

	/**
	 * Current speed of the car--km/h.
	 */
	private float curSpeed = 0.0f;

	/**
	 * Engine speed of the car--rpm.
	 */
	private float engineSpeed = 0.0f;

	/**
	 * The total distance from the very beginning--km.
	 */
	private float distance = 0.0f;

	/**
	 * The total fuel--L.
	 */
	private float totalFuel = 0.0f;

	/**
	 * The current fuel rate, per hour--(L/h).
	 */
	private float curFuelRate = 0.0f;

	/**
	 * The average fuel rate--average fuel used in fuel time--(L/h).
	 */
	private float averageFuelRate = 0.0f;

	/**
	 * Instant fuel consumption--(L/100km)
	 */
	private float curFuelConsumption = 0.0f;

	/**
	 * The average consumption--(L/100km).
	 */
	private float avrFuelConsumption = 0.0f;

	// Displacement.
	private float displacement = 1.6f;

	/**
	 * Refresh top indicator to show current page number.
	 */
	private void refreshIndicators() {

		// currentPage is 1-based, so the highlighted dot index is currentPage - 1 (page 2 lights
		// dot 1).
		Bitmap bitmap = DotBarRenderer.drawDotBar(pageIds.length, 5, 5,
				Color.WHITE, currentPage - 1, Color.YELLOW);
		indicatorImage.setImageBitmap(bitmap);
		
		// The language is refreshed only when the stored language differs from the one layoutHelper
		// holds.
		if (!layoutHelper.language.equals(layoutHelper.loadLanguage())) {
			layoutHelper.refreshLanguage();
		}
	}

	/**
	 * Guards unbinding; onStop and onDestroy both clear it, so whichever runs second skips the
	 * teardown.
	 */
	boolean serviceBound = false;
	/**
	 * ServiceConnection instance for communicating with FC_Service to start
	 * collecting the data.
	 */
	private ServiceConnection serviceConnection = new FuelConsumptionServiceConnection(
			this);

	/**
	 * The service to start collecting data.
	 */
	FC_Service fuelService;

	/**
	 * Handle with the data received from the service. This method will display
	 * data in the specific Gage views.
	 * 
	 */
	@Override
	public void onMessage(DeviceData fcValue) {
		float speed = fcValue.getSpeed();

		// Get engine speed.
		float engineSpeedRt = fcValue.getEngineSpeed();

		// Coolant temperature; -10002 marks a reply without data.
		float temperatureRt = fcValue.getTemperature();

		// Receive fuel consumption.
		float fuelrate = fcValue.getFuelRate();
		Log.e("FuelConsumptionActivity",
				"============================================fc=========================="
						+ fuelrate);
		// Increase count to the total times.
		count++;

		// The readings -1 and -2 mean no value, so the last good value is kept. The arithmetic
		// below treats each call as one second: curSpeed / 3600 is the km covered, e.g. 72 km/h
		// adds 0.02 km.
		curSpeed = speed != -1 && speed != -2 ? speed : curSpeed;

		// get Engine speed(rpm):
		engineSpeed = engineSpeedRt != -1 && engineSpeedRt != -2 ? engineSpeedRt
				: engineSpeed;

		// Get distance by km.
		distance += curSpeed / 3600;

		if (fuelrate != -1 && fuelrate != -2) {

			// Example: displacement 1.6, fuelrate 15 and FC ratio 1.0 give 1.6 * 15 * 1.0 / 3.0 =
			// 8.0 L/h. A sentinel reading keeps the previous rate.
			curFuelRate = (float) (displacement * fuelrate * carInfoStore.getFCRatio() / 3.0);
		}

		// Fuel added per call, e.g. 8.0 / 1200 ≈ 0.0067 L; a sentinel reading adds nothing.
		float volum = fuelrate != -1 && fuelrate != -2 ? curFuelRate / 1200
				: 0.0f;
		totalFuel += volum;

		// <5km/h, don't calculate instant fuel consumption.
		if (curSpeed >= 5 && curSpeed != 0) {
			// Converts L/h to L/100km: 8 L/h at 80 km/h gives 10 L/100km. Below 5 km/h the
			// previous value stays.
			curFuelConsumption = curFuelRate * 100 / curSpeed;
		}

		// Calculate average fuel rate, it's per hour.
		averageFuelRate = (float) (totalFuel * 3600) / (float) count;

		// >0.1KM, calculate avr fuel consumption.
		if (distance > 0.1) {
			// Applied only after 0.1 km, so tiny distances cannot inflate the result; 0.5 L over 5
			// km gives 10 L/100km.
			avrFuelConsumption = totalFuel * 100 / distance;
		}

		// If the connection is ERROR.
		if (speed == -2 && engineSpeedRt == -2 && temperatureRt == -10002 && fuelrate == -2) {

			// An error call is one where all four readings are error values at once. On the tenth
			// such call in a row, and on every later one, the gauges show -1 and the init command
			// is sent again.
			noDataCount++;
			// If in 9s, no available data received.
			if (noDataCount > 9) {

				// Initialize all gage views.
				this.gageInstant.value = -1.0f;
				speedGage.value = -1.0f;
				speedGage.barValue = -1.0f;

				this.gageAverage.value = -1.0f;
				this.gageInstant.postInvalidate();
				speedGage.postInvalidate();
				this.gageAverage.postInvalidate();

				gageFlow.value = -1.0f;
				textTotal.setText("N/A");
				textCost.setText("N/A");

				gageAvgRate.value = -1.0f;
				gageFlow.postInvalidate();
				gageAvgRate.postInvalidate();

				// Ask the service to initialize again.
				fuelService.sendInitCommand();
			}
		} else {

			// Any call that is not a full error resets the count, even if some readings are -1.
			noDataCount = 0;

			// Refresh the first page's UI.
			this.gageInstant.value = curFuelConsumption;
			speedGage.value = curSpeed;
			speedGage.barValue = engineSpeed;
			this.gageAverage.value = avrFuelConsumption;
			// Overrides the instant value set above, showing -2 until the car moves faster than 5
			// km/h and has covered 0.5 km. It must stay after that assignment.
			if(curSpeed <= 5 || distance < 0.5) this.gageInstant.value = -2f;
			this.gageInstant.postInvalidate();
			speedGage.postInvalidate();
			this.gageAverage.postInvalidate();

			// Refresh the second page's UI.
			gageFlow.value = curFuelRate;
			// One decimal place, e.g. 12.345 km is shown as "12.3".
			textTotal.setText(decimalFormat.format(distance));
			textCost.setText(decimalFormat.format(totalFuel));
			gageAvgRate.value = averageFuelRate;
			gageFlow.postInvalidate();
			gageAvgRate.postInvalidate();

			/*
			 * Record the fuel data.
			 */

			fuelRecorder.record(
					1.0,
					fuelrate != -1 && fuelrate != -2 ? curFuelRate / 1200
							: 0.0f, curSpeed / 3600,
					avrFuelConsumption, averageFuelRate);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.fuelconsumption);

		layoutHelper = new com.telmeno.app.LayoutHelper(this);
		// Get root taking into charge for the touch event.
		rootLayout = (RelativeLayout) findViewById(R.id.fuelconsumption_root);
		// Every touch on the root is handed to gestureDetector through onTouch, which drives
		// onFling.
		rootLayout.setOnTouchListener(this);

		// Important！Set root as longclickable to receive touch event.
		rootLayout.setLongClickable(true);
		gestureDetector = new GestureDetector(this, this);

		gageInstant = (Gage) findViewById(R.id.fuelconsumption_page1_Indicator1);
		speedGage = (ProgressGage) findViewById(R.id.fuelconsumption_page1_Indicator2);
		gageAverage = (Gage) findViewById(R.id.fuelconsumption_page1_Indicator3);
		gageFlow = (Gage) findViewById(R.id.fuelconsumption_page2_Indicator1);
		gageAvgRate = (Gage) findViewById(R.id.fuelconsumption_page2_Indicator4);
		textTotal = (TextView) findViewById(R.id.fuelconsumption_page2_Indicator2);
		textCost = (TextView) findViewById(R.id.fuelconsumption_page2_Indicator3);

		// Fixed to one float after point.
		decimalFormat = new DecimalFormat("#0.0");

		layoutMileage = (LinearLayout) findViewById(R.id.fuelconsumption_page2_Indicator2_ll);
		layoutCost = (LinearLayout) findViewById(R.id.fuelconsumption_page2_Indicator3_ll);
		indicatorImage = (ImageView) findViewById(R.id.fuelconsumption_indicator_imgVi);

		// onResume reads the displacement and unit index from this store, and onMessage reads the
		// FC ratio.
		carInfoStore = new RuntimeSettings(this);

		System.out.println("我是油耗测试的onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onStop has run this is false, so nothing here runs, including the drawing-cache
		// release.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
			Intent intent = new Intent(this, FC_Service.class);
			stopService(intent);
			
			gageInstant.destroyDrawingCache();
			gageAverage.destroyDrawingCache();
			gageFlow.destroyDrawingCache();
			gageAvgRate.destroyDrawingCache();
			System.out.println("我是油耗的onDestroy");
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves ACTION_DOWN unconsumed by onTouch; the long-clickable root then
		// takes it, so the rest of the gesture still reaches onTouch.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("1", "CurrentPage:" + currentPage);
		// A left swipe (negative velocity) moves forward; from the last page it wraps to page 1.
		if (velocityX < 0) {
			if (currentPage < pageCount) {
				// With 1-based currentPage, pageIds[currentPage - 1] is the visible page and
				// pageIds[currentPage] is the next one.
				findViewById(pageIds[currentPage - 1]).setVisibility(View.GONE);
				findViewById(pageIds[currentPage]).setVisibility(View.VISIBLE);
				currentPage++;
				refreshIndicators();
			} else {
				findViewById(pageIds[pageIds.length - 1]).setVisibility(
						View.GONE);
				findViewById(pageIds[0]).setVisibility(View.VISIBLE);
				currentPage = 1;
				refreshIndicators();
			}
		} else if (velocityX > 0) {
			// A right swipe moves back; from page 1 it wraps to the last page.
			if (currentPage > 1) {
				findViewById(pageIds[currentPage - 1]).setVisibility(View.GONE);
				findViewById(pageIds[currentPage - 2]).setVisibility(
						View.VISIBLE);
				currentPage--;
				refreshIndicators();
			} else {
				findViewById(pageIds[0]).setVisibility(View.GONE);
				findViewById(pageIds[pageIds.length - 1]).setVisibility(
						View.VISIBLE);
				currentPage = pageIds.length;
				refreshIndicators();
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("我是油耗的onPause");
		if (serviceBound) {
			// The stop command goes out while fuelService is still bound. onStart binds again when
			// the activity returns.
			fuelService.sendStopCommand();
			unbindService(serviceConnection);
			serviceBound = false;
			Intent intent = new Intent(this, FC_Service.class);
			stopService(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a changed setting applies at once; a non-numeric stored value
		// throws NumberFormatException.
		displacement = Float.parseFloat(carInfoStore.getEngineDisplacement());
		refreshIndicators();
		// Unit index 0 selects one bitmap set; any other index selects the _eng set.
		if (carInfoStore.getUnitIndex() == 0) {
			gageInstant.backgroundBitmap = BitmapLoader.loadBitmap(
					getResources(), R.drawable.fc_hk);
			speedGage.panelBitmap = BitmapLoader.loadBitmap(getResources(),
					R.drawable.speed_rpm_panel_fg);
			speedGage.panelBitmap = BitmapLoader.loadBitmap(getResources(),
					R.drawable.speed_rpm_panel_fg);
			gageAverage.backgroundBitmap = BitmapLoader.loadBitmap(
					getResources(), R.drawable.fc_average_hk);
			gageFlow.backgroundBitmap = BitmapLoader.loadBitmap(getResources(),
					R.drawable.fc_ph);
			layoutMileage.setBackgroundResource(R.drawable.mileage_bg);
			layoutCost.setBackgroundResource(R.drawable.fuelcost_bg);
			gageAvgRate.backgroundBitmap = BitmapLoader.loadBitmap(
					getResources(), R.drawable.fc_average_ph);
		} else {
			gageInstant.backgroundBitmap = BitmapLoader.loadBitmap(
					getResources(), R.drawable.fc_hk_eng);
			speedGage.panelBitmap = BitmapLoader.loadBitmap(getResources(),
					R.drawable.speed_rpm_panel_fg);
			speedGage.panelBitmap = BitmapLoader.loadBitmap(getResources(),
					R.drawable.speed_rpm_panel_fg_eng);
			gageAverage.backgroundBitmap = BitmapLoader.loadBitmap(
					getResources(), R.drawable.fc_average_hk_eng);
			gageFlow.backgroundBitmap = BitmapLoader.loadBitmap(getResources(),
					R.drawable.fc_ph_eng);
			layoutMileage.setBackgroundResource(R.drawable.mileage_bg_eng);
			layoutCost.setBackgroundResource(R.drawable.fuelcost_bg_eng);
			gageAvgRate.backgroundBitmap = BitmapLoader.loadBitmap(
					getResources(), R.drawable.fc_average_ph_eng);
		}

		FrameBuffers.setTag("FuelConsumption");

		// The setup toast appears only once, because the flag is stored right after it is shown.
		if (!carInfoStore.getFCSettingNotice()) {
			Toast.makeText(this, R.string.fuelconsumption_toast_SetFCInfo,
					Toast.LENGTH_LONG).show();
			carInfoStore.setFCSettingNotice(true);
		}
		System.out.println("我是油耗测试的onResume");
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, FC_Service.class);
		// BIND_AUTO_CREATE creates FC_Service if it is not running; onStop and onDestroy undo
		// this.
		bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		// A new recorder is made on each start, before any data arrives through the binding.
		fuelRecorder = new FuelRecorder(this);
		System.out.println("我是油耗测试的onStart");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
