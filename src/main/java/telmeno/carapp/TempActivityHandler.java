/*
 * Holds its context through a WeakReference, so a queued message does not keep that context
 * reachable. On what == -1 it starts TempActivity as a new task and clears the activities above
 * it. Subclasses add to dispatchMessage.
 */
package telmeno.carapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TempActivityHandler extends Handler {

  WeakReference contextRef;

  public TempActivityHandler(Context contex) {
    super();
    contextRef = new WeakReference(contex);
  }

  protected void dispatchMessage(Message message, Context context) {
    if (message.what == -1) {
      Intent intent = new Intent(context, TempActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
    }
  }

  @Override
  public void handleMessage(Message message) {    
    Context context = (Context) contextRef.get();
    dispatchMessage(message, context);
  }
}
