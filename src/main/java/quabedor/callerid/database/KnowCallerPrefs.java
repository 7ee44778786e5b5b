/*
 * Reads and writes single values in the private "know_caller_preferences" file, a store separate
 * from the default preferences that PrefsHelper uses. Each call fetches the file again through the
 * application context, and every write goes through apply. Missing keys read as null, false or -1.
 */
package quabedor.callerid.database;

import android.content.Context;
import android.content.SharedPreferences;

import quabedor.callerid.App;

@Deprecated
public class KnowCallerPrefs {

	protected static SharedPreferences getPreferences() {
		Context context = App.getInstance().getApplicationContext();
		return context.getSharedPreferences("know_caller_preferences",
				Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		SharedPreferences settings = getPreferences();
		return settings.getString(key, null);
	}

	public static void putString(String key, String value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		// A null value removes the key instead of storing it, so a later getString returns null in
		// both cases.
		if (value==null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.apply();
	}

	public static void putBoolean(String key, Boolean value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBoolean(String key) {
		SharedPreferences settings = getPreferences();
		return settings.getBoolean(key, false);
	}

	public static void putInt(String key, int value) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int getInt(String key) {
		SharedPreferences settings = getPreferences();
		return settings.getInt(key, -1);
	}

    public static void putLong(String key, Long value) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor editor = settings.edit();
        // The Long is unboxed here, so a null value throws NullPointerException before anything is
        // written.
        editor.putLong(key, value);
        editor.apply();
    }

    public static Long getLong(String key) {
        SharedPreferences settings = getPreferences();
        // The -1 default is boxed on return, so the result is never null; callers test for -1 to
        // spot a missing key.
        return settings.getLong(key, -1);
    }
    
    public static void remove(String key){
    	SharedPreferences settings = getPreferences();
        settings.edit().remove(key).apply();
    }
}
