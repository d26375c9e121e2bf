/*
 * Fills a list with four fixed rows, one per tire, from a single tire report in a shared list. The
 * report is chosen by the activity's currentIndex, not by the row position. Each row shows the
 * pressure and temperature ranges and shows or hides four alarm markers from that tire's flags.
 */
package com.telmeno.tpms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeno.model.TireReport;
import com.telmeno.model.TireTempAlarm;
import com.telmeno.ot100.R;

import java.text.DecimalFormat;
import java.util.List;

public class TpmsDataAdapter extends BaseAdapter {
    final TPMS_TPMSData_Home_Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Holds report objects that getView casts to TireReport; getItem returns them by row position.
     */
    List tires;

    public TpmsDataAdapter(TPMS_TPMSData_Home_Activity activity, Context context, List tires) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.tires = tires;
    }

    public int getCount() {
        // Always four rows, one per wheel, whatever the size of tires.
        return 4;
    }

    public Object getItem(int position) {
        // Uses the row position as an index into tires, while getView picks its report by the
        // activity's currentIndex.
        return this.tires.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, so a recycled convertView is never reused.
        convertView = this.inflater.inflate(R.layout.tpms_tpmsdata_list_item, null);
        TextView titleView = (TextView) convertView.findViewById(R.id.TPMSData_TireTitle);
        TextView pressureView = (TextView) convertView.findViewById(R.id.TPMSData_TireNum);
        TextView tempView = (TextView) convertView.findViewById(R.id.TPMSData_TempNum);
        TextView leakLabel = (TextView) convertView.findViewById(R.id.TPMSData_JilouqiLabel);
        ImageView lowTireIcon = (ImageView) convertView.findViewById(R.id.TPMSData_LowTire);
        ImageView highTireIcon = (ImageView) convertView.findViewById(R.id.TPMSData_highTire);
        ImageView highTempIcon = (ImageView) convertView.findViewById(R.id.TPMSData_highTemp);
        // With an empty list the row keeps the layout's default text and markers.
        if (this.tires.size() > 0) {
            // All four rows read the same report, so changing currentIndex and redrawing switches
            // every row at once.
            TireReport report = (TireReport) this.tires.get(this.activity.currentIndex);
            TireTempAlarm tire;
            // Row order is right front, left front, right rear, left rear.
            switch (position) {
                case 0:
                    titleView.setText(R.string.TPMS_right_front_titel);
                    tire = report.readTire(report.rightFrontTire);
                    break;
                case 1:
                    titleView.setText(R.string.TPMS_left_front_titel);
                    tire = report.readTire(report.leftFrontTire);
                    break;
                case 2:
                    titleView.setText(R.string.TPMS_right_rear);
                    tire = report.readTire(report.rightRearTire);
                    break;
                case 3:
                    titleView.setText(R.string.TPMS_left_rear_titel);
                    tire = report.readTire(report.leftRearTire);
                    break;
                default:
                    tire = null;
            }

            double beginTire = Double.valueOf(tire.beginTire);
            double endTire = Double.valueOf(tire.endTire);
            double beginTemp = Double.valueOf(tire.beginTemp);
            double endTemp = Double.valueOf(tire.endTemp);
            // "#0.00" keeps at least one integer digit and two decimals, so 2.5 shows as "2.50";
            // "#0" shows whole numbers, so 35.6 shows as "36".
            DecimalFormat pressureFormat = new DecimalFormat("#0.00");
            DecimalFormat tempFormat = new DecimalFormat("#0");
            String beginTireText = pressureFormat.format(beginTire);
            String endTireText = pressureFormat.format(endTire);
            String beginTempText = tempFormat.format(beginTemp);
            String endTempText = tempFormat.format(endTemp);
            // For example, limits 2.2 and 2.8 give "2.20~2.80Bar".
            pressureView.setText(new StringBuilder(String.valueOf(beginTireText)).append("~").append(endTireText).append("Bar").toString());
            // Appends the degree Celsius sign, giving text such as "20~70℃".
            tempView.setText(new StringBuilder(String.valueOf(beginTempText)).append("~").append(endTempText).append("\u2103").toString());
            // INVISIBLE keeps the layout space. All four markers start hidden, and
            // each flag equal to "1" makes its own marker VISIBLE; any other value leaves it
            // hidden.
            highTireIcon.setVisibility(View.INVISIBLE);
            lowTireIcon.setVisibility(View.INVISIBLE);
            leakLabel.setVisibility(View.INVISIBLE);
            highTempIcon.setVisibility(View.INVISIBLE);
            if (tire.highTireFlag.equals(new String("1"))) {
                highTireIcon.setVisibility(View.VISIBLE);
            }

            if (tire.leakFlag.equals(new String("1"))) {
                leakLabel.setVisibility(View.VISIBLE);
            }

            if (tire.highTempFlag.equals(new String("1"))) {
                highTempIcon.setVisibility(View.VISIBLE);
            }

            if (tire.lowTireFlag.equals(new String("1"))) {
                lowTireIcon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
