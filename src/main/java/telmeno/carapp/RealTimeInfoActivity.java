/*
 * Shows live data-stream values on four swipeable pages: one large dial, two dials, six dials, and
 * six text panels. A RealTimeInfoManager started in onCreate calls onDataChanged with a group
 * number and a map of values, and updateGauges or updateTextPanels read the streams that the
 * settings assign to that group, look each up through streamIds, convert units when asked, and
 * update the dials, needles or panels. A horizontal fling changes currentPage and calls
 * resetDisplay, which reloads captions and ranges, zeroes the needles, reapplies the panel style
 * and redraws the page indicator. A long press on a dial or panel, or a tap on a hand overlay
 * shown after a shake, opens DataStreamSelectActivity, and its result runs resetDisplay again.
 * onCreate must fill streamIds and build all four pages before resetDisplay and applyTheme touch
 * their views.
 */
package telmeno.carapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.HexUtils;
import com.zenmeno.android.iCard.util.UnitConverter;
import com.zenmeno.android.iCard.view.SquarePanel;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealTimeInfoActivity extends Activity implements SensorEventListener,
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		RealTimeInfoListener {

	/**
	 * 1-based number of the page on screen, matching a position in pageIds. It is static, so it
	 * outlives a single instance; onDestroy sets it back to 1. It also goes to
	 * DataStreamSelectActivity as group_index.
	 */
	public static int currentPage = 1;

	/**
	 * Maps a 1-based data-stream pid to the key used in the value maps: entry pid - 1 holds that
	 * key. onCreate fills it from the string array data_stream_DataStreamId, and entries past the
	 * array's length stay 0. A pid of 0, or one above 103, throws inside the update loops, where
	 * the catch leaves that slot showing N/A.
	 */
	public static int[] streamIds = new int[103];

	/**
	 * resetDisplay passes currentPage to it on every page change.
	 */
	com.zenmeno.android.iCard.util.ChoiceStore choiceStore;

	private RelativeLayout rootLayout;
	private RelativeLayout page1Layout;
	private RelativeLayout page2Layout1;
	private RelativeLayout page2Layout2;
	private RelativeLayout page3Layout1;
	private RelativeLayout page3Layout2;
	private RelativeLayout page3Layout3;
	private RelativeLayout page3Layout4;
	private RelativeLayout page3Layout5;
	private RelativeLayout page3Layout6;
	private ImageView menuImage;
	private ImageView indicatorImage;
	/**
	 * Each needle is a separate ImageView laid over its dial with the same size. It is turned only
	 * by rotateNeedle, so its angle lives in the matching pageNAngle field and not in the view.
	 */
	private ImageView page1Needle;
	private ImageView page2Needle1;
	private ImageView page2Needle2;
	private ImageView page3Needle1;
	private ImageView page3Needle2;
	private ImageView page3Needle3;
	private ImageView page3Needle4;
	private ImageView page3Needle5;
	private ImageView page3Needle6;
	/**
	 * Fed every touch by onTouch; its callbacks are onFling for page changes and onLongPress for
	 * choosing streams.
	 */
	GestureDetector gestureDetector;
	private ImageView page3Hand6;
	private ImageView page4Hand1;
	private ImageView page4Hand2;
	private ImageView page4Hand3;
	private ImageView page4Hand4;
	private ImageView page4Hand5;
	private ImageView page4Hand6;
	/**
	 * Rows of hand images over each page. They start hidden, a shake shows them, and tapping a
	 * hand opens stream selection for its slot.
	 */
	LinearLayout page1HandContainer;
	LinearLayout page2HandContainer;
	LinearLayout page3HandContainer;
	LinearLayout page4HandContainer;

	private com.zenmeno.android.iCard.util.AppSettings configHelper;
	private com.zenmeno.android.iCard.util.DataStreamRangeLookup calibrationHelper;
	private com.zenmeno.android.iCard.util.ResourceNameResolver resourceNameResolver;
	/**
	 * Source of the per-page stream lists (getRealtimeInfo), the unit choice (getUnitIndex, where
	 * 1 selects imperial conversions) and the panel style.
	 */
	private com.zenmeno.android.iCard.util.RuntimeSettings settings;
	/**
	 * Calls onDataChanged with new values. Its running flag is cleared in resetDisplay, onPause
	 * and onStop, and is set again at the end of resetDisplay.
	 */
	private RealTimeInfoManager dataPoller;
	/**
	 * Gives caption, title, unit and range for a pid; updateLabels reads it.
	 */
	private com.zenmeno.android.iCard.dao.Kwp2000Dao dataStreamInfo;

	private com.telmeno.app.LayoutHelper screenMetrics;
	private int screenWidth;
	private int screenHeight;
	/**
	 * One decimal place with at least one integer digit: 87.66 is shown as "87.7" and 0.04 as
	 * "0.0".
	 */
	private DecimalFormat valueFormat;

	private Main_App mainApp;

	/**
	 * The dials' fields title, caption, minValue, maxValue, value, pendingValue, radius and
	 * currentValue are written directly by updateLabels, updateGauge and applyTheme.
	 */
	private com.telmeno.component.DialView page1Gauge;
	private com.telmeno.component.DialView page2Gauge1;
	private com.telmeno.component.DialView page2Gauge2;
	private com.telmeno.component.DialView page3Gauge1;
	private com.telmeno.component.DialView page3Gauge2;
	private com.telmeno.component.DialView page3Gauge3;
	private com.telmeno.component.DialView page3Gauge4;
	private com.telmeno.component.DialView page3Gauge5;
	private com.telmeno.component.DialView page3Gauge6;
	private ImageView page1Hand;
	private ImageView page2Hand1;
	private ImageView page2Hand2;
	private ImageView page3Hand1;
	private ImageView page3Hand2;
	private ImageView page3Hand3;
	private ImageView page3Hand4;
	private ImageView page3Hand5;
	/**
	 * Page 4 text panels. They come from the layout and keep their layout ids, and onLongPress
	 * matches on those ids.
	 */
	SquarePanel page4Panel1;
	SquarePanel page4Panel2;
	SquarePanel page4Panel3;
	SquarePanel page4Panel4;
	SquarePanel page4Panel5;
	SquarePanel page4Panel6;
	/**
	 * Position i holds the container for page i + 1, so this order defines page numbering and the
	 * dots of the indicator.
	 */
	private int[] pageIds = { R.id.realtime_page1, R.id.realtime_page2,
			R.id.realtime_page3, R.id.realtime_page4 };
	private int pageCount = pageIds.length;

	/**
	 * Last angle in degrees given to each needle. It is used as the start of the next rotation so
	 * the needle moves on from where it was, and resetDisplay sets it back to 0.
	 */
	private float page1Angle = 0;

	private float page2Angle1 = 0;
	private float page2Angle2 = 0;

	private float page3Angle1 = 0;
	private float page3Angle2 = 0;
	private float page3Angle3 = 0;
	private float page3Angle4 = 0;
	private float page3Angle5 = 0;
	private float page3Angle6 = 0;
	String labelText1 = "";
	String labelText2 = "";
	String labelText3 = "";
	String labelText4 = "";
	String labelText5 = "";
	String labelText6 = "";
	String labelText7 = "";
	String labelText8 = "";
	String labelText9 = "";
	String labelText10 = "";
	String labelText11 = "";
	String labelText12 = "";
	String valueText1 = "N/A";
	String valueText2 = "N/A";
	String valueText3 = "N/A";
	String valueText4 = "N/A";
	String valueText5 = "N/A";
	String valueText6 = "N/A";
	/**
	 * Panel style last applied by applyTheme. It is only written here.
	 */
	private static String currentTheme = "";
	/**
	 * Id of the view that received the latest touch, set by onTouch and read by onLongPress to
	 * choose which slot to edit.
	 */
	int touchedViewId = R.id.realtime_page1;
	private SensorManager sensorManager = null;
	private Vibrator vibrator = null;
	/**
	 * Created with the activity, so the posted hide runnable runs on the thread that built the
	 * views.
	 */
	private Handler handler = new Handler();

	/**
	 * Shows one value on a dial and turns its needle, returning the new needle angle for the
	 * caller to keep. The angle is the value's share of the range [minValue, maxValue] times
	 * maxAngle, clamped into [0, maxAngle]. For example, with tickCount 10 the sweep is 324
	 * degrees, and a value of 2000 on a 0..8000 dial gives 2000 * 324 / 8000 = 81 degrees. Any
	 * exception returns 0, and the caller stores that 0 as the needle's angle.
	 */
	private float updateGauge(
			final com.telmeno.component.DialView gauge, float dataStreamValue,
			ImageView needle, float angle) {
		try {
			gauge.value = valueFormat.format(dataStreamValue);
			gauge.pendingValue = dataStreamValue;
			// Float.MIN_VALUE, the smallest positive float, is the no-data marker set by
			// updateGauges. The dial then reads N/A, and its angle works out to roughly 0 when
			// minValue is 0.
			if (dataStreamValue == Float.MIN_VALUE)
				gauge.value = "N/A";
			gauge.postInvalidate();
			// The sweep stops one tick short of a full turn, so the largest value does not land
			// back on the smallest: 10 ticks give 360 * 0.9 = 324 degrees.
			float maxAngle = 360.0f * (1.0f - (1.0f / gauge.tickCount));
			float currentAngle = 0;
			currentAngle = (dataStreamValue - gauge.minValue) * maxAngle
					/ (gauge.maxValue - gauge.minValue);
			if (currentAngle > maxAngle)
				currentAngle = maxAngle;
			if (currentAngle < 0) {
				currentAngle = 0;
			}
			// A failed animation is only logged, so the computed angle is still returned and
			// stored.
			try {
				rotateNeedle(needle, angle, currentAngle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return currentAngle;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Builds page 1: one dial as wide as the screen and square, a needle over it, and one hand
	 * image. Dial id 0 is what onLongPress maps to slot 1, and hand id 10 is what onClick maps to
	 * slot 1.
	 */
	private void initPage1() {
		int pageWidth = screenWidth;

		page1Layout = (RelativeLayout) findViewById(R.id.realtime_page1_rl);

		// Add round dashboard
		LinearLayout.LayoutParams paramsGauge = new LinearLayout.LayoutParams(
				pageWidth, pageWidth);

		page1Gauge = new com.telmeno.component.DialView(this, null);
		page1Gauge.setId(0);
		page1Gauge.setLayoutParams(paramsGauge);
		page1Gauge.setOnTouchListener(this);
		page1Gauge.setLongClickable(true);

		// Add needle
		LinearLayout.LayoutParams paramsNeedle = paramsGauge;
		page1Needle = new ImageView(this);
		page1Needle.setLayoutParams(paramsNeedle);
		page1Needle.setImageResource(R.drawable.needle_vertical);

		// Add round dashbord
		page1Layout.addView(page1Gauge);

		// Add needle
		page1Layout.addView(page1Needle);

		// Add Hand Click
		page1HandContainer = (LinearLayout) findViewById(R.id.realtime_page1_HandContainer);
		LinearLayout.LayoutParams paramsHand1 = new LinearLayout.LayoutParams(pageWidth, pageWidth);
		page1Hand = new ImageView(this);
		page1Hand.setId(10);
		page1Hand.setLayoutParams(paramsHand1);
		page1Hand.setOnClickListener(this);
		page1Hand.setImageResource(R.drawable.hand);
		page1HandContainer.addView(page1Hand);
	}

	/**
	 * btnNum is the 1-based slot on the current page. Request code 0 is what onActivityResult
	 * checks, and it calls resetDisplay for any result code, so a cancelled selection also reloads
	 * the page.
	 */
	private void openDataStreamSelect(int btnNum) {
		Intent intent = new Intent(this, DataStreamSelectActivity.class);
		intent.putExtra("button_mark", btnNum); // Which button is pressed
		intent.putExtra("from", "update_choice");
		intent.putExtra("group_index", currentPage);
		startActivityForResult(intent, 0);
	}

	/**
	 * Turns the needle about its own centre from one angle to another. The 1 ms duration makes it
	 * a jump rather than a sweep. setFillAfter keeps the final rotation on screen after the
	 * animation ends, because the view itself is never rotated and only the animation holds the
	 * angle.
	 */
	private void rotateNeedle(ImageView needle, float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1);
		animation.setInterpolator(this, android.R.anim.linear_interpolator);
		animation.setFillAfter(true);
		needle.startAnimation(animation);
	}

	/**
	 * Builds page 2 with two dials of equal size, ids 1 and 2, and hand ids 11 and 12.
	 */
	private void initPage2() {
		int itemWidth = screenWidth;
		int itemHeight = screenHeight;

		page2Layout1 = (RelativeLayout) findViewById(R.id.realtime_page2_rl_1);
		page2Layout2 = (RelativeLayout) findViewById(R.id.realtime_page2_rl_2);

		// The dials stack vertically, so each gets half of the height less 40 px, unless the
		// screen width is smaller. For 480x800: (800 - 40) / 2 = 380, and 480 is not below 380, so
		// both dials are 380x380. For 320x800 they are 320x320.
		if (itemWidth < (itemHeight - 40) / 2) {
			itemHeight = itemWidth;
		} else {
			itemWidth = itemHeight = (itemHeight - 40) / 2;
		}

		// Add round dashboard
		LinearLayout.LayoutParams paramsGauge = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);

		page2Gauge1 = new com.telmeno.component.DialView(this, null);
		page2Gauge1.setId(1);
		page2Gauge1.setLayoutParams(paramsGauge);
		page2Gauge1.setOnTouchListener(this);
		page2Gauge1.setLongClickable(true);

		page2Gauge2 = new com.telmeno.component.DialView(this, null);
		page2Gauge2.setId(2);
		page2Gauge2.setLayoutParams(paramsGauge);
		page2Gauge2.setOnTouchListener(this);
		page2Gauge2.setLongClickable(true);

		// Add needle
		LinearLayout.LayoutParams paramsNeedle = paramsGauge;

		page2Needle1 = new ImageView(this);
		page2Needle1.setLayoutParams(paramsNeedle);
		page2Needle1.setImageResource(R.drawable.needle_vertical);

		page2Needle2 = new ImageView(this);
		page2Needle2.setLayoutParams(paramsNeedle);
		page2Needle2.setImageResource(R.drawable.needle_vertical);

		// dashbord
		page2Layout1.addView(page2Gauge1);

		// needle
		page2Layout1.addView(page2Needle1);

		// dashbord
		page2Layout2.addView(page2Gauge2);

		// needle
		page2Layout2.addView(page2Needle2);

		// Add Hand Click
		page2HandContainer = (LinearLayout) findViewById(R.id.realtime_page2_HandContainer);
		LinearLayout.LayoutParams paramsHand = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		page2Hand1 = new ImageView(this);
		page2Hand2 = new ImageView(this);
		page2Hand1.setId(11);
		page2Hand2.setId(12);
		page2Hand1.setLayoutParams(paramsHand);
		page2Hand2.setLayoutParams(paramsHand);
		page2Hand1.setOnClickListener(this);
		page2Hand2.setOnClickListener(this);
		page2Hand1.setImageResource(R.drawable.hand);
		page2Hand2.setImageResource(R.drawable.hand);
		page2HandContainer.addView(page2Hand1);
		page2HandContainer.addView(page2Hand2);
	}

	/**
	 * Picks the dial background and dial radius for every page from the panel style. "Black" gives
	 * roundpanel_bg with radius 90, and any other non-empty value gives the brick-red images with
	 * radius 70. A null or empty style leaves everything as it was. panelBitmap is static, so one
	 * assignment changes all dials at once. Every page must already be built, because all fifteen
	 * dials and panels are touched.
	 */
	private void applyTheme() {
		String theme = settings.getPanelStyle();

		if (theme != null && !theme.equals("")) {
			if (theme.equals("Black")) {
				com.telmeno.component.DialView.panelBitmap = com.zenmeno.android.iCard.util.BitmapLoader
						.loadBitmap(getResources(), R.drawable.roundpanel_bg);

				page1Gauge.radius = 90;

				page2Gauge1.radius = 90;
				page2Gauge2.radius = 90;

				page3Gauge1.radius = 90;
				page3Gauge2.radius = 90;
				page3Gauge3.radius = 90;
				page3Gauge4.radius = 90;
				page3Gauge5.radius = 90;
				page3Gauge6.radius = 90;

				page4Panel1.setRootBackground(R.drawable.squarepanel_bg);
				page4Panel2.setRootBackground(R.drawable.squarepanel_bg);
				page4Panel3.setRootBackground(R.drawable.squarepanel_bg);
				page4Panel4.setRootBackground(R.drawable.squarepanel_bg);
				page4Panel5.setRootBackground(R.drawable.squarepanel_bg);
				page4Panel6.setRootBackground(R.drawable.squarepanel_bg);
			}

			else {
				com.telmeno.component.DialView.panelBitmap = com.zenmeno.android.iCard.util.BitmapLoader
						.loadBitmap(getResources(),
								R.drawable.roundpanel_bg_brickred);

				page1Gauge.radius = 70;

				page2Gauge1.radius = 70;
				page2Gauge2.radius = 70;

				page3Gauge1.radius = 70;
				page3Gauge2.radius = 70;
				page3Gauge3.radius = 70;
				page3Gauge4.radius = 70;
				page3Gauge5.radius = 70;
				page3Gauge6.radius = 70;

				page4Panel1.setRootBackground(R.drawable.squarepanel_bg_brickred);
				page4Panel2.setRootBackground(R.drawable.squarepanel_bg_brickred);
				page4Panel3.setRootBackground(R.drawable.squarepanel_bg_brickred);
				page4Panel4.setRootBackground(R.drawable.squarepanel_bg_brickred);
				page4Panel5.setRootBackground(R.drawable.squarepanel_bg_brickred);
				page4Panel6.setRootBackground(R.drawable.squarepanel_bg_brickred);
			}

			currentTheme = theme;
		}
	}

	/**
	 * Updates the dials of one group from a map of new values. Slot i in the group's stream list
	 * goes to the i-th dial of that page. Each pid is turned into a map key through streamIds[pid
	 * - 1], and the value starts as Float.MIN_VALUE so a missing key shows N/A. In group 1 every
	 * stream writes to the single dial, so the last one in the list is the one left showing. Slots
	 * past a page's dial count are not shown.
	 */
	private void updateGauges(int group, Map map) {

		// Check group
		List dataStreams = settings.getRealtimeInfo(group);

		for (int i = 0; i < dataStreams.size(); i++) {
			float dataStreamValue = Float.MIN_VALUE;

			try {
				// Access hash based on ID
				int pid = ((Integer) dataStreams.get(i)).intValue();
				int id_taskID = streamIds[pid - 1];
				if (map != null && map.get(id_taskID) != null) {
					dataStreamValue = ((Float) map.get(id_taskID)).floatValue();
					if (settings.getUnitIndex() == 1) {
						// The temperature, distance and speed lists are checked in that order, and each
						// conversion starts again from the raw map value. A pid found in more than one list
						// therefore ends with the conversion of the last list it is in.
						for (int k = 0; k < Main_App.temperatureStreamIds.length; k++) {
							if (pid == Main_App.temperatureStreamIds[k]) {
								dataStreamValue = (float) UnitConverter
										.celsiusToFahrenheit(((Float) map
												.get(id_taskID))
												.floatValue());
								break;
							}
						}
						for (int k = 0; k < Main_App.distanceStreamIds.length; k++) {
							if (pid == Main_App.distanceStreamIds[k]) {
								dataStreamValue = (float) UnitConverter
										.kmToMiles(((Float) map
												.get(id_taskID))
												.floatValue());
								break;
							}
						}
						for (int k = 0; k < Main_App.speedStreamIds.length; k++) {
							if (pid == Main_App.speedStreamIds[k]) {
								dataStreamValue = (float) UnitConverter
										.kilometersToMiles(((Float) map
												.get(id_taskID))
												.floatValue());
								break;
							}
						}

						// Keys whose hex form is "0c" or "0d" get the raw map value back after the
						// lists above, so these two keys never keep a conversion here.
						if (HexUtils.toHexByte(id_taskID).equals("0c")
								|| HexUtils.toHexByte(id_taskID).equals("0d"))
							dataStreamValue = ((Float) map.get(id_taskID))
									.floatValue();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Update display
			switch (group) {
				case 1:
					page1Angle = updateGauge(page1Gauge, dataStreamValue,
							page1Needle, page1Angle);
					break;
				case 2:
					switch (i) {
						case 0:
							page2Angle1 = updateGauge(page2Gauge1,
									dataStreamValue, page2Needle1, page2Angle1);
							break;
						case 1:
							page2Angle2 = updateGauge(page2Gauge2,
									dataStreamValue, page2Needle2, page2Angle2);
							break;
					}
					break;
				case 3:
					switch (i) {
						case 0:
							page3Angle1 = updateGauge(page3Gauge1,
									dataStreamValue, page3Needle1, page3Angle1);
							break;
						case 1:
							page3Angle2 = updateGauge(page3Gauge2,
									dataStreamValue, page3Needle2, page3Angle2);
							break;
						case 2:
							page3Angle3 = updateGauge(page3Gauge3,
									dataStreamValue, page3Needle3, page3Angle3);
							break;
						case 3:
							page3Angle4 = updateGauge(page3Gauge4,
									dataStreamValue, page3Needle4, page3Angle4);
							break;
						case 4:
							page3Angle5 = updateGauge(page3Gauge5,
									dataStreamValue, page3Needle5, page3Angle5);
							break;
						case 5:
							page3Angle6 = updateGauge(page3Gauge6,
									dataStreamValue, page3Needle6, page3Angle6);
							break;
					}
					break;
			}
		}
	}

	/**
	 * Builds page 3 as a 2-by-3 grid of dials with ids 3 to 8, plus six hand images taken from the
	 * layout and given ids 13 to 18.
	 */
	private void initPage3() {
		int pageWidth = screenWidth;
		int pageHeight = screenHeight;

		page3Layout1 = (RelativeLayout) findViewById(R.id.realtime_page3_rl_1);
		page3Layout2 = (RelativeLayout) findViewById(R.id.realtime_page3_rl_2);
		page3Layout3 = (RelativeLayout) findViewById(R.id.realtime_page3_rl_3);
		page3Layout4 = (RelativeLayout) findViewById(R.id.realtime_page3_rl_4);
		page3Layout5 = (RelativeLayout) findViewById(R.id.realtime_page3_rl_5);
		page3Layout6 = (RelativeLayout) findViewById(R.id.realtime_page3_rl_6);

		// Each cell is the smaller of half the width and a third of the height, each minus 20 px.
		// For 480x800: (460 / 2 = 230) against (780 / 3 = 260) gives 230x230.
		int itemSize = ((pageWidth - 20) / 2 < (pageHeight - 20) / 3) ? (pageWidth - 20) / 2
				: (pageHeight - 20) / 3;

		// Add round dashboard
		LinearLayout.LayoutParams paramsGauge1 = new LinearLayout.LayoutParams(
				itemSize, itemSize);

		page3Gauge1 = new com.telmeno.component.DialView(this, null);
		page3Gauge2 = new com.telmeno.component.DialView(this, null);
		page3Gauge3 = new com.telmeno.component.DialView(this, null);
		page3Gauge4 = new com.telmeno.component.DialView(this, null);
		page3Gauge5 = new com.telmeno.component.DialView(this, null);
		page3Gauge6 = new com.telmeno.component.DialView(this, null);

		page3Gauge1.setId(3);
		page3Gauge2.setId(4);
		page3Gauge3.setId(5);
		page3Gauge4.setId(6);
		page3Gauge5.setId(7);
		page3Gauge6.setId(8);

		page3Gauge1.setLayoutParams(paramsGauge1);
		page3Gauge2.setLayoutParams(paramsGauge1);
		page3Gauge3.setLayoutParams(paramsGauge1);
		page3Gauge4.setLayoutParams(paramsGauge1);
		page3Gauge5.setLayoutParams(paramsGauge1);
		page3Gauge6.setLayoutParams(paramsGauge1);

		page3Gauge1.setOnTouchListener(this);
		page3Gauge2.setOnTouchListener(this);
		page3Gauge3.setOnTouchListener(this);
		page3Gauge4.setOnTouchListener(this);
		page3Gauge5.setOnTouchListener(this);
		page3Gauge6.setOnTouchListener(this);

		page3Gauge1.setLongClickable(true);
		page3Gauge2.setLongClickable(true);
		page3Gauge3.setLongClickable(true);
		page3Gauge4.setLongClickable(true);
		page3Gauge5.setLongClickable(true);
		page3Gauge6.setLongClickable(true);

		// Add needle
		LinearLayout.LayoutParams paramsNeedle1 = paramsGauge1;
		page3Needle1 = new ImageView(this);
		page3Needle2 = new ImageView(this);
		page3Needle3 = new ImageView(this);
		page3Needle4 = new ImageView(this);
		page3Needle5 = new ImageView(this);
		page3Needle6 = new ImageView(this);

		page3Needle1.setLayoutParams(paramsNeedle1);
		page3Needle2.setLayoutParams(paramsNeedle1);
		page3Needle3.setLayoutParams(paramsNeedle1);
		page3Needle4.setLayoutParams(paramsNeedle1);
		page3Needle5.setLayoutParams(paramsNeedle1);
		page3Needle6.setLayoutParams(paramsNeedle1);

		page3Needle1.setImageResource(R.drawable.needle_vertical);
		page3Needle2.setImageResource(R.drawable.needle_vertical);
		page3Needle3.setImageResource(R.drawable.needle_vertical);
		page3Needle4.setImageResource(R.drawable.needle_vertical);
		page3Needle5.setImageResource(R.drawable.needle_vertical);
		page3Needle6.setImageResource(R.drawable.needle_vertical);

		page3Layout1.addView(page3Gauge1);
		page3Layout1.addView(page3Needle1);
		page3Layout2.addView(page3Gauge2);
		page3Layout2.addView(page3Needle2);
		page3Layout3.addView(page3Gauge3);
		page3Layout3.addView(page3Needle3);
		page3Layout4.addView(page3Gauge4);
		page3Layout4.addView(page3Needle4);
		page3Layout5.addView(page3Gauge5);
		page3Layout5.addView(page3Needle5);
		page3Layout6.addView(page3Gauge6);
		page3Layout6.addView(page3Needle6);

		// Add Hand Click
		page3HandContainer = (LinearLayout) findViewById(R.id.realtime_page3_HandContainer);
		TableRow.LayoutParams paramsHand1 = new TableRow.LayoutParams(itemSize, itemSize);
		page3Hand1 = (ImageView) findViewById(R.id.realtime_page3_Hand1);
		page3Hand2 = (ImageView) findViewById(R.id.realtime_page3_Hand2);
		page3Hand3 = (ImageView) findViewById(R.id.realtime_page3_Hand3);
		page3Hand4 = (ImageView) findViewById(R.id.realtime_page3_Hand4);
		page3Hand5 = (ImageView) findViewById(R.id.realtime_page3_Hand5);
		page3Hand6 = (ImageView) findViewById(R.id.realtime_page3_Hand6);
		// setId replaces the layout ids, so these hands can no longer be found by their R.id
		// names. onClick matches the new numbers.
		page3Hand1.setId(13);
		page3Hand2.setId(14);
		page3Hand3.setId(15);
		page3Hand4.setId(16);
		page3Hand5.setId(17);
		page3Hand6.setId(18);
		page3Hand1.setLayoutParams(paramsHand1);
		page3Hand2.setLayoutParams(paramsHand1);
		page3Hand3.setLayoutParams(paramsHand1);
		page3Hand4.setLayoutParams(paramsHand1);
		page3Hand5.setLayoutParams(paramsHand1);
		page3Hand6.setLayoutParams(paramsHand1);
		page3Hand1.setOnClickListener(this);
		page3Hand2.setOnClickListener(this);
		page3Hand3.setOnClickListener(this);
		page3Hand4.setOnClickListener(this);
		page3Hand5.setOnClickListener(this);
		page3Hand6.setOnClickListener(this);
	}

	/**
	 * Sets up page 4: the six text panels and their hands, all from the layout and sized by the
	 * same rule as page 3. The panels keep their layout ids, while the hands get ids 20 to 25.
	 */
	private void initPage4() {
		int pageWidth = screenWidth;
		int pageHeight = screenHeight;

		int itemSize = ((pageWidth - 20) / 2 < (pageHeight - 20) / 3) ? (pageWidth - 20) / 2
				: (pageHeight - 20) / 3;

		page4Panel1 = (SquarePanel) findViewById(R.id.realtime_page4_Panel1);
		page4Panel2 = (SquarePanel) findViewById(R.id.realtime_page4_Panel2);
		page4Panel3 = (SquarePanel) findViewById(R.id.realtime_page4_Panel3);
		page4Panel4 = (SquarePanel) findViewById(R.id.realtime_page4_Panel4);
		page4Panel5 = (SquarePanel) findViewById(R.id.realtime_page4_Panel5);
		page4Panel6 = (SquarePanel) findViewById(R.id.realtime_page4_Panel6);

		page4Panel1.setOnTouchListener(this);
		page4Panel2.setOnTouchListener(this);
		page4Panel3.setOnTouchListener(this);
		page4Panel4.setOnTouchListener(this);
		page4Panel5.setOnTouchListener(this);
		page4Panel6.setOnTouchListener(this);

		page4Panel1.setLongClickable(true);
		page4Panel2.setLongClickable(true);
		page4Panel3.setLongClickable(true);
		page4Panel4.setLongClickable(true);
		page4Panel5.setLongClickable(true);
		page4Panel6.setLongClickable(true);

		TableRow.LayoutParams paramsPanel = new TableRow.LayoutParams(itemSize, itemSize);
		page4Panel1.setLayoutParams(paramsPanel);
		page4Panel2.setLayoutParams(paramsPanel);
		page4Panel3.setLayoutParams(paramsPanel);
		page4Panel4.setLayoutParams(paramsPanel);
		page4Panel5.setLayoutParams(paramsPanel);
		page4Panel6.setLayoutParams(paramsPanel);

		//Add Hand Click
		page4HandContainer = (LinearLayout) findViewById(R.id.realtime_page4_HandContainer);
		TableRow.LayoutParams paramsHand1 = new TableRow.LayoutParams(itemSize, itemSize);
		page4Hand1 = (ImageView) findViewById(R.id.realtime_page4_Hand1);
		page4Hand2 = (ImageView) findViewById(R.id.realtime_page4_Hand2);
		page4Hand3 = (ImageView) findViewById(R.id.realtime_page4_Hand3);
		page4Hand4 = (ImageView) findViewById(R.id.realtime_page4_Hand4);
		page4Hand5 = (ImageView) findViewById(R.id.realtime_page4_Hand5);
		page4Hand6 = (ImageView) findViewById(R.id.realtime_page4_Hand6);
		page4Hand1.setId(20);
		page4Hand2.setId(21);
		page4Hand3.setId(22);
		page4Hand4.setId(23);
		page4Hand5.setId(24);
		page4Hand6.setId(25);
		page4Hand1.setLayoutParams(paramsHand1);
		page4Hand2.setLayoutParams(paramsHand1);
		page4Hand3.setLayoutParams(paramsHand1);
		page4Hand4.setLayoutParams(paramsHand1);
		page4Hand5.setLayoutParams(paramsHand1);
		page4Hand6.setLayoutParams(paramsHand1);
		page4Hand1.setOnClickListener(this);
		page4Hand2.setOnClickListener(this);
		page4Hand3.setOnClickListener(this);
		page4Hand4.setOnClickListener(this);
		page4Hand5.setOnClickListener(this);
		page4Hand6.setOnClickListener(this);
	}

	/**
	 * Loads caption, title, unit and range for every slot on currentPage from the stream metadata.
	 * Dials get their range, and currentValue goes back to the new minimum. Page 4 panels get
	 * their title, an N/A value and the unit. A page with no assigned streams is left as it is.
	 */
	private void updateLabels() {
		// Get labels
		List dataStreams = settings.getRealtimeInfo(currentPage);

		// Check
		if (dataStreams == null || dataStreams.size() <= 0) {
			return;
		}

		// Process...
		for (int i = 0; i < dataStreams.size(); i++) {
			// Get name and unit for selected data stream
			com.telmeno.model.DataStream dsi = dataStreamInfo
					.getDataStream(((Integer) dataStreams.get(i)).intValue());

			String name = dsi.getCaption();
			String title = dsi.getTitle();
			String unit = dsi.getMetricUnit();

			// With imperial units chosen, the Celsius degree sign, km/h and km become the
			// Fahrenheit sign, mph and mile. The result is used only by the page 4 panels.
			if (settings.getUnitIndex() == 1) {
				if (unit != null && unit.trim().equals("\u2103")) {
					unit = "\u2109";
				}
				if (unit != null && unit.trim().equals("km/h")) {
					unit = "mph";
				}
				if (unit != null && unit.trim().equals("km")) {
					unit = "mile";
				}
			}
			// get remain
			name = dsi.getCaption();
			title = dsi.getTitle();

			switch (currentPage) {
				case 1:
					// Page 1
					page1Gauge.title = title;
					page1Gauge.caption = name;
					// A bound that does not parse, including a null string, keeps the dial's
					// previous value.
					try {
						page1Gauge.maxValue = Float.parseFloat((dsi
								.getMaxValue()));
					} catch (Exception e) {
					}
					try {
						page1Gauge.minValue = Float.parseFloat((dsi
								.getMinValue()));
					} catch (Exception e) {
					}
					page1Gauge.currentValue = page1Gauge.minValue;
					break;
				case 2:
					// Page 2 (1, 2)
					switch (i) {
						case 0:
							page2Gauge1.title = title;
							page2Gauge1.caption = name;
							try {
								page2Gauge1.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page2Gauge1.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page2Gauge1.currentValue = page2Gauge1.minValue;
							break;
						case 1:
							page2Gauge2.title = title;
							page2Gauge2.caption = name;
							try {
								page2Gauge2.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page2Gauge2.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page2Gauge2.currentValue = page2Gauge2.minValue;
							break;
					}
					break;
				case 3:
					// Page 3 (1, 2, 3, 4, 5, 6)
					switch (i) {
						case 0:
							page3Gauge1.title = title;
							page3Gauge1.caption = name;
							try {
								page3Gauge1.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page3Gauge1.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page3Gauge1.currentValue = page3Gauge1.minValue;
							break;
						case 1:
							page3Gauge2.title = title;
							page3Gauge2.caption = name;
							try {
								page3Gauge2.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page3Gauge2.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page3Gauge2.currentValue = page3Gauge2.minValue;
							break;
						case 2:
							page3Gauge3.title = title;
							page3Gauge3.caption = name;
							try {
								page3Gauge3.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page3Gauge3.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page3Gauge3.currentValue = page3Gauge3.minValue;
							break;
						case 3:
							page3Gauge4.title = title;
							page3Gauge4.caption = name;
							try {
								page3Gauge4.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page3Gauge4.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page3Gauge4.currentValue = page3Gauge4.minValue;
							break;
						case 4:
							page3Gauge5.title = title;
							page3Gauge5.caption = name;
							try {
								page3Gauge5.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page3Gauge5.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page3Gauge5.currentValue = page3Gauge5.minValue;
							break;
						case 5:
							page3Gauge6.title = title;
							page3Gauge6.caption = name;
							try {
								page3Gauge6.maxValue = Float.parseFloat((dsi
										.getMaxValue()));
							} catch (Exception e) {
							}
							try {
								page3Gauge6.minValue = Float.parseFloat((dsi
										.getMinValue()));
							} catch (Exception e) {
							}
							page3Gauge6.currentValue = page3Gauge6.minValue;
							break;
					}
					break;
				case 4:
					switch (i) {
						case 0:
							page4Panel1.setNameText(title);
							page4Panel1.setValueText("N/A");
							page4Panel1.setOptimizationText(unit);
							break;
						case 1:
							page4Panel2.setNameText(title);
							page4Panel2.setValueText("N/A");
							page4Panel2.setOptimizationText(unit);
							break;
						case 2:
							page4Panel3.setNameText(title);
							page4Panel3.setValueText("N/A");
							page4Panel3.setOptimizationText(unit);
							break;
						case 3:
							page4Panel4.setNameText(title);
							page4Panel4.setValueText("N/A");
							page4Panel4.setOptimizationText(unit);
							break;
						case 4:
							page4Panel5.setNameText(title);
							page4Panel5.setValueText("N/A");
							page4Panel5.setOptimizationText(unit);
							break;
						case 5:
							page4Panel6.setNameText(title);
							page4Panel6.setValueText("N/A");
							page4Panel6.setOptimizationText(unit);
							break;
					}
					break;
			}
		}
	}

	/**
	 * Reconfigures the screen for currentPage. The poller's running flag is cleared first and set
	 * again only after labels, needles, theme and indicator are updated. It is called after every
	 * page change, after stream selection returns, and once from onCreate.
	 */
	private void resetDisplay() {
		// Update...
		dataPoller.running = false;
		choiceStore.saveCurrentId(currentPage);
		switch (currentPage) {
			case 1:
				updateLabels();
				// The needle turns back from its stored angle to 0, and the stored angle is then
				// zeroed so the next value starts from the bottom of the scale.
				rotateNeedle(page1Needle, page1Angle, 0);
				page1Angle = 0;
				break;
			case 2:
				updateLabels();
				rotateNeedle(page2Needle1, page2Angle1, 0);
				rotateNeedle(page2Needle2, page2Angle2, 0);
				page2Angle1 = 0;
				page2Angle2 = 0;
				break;
			case 3:
				updateLabels();
				rotateNeedle(page3Needle1, page3Angle1, 0);
				rotateNeedle(page3Needle2, page3Angle2, 0);
				rotateNeedle(page3Needle3, page3Angle3, 0);
				rotateNeedle(page3Needle4, page3Angle4, 0);
				rotateNeedle(page3Needle5, page3Angle5, 0);
				rotateNeedle(page3Needle6, page3Angle6, 0);
				page3Angle1 = 0;
				page3Angle2 = 0;
				page3Angle3 = 0;
				page3Angle4 = 0;
				page3Angle5 = 0;
				page3Angle6 = 0;
				break;
			case 4:
				updateLabels();
				break;
		}
		applyTheme();
		// The indicator is redrawn with one dot per page, with the dot at currentPage - 1 in
		// yellow and the rest in white.
		indicatorImage
				.setImageBitmap(com.zenmeno.android.iCard.util.DotBarRenderer.drawDotBar(pageIds.length,
						5, 5, Color.WHITE, currentPage - 1, Color.YELLOW));
		dataPoller.running = true;
		// Any hand overlays shown by a shake are hidden on every page change.
		page1HandContainer.setVisibility(View.GONE);
		page2HandContainer.setVisibility(View.GONE);
		page3HandContainer.setVisibility(View.GONE);
		page4HandContainer.setVisibility(View.GONE);
	}

	/**
	 * Process onDataChanged
	 */
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void onDataChanged(int group, Map map) {

		// For any unit choice other than 0, the value under key 13 is converted with
		// kilometersToMiles and written back into the caller's map before the pages read it. Only
		// an existing key is replaced, so the key set does not change during the loop.
		if (settings.getUnitIndex() != 0) {
			Set<Integer> keySet = map.keySet();
			for (Integer key : keySet) {
				if (key.intValue() == 13) {
					double value = UnitConverter.kilometersToMiles(((Float) map.get(key))
							.doubleValue());
					Float fValue = new Float(value);
					map.put(13, fValue);
				}
				Log.d("todaytry", key.toString());
			}

		}
		// Groups 1 to 3 go to the dials, and group 4 goes to the text panels. Any other group
		// number is ignored.
		switch (group) {
			case 1:
				// Page 1
				updateGauges(group, map);
				break;
			case 2:
				// Page 2
				updateGauges(group, map);
				break;
			case 3:
				// Page 3
				updateGauges(group, map);
				break;
			case 4:
				// Page 4
				updateTextPanels(4, map);
				break;
		}
	}

	/**
	 * Update a page containing text panels
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void updateTextPanels(int group, Map data) {
		List dataStreams = settings.getRealtimeInfo(group);

		for (int i = 0; i < dataStreams.size(); i++) {
			String value = "N/A";
			try {
				// Access hash based on ID
				int pid = ((Integer) dataStreams.get(i)).intValue();
				int id_taskID = streamIds[pid - 1];

				if (data != null && data.get(id_taskID) != null) {
					value = valueFormat.format(data.get(id_taskID));
					// add unit conversion
					if (settings.getUnitIndex() == 1) {
						for (int k = 0; k < Main_App.temperatureStreamIds.length; k++) {
							if (pid == Main_App.temperatureStreamIds[k]) {
								value = valueFormat.format(UnitConverter
										.celsiusToFahrenheit(((Float) data
												.get(id_taskID))
												.floatValue())) + "";
								break;
							}
						}
						for (int k = 0; k < Main_App.distanceStreamIds.length; k++) {
							if (pid == Main_App.distanceStreamIds[k]) {
								value = valueFormat.format(UnitConverter
										.kmToMiles(((Float) data
												.get(id_taskID))
												.floatValue())) + "";
								break;
							}
						}
						for (int k = 0; k < Main_App.speedStreamIds.length; k++) {
							if (pid == Main_App.speedStreamIds[k]) {
								value = valueFormat.format(UnitConverter
										.kilometersToMiles(((Float) data
												.get(id_taskID))
												.floatValue())) + "";
								break;
							}
						}
					}
					// These two keys are shown as a whole number and skip the decimal format, so
					// 2345.6 becomes "2346". This also overrides any unit conversion above.
					if (HexUtils.toHexByte(id_taskID).equals("0c")
							|| HexUtils.toHexByte(id_taskID).equals("0d"))
						value = Math.round((((Float) data.get(id_taskID))
								.floatValue()))
								+ "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set each text to the corresponding pane
			switch (i) {
				case 0:
					page4Panel1.setValueText(value);
					break;
				case 1:
					page4Panel2.setValueText(value);
					break;
				case 2:
					page4Panel3.setValueText(value);
					break;
				case 3:
					page4Panel4.setValueText(value);
					break;
				case 4:
					page4Panel5.setValueText(value);
					break;
				case 5:
					page4Panel6.setValueText(value);
					break;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Only request code 0, used by openDataStreamSelect, is handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				resetDisplay();
				break;
			default:
				break;
		}
	}

	/**
	 * Maps a tapped hand id to the slot that stream selection should replace. Page 1 uses id 10,
	 * page 2 uses 11 and 12, page 3 uses 13 to 18, and page 4 uses 20 to 25, each run for slots 1
	 * upward. Only ids 10 and 11 also hide their page's hand row right away.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 10:
				openDataStreamSelect(1);
				page1HandContainer.setVisibility(View.GONE);
				break;
			case 11:
				openDataStreamSelect(1);
				page2HandContainer.setVisibility(View.GONE);
				break;
			case 12:
				openDataStreamSelect(2);
				break;
			case 13:
				openDataStreamSelect(1);
				break;
			case 14:
				openDataStreamSelect(2);
				break;
			case 15:
				openDataStreamSelect(3);
				break;
			case 16:
				openDataStreamSelect(4);
				break;
			case 17:
				openDataStreamSelect(5);
				break;
			case 18:
				openDataStreamSelect(6);
				break;
			case 20:
				openDataStreamSelect(1);
				break;
			case 21:
				openDataStreamSelect(2);
				break;
			case 22:
				openDataStreamSelect(3);
				break;
			case 23:
				openDataStreamSelect(4);
				break;
			case 24:
				openDataStreamSelect(5);
				break;
			case 25:
				openDataStreamSelect(6);
				break;
		}
	}

	/**
	 * Setup order matters here. Settings and screen size come before the pages are built,
	 * streamIds is filled before polling starts, and all four pages plus the Kwp2000Dao exist
	 * before resetDisplay, which uses all of them. The listener is set before start so
	 * onDataChanged is wired when polling begins. FLAG_KEEP_SCREEN_ON keeps the display on while
	 * this activity is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.realtime);

		settings = new com.zenmeno.android.iCard.util.RuntimeSettings(this);
		screenMetrics = new com.telmeno.app.LayoutHelper(this);
		valueFormat = new DecimalFormat("##0.0");

		// Get pixel width and height of screen
		screenWidth = screenMetrics.getScreenWidth();
		screenHeight = screenMetrics.getScreenHeight();

		String[] mdataStreamId = getResources().getStringArray(
				R.array.data_stream_DataStreamId);

		// Entry i of the resource array becomes the key for pid i + 1, taken as the first hex byte
		// of the trimmed string.
		for (int i = 0; i < mdataStreamId.length; i++) {
			streamIds[i] = (HexUtils.hexFirstByte(mdataStreamId[i].trim()));
		}

		rootLayout = (RelativeLayout) findViewById(R.id.realtime_root);
		rootLayout.setOnTouchListener(this);
		// The detector's onDown returns false, so onTouch does not consume the down event. Being
		// long-clickable lets the view claim the gesture itself, so the later moves and lifts
		// still reach onTouch and flings and long presses can be seen.
		rootLayout.setLongClickable(true);

		gestureDetector = new GestureDetector(this, this);

		initPage1();
		initPage2();
		initPage3();
		initPage4();

		menuImage = (ImageView) findViewById(R.id.realtime_menu_imgVi);
		menuImage.setOnTouchListener(this);
		indicatorImage = (ImageView) findViewById(R.id.realtime_indicator_imgVi);

		configHelper = new com.zenmeno.android.iCard.util.AppSettings(this);
		calibrationHelper = new com.zenmeno.android.iCard.util.DataStreamRangeLookup(this);
		resourceNameResolver = new com.zenmeno.android.iCard.util.ResourceNameResolver(this);
		choiceStore = new com.zenmeno.android.iCard.util.ChoiceStore(this);

		dataPoller = new RealTimeInfoManager(this);
		dataPoller.setListener(this);
		dataPoller.start();

		dataStreamInfo = new com.zenmeno.android.iCard.dao.Kwp2000Dao(this);

		resetDisplay();

		// A failure here leaves the sensor manager or vibrator null. onPause, onResume and onStop
		// check the sensor manager for null.
		try {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainApp = (Main_App) getApplication();
	}

	@Override
	protected void onDestroy() {
		// currentPage is static, so it is set back to 1 here and the next instance starts on page
		// 1.
		dataPoller.stop();
		currentPage = 1;
		super.onDestroy();
	}

	/**
	 * Returning false leaves the down event to the touched view. The long-clickable flag set on
	 * each view keeps the gesture coming here.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// Every page is hidden first, and then only the target page is shown. A fling with no
		// sideways speed has no target page and changes nothing.
		if (velocityX == 0) {
			return false;
		}
		for (int i = 0; i < pageIds.length; i++) {
			View v = findViewById(pageIds[i]);
			v.setVisibility(View.GONE);
		}

		// velocityX is the horizontal fling velocity. A negative value (swipe left) moves forward and a
		// positive one moves back, both wrapping round the four pages. Because currentPage is
		// 1-based, pageIds[currentPage] is the next page and pageIds[currentPage - 2] is the
		// previous one.
		if (velocityX < 0) {
			if (currentPage < pageCount) {
				View v = findViewById(pageIds[currentPage]);
				v.setVisibility(View.VISIBLE);
				currentPage++;
				// resetDisplay runs after currentPage has changed, so it loads the labels and
				// indicator for the new page.
				resetDisplay();
			} else {
				View v = findViewById(pageIds[0]);
				v.setVisibility(View.VISIBLE);
				currentPage = 1;
				resetDisplay();
			}
		}
		else if (velocityX > 0) {
			if (currentPage > 1) {
				View v = findViewById(pageIds[currentPage - 2]);
				v.setVisibility(View.VISIBLE);
				currentPage--;
				resetDisplay();
			} else {
				View v = findViewById(pageIds[pageIds.length - 1]);
				v.setVisibility(View.VISIBLE);
				currentPage = pageIds.length;
				resetDisplay();
			}

		}
		return true;
	}

	/**
	 * Chooses the slot to edit from the last touched view. Dial ids 0 to 8 come from initPage1 to
	 * initPage3, with page 1 dial 0 and page 2 dial 1 both mapped to slot 1. Page 4 panels are
	 * matched by their layout ids. Any other view, such as the root or the menu image, opens
	 * nothing.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		switch (touchedViewId) {

			case 0:
				openDataStreamSelect(1);
				break;

			case 1:
				openDataStreamSelect(1);
				break;

			case 2:
				openDataStreamSelect(2);
				break;

			case 3:
				openDataStreamSelect(1);
				break;

			case 4:
				openDataStreamSelect(2);
				break;
			case 5:
				openDataStreamSelect(3);
				break;
			case 6:
				openDataStreamSelect(4);
				break;
			case 7:
				openDataStreamSelect(5);
				break;
			case 8:
				openDataStreamSelect(6);
				break;

			case R.id.realtime_page4_Panel1:
				openDataStreamSelect(1);
				break;
			case R.id.realtime_page4_Panel2:
				openDataStreamSelect(2);
				break;

			case R.id.realtime_page4_Panel3:
				openDataStreamSelect(3);
				break;

			case R.id.realtime_page4_Panel4:
				openDataStreamSelect(4);
				break;
			case R.id.realtime_page4_Panel5:
				openDataStreamSelect(5);
				break;

			case R.id.realtime_page4_Panel6:
				openDataStreamSelect(6);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The poller is only flagged off here. onResume calls start again.
		dataPoller.running = false;
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, before polling restarts and the theme is reapplied.
		mainApp.reset();

		dataPoller.start();

		applyTheme();

		com.zenmeno.android.bluetooth.FrameBuffers.setTag("RealTime");

		// Listen for shake gestures
		if (sensorManager != null) {
			// The accelerometer is registered only while the activity is in the foreground, and
			// onPause and onStop unregister it.
			sensorManager.registerListener(this, sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		page1HandContainer.setVisibility(View.GONE);
		page2HandContainer.setVisibility(View.GONE);
		page3HandContainer.setVisibility(View.GONE);
		page4HandContainer.setVisibility(View.GONE);
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float f,
							float f1) {
		return false;
	}

	/**
	 * Accelerometer readings are in m/s². Gravity alone is about 9.8 on one axis, so only a shake
	 * that pushes an axis past 14 counts.
	 */
	static final int SHAKE_THRESHOLD = 14;

	/**
	 * Each reading over the threshold on any axis vibrates for 100 ms, shows the hand rows on all
	 * pages and posts RealTimeInfoHideRunnable for 3000 ms later. One shake can exceed the
	 * threshold on several readings, so several runnables may be posted.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > SHAKE_THRESHOLD
					|| Math.abs(values[1]) > SHAKE_THRESHOLD || Math
					.abs(values[2]) > SHAKE_THRESHOLD)) {
				vibrator.vibrate(100);
				page1HandContainer.setVisibility(View.VISIBLE);
				page2HandContainer.setVisibility(View.VISIBLE);
				page3HandContainer.setVisibility(View.VISIBLE);
				page4HandContainer.setVisibility(View.VISIBLE);
				handler.postDelayed(new RealTimeInfoHideRunnable(this),3000);
			}
		}
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The poller's running flag is cleared and the accelerometer is unregistered, as in
		// onPause.
		dataPoller.running = false;

		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The id is stored before the detector runs, so onLongPress sees the view that started the
		// gesture. The return value is the detector's, which is false for the initial down event
		// because onDown returns false.
		touchedViewId = v.getId();
		return gestureDetector.onTouchEvent(event);
	}

}
