package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil. Play services count as present and up
 * to date, so no resolution is offered.
 */
public final class GooglePlayServicesUtil {
  public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 1;

  private GooglePlayServicesUtil() {
  }

  /** 0 is ConnectionResult.SUCCESS. */
  public static int isGooglePlayServicesAvailable(final Context context) {
    return 0;
  }

  /** True for 18, "being updated". */
  public static boolean zzd(final Context context, final int errorCode) {
    return errorCode == 18;
  }

  /** There is no resolution activity to go to. */
  public static Intent zzbc(final int errorCode) {
    return null;
  }

  /** Play services are always available here, so there is nothing to report. */
  public static void zzac(final Context context) {
  }

  /** A plain dialog naming the error code. */
  public static Dialog getErrorDialog(final int errorCode, final Activity activity,
    final int requestCode) {
    return new AlertDialog.Builder(activity)
      .setMessage("Google Play services error " + errorCode)
      .create();
  }
}
