/*
 * Click handler that asks the CallReceiverService it was built with to toggle the speaker on each
 * click.
 */
package quabedor.callerid.controller.call;

import android.view.View;

class ServiceActionListener implements View.OnClickListener {
  final CallReceiverService service;

  ServiceActionListener( final CallReceiverService service ) {
    this.service = service;
  }

  public void onClick( final View v ) {
    service.toggleSpeaker();
  }
}
