package quabedor.callerid.controller.call;

import quabedor.callerid.log.Logger;

class HideCallUiTask implements Runnable {

 final CallManager cm;

 HideCallUiTask(CallManager cm) {
  this.cm = cm;
 }

 @Override
 public void run() {
  // A non-null serviceIntent is the only sign of a running overlay. Clearing it makes repeated
  // hides no-ops, so audio is restored once.
  final boolean serviceRunning = cm.serviceIntent != null;
  Logger.debug("Hide call UI: " + serviceRunning);
  if (serviceRunning) {
   cm.restoreAudioState();
   CallManager.appContext.stopService(cm.serviceIntent);
   cm.serviceIntent = null;
  }

 }
}
