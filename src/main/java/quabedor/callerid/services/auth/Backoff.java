/*
 * Paces retries of a single token request with a delay kept per instance, so each new request
 * needs a fresh Backoff.
 */
package quabedor.callerid.services.auth;

// Doubles the wait after each attempt and stops retrying once it passes 8 seconds
class Backoff {
  final GoogleAuthHelper owner;
  private long delayMs;
  private boolean retryEnabled;

  Backoff(GoogleAuthHelper googleAuthHelper) {
    owner = googleAuthHelper;
    delayMs = 1000;
    retryEnabled = true;
  }

  public boolean canRetry() {
    return retryEnabled;
  }

  private void disableRetry() {
    retryEnabled = false;
  }

  /**
   * From the initial 1000 ms, successive calls sleep 1, 2, 4 and 8 seconds; the fifth call sees
   * 16000, disables retry and does not sleep.
   */
  public void backoff() {
    if (delayMs > 8000L) {
      disableRetry();
    } else if (delayMs > 0) {
      try {
        Thread.sleep(delayMs);
      } catch (InterruptedException interruptedException) {
      }
    }
    delayMs = delayMs == 0L ? 1000L : delayMs * 2L;
  }
}
