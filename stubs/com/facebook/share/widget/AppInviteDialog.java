package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;

import com.facebook.B;
import com.facebook.n;
import com.facebook.s;
import com.facebook.v;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog. It shows no dialog: the invite is sent on the
 * main thread when the run has given a Facebook account (B.setAccount) and fails without one.
 */
public class AppInviteDialog {
  private s<f> callback;

  public AppInviteDialog(final android.app.Activity activity) {
  }

  public void registerCallback(final n callbackManager, final s<f> callback) {
    this.callback = callback;
  }

  public void show() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (B.account() != null) {
          callback.a(new f());
        } else {
          callback.a(new v("no Facebook account"));
        }
      }
    });
  }
}
