package quabedor.callerid.controller.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import quabedor.callerid.App;

/**
 * Saves the audio state, then starts CallReceiverService with the number and direction. Keeping
 * the intent on the manager lets HideCallUiTask stop the same service.
 */
class StartCallServiceTask implements Runnable {
 final boolean isIncoming;
 final String phoneNo;
 final CallManager cm;

 StartCallServiceTask(CallManager cm,String phoneNo, boolean isIncoming) {
  this.phoneNo=phoneNo;
  this.isIncoming=isIncoming;
  this.cm = cm;
 }

 @Override
 public void run() {
  cm.saveAudioState();
  final Context applicationContext = App.getInstance().getApplicationContext();
  cm.serviceIntent = new Intent(applicationContext, CallReceiverService.class);

  cm.serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  cm.serviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

  Bundle bundle = new Bundle();
  bundle.putString("incoming_number", phoneNo);
  // true for an incoming call, false for an outgoing one.
  bundle.putBoolean("call_type", isIncoming);

  cm.serviceIntent.putExtras(bundle);
  applicationContext.startService(cm.serviceIntent);
 }
}
