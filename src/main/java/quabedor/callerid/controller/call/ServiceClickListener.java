/*
 * Click handler that asks its CallReceiverService to start the block popup service each time the
 * view is clicked.
 */
package quabedor.callerid.controller.call;

import android.view.View;

class ServiceClickListener implements View.OnClickListener {
  final CallReceiverService service;

  ServiceClickListener( final CallReceiverService service ) {
    this.service = service;
  }

  public void onClick( final View v ) {
    service.startBlockPopupService();
  }
}
