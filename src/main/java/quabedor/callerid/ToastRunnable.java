/*
 * Runnable that shows a toast with the stored text and duration, using the application context.
 * App.showToast posts it to its main-thread handler, so the toast is made on that thread.
 */
package quabedor.callerid;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final App app;
    final String message;
    final int duration;

    ToastRunnable(App app, String message, int duration) {
        this.app = app;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(app.getApplicationContext(), this.message, this.duration).show();
    }
}
