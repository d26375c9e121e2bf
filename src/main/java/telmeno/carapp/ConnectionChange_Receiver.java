/*
 * On a connectivity broadcast, when at least one network reports CONNECTED, starts a TripLoadTask
 * with argument 7, at most once per 40-minute window. The time of the last start is kept in
 * RuntimeSettings as a millisecond count in string form, and handleConnectionChange compares
 * against it.
 */
package telmeno.carapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmeno.app.TripLoadTask;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.util.Date;

public class ConnectionChange_Receiver extends BroadcastReceiver {
    private void handleConnectionChange(Context context, Intent intent) {
        RuntimeSettings settings = new RuntimeSettings(context);
        String strLast = settings.getFuelConsumptionTestSentTime();
        // No stored time means no earlier start is recorded, so the task runs at once.
        if (strLast != null) {
            // The stored value is in milliseconds; dividing by 1000 gives seconds to match the
            // current time below. A stored string that is not a number makes parseLong throw
            // NumberFormatException out of onReceive.
            long nLast = Long.parseLong(strLast) / 1000;
            // run the task again once at least 40 minutes have passed since the last run
            if (((new Date().getTime() / 1000) - nLast) / 600 > 3) {
                new TripLoadTask(context, 7).execute();
                settings.setFuelConsumptionTestSentTime(String.valueOf(new Date().getTime()));
            }
        } else {
            new TripLoadTask(context, 7).execute();
            settings.setFuelConsumptionTestSentTime(String.valueOf(new Date().getTime()));
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    // One connected network is enough; the loop returns at the first it finds. No
                    // manager, a null array or no connected entry gives false.
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while nothing is connected are ignored and leave the stored time
        // unchanged.
        if (isNetworkConnected(context)) {
            handleConnectionChange(context, intent);
        }
    }
}
