/*
 * Reads and writes single values in the app's default SharedPreferences. Missing keys fall back to
 * null, false or -1, unless the caller passes its own default. SocialPostMechanism keeps its last
 * attempt time and last posted type here. saveVerifiedUser is the one exception: it writes to the
 * separately named "quabedor.callerid.sharedPref" file.
 */
package quabedor.callerid.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import quabedor.callerid.App;
import quabedor.callerid.model.User;

public class PrefsHelper {

	/**
	 * Looked up again on every call; this class caches nothing.
	 */
	protected static SharedPreferences getPreferences() {
		Context context = App.getInstance().getApplicationContext();
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(String key) {
		SharedPreferences settings = getPreferences();
		return settings.getString(key, null);
	}

	public static void putString(String key, String value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		if (value==null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		//use apply instead of commit to get async disk write
		editor.apply();
	}

	public static void putBoolean(String key, Boolean value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		// The Boolean is unboxed, so passing null throws NullPointerException.
		editor.putBoolean(key, value);
		//use apply instead of commit to get async disk write
		editor.apply();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences settings = getPreferences();
		return settings.getBoolean(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		//use apply instead of commit to get async disk write
		editor.apply();
	}

	public static int getInt(String key) {
		SharedPreferences settings = getPreferences();
		// A missing key reads as -1; use getInt(key, defaultValue) when -1 could be a real stored
		// value.
		return settings.getInt(key, -1);
	}

	public static int getInt(String key, int defaultValue) {
		SharedPreferences settings = getPreferences();
		return settings.getInt(key, defaultValue);
	}

    public static void putLong(String key, Long value) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        //use apply instead of commit to get async disk write
		editor.apply();
	}

    public static Long getLong(String key) {
        SharedPreferences settings = getPreferences();
        // A missing key yields -1. Example: with no stored start time, now minus -1 is now plus 1
        // ms, which passes SocialPostMechanism's ten-minute check.
        return settings.getLong(key, -1);
    }

    public static void remove(String key){
    	SharedPreferences settings = getPreferences();
        settings.edit().remove(key).apply();
    }
    
    public static float getFloat(String key, float def) {
    	SharedPreferences settings = getPreferences();
        return settings.getFloat(key, def);
    }

	public static void saveVerifiedUser(){
		// The verified flag and the User singleton's phone number and country code are applied
		// together in one edit to this named file, not to the default preferences.
		SharedPreferences.Editor cidPrefsEditor = App.getInstance().getApplicationContext().getSharedPreferences("quabedor.callerid.sharedPref", Context.MODE_WORLD_READABLE).edit();
		cidPrefsEditor.putBoolean("is_varified", true);
		cidPrefsEditor.putString("phone_number", User.getInstance().getPhoneNumber());
		cidPrefsEditor.putString("user_country_code", User.getInstance().getCountryCode());
		cidPrefsEditor.apply();
	}

	public static void putFloat(String key, float value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		//use apply instead of commit to get async disk write
		editor.apply();
	}

	public static void putSharedPrefsLong(String key, long value) {
		// Boxes the primitive and delegates to putLong, so the value lands in the default
		// preferences under the same key.
		putLong(key, value);
	}
}
