/*
 * Stops CallReceiverService and restores the saved audio state only if CallManager still holds the
 * intent that started it; clearing the intent makes a second run do nothing.
 */
package quabedor.callerid.controller.call;

import quabedor.callerid.log.Logger;

class HideCallUiTask implements Runnable {

 final CallManager callManager;

 HideCallUiTask(CallManager callManager) {
  this.callManager = callManager;
 }

 @Override
 public void run() {
  final boolean serviceRunning = callManager.serviceIntent != null;
  Logger.debug("Hide call UI: " + serviceRunning);
  if (serviceRunning) {
   callManager.restoreAudioState();
   CallManager.appContext.stopService(callManager.serviceIntent);
   callManager.serviceIntent = null;
  }

 }
}
