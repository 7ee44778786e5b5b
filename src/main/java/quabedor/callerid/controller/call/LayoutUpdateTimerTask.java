/*
 * A TimerTask runs on the Timer's own thread, so this one only posts UpdateLayoutTask to the main
 * looper, where the overlay window is updated.
 */
package quabedor.callerid.controller.call;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class LayoutUpdateTimerTask extends TimerTask {
 final CallReceiverService service;

 LayoutUpdateTimerTask(CallReceiverService callReceiverService) {
  this.service = callReceiverService;
 }

 @Override
 public void run() {
  Handler handler = new Handler(Looper.getMainLooper());
  handler.post(new UpdateLayoutTask(this));
 }
}
