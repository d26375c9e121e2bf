package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

import com.zenmeno.android.iCard.model.DeviceData;

/**
 * 功能：将收到的数据交给监听器处理
 */
class FCServiceHandler extends Handler {

    final FC_Service service;

    FCServiceHandler(FC_Service appService) {
        this.service = appService;
    }

    /**
     * Passes each message's payload to the service listener. msg.obj must be a DeviceData, or the
     * cast throws.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //调用接收数据监听类的onMessage
        // The worker posts from its first second on, which can be before the client is bound.
        if (this.service.listener != null)
            this.service.listener.onMessage((DeviceData) msg.obj);
    }
}
