/*
 * Passes Play services availability checks and error-code queries to GooglePlayServicesUtil
 * through one shared instance returned by a(). Callers get back a status code, an Intent or a
 * boolean.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

public class c {
   public static final int a = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
   private static final c b = new c();

   c() {
   }

   public static c a() {
      return b;
   }

   public int a(Context context) {
      int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
      int result = status;
      // When zzd returns true for this context and status, the result becomes 18 instead of the
      // raw status.
      if(GooglePlayServicesUtil.zzd(context, status)) {
         result = 18;
      }

      return result;
   }

   public Intent a(int errorCode) {
      return GooglePlayServicesUtil.zzbc(errorCode);
   }

   public boolean a(Context context, int errorCode) {
      return GooglePlayServicesUtil.zzd(context, errorCode);
   }

   public void b(Context context) {
      GooglePlayServicesUtil.zzac(context);
   }
}
