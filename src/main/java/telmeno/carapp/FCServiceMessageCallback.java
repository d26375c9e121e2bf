/*
 * Callback through which received DeviceData is handed to a client.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.model.DeviceData;

/**
 * 功能：收到消息回调接口
 */
public interface FCServiceMessageCallback {

    public void onMessage(DeviceData data);
}
