/*
 * Binds a list of RouteItem objects to route_item rows in a ListView. Rows whose type is nonzero
 * show the begin-to-end pair, the full path through every staging point, and an enabled delete
 * button. A click on that button reaches the registered RouteDeleteListener with the item's index
 * as the button's tag. Type 0 rows hide the button and show only the begin point, with resource
 * names replaced by their localized text.
 */
package com.telmeno.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.model.RouteItem;
import com.telmeno.model.RoutePoint;
import com.telmeno.ot100.R;

import java.util.List;

public class RouteListAdapter extends BaseAdapter {
	RouteDeleteListener listener;
	private LayoutInflater inflater;
	/**
	 * A raw list whose elements must be RouteItem, since getView casts each one.
	 */
	private List items;
	private Context context;
	private ListView listView;
	/**
	 * Compared with each item's getIndex, not with its list position.
	 */
	private int selectedIndex = 1;
	public RouteListAdapter(Context context,List items,ListView listView){
		this.context = context;
		this.items = items;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setListener(RouteDeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so callers must make that
	 * call for the ListView to redraw.
	 */
	public void setItems(List items){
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
		// The position doubles as the ID, so IDs follow position rather than item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			// Recycled rows are reused as they are, so each branch below must reset the delete
			// button's visibility, enabled state and both texts.
			view = inflater.inflate(R.layout.route_item, null);
		}
		// The row tag is the list position, while the delete button's tag set below is the item's
		// own index.
		view.setTag(position);
		RouteItem item = (RouteItem) items.get(position);
		int index = item.getIndex();
		int type = item.getType();
		String startPoint = item.getBeginPoint();
		String endPoint = item.getEndPoint();
		
		List points = item.getStagingPoints();
		
		TextView interestPointTv = (TextView) view.findViewById(R.id.route_item_InterestPoint);
		TextView routeTv = (TextView)view.findViewById(R.id.route_item_Route);
		View deleteBtn = view.findViewById(R.id.route_item_DeleteRoute);
		
		if(index == selectedIndex){
			view.setBackgroundColor(Color.TRANSPARENT);
		}else{
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		if(type != 0){
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setEnabled(true);
			interestPointTv.setText(startPoint+"\u2192"+endPoint);
			// For example, begin A, staging points B and C, and end D give "A→B→C→D". A null
			// staging list gives "A→D".
			String route = startPoint;
			if(points != null){
				for(int i=0;i<points.size();i++){
					route += "\u2192"+((RoutePoint)points.get(i)).getName();
				}
			}
			route += "\u2192"+endPoint;
			routeTv.setText(route);
			
			deleteBtn.setTag(index);
			// A new listener is made on each bind and reads the adapter's listener at click time,
			// so setListener may be called after rows are shown.
			deleteBtn.setOnClickListener(new RouteDeleteClickListener(this));
		}else{
			deleteBtn.setVisibility(View.INVISIBLE);
			deleteBtn.setEnabled(false);
			if(startPoint != null){
				// A begin point equal to one of these resource names is swapped for that
				// resource's localized text. Other begin points are shown unchanged.
				if(startPoint.equals("trip_analyze_route_Home")){
					startPoint = context.getResources().getString(R.string.trip_analyze_route_Home);
				}
				if(startPoint.equals("trip_analyze_route_Company")){
					startPoint = context.getResources().getString(R.string.trip_analyze_route_Company);
				}
				if(startPoint.equals("trip_analyze_route_OtherRoute")){
					startPoint = context.getResources().getString(R.string.trip_analyze_route_OtherRoute);
				}
			}
			if(endPoint != null){
				if(endPoint.equals("trip_analyze_route_Home")){
					endPoint = context.getResources().getString(R.string.trip_analyze_route_Home);
				}
				if(endPoint.equals("trip_analyze_route_Company")){
					endPoint = context.getResources().getString(R.string.trip_analyze_route_Company);
				}
			}
			interestPointTv.setText(startPoint);
			routeTv.setText(startPoint);
		}
		return view;
	}

}
