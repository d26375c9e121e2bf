/*
 * Binds MileageAnalyzeActivity to its service. On connect it casts the binder to FCServiceBinder,
 * stores the service, sets bound and registers the activity as the service's listener. On
 * disconnect it only clears bound.
 */
package telmeno.carapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AnalyzerServiceConnection implements ServiceConnection {
    AnalyzerServiceConnection(MileageAnalyzeActivity activity)
    {
        mileageActivity = activity;        
    }

    final MileageAnalyzeActivity mileageActivity;
    
	@Override
	public void onServiceConnected(ComponentName name, IBinder b) {
		FCServiceBinder binder = (FCServiceBinder) b;
		mileageActivity.service = binder.getService();
		mileageActivity.bound = true;
		mileageActivity.service.setListener(mileageActivity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mileageActivity.bound = false;
	}
}
