/*
 * Reports the adapter connection result, which arrives as an Integer in msg.obj.
 */
package telmeno.carapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telmeno.ot100.R;

class SettingHandler extends Handler {
  final SettingActivity activity;

  SettingHandler(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // A null or non-Integer obj throws here. Code 3 shows connected and stores "true"; -1 only
    // shows a failure toast and leaves the stored state; any other code shows not connected and
    // stores "false".
    int code = (Integer) msg.obj;
    if(3 == code){
      activity.ecuConnectionValue.setText(R.string.common_yes);
      activity.settingStore.setConnectAdapter("true");
      Toast.makeText(activity,  R.string.LINK_OK, Toast.LENGTH_LONG).show();
    }else if(code == -1){
      Toast.makeText(activity,  R.string.home_toast_ConnectAdapterFail, Toast.LENGTH_LONG).show();
    }else{
      activity.ecuConnectionValue.setText(R.string.common_no);
      activity.settingStore.setConnectAdapter("false");
    }
  }
}
