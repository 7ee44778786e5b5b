/*
 * Runnable that hands one exception to a callback's onFailure; StatLogger posts it to the main
 * looper so failures are delivered on the UI thread.
 */
package quabedor.callerid.services.stats;

import quabedor.callerid.request.Callback;

class FailureNotifier implements Runnable {
  final StatLogger outer;
  final Callback listener;
  final Exception error;

  FailureNotifier(StatLogger statLogger, Callback callback, Exception exception) {
    outer = statLogger;
    listener = callback;
    error = exception;
  }

  @Override
  public void run() {
    listener.onFailure(error);

  }
}
