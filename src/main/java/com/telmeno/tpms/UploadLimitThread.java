/*
 * Writes the activity's pendingSettings through its controller on a worker thread, reaching the
 * activity through the listener. A return of 1 posts code 1 for the success toast. Code 8 is then
 * posted on every run, so save and back are re-enabled even after a failed write.
 */
package com.telmeno.tpms;

class UploadLimitThread extends Thread {

    final UploadClickListener listener;

    UploadLimitThread(UploadClickListener uploadClickListener) {
        super();
        listener = uploadClickListener;
    }

    @Override
    public void run() {
        super.run();
        int i = listener.activity.controller
                .writeThresholds(listener.activity.pendingSettings);
        System.out.println("设置上下限数据上传完");
        if (i == 1) {
            listener.activity.controlHandler.sendEmptyMessage(1);
            System.out.println("上传成功");
        }
        listener.activity.controlHandler.sendEmptyMessage(8);
    }
}
