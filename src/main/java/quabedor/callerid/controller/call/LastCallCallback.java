/*
 * Reads the date column of the first row of a last-call query, formats it as relative time through
 * the service, and posts ShowLastCallTask when that text is non-empty; a null or empty cursor
 * shows nothing.
 */
package quabedor.callerid.controller.call;

import android.database.Cursor;

import quabedor.callerid.query.QueryResultListener;
import quabedor.callerid.util.AppUtils;

class LastCallCallback implements QueryResultListener {
 final CallReceiverService service;

 LastCallCallback(CallReceiverService callReceiverService) {
  this.service = callReceiverService;
 }

 @Override
 public void onResult(Cursor cursor) {
  if (cursor != null && cursor.getCount() > 0) {
   cursor.moveToFirst();
   long date = cursor.getLong(cursor.getColumnIndex("date"));
   String timestamp = service.formatRelativeTime(date);
   if (!AppUtils.isEmpty(timestamp)) {
    service.postOnHandler(new ShowLastCallTask(this, timestamp));
   }
  }
 }
}
