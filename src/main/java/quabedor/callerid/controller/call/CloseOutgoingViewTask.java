/*
 * Runnable that closes the service's caller overlay by calling finishView(true), with a log entry.
 */
package quabedor.callerid.controller.call;

import quabedor.callerid.log.Logger;

class CloseOutgoingViewTask implements Runnable {
 final CallReceiverService service;

 CloseOutgoingViewTask(CallReceiverService callReceiverService) {
  this.service = callReceiverService;
 }

 @Override
 public void run() {
  Logger.logWithCode("close view OUTGOING call", 2112);
  service.finishView(true);
 }
}
