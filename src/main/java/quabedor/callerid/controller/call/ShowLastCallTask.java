/*
 * Sets the overlay's last call line to the last_call_timestamp string filled with the relative
 * time text passed in.
 */
package quabedor.callerid.controller.call;

import quabedor.callerid.R;

class ShowLastCallTask implements Runnable {
 final LastCallCallback callback;
 final String timestamp;

 ShowLastCallTask(LastCallCallback lastCallCallback, String timestamp) {
  this.callback = lastCallCallback;
  this.timestamp = timestamp;
 }

 @Override
 public void run() {
  callback.service.lastCallText.setText(callback.service.getString(R.string.last_call_timestamp, timestamp));
 }
}
