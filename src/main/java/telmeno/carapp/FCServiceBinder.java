/*
 * Binder that hands clients the FC_Service instance it was created with, through getService.
 */
package telmeno.carapp;

import android.os.Binder;

/**
 * 功能：FC_Service绑定器
 */
public class FCServiceBinder extends Binder {

    final FC_Service service;

    public FCServiceBinder(FC_Service service) {
        this.service = service;
    }

    FC_Service getService() {
        return service;
    }
}
