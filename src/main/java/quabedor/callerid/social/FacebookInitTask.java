/*
 * Runnable that FacebookProvider posts to the main looper so that com.facebook.B.a is called there
 * with the held context.
 */
package quabedor.callerid.social;

import android.content.Context;

final class FacebookInitTask implements Runnable {
  final Context context;

  FacebookInitTask( final Context context ) {
    this.context = context;
  }

  public void run() {
    // Initialize the SDK
    com.facebook.B.a( context );
  }
}
