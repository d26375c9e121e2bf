/*
 * Stops the warning service when it receives message code 1 and prints a line to standard output;
 * any other code is ignored.
 */
package com.telmeno.tpms;

import android.os.Handler;
import android.os.Message;

// 收到消息 1 时关闭报警服务
class WarningStopHandler extends Handler {
    final WarningService service;

    WarningStopHandler(WarningService service) {
        this.service = service;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.service.stopSelf();
            System.out.println("报警service关闭");
        }

    }
}
