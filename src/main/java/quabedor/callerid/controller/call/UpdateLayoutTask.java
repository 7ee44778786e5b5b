/*
 * Reapplies freshly built layout params to the overlay window and redraws it, but only for
 * incoming calls and only while both the window manager and the view still exist.
 */
package quabedor.callerid.controller.call;

class UpdateLayoutTask implements Runnable {
 final LayoutUpdateTimerTask timerTask;

 UpdateLayoutTask(LayoutUpdateTimerTask layoutUpdateTimerTask) {
  this.timerTask = layoutUpdateTimerTask;
 }

 @Override
 public void run() {
  if (timerTask.service.isIncomingCall && timerTask.service.windowManager != null && timerTask.service.callerView != null) {
   timerTask.service.windowManager.updateViewLayout(timerTask.service.callerView, timerTask.service.createLayoutParams());
   timerTask.service.callerView.invalidate();
  }
 }
}
