/*
 * List adapter that shows fault codes in FaultCodeActivity, one row per item, with each item a Map
 * read by its title, message and content keys. A row reuses the passed-in view when one is given
 * and otherwise inflates fault_code_item_new. The last two characters of the title choose the icon
 * and the title colour.
 */
package telmeno.carapp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeno.ot100.R;

import java.util.List;
import java.util.Map;

/**
 * 功能：故障码
 */
class FaultCodeAdapter extends BaseAdapter {

    final FaultCodeActivity activity;
    List items;
    LayoutInflater inflater;

    public FaultCodeAdapter(FaultCodeActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity.context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.fault_code_item_new, null);
        }
        ImageView pictureView = (ImageView) view.findViewById(R.id.fault_code_item_new_Picture);
        TextView titleView = (TextView) view.findViewById(R.id.fault_code_item_new_Title);
        TextView messageView = (TextView) view.findViewById(R.id.fault_code_item_new_Message);
        TextView contentView = (TextView) view.findViewById(R.id.fault_code_item_new_Content);
        // Each item must be a Map with non-null title, message and content values, since toString
        // is called on each.
        final String title = ((Map) this.items.get(position)).get("title").toString();
        String message = ((Map) this.items.get(position)).get("message").toString();
        String content = ((Map) this.items.get(position)).get("content").toString();
        titleView.setText(title);
        messageView.setText(message);
        contentView.setText(content);
        // Titles under two characters skip the styling, so the row keeps the icon and colour it
        // was inflated or last reused with.
        if (title.length() >= 2) {
            // Titles ending in "pd" get the unknown icon in yellow. All
            // others get the current icon in red.
            if (!title.substring(title.length() - 2).equals("pd")) {
                // Example: title P0300 ends in 00, so it gets the current icon in red; a title
                // ending in pd takes the else branch.
                pictureView.setImageResource(R.drawable.faultcode_current);
                titleView.setTextColor(Color.RED);
            } else {
                pictureView.setImageResource(R.drawable.faultcode_unknow);
                titleView.setTextColor(Color.YELLOW);
            }
        }

        return view;
    }
}
