/*
 * Backs a ListView of MileageAnalysis records and is also the list's click listener. getView shows
 * each record's raw values as text. onItemClick parses the duration strings, formats them through
 * the activity's layoutHelper and decimalFormat, and fills the detail panel with metric labels.
 * When the unit index is 1, some of those labels are replaced with mile, gallon and Fahrenheit
 * ones. Water temperature and acceleration come from the activity's fields, not from the record.
 */
package telmeno.carapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.model.MileageAnalysis;

import java.util.List;

/**
 * Lists trip records held in MileageAnalysis objects. A click hides the list and fills the activity's
 * detail panel.
 */
class MileageAnalyzeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  private Context context;

  /**
   * Kept by reference as passed in. Entries are cast to MileageAnalysis in both getView and
   * onItemClick.
   */
  private List items;

  /**
   * Kept so onItemClick can hide the list when the detail panel opens.
   */
  private ListView listView;

  private LayoutInflater inflater;

  final MileageAnalyzeActivity activity;

  public MileageAnalyzeAdapter(MileageAnalyzeActivity mileageAnalyzeActivity, Context context, List items,
      ListView listView) {
    activity = mileageAnalyzeActivity;
    this.context = context;
    this.items = items;
    this.listView = listView;
    // The adapter registers itself, so clicks on this list reach onItemClick without other wiring.
    this.listView.setOnItemClickListener(this);
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  /**
   * The row id is the position, so the id handed to onItemClick equals position.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflates only when no recycled row is passed in. A recycled row keeps its old texts until
    // they are overwritten below.
    if (null == convertView) {
      convertView = inflater.inflate(R.layout.mileageanalyze_item, null);
    }
    convertView.setTag(position);
    TextView id = (TextView) convertView.findViewById(R.id.mileageanalyze_item_MileageAnalyzeId);
    TextView maxSpeed = (TextView) convertView.findViewById(R.id.mileageanalyze_item_MaxSpeed);
    TextView drivingTime = (TextView) convertView.findViewById(R.id.mileageanalyze_item_DrivingTime);
    TextView mileage = (TextView) convertView.findViewById(R.id.mileageanalyze_item_Mileage);
    TextView speedNumber = (TextView) convertView.findViewById(R.id.mileageanalyze_item_OverSpeedAmount);
    TextView speedTime = (TextView) convertView.findViewById(R.id.mileageanalyze_item_OverSpeedTime);
    TextView idleTime = (TextView) convertView.findViewById(R.id.mileageanalyze_item_WaitSpeedTime);
    TextView fuel = (TextView) convertView.findViewById(R.id.mileageanalyze_item_FCTotal);
    TextView charge = (TextView) convertView.findViewById(R.id.mileageanalyze_item_Charge);
    TextView recordTime = (TextView) convertView.findViewById(R.id.mileageanalyze_item_RecordTime);

    MileageAnalysis info = (MileageAnalysis) items.get(position);
    // A null entry skips every setText, so a recycled row goes on showing the previous record's
    // values.
    if (info != null) {
      id.setText("" + info.getId());
      maxSpeed.setText("" + info.getMaxSpeed());
      drivingTime.setText("" + info.getDrivingTime());
      mileage.setText("" + info.getMileage());
      speedNumber.setText("" + info.getOverSpeedAmount());
      speedTime.setText("" + info.getOverSpeedTime());
      idleTime.setText("" + info.getWaitSpeedTime());
      fuel.setText("" + info.getFcTotal());
      charge.setText("" + info.getCharge());
      // getRecordTime must hold a decimal number for Long.parseLong. Null or other text throws
      // NumberFormatException out of getView.
      recordTime.setText("" + TimeUtils.formatTimestamp("", Long.parseLong(info.getRecordTime())));
    }

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Swaps the list for the detail panel before any field is filled.
    listView.setVisibility(View.GONE);
    activity.detailScroll.setVisibility(View.VISIBLE);
    // Each duration stays 0 when its string is missing or fails to parse, so formatDuration then
    // receives 0.
    long el_time = 0;
    long idle_time = 0;
    long warrning_time = 0;
    String drivingTime;
    String unit_KM;
    String unit_KMPH;
    String unit_L;
    String unit_Mile;
    String unit_MilePH;
    String unit_Gallon;
    String unit_C;
    String unit_F;

    MileageAnalysis info = (MileageAnalysis) items.get(position);
    if (info != null) {
      drivingTime = info.getDrivingTime();
      // Only drivingTime rejects the empty string up front. For the other two durations an empty
      // string falls into the catch and leaves 0.
      if (null != drivingTime && !drivingTime.equals("")) {
        try {
          el_time = Long.parseLong(drivingTime);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      String speed_Time = info.getOverSpeedTime();
      if (null != speed_Time) {
        try {
          warrning_time = Long.parseLong(speed_Time);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      String idle_Time = info.getWaitSpeedTime();
      if (null != idle_Time) {
        try {
          idle_time = Long.parseLong(idle_Time);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      unit_KM = activity.getResources().getString(R.string.common_unit_KM);
      unit_KMPH = activity.getResources().getString(R.string.common_unit_KMPH);
      unit_L = activity.getResources().getString(R.string.common_unit_Litre);
      unit_Mile = activity.getResources().getString(R.string.common_unit_Mile);
      unit_MilePH = activity.getResources().getString(R.string.common_unit_MilePH);
      unit_Gallon = activity.getResources().getString(R.string.common_unit_Gallon);
      unit_C = activity.getResources().getString(R.string.common_unit_DegreesCelsius);
      unit_F = activity.getResources().getString(R.string.common_unit_Fahrenheit);

      // Metric labels are written for every record first; the block for unit index 1 overwrites
      // some of them afterwards.
      activity.maxSpeedText.setText(info.getMaxSpeed() + activity.getResources().getString(R.string.common_unit_KMPH));
      activity.idText.setText("" + info.getId());
      activity.timeText.setText(activity.layoutHelper.formatDuration(el_time));
      activity.mileageText.setText(activity.decimalFormat.format(info.getMileage())
          + activity.getResources().getString(R.string.common_unit_KM));
      activity.overspeedAmountText.setText("" + Math.round(info.getOverSpeedAmount()));
      activity.overspeedTimeText.setText(activity.layoutHelper.formatDuration(warrning_time));
      activity.waitTimeText.setText(activity.layoutHelper.formatDuration(idle_time));
      activity.fcTotalText.setText(activity.decimalFormat.format(info.getFcTotal())
          + activity.getResources().getString(R.string.common_unit_L));
      // Charge is suffixed with the currency text from settings and is not affected by the unit
      // switch.
      activity.chargeText.setText(activity.decimalFormat.format(info.getCharge()) + activity.settings.getCurrency());
      // Parses the record time as getView does. It sits outside any try, so a non-numeric value
      // throws out of onItemClick.
      activity.recordTimeText.setText("" + TimeUtils.formatTimestamp("", Long.parseLong(info.getRecordTime())));
      activity.speedText.setText(Math.round(info.getInstantSpeed()) + unit_KMPH);
      // Readings below -40 show as "--". For example, -41 gives "--", while -40 is formatted with
      // decimalFormat plus the Celsius label.
      if (activity.waterTemperature < -40) {
        activity.waterTemperatureText.setText("--");
      } else {
        activity.waterTemperatureText.setText(activity.decimalFormat.format(activity.waterTemperature) + unit_C);
      }
      activity.averageSpeedText.setText(Math.round(info.getAverageSpeed()) + unit_KMPH);
      activity.accelerationText.setText(activity.decimalFormat.format(activity.speedDelta)
          + activity.getResources().getString(R.string.common_unit_Acceleration));

      // Index 1 swaps only the labels on max speed, mileage, fuel, speed, temperature and average
      // speed; the numbers are the same values formatted as before. Id, durations, overspeed
      // count, charge, record time and acceleration keep the text set above.
      if (activity.settings.getUnitIndex() == 1) {
        activity.maxSpeedText.setText(Math.round(info.getMaxSpeed()) + unit_MilePH);
        activity.mileageText.setText(activity.decimalFormat.format(info.getMileage()) + unit_Mile);
        activity.fcTotalText.setText(activity.decimalFormat.format(info.getFcTotal()) + unit_Gallon);
        activity.speedText.setText(Math.round(info.getInstantSpeed()) + unit_MilePH);

        if (activity.waterTemperature < -40) {
          activity.waterTemperatureText.setText("--");
        } else {
          activity.waterTemperatureText.setText(activity.decimalFormat.format(activity.waterTemperature) + unit_F);
        }

        activity.averageSpeedText.setText(Math.round(info.getAverageSpeed()) + unit_MilePH);
      }

    }
  }

}
