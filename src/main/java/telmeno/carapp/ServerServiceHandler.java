/*
 * Keeps the base handling, including starting TempActivity when what is -1. It then also hands
 * every message, with the same context, to Server_Service.onMessage.
 */
package telmeno.carapp;

import android.content.Context;
import android.os.Message;

class ServerServiceHandler extends TempActivityHandler {

  final Server_Service service;

  ServerServiceHandler(Server_Service service, Context contexRef) {
    super(contexRef);
    this.service = service;
  }

  @Override
  protected void dispatchMessage(Message message, Context context) {
    super.dispatchMessage(message, context);
    service.onMessage(message, context);
  }

}
