/*
 * Turns touches on the incoming-call button into a horizontal drag, working through fields and
 * methods of the shared CallReceiverService. A press records where the finger sits relative to the
 * button's left edge. Each move shifts the button and sets or clears the accept and reject
 * highlights. Lifting the finger answers the call, ends it, or snaps the button back. touchDown
 * has to run first in each gesture because it sets callBtnTouchOffset, which touchMove and touchUp
 * subtract from the raw X.
 */
package quabedor.callerid.controller.call;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import quabedor.callerid.log.Logger;

class CallTouchListener implements View.OnTouchListener {
  final CallReceiverService service;

  CallTouchListener( final CallReceiverService service ) {
    this.service = service;
  }

  /**
   * Actions other than down, move and up, such as cancel, fall through and return false, so the
   * rest of that gesture is not handled here.
   */
  public boolean onTouch( final View v, final MotionEvent event ) {
    boolean result = false;
    int currentX = (int) event.getRawX();
    Logger.logWithTag( "CallReceiverService", " X " + currentX );
    switch( event.getAction() ) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        result = touchDown( currentX );
      break;
      case MotionEvent.ACTION_MOVE:
        result = touchMove( currentX );
      break;
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
        result = touchUp( currentX );
      break;
    }
    return result;
  }

  private boolean touchDown( final int currentX ) {
    service.computeCallButtonBounds();
    RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams )service.callButton.getLayoutParams();
    layoutParams.leftMargin = ( int )service.callBtnX;
    service.callBtnTouchOffset = currentX - layoutParams.leftMargin;
    // Passing 0 clears the centering rule, so the left margin set above decides where the button
    // sits while it is dragged.
    layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, 0 );
    service.callButton.setLayoutParams( layoutParams );
    service.callBtnTop = layoutParams.topMargin;
    return true;
  }

  private boolean touchUp( final int currentX ) {
    service.isFlagSet = false;
    // Example: offset 40, finger at 630, width 100, acceptBtnLeft 700 and dragDx 20 give a left
    // edge of 590 and a right edge of 690, which is more than 680, so the call is answered.
    // Answering does not need an earlier highlight, but ending needs isRejectPressed set by
    // touchMove.
    int buttonLeft = currentX - service.callBtnTouchOffset;
    if( buttonLeft + service.callBtnWidth > service.acceptBtnLeft - service.dragDx ) {
      service.answerCall();
    } else if( buttonLeft < service.rejectBtnRight + service.dragDx && service.isRejectPressed ) {
      service.endCall();
    } else {
      service.resetCallButtonLayout();
      service.callState = 1;
      service.updateCallState();
    }
    return true;
  }

  private boolean touchMove( final int currentX ) {
    boolean result = false;
    int buttonLeft = currentX - service.callBtnTouchOffset;
    // Each zone's setter runs only while its pressed flag is still false. The two middle ranges
    // reset the highlights, and a left edge exactly at callBtnX matches none of the branches.
    if( buttonLeft + service.callBtnWidth >= service.acceptBtnLeft - service.dragDx && !service.isAcceptPressed ) {
      service.setAcceptPressed();
    } else if( ( buttonLeft > service.callBtnX && buttonLeft + service.callBtnWidth < service.acceptBtnLeft - service.dragDx )
      || ( buttonLeft < service.callBtnX && buttonLeft >= service.rejectBtnRight + service.dragDx ) ) {
      service.resetCallButtons();
    } else if( buttonLeft < service.rejectBtnRight + service.dragDx && !service.isRejectPressed ) {
      service.setRejectPressed();
    }
    // The button follows the finger on every move, whichever branch ran above.
    service.moveCallButton( buttonLeft );
    result = true;
    return result;
  }
}
