/*
 * Adapts a raw List of GagePanelConfig trips to trip_item rows for a ListView. getView reuses or
 * inflates a row, fills its texts from the trip's fields and tags the operate button with that
 * trip. The button reads End or Begin depending on the running trip id in RuntimeSettings. The
 * adapter is the click listener for every button and passes each click to the registered
 * OnTripDataListener.
 */
package com.telmeno.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.model.GagePanelConfig;
import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists saved trips (GagePanelConfig records): route, begin time, mileage and score, with an
 * operate button that ends the running trip or begins this one.
 */
public class TripListAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List items;
	private Context context;
	private OnTripDataListener listener;
	private RuntimeSettings settings;
	/**
	 * One decimal place for mileage and score, so 12.34 shows as 12.3.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

	public TripListAdapter(Context context, List items, ListView listView) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		settings = new RuntimeSettings(context);
	}

	public void setTripDataListener(OnTripDataListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged afterwards.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list order or contents
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.trip_item, null);
		}
		// Each item must be a GagePanelConfig or the cast throws. Its name must parse as epoch
		// milliseconds for the begin time, its needleWidth is shown as the mileage and its
		// paddingLeft as the score.
		GagePanelConfig trip = (GagePanelConfig) items.get(position);
		// Unit index 0 picks the km suffix and any other index the mile suffix; the mileage number
		// is shown as stored.
		String unit = context.getString(settings.getUnitIndex() == 0 ? R.string.common_unit_KM
				: R.string.common_unit_Mile);

		((TextView) view.findViewById(R.id.trip_item_Route)).setText(trip.getLabel());
		((TextView) view.findViewById(R.id.trip_item_BeginTime)).setText(TimeUtils
				.formatTimestamp("", Long.parseLong(trip.getName())));
		((TextView) view.findViewById(R.id.trip_item_Mileage)).setText(decimalFormat
				.format(trip.getNeedleWidth()) + unit);
		((TextView) view.findViewById(R.id.trip_item_Score)).setText(decimalFormat
				.format(trip.getPaddingLeft()));

		TextView operate = (TextView) view.findViewById(R.id.trip_item_Operate);
		// The tag lets the listener find the button's trip even though rows are reused for other
		// positions.
		operate.setTag(trip);
		// Only the trip whose index equals the stored trip id, and only while a trip is running,
		// shows End; every other row shows Begin.
		if (trip.getIndex() == settings.getTripId() && settings.getIsOnTrip()) {
			operate.setText(R.string.common_operate_End);
		} else {
			operate.setText(R.string.common_operate_Begin);
		}
		// The adapter itself handles every button's click, so one instance serves all rows.
		operate.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// A click that comes before a listener is set is dropped.
		if (listener != null) {
			listener.onOperateClick((TextView) v);
		}
	}
}
