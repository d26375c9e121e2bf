/*
 * Adapter over the dictionary activity's codes list, read fresh on each call, so replacing that
 * list changes what the next layout shows. Each row has one title TextView, found once and cached
 * in a FaultCodeDictionaryViewHolder stored as the view's tag.
 */
package telmeno.carapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmeno.ot100.R;

/**
 * 功能：故障码词典
 */
class FaultCodeDictionaryAdapter extends BaseAdapter {

    final FaultCodeDictionaryActivity activity;
    LayoutInflater inflater;

    public FaultCodeDictionaryAdapter(FaultCodeDictionaryActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity.context);
    }

    @Override
    public int getCount() {
        return this.activity.codes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        FaultCodeDictionaryViewHolder holder;
        // A new row is inflated and gets its holder attached; a reused row gets its holder back
        // from the tag, which skips findViewById.
        if (view == null) {
            holder = new FaultCodeDictionaryViewHolder(this.activity);
            view = this.inflater.inflate(R.layout.faultcode_dictionary_item_new, null);
            holder.titleView = (TextView) view.findViewById(R.id.fault_code_item_new_Title);
            view.setTag(holder);
        } else {
            holder = (FaultCodeDictionaryViewHolder) view.getTag();
        }
        holder.titleView.setText(this.activity.codes.get(pos).toString());
        // The float overload sets the size in scaled pixels, so this is 30sp.
        holder.titleView.setTextSize(30.0f);
        return view;
    }
}
