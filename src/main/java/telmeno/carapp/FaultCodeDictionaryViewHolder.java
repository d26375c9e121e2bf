/*
 * Holds a dictionary row's title TextView so the adapter can reuse rows without searching for the
 * view again.
 */
package telmeno.carapp;

import android.widget.TextView;

/**
 * 功能：故障码词典持有者
 */
public final class FaultCodeDictionaryViewHolder {

    final FaultCodeDictionaryActivity activity;
    public TextView titleView;

    public FaultCodeDictionaryViewHolder(FaultCodeDictionaryActivity activity) {
        this.activity = activity;
    }
}
