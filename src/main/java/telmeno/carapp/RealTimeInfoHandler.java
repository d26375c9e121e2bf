/*
 * Passes each message's what as the page and obj as the data map to the static listener. With no
 * listener set, the message is dropped.
 */
package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class RealTimeInfoHandler extends Handler {

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (null != RealTimeInfoManager.listener) {
      RealTimeInfoManager.listener.onDataChanged(msg.what, (Map) msg.obj);
    }
  }
}
