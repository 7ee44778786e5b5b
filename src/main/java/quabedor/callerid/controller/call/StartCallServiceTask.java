/*
 * Starts CallReceiverService for one call after saving the current audio state, passing the number
 * under "incoming_number" and the direction under "call_type", true for incoming.
 */
package quabedor.callerid.controller.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import quabedor.callerid.App;

class StartCallServiceTask implements Runnable {
 final boolean isIncoming;
 final String phoneNo;
 final CallManager callManager;

 StartCallServiceTask(CallManager callManager,String phoneNo, boolean isIncoming) {
  this.phoneNo=phoneNo;
  this.isIncoming=isIncoming;
  this.callManager = callManager;
 }

 @Override
 public void run() {
  callManager.saveAudioState();
  final Context applicationContext = App.getInstance().getApplicationContext();
  // The intent is kept in CallManager so HideCallUiTask knows a service is running and can stop
  // this one later.
  callManager.serviceIntent = new Intent(applicationContext, CallReceiverService.class);

  callManager.serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  callManager.serviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

  Bundle bundle = new Bundle();
  bundle.putString("incoming_number", phoneNo);
  bundle.putBoolean("call_type", isIncoming);

  callManager.serviceIntent.putExtras(bundle);
  applicationContext.startService(callManager.serviceIntent);
 }
}
