/*
 * Handles a click on the close button by logging it and asking the shared CallReceiverService to
 * finish its view, passing true.
 */
package quabedor.callerid.controller.call;

import android.view.View;

import quabedor.callerid.log.Logger;

class CloseButtonListener implements View.OnClickListener {

  final CallReceiverService service;

  CloseButtonListener( final CallReceiverService service ) {
    this.service = service;
  }

  public void onClick( final View v ) {
    Logger.debug( "close button clicked" );
    service.finishView( true );
  }

}
