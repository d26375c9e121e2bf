/*
 * Builds the home menu: inflates a layout, adds six icon-and-label items to its center area and
 * places them on an arc. Each item gets an id from 0 to 5, which onClick uses to choose the
 * activity to start and layoutMenuItem uses to pick a per-item offset. onLayout records the view
 * size and arc radius, and per-item global layout listeners then call layoutMenuItem with each
 * item's fixed angle, so positions are recomputed after every layout pass. Three status images
 * show a colored icon when their status is true and a grayscale copy otherwise.
 */
package com.telmeno.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.carapp.CarDiagnosesActivity;
import telmeno.carapp.FuelConsumptionActivity;
import telmeno.carapp.MaintenanceActivity;
import telmeno.carapp.RealTimeInfoActivity;
import telmeno.carapp.SettingActivity;
import telmeno.carapp.TripAnalyzeActivity;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.GrayscaleBitmapFactory;

public class HomeMenuLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Package-visible so the item layout listeners can pass them to layoutMenuItem.
	 */
	RelativeLayout realtimeItem;
	RelativeLayout diagnosisItem;
	RelativeLayout tripItem;
	RelativeLayout maintenanceItem;
	RelativeLayout settingItem;
	RelativeLayout fuelItem;

	private float layoutWidth;
	private float layoutHeight;

	/**
	 * Screen width / 4, used as each item's width and as its image's width and height.
	 */
	private float itemSize;
	private float itemSpacing;

	private RelativeLayout centerLayout;
	private int screenHeight;
	/**
	 * Smaller of 0.58 * width and half the height, set in onLayout; layoutMenuItem reads it.
	 */
	private float radius;

	private ImageView ecuImage;
	private ImageView phoneImage;
	private ImageView carImage;

	private GrayscaleBitmapFactory iconLoader;
	/**
	 * Base pixel amount that layoutMenuItem scales per item id to nudge items off the exact
	 * circle.
	 */
	private float offset = 40f;
	private Context context;

	public HomeMenuLayout(Context context) {
		super(context);
		this.initViews(context);
	}

	/**
	 * Returns 0 and prints the stack trace when the metrics can't be read, e.g. when context is
	 * not an Activity.
	 */
	private int getScreenWidth() {
		int screenWidth = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenWidth = dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenWidth;
	}

	/**
	 * Adds the item to centerLayout itself, then nests a vertical LinearLayout holding a square
	 * image of itemSize above a centered label, so itemSize has to be computed before this is
	 * called.
	 */
	private RelativeLayout createMenuItem(int resImg, int resTxt) {
		RelativeLayout.LayoutParams layParaRl = new RelativeLayout.LayoutParams(
				(int) this.itemSize,LayoutParams.WRAP_CONTENT);
		RelativeLayout item = new RelativeLayout(context);
		item.setLayoutParams(layParaRl);
		this.centerLayout.addView(item);

		LinearLayout itemLin = new LinearLayout(context);
		itemLin.setLayoutParams(new LinearLayout.LayoutParams((int) this.itemSize,LayoutParams.WRAP_CONTENT));
		itemLin.setOrientation(LinearLayout.VERTICAL);
		itemLin.setGravity(Gravity.CENTER);
		item.addView(itemLin);

		ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams((int) this.itemSize,(int) this.itemSize);
		ImageView itemImg = new ImageView(context);
		itemImg.setLayoutParams(imgParams);
		itemImg.setImageResource(resImg);
		itemLin.addView(itemImg);

		TextView itemTxt = new TextView(context);
		itemTxt.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		itemTxt.setText(resTxt);
		itemTxt.setGravity(Gravity.CENTER);
		itemLin.addView(itemTxt);
		return item;
	}

	private void initViews(Context context) {
		// Stored first because getScreenHeight, getScreenWidth and createMenuItem all read this
		// field.
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.home_mobd2, this,true);
		this.centerLayout = (RelativeLayout) findViewById(R.id.home_mobed_center);

		this.screenHeight = this.getScreenHeight();

		// Integer division happens before widening, so a 1080-pixel screen gives 270.
		this.itemSize = this.getScreenWidth() / 4;
		this.itemSpacing = this.itemSize + 50f;

		this.realtimeItem = createMenuItem(R.drawable.mobd2_home_realtime_infoamtion,R.string.home_menu_RealtimeInfo); // 实时信息
		this.diagnosisItem = createMenuItem(R.drawable.mobd2_home_diagnosis,R.string.home_menu_VehicleInSelfTest); // 车况自检
		this.tripItem = createMenuItem(R.drawable.mobd2_home_trip_analyze,R.string.home_menu_TripAnalyzes); // 故障行程解析
		this.maintenanceItem = createMenuItem(R.drawable.mobd2_home_maintenance_recorde,R.string.home_menu_MaintennaceRecords); // 保养记录
		this.settingItem = createMenuItem(R.drawable.mobd2_home_setting,R.string.home_menu_setting); // 软件设置
		this.fuelItem = createMenuItem(R.drawable.mobd2_home_fuel_consumption_test,R.string.home_menu_FuelConsumptionTest); // 油耗测试

		// These ids drive both onClick's switch and layoutMenuItem's offsets, so changing one
		// means changing both.
		this.realtimeItem.setId(0);
		this.diagnosisItem.setId(1);
		this.tripItem.setId(2);
		this.maintenanceItem.setId(3);
		this.settingItem.setId(4);
		this.fuelItem.setId(5);

		this.realtimeItem.setOnClickListener(this);
		this.diagnosisItem.setOnClickListener(this);
		this.tripItem.setOnClickListener(this);
		this.maintenanceItem.setOnClickListener(this);
		this.settingItem.setOnClickListener(this);
		this.fuelItem.setOnClickListener(this);

		// ViewTreeObserver 全局事件，监听View中的元素进行改变（这里是监听View的size变化）
		this.fuelItem.getViewTreeObserver().addOnGlobalLayoutListener(new FuelItemLayoutListener(this) );
		this.settingItem.getViewTreeObserver().addOnGlobalLayoutListener(new SettingItemLayoutListener(this) );
		this.maintenanceItem.getViewTreeObserver().addOnGlobalLayoutListener(new MaintenanceItemLayoutListener(this) );
		this.tripItem.getViewTreeObserver().addOnGlobalLayoutListener(new TripItemLayoutListener(this) );
		this.diagnosisItem.getViewTreeObserver().addOnGlobalLayoutListener(new DiagnosisItemLayoutListener(this) );
		this.realtimeItem.getViewTreeObserver().addOnGlobalLayoutListener(new RealtimeItemLayoutListener(this) );

		this.ecuImage = (ImageView) this.findViewById(R.id.home_mobd2_status_imgVi_Ecu);
		this.phoneImage = (ImageView) this.findViewById(R.id.home_mobd2_status_imgVi_Phone);
		this.carImage = (ImageView) this.findViewById(R.id.home_mobd2_status_imgVi_Car);

		// Has to exist before the status setters below, which use it for grayscale icons.
		this.iconLoader = new GrayscaleBitmapFactory(context);

		this.setCarStatus(false);
		this.setPhoneStatus(false);
		this.setEcuStatus(false);
	}

	/**
	 * Puts the item's left edge at layoutWidth - itemSize + radius * cos(angle) and its vertical
	 * center at layoutHeight / 2 + radius * sin(angle). Ids 0 and 5 then shift left by offset / 2
	 * and by 10 down or up, ids 2 and 3 left by 3 * offset / 2 and by 20 up or down; ids 1 and 4
	 * keep the base position.
	 */
	void layoutMenuItem(View item, float angle) {
		// 中心点 - 图标距离 - 1/2图标大小 - 1/2 自身大小
		float left = (float) (this.layoutWidth - this.itemSize + radius * Math.cos(Math.toRadians(angle)));
		float top = (float) (this.layoutHeight / 2f - item.getHeight() / 2 + radius * Math.sin(Math.toRadians(angle)));
		if (item.getId() == 0) {
			left = (float) (this.layoutWidth - this.itemSize - this.offset / 2 + radius * Math.cos(Math.toRadians(angle)));
			top = (float) (this.layoutHeight / 2f - item.getHeight() / 2 + this.offset / 4 + radius * Math.sin(Math.toRadians(angle)));
		}
		if (item.getId() == 5) {
			left = (float) (this.layoutWidth - this.itemSize - this.offset / 2 + radius * Math.cos(Math.toRadians(angle)));
			top = (float) (this.layoutHeight / 2f - item.getHeight() / 2 - this.offset / 4 + radius * Math.sin(Math.toRadians(angle)));
		}
		if (item.getId() == 2) {
			left = (float) (this.layoutWidth - this.itemSize - 3 * this.offset / 2 + radius * Math.cos(Math.toRadians(angle)));
			top = (float) (this.layoutHeight / 2f - item.getHeight() / 2 - this.offset / 2 + radius * Math.sin(Math.toRadians(angle)));
		}
		// Example: width 480, height 800, itemSize 120, radius 278.4 and item height 150 at 162
		// degrees give left 300 - 264.8 = 35 and top 400 - 75 + 20 + 86.0 = 431.
		if (item.getId() == 3) {
			left = (float) (this.layoutWidth - this.itemSize - 3 * this.offset / 2 + radius * Math.cos(Math.toRadians(angle)));
			top = (float) (this.layoutHeight / 2f - item.getHeight() / 2 + this.offset / 2 + radius * Math.sin(Math.toRadians(angle)));
		}

		// Width is forced to itemSize and height to the item's current height.
		int l = Math.round(left);
		int t = Math.round(top);
		int r = Math.round(l + this.itemSize);
		int b = Math.round(t + item.getHeight());

		// Calling layout directly overrides the position RelativeLayout gave the item in this
		// pass.
		item.layout(l, t, r, b);
	}

	/**
	 * true shows the colored resource and false a grayscale bitmap of the same drawable; the phone
	 * and ECU setters follow the same rule.
	 */
	public void setCarStatus(boolean status) {
		if (status) {
			this.carImage.setImageResource(R.drawable.status_car);
		} else {
			this.carImage.setImageBitmap(this.iconLoader.loadGrayscale(R.drawable.status_car));
		}
	}

	public void setPhoneStatus(boolean status) {
		if (status) {
			this.phoneImage.setImageResource(R.drawable.status_phone);
		} else {
			this.phoneImage.setImageBitmap(this.iconLoader.loadGrayscale(R.drawable.status_phone));
		}
	}

	public void setEcuStatus(boolean status) {
		if (status) {
			this.ecuImage.setImageResource(R.drawable.status_ecu);
		} else {
			this.ecuImage.setImageBitmap(this.iconLoader.loadGrayscale(R.drawable.status_ecu));
		}
	}

	/**
	 * Same fallback as getScreenWidth: 0 when the metrics can't be read.
	 */
	private int getScreenHeight() {
		int screenHeight = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenHeight;
	}

	@Override
	public void onClick(View view) {
		// Ids outside 0 to 5 reach default and start nothing.
		switch (view.getId()) {
		case 0:
			Intent realtimeIntent = new Intent(context, RealTimeInfoActivity.class);
			context.startActivity(realtimeIntent);
			break;
		case 1:
			Intent diagnosisIntent = new Intent(context, CarDiagnosesActivity.class);
			context.startActivity(diagnosisIntent);
			break;
		case 2:
			Intent tripIntent = new Intent(context, TripAnalyzeActivity.class);
			context.startActivity(tripIntent);
			break;
		case 3:
			Intent maintenaIntent = new Intent(context, MaintenanceActivity.class);
			context.startActivity(maintenaIntent);
			break;
		case 4:
			Intent settingIntent = new Intent(context, SettingActivity.class);
			context.startActivity(settingIntent);
			break;
		case 5:
			Intent fuelIntent = new Intent(context, FuelConsumptionActivity.class);
			context.startActivity(fuelIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// These fields are read by the global layout listeners, which run once the layout pass has
		// finished.
		this.layoutWidth = this.getWidth();
		this.layoutHeight = this.getHeight();
		// A 480 x 800 view gives min(278.4, 400) = 278.4.
		this.radius = (float) (((this.layoutWidth * 0.58) > (this.layoutHeight / 2f)) ? (this.layoutHeight / 2f): (this.layoutWidth * 0.58));

		super.onLayout(changed, l, t, r, b);
	}

}
