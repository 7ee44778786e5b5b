package quabedor.callerid.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.digits.sdk.android.M;
import com.digits.sdk.android.g;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.android.gms.analytics.HitBuilders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TrackerType;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.User;
import quabedor.callerid.model.loader.CountryLoader;

/**
 * Utils methods.
 *
 */
public class AppUtils {

    /**
     * Log tag used when a failed number lookup in isValidNumber or normalizeNumber is logged.
     */
    public static String TAG = AppUtils.class.getSimpleName();

    /**
     * Checkes if the string is null or defined only using white spaces.
     *
     * @param value string value to check for.
     * @return returns true if passed string is null or empty
     */
    public static boolean isEmpty(String value) {
        // Whitespace-only input counts as empty, so "  " gives true, the same as null or "".
        return (value == null) || (value.trim().length() == 0);
    }

    /**
     * Strips formatting from a phone number.
     *
     * @param number phone number in string format
     * @return formatted phone number
     */
    public static String stripFormatting(String number) {

        // Null is returned as is. Only spaces, dashes and parentheses are removed from the
        // formatted result; a leading '+' or any other symbol stays.
        if (number != null) {

            /** First format the string */
            String strippedNumber = PhoneNumberUtils.formatNumber(number);

            strippedNumber = strippedNumber.replace(" ", "");
            strippedNumber = strippedNumber.replace("-", "");
            strippedNumber = strippedNumber.replace("(", "");
            strippedNumber = strippedNumber.replace(")", "");

            return strippedNumber;
        }
        return number;
    }

    /**
     * Shows a toast.
     *
     * @param context - application context
     * @param msg - message to show
     */
    public static void showToast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast using the application context.
     *
     * @param msg - message to show
     */
    public static void showAppToast(String msg) {

        // Uses the application context, so a toast can be shown from code that has no activity at
        // hand.
        Context context = App.getInstance().getApplicationContext();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Show a toast message which is centered on the screen.
     *
     * @param msg message to be displayed.
     */
    public static void showCenteredToast(String msg) {
        Context context = App.getInstance().getApplicationContext();
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        // Zero offsets keep the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Concatenates the string elements of {@code list} in one, with delimiter
     * defined using {@code separator}.
     *
     * @return Joined string
     */
    public static String join(String[] list, String separator) {

        // A separator goes after every item but the last, so {"a","b","c"} with ", " gives "a, b,
        // c". An empty array gives "" and a null array throws.
        int count = 0;
        StringBuilder result = new StringBuilder();
        for (String item : list) {
            result.append(item);
            if (count < list.length - 1) {
                result.append(separator);
            }
            count++;
        }
        return result.toString();
    }

    /**
     * Splits the specified string using the regular expression {@code separator}.
     *
     * @return The split string.
     */
    public static String[] split(String input, String separator) {

        // separator is a regular expression, so "." or "|" must be escaped, e.g. split("a.b",
        // "\\.") gives {"a","b"}. Trailing empty parts are dropped and a null input throws.
        return input.split(separator);
    }

    /**
     * Scale given <code>pixelsInBaseResolution</code> based on the supplied device
     * <code>densityDpi</code>.
     *
     * @param pixelsInBaseResolution Dimension in base pixel resolution
     * @return Dimension in pixels in the specified supplied device <code>densityDpi</code>
     */
    public static int scaleForDensity(int pixelsInBaseResolution) {

        DisplayMetrics metrics = new DisplayMetrics();
        Context context = App.getInstance().getApplicationContext();
        WindowManager windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        android.view.Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        // 160 dpi is the baseline, so 10 px gives 20 at 320 dpi and 15 at 240 dpi. Multiplying
        // before dividing keeps integer precision: 10 * 120 / 160 = 7.
        return pixelsInBaseResolution * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Remove the '+' sign prepended to the number if present.
     *
     * @param number Phone number
     * @return Number as is (without '+' sign if present)
     */
    public static String removePlus(String number) {

        /**
         * Phone number in string format
         */
        String normalizedNumber = number;
        // Removes every '+', not only a leading one. Null passes through.
        if (null != normalizedNumber)
            normalizedNumber = number.replace("+", "");

        return normalizedNumber;
    }

    /**
     * Add a '+' sign prepended to the number if not already present.
     *
     * @param number Phone number
     * @return Number as is (with '+' sign)
     */
    public static String addPlus(String number) {

        String normalizedNumber = number;

        // Null passes through. A number that already starts with '+' is unchanged, so calling this
        // twice never gives "++".
        if (null != normalizedNumber) {
            if (!normalizedNumber.startsWith("+")) {
                normalizedNumber = "+" + number;
            }
        }


        return normalizedNumber;
    }

    /**
     * Density for the current device in density bucket.
     *
     * @return bucket value.
     */
    private static int densityBucket() {
        int bucket;
        final int densityDpi = App.getInstance().getResources().getDisplayMetrics().densityDpi;
        // The exact standard densities of 120, 160, 240, 320 and 480 dpi map to buckets 1 to 5.
        // Any other value goes to bucketFromDpi.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                bucket = 1;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                bucket = 2;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                bucket = 3;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                bucket = 4;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                bucket = 5;
                break;

            default:
                bucket = bucketFromDpi(densityDpi);
                break;
        }
        return bucket;
    }

    /**
     * This method is used only when the density dpi does not match one of the standard buckets.
     *
     * @param densityDpi : current device density dpi.
     * @return bucket value.
     */
    private static int bucketFromDpi(int densityDpi) {

        // A non-standard density falls into the highest bucket whose lower bound it reaches. 213
        // dpi gives 2, 400 dpi gives 4, 560 dpi gives 5, and anything under 160 dpi stays 1.
        int bucket = 1;

        if ((densityDpi >= DisplayMetrics.DENSITY_LOW) && (densityDpi >= DisplayMetrics.DENSITY_MEDIUM)) {
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                bucket = 2;
            } else if (densityDpi < DisplayMetrics.DENSITY_XHIGH) {
                bucket = 3;
            } else if (densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
                bucket = 4;
            } else {
                bucket = 5;
            }
        }

        return bucket;
    }

    /**
     * Icon size for the current device density.
     *
     * @return iconSize value, 0 when a size of 8 is requested.
     */
    public static int getIconSize(int requestedIconSize) {

        // A request of 8 always yields 0. Any other requested value is ignored and only the
        // density bucket decides the size. The size is 54 px at ldpi and mdpi, scaled by 1.5, 2
        // and 3 for hdpi, xhdpi and xxhdpi.
        int iconSize = 0;
        if (requestedIconSize != 8) {
            switch (densityBucket()) {
                case 1:  // LDPI
                case 2:  // MDPI
                    iconSize = 54;
                    break;
                case 3:  // HDPI
                    iconSize = 81;
                    break;
                case 4:  // XHDPI
                    iconSize = 108;
                    break;
                case 5:  // XXHDPI
                    iconSize = 162;
                    break;
            }
        }
        return iconSize;
    }

    /**
     * Checks if data connection is present on the device.
     *
     * @return true if data connection is present
     */
    public static boolean isNetworkConnected() {
        boolean isNetworkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network of any type in the CONNECTED state counts. A missing service, a null array or
        // an exception from the query all end in false.
        if (null != connectivityManager) {
            try {
                NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
                if (netInfos != null) {
                    for (int i = 0; i < netInfos.length; i++) {
                        if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }

            } catch (IllegalArgumentException ex) {
                Logger.error(ex.getMessage(), ex);
            } catch (SecurityException se) {
                Logger.error(se.getMessage(), se);
            }
        }
        return isNetworkConnected;
    }

    /**
     * This method returns the national number for a i18n number
     */
    public static String toNationalNumber(String e164Number) {
        /**
         * Get instance of the phone number utility for phone number parsing
         */
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        /**
         * Country Code either user own country or system country when application is not registered
         */
        String userCountryCode = User.getInstance().getCountryCode();

        /**
         * Parse the phone number using the phone number utility
         */
        Phonenumber.PhoneNumber phoneNumberProto = null;
        // If the call below throws NumberParseException, the input is returned as given, including
        // null.
        String normalizedNumber = e164Number;
        try {
            phoneNumberProto = phoneUtil.parse(e164Number, userCountryCode);
            boolean isValid = phoneUtil.isValidNumber(phoneNumberProto);
            normalizedNumber = String.valueOf(phoneNumberProto.getNationalNumber());
            if (isValid) {
                // replace removes every occurrence of "+" followed by that value, not only a
                // leading one.
                normalizedNumber = phoneUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164).replace("+" + phoneNumberProto.getCountryCode(), "");
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        return normalizedNumber;
    }

    /**
     * This method returns the Country code for a i18n number
     */
    public static int getCountryCallingCode(String e164Number) {

        /**
         * If the telephone is null
         * Default country code returned is 0
         */
        int default_country_code = 0;
        if (e164Number == null) {
            /** Return default country code if phone number is null */
            return default_country_code;
        }

        /**
         * Get instance of the phone number utility for phone number parsing
         */
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        /**
         * Country Code either user own country or system country when application is not registered
         */
        String userCountryCode = User.getInstance().getCountryCode();

        // The user's country prefix is the fallback when the call below throws. If that country is
        // unknown too, the result stays 0.
        CountryModel countryModel = CountryLoader.getCountryNameAndPrefix(userCountryCode);
        if (null != countryModel) {
            default_country_code = countryModel.getCountryPrefix();
        }

        /**
         * Parse the phone number using the phone number utility
         */
        Phonenumber.PhoneNumber phoneNumberProto = null;

        try {
            phoneNumberProto = phoneUtil.parse(e164Number, userCountryCode);
            // This overrides the fallback only when the call succeeds.
            default_country_code = phoneNumberProto.getCountryCode();
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        return default_country_code;
    }

    /**
     * Checks if the phone number & country code is in the libphonenumber library.
     *
     * @param phone       - phone number string
     * @param countryCode - country code string
     * @return - returns true if the number & country code can be parsed if false is returned then the number is not valid else its is
     */
    public static boolean isValidNumber(String phone, String countryCode) {
        // A blank phone gives false without any lookup. A blank countryCode falls back to the
        // user's country. A NumberParseException is only logged and leaves false.
        boolean isValid = false;

        if (!isEmpty(phone)) {

            /** Lookup the Phone number using the phone number and country code */
            Phonenumber.PhoneNumber phoneNumberDetails = null;
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            /** Check if the country code is empty then use the user's country code otherwise use the parsed in country code */
            String country = (AppUtils.isEmpty(countryCode)) ? User.getInstance().getCountryCode() : countryCode;

            try {
                phoneNumberDetails = phoneUtil.parse(phone, country);
            } catch (NumberParseException e) {
                Logger.logWithTag(TAG, e.getMessage());
            }

            /** Check if the lookup is not null then we know its a valid number and country code */
            if (phoneNumberDetails != null) {
                isValid = phoneUtil.isValidNumber(phoneNumberDetails);
            }
        }

        return isValid;
    }


    /**
     * Normalize a phone number
     *
     * @param phone       parameter is the passed in phone number
     * @param countryCode is the passed in country code (used to change numbers without + to E164 format)
     * @return is a normalised phone number in E164 format
     */
    public static String normalizeNumber(String phone, String countryCode) {

        Logger.debug("getNormalizedNumber caller for number : " + phone);
        // A blank phone, including null, is returned unchanged.
        if (!isEmpty(phone)) {

            /** Lookup the Phone number using the phone number and country code */
            Phonenumber.PhoneNumber phoneNumberDetails = null;
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            // Only the lookup is guarded. Any exception leaves phoneNumberDetails null, so the
            // manual path below runs. The specific catches must stay before catch (Exception), or
            // Java rejects them as unreachable. The country fallback set here is also the one used
            // for the prefix lookup further down.
            try {

                /** Check if the country code is passed in */
                if (isEmpty(countryCode)) {
                    /** If the country code is empty then use the user's country code */
                    countryCode = User.getInstance().getCountryCode();
                }

                phoneNumberDetails = phoneUtil.parse(phone, countryCode);
            } catch (NumberParseException e) {
                Logger.logWithTag(TAG, e.getMessage());
            } catch (IllegalStateException e) {
                Logger.logWithTag(TAG, e.getMessage());
            } catch (Exception e) {
                Logger.logWithTag(TAG, e.getMessage());
            }

            boolean isValidNumber = ((phoneNumberDetails != null) && phoneUtil.isValidNumber(phoneNumberDetails));

            /** If the phone number is valid then reformat the number into E164 format */
            if (isValidNumber) {
                phone = phoneUtil.format(phoneNumberDetails, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
            /** Otherwise prefix the country calling code manually */
            else {
                String countryPlus = "+";

                // Formatting is removed first so that the '+', "00" and "0" checks see the real
                // leading character.
                phone = AppUtils.stripFormatting(phone);

                // A number that already starts with '+' is kept in its stripped form, even though
                // it did not pass validation.
                boolean isNormalizedNumber = phone.startsWith("+");

                /** If the number is not in E164 format then format it */
                if (!isNormalizedNumber) {

                    // The prefix comes from the lookup result when there is one, otherwise from
                    // the country list. If neither gives one, countryPlus stays a bare "+".
                    if (null != phoneNumberDetails)
                        countryPlus += phoneNumberDetails.getCountryCode();
                    else {

                        CountryModel countryModel = CountryLoader.getCountryNameAndPrefix(countryCode);
                        if (null != countryModel)
                            countryPlus += countryModel.getCountryPrefix();

                    }

                    /** Check if we have number in double zero format */
                    if (phone.startsWith("00")) {
                        // An international "00" prefix is replaced by '+' and countryPlus is not
                        // used, e.g. "00441234" becomes "+441234".
                        phone = "+" + phone.substring(2);
                    }
                    /** Check if there is a zero in the phone number */
                    else if (phone.startsWith("0")) {
                        // A single leading zero is dropped, e.g. "0123456" with prefix 44 becomes
                        // "+44123456".
                        phone = countryPlus + phone.substring(1);
                    } else {
                        // Otherwise the prefix is put in front, e.g. "123456" with prefix 44
                        // becomes "+44123456".
                        phone = countryPlus + phone;
                    }

                }
            }
        }

        return phone;
    }

    /**
     * Method to describe the contact provider with city, circle.
     *
     * @param contact the contact model.
     * @return description of contact.
     */
    public static String describeContact(ContactModel contact) {

        // Joins the non-blank provider, city and circle in that order with ", ". A blank provider
        // gives "city, circle" with no leading comma, and all blank gives "". A null contact
        // throws.
        StringBuilder description = new StringBuilder("");

        /** Append provider if present */
        String provider = contact.getProvider();
        if (!isEmpty(provider)) {
            description.append(provider);
        }

        /** Append city if present */
        String city = contact.getCity();
        if (!isEmpty(city)) {
            if (description.length() > 0) {
                description.append(", ");
            }

            description.append(city);
        }

        /** Append circle if present */
        String circle = contact.getCircle();
        if (!isEmpty(circle)) {
            if (description.length() > 0) {
                description.append(", ");
            }

            description.append(circle);
        }

        return description.toString();
    }

    /**
     * Returns how much memory a bitmap takes up.
     *
     * @return size in bytes
     */
    @SuppressLint("NewApi")
    public static int bitmapSize(Bitmap bitmap) {
        int size = 0;

        // getByteCount needs API 12. Older releases use row stride times height, e.g. 100 rows of
        // 400 bytes give 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            size = bitmap.getByteCount();
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }

        return size;
    }

    /**
     * Popular application style to display a timestamp.
     *
     * @param timestamp Timestamp in milliseconds
     * @return Formatted time string such as "Yesterday 07:25".
     */
    public static String formatTimestamp(long timestamp) {

        /** Get today's date */
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        /** Initialize with passed in timestamp */
        cal.setTimeInMillis(timestamp);
        // today is passed first, so past days count upward: 0 shows as today, 1 as yesterday, 2 to
        // 6 as the weekday name, and 7 or more as a "d MMM," date. A future timestamp counts as 0
        // and so shows as today.
        int daysBetween = daysBetween(today.getTimeInMillis(), cal.getTimeInMillis());
        Context context = App.getInstance().getApplicationContext();

        String result;
        if (0 == daysBetween)
            result = context.getString(R.string.today_name) + " " + formatTime(timestamp);
        else if (1 == daysBetween)
            result = context.getString(R.string.yesterday_name) + " " + formatTime(timestamp);
        else if (daysBetween > 1 && daysBetween < 7)
            result = new SimpleDateFormat("EEEE", Locale.getDefault()).format(cal.getTime()) + " " + formatTime(timestamp);
        else
            result = DateFormat.format("d MMM,", timestamp).toString() + " " + formatTime(timestamp);

        return result;
    }

    /**
     * Popular application style to display a date.
     *
     * @param timestamp Timestamp in milliseconds
     * @return Formatted time string such as "Jul 27, 2013".
     */
    public static String formatDate(long timestamp) {

        return DateFormat.format("MMM d, yyyy", timestamp).toString();
    }

    /**
     * Popular application style to display a time with Hour, Minutes and AM/PM (if 12-hour format is used).
     *
     * @param timestamp Timestamp in milliseconds
     * @return Formatted time string such as "07:25" or "07:25 PM".
     */
    public static String formatTime(long timestamp) {

        Context context = App.getInstance().getApplicationContext();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        // Follows the device 12/24-hour setting as well as the locale.
        java.text.DateFormat localeBasedFormat = DateFormat.getTimeFormat(context);

        return localeBasedFormat.format(cal.getTime());
    }

    /**
     * This method is used to calculate the difference in days between two dates
     *
     * @param first  - provide the timestamp date c1
     * @param second - provide the timestamp date c2
     * @return the number of days from the second date up to the first, 0 if the second is not before the first
     */
    public static int daysBetween(long first, long second) {

        // Both times are cut to local midnight so that only calendar days count. For example,
        // 23:59 yesterday to 00:01 today is 1.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(first);

        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(second);

        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);

        int daysBetween = 0;
        // Counts up one day at a time, so a second date on or after the first gives 0.
        // Calendar.add also handles days that are not 24 hours long.
        while (c2.before(c1)) {
            c2.add(Calendar.DATE, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Read properties file from assets
     *
     * @return the loaded properties, or null if the file could not be read
     */
    public static Properties loadProperties(Context context, String fileName) {

        // If the asset cannot be opened, the result is null, not an empty set. If load fails after
        // opening, the partly filled object is returned.
        Properties properties = null;
        try {
            InputStream fileStream = context.getAssets().open(fileName);
            properties = new Properties();
            properties.load(fileStream);
        } catch (IOException e) {
            Logger.logWithTag("AssetsPropertyReader", e.toString());
        }
        return properties;
    }

    /**
     * Fetches partenerid from partner.properties file. Fetches version code from Manifest.
     * Returns final advertising id
     *
     * @return Ad Tracking Id
     */
    public static String getAdTrackingId() {
        // The result has the form "h_" + partner id + "_ad_" + version code, e.g. partner "p1" and
        // version 42 give "h_p1_ad_42". A missing file leaves the partner id empty, and an unknown
        // package gives version 0.
        String adTrackingId = "h_";
        String partnerId = "";
        int versionCode = 0;
        Properties properties = new Properties();
        AssetManager assetManager = App.getInstance().getResources().getAssets();
        try {
            properties.load(assetManager.open("partner.properties"));
            partnerId = properties.getProperty("hellow.app.partnerid");
        } catch (IOException ioe) {
            Logger.error(TAG, ioe);
        }
        try {
            PackageInfo pInfo = App.getInstance().getApplicationContext().getPackageManager().getPackageInfo(App.getInstance().getApplicationContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        return adTrackingId + partnerId + "_ad_" + String.valueOf(versionCode);
    }

    /**
     * This is used to copy text to clipboard.
     *
     * @return always true
     */
    @SuppressLint("NewApi")
    public static boolean copyToClipboard(Context context, String text) {

        // The package name is used as the clip label. A toast is shown as a side effect.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getPackageName(), text);
        clipboard.setPrimaryClip(clip);
        AppUtils.showAppToast(context.getString(R.string.text_copied));
        return true;
    }

    /**
     * This method is used to read text from clipboard.
     *
     * @return the text of the first clip item, or null if there is none
     */
    public static String readClipboard(Context context) {

        String pasteData = null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Only the text of the first item is read. A clip with no items or a non-text first item
        // gives null.
        if (clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                if ((null != item) && (null != item.getText())) {
                    pasteData = item.getText().toString();
                }
            }
        }

        return pasteData;
    }

    /**
     * Resizes the jpeg and returns the resized jpeg as resized bytes[].
     *
     * @param jpegBytes - byte array of jpeg
     * @param maxWidth  - the max image width
     * @param maxHeight - the max image height
     * @return - the resized jpeg
     */
    public static byte[] resizeJpeg(byte[] jpegBytes, int maxWidth, int maxHeight) {

        // Returns null when the bytes do not decode. An image already within bounds is still
        // re-encoded at quality 85.
        byte[] image = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A full decode, so outWidth and outHeight hold the real size of the source.
        options.inJustDecodeBounds = false;

        /** Convert the raw bytes into Bitmap */
        Bitmap src = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);

        /** Resize if only necessary */
        if ((src != null) && ((options.outHeight > maxHeight) || (options.outWidth > maxWidth))) {

            float scale = Math.min((float) maxWidth / options.outWidth, (float) maxHeight / options.outHeight);
            Bitmap resized = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(options.outWidth * scale)), Math.max(1, Math.round(options.outHeight * scale)), true);
            src = resized;
        }

        /** Have to be a bitmap to compress */
        if (null != src) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 85;

            src.compress(Bitmap.CompressFormat.JPEG, quality, bos);

            image = bos.toByteArray();
        }

        return image;
    }

    /**
     * Covert DP to pixels
     *
     * @param dp - the dp value to convert
     * @return - the number of pixels
     */
    public static int dpToPixels(int dp) {

        int pixels = 0;

        int unit = TypedValue.COMPLEX_UNIT_DIP;

        Context context = App.getInstance().getApplicationContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Scales by density / 160 and truncates, e.g. 10 dp at density 1.5 is 15 px, and 3 dp is 4
        // px because 4.5 is cut down.
        pixels = (int) TypedValue.applyDimension(unit, dp, metrics);

        return pixels;
    }

    public static boolean shouldShowCallScreenFull() {

        // Always false on Lollipop and later, whatever is stored. Defaults to false when the
        // preference was never set.
        boolean shouldShowFull = !TelephonyUtils.isLollipopOrLater() && PrefsHelper.getBoolean("more_show_call_screen_full", false);

        return shouldShowFull;
    }

    public static boolean shouldBackupCallLog() {
        // Defaults to true when the preference was never set.
        boolean shouldBackup = PrefsHelper.getBoolean("more_backup_restore_calllog", true);

        return shouldBackup;
    }

    /**
     * Formats seconds to a string.
     *
     * @param secs - the number of seconds
     * @return - the formatted seconds
     */
    public static String formatDuration(long secs) {

        String result = "";

        // Zero or negative input gives "". Each part appears only when it is nonzero and is padded
        // to two digits. 3725 gives "01 hour 02 min 05 sec", 90061 gives "01 day 01 hour 01 min 01
        // sec", and 60 gives "01 min " with a trailing space.
        if (secs > 0) {

            int seconds = (int) secs % 60;
            int minutes = (int) ((secs / 60) % 60);
            int hours = (int) ((secs / 3600) % 24);
            int days = (int) (secs / 86400);

            /** Zero padding the value */
            String prefixSeconds = (seconds < 10) ? "0" : "";
            String prefixMinutes = (minutes < 10) ? "0" : "";
            String prefixHours = (hours < 10) ? "0" : "";
            String prefixDays = (days < 10) ? "0" : "";

            if (days >= 1) {
                result += prefixDays + days + " day ";
            }

            if (hours >= 1) {
                result += prefixHours + hours + " hour ";
            }

            if (minutes >= 1) {
                result += prefixMinutes + minutes + " min ";
            }

            if (seconds >= 1) {
                result += prefixSeconds + seconds + " sec";
            }
        }

        return result;
    }

    public static String formatSeconds(int seconds) {
        // Negative input gives "". Hours appear only when nonzero, and minutes appear when nonzero
        // or after hours. Seconds appear only when neither is shown: 3725 gives "01 hrs : 02
        // mins", 3600 gives "01 hrs : 00 mins", 45 gives "45 secs" and 0 gives "00 secs".
        String result = "";
        if (seconds < 0)
            return result;
        int hours = seconds / 3600;
        seconds = seconds - hours * 3600;
        int minutes = seconds / 60;
        String prefixMinutes = "";
        String prefixHours = "";
        if (minutes < 10)
            prefixMinutes = "0";
        if (hours < 10)
            prefixHours = "0";

        if (hours > 0)
            result = prefixHours + hours + " hrs : ";

        if (minutes > 0 || !isEmpty(result))
            result += prefixMinutes + minutes + " mins";
        if (AppUtils.isEmpty(result)) {
            int secs = seconds % 60;
            String prefixSecs = "";
            if (secs < 10)
                prefixSecs = "0";
            result += prefixSecs + secs + " secs";
        }

        return result;
    }

    /**
     * @return - returns true if its installed on the device otherwise false if its not installed
     */
    public static boolean isWhatsAppInstalled() {
        /** Call the common method */
        final String WHATS_APP = "com.whatsapp";
        return isPackageInstalled(WHATS_APP);
    }

    /**
     * @return - returns true if its installed on the device otherwise false if its not installed
     */
    public static boolean isMessengerInstalled() {
        /** Call the common method */
        final String MESSENGER_PACKAGE = "com.quabedor";
        return isPackageInstalled(MESSENGER_PACKAGE);
    }

    /**
     * @param packageName - package of the application to look for
     * @return - returns true if its installed on the device otherwise false if its not installed
     */
    private static boolean isPackageInstalled(String packageName) {
        // Presence is decided only by whether the lookup throws NameNotFoundException.
        boolean found = true;
        PackageManager packageManager = App.getInstance().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Returns whether the stored app state is 3.
     *
     * @return boolean, true if the app state is 3 - false if not
     */
    public static boolean isAppStateActive() {
        int appState = KnowCallerPrefs.getInt("app_state");
        Logger.logWithCode("SHARED_PREFS_APP_STATE ::" + appState, 2112);
        return appState == 3;
    }

    public static boolean isHolaaLiteInstalled() {
        final String HOLAA_LITE = "com.holaalite";
        return isPackageInstalled(HOLAA_LITE);
    }

    public static String getHolaaPhoneNumber() {
        String mobile = null;
        try {
            // Reads the other package's shared preferences through its package context. Returns
            // null when that package is not installed or the key is absent.
            Context packageContext = App.getInstance().createPackageContext("com.holaalite", 0);
            SharedPreferences preferences = packageContext.getSharedPreferences("com.holaalite.sharedPref", Context.MODE_PRIVATE);
            mobile = preferences.getString("phone_number", null);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Not data shared " + e.toString(), e);
        }
        return mobile;
    }

    public static String getHolaaCountryCode() {
        String countryCode = null;
        try {
            // Same lookup as getHolaaPhoneNumber, under the country code key.
            Context packageContext = App.getInstance().createPackageContext("com.holaalite", 0);
            SharedPreferences preferences = packageContext.getSharedPreferences("com.holaalite.sharedPref", Context.MODE_PRIVATE);
            countryCode = preferences.getString("user_country_code", null);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Not data shared " + e.toString(), e);
        }
        return countryCode;
    }

    public static byte getPendingCohortStep() {

        // If user qualified though all steps
        byte step = (byte) PrefsHelper.getInt("sp_apps_flyer_cohert_event", 0);
        // Step 5 is the last one, so nothing is pending once it is stored.
        if (step == 5){
            return 0;
        }

        // A step is due once the time since registration passes the threshold of the step after
        // the stored one. For example, stored 2 means step 3, due 30 days after registration.
        long registrationTimeStamp = PrefsHelper.getLong("sp_registration_timestamp");

        // Only one step advances per call: stored 0 on day 40 still returns step 1. A stored value
        // outside 0 to 5 gives next step 0, so 0 is returned either way.
        byte nextStep = nextStep(step);
        long milliseconds = stepDurationMillis(nextStep);

        if (System.currentTimeMillis() > (registrationTimeStamp + milliseconds)) {
            return nextStep;
        }

        return 0;
    }

    private static byte nextStep(byte step) {
        int nextStep;
        // Steps 0 to 4 advance by one. 5 and any other value give 0.
        switch (step) {
            case 0:
                nextStep = 1;
                break;
            case 1:
                nextStep = 2;
                break;
            case 2:
                nextStep = 3;
                break;
            case 3:
                nextStep = 4;
                break;
            case 4:
                nextStep = 5;
                break;
            default:
                nextStep = 0;
        }

        return (byte) nextStep;
    }

    private static long stepDurationMillis(byte step) {
        // One day is 86400000 ms, so 7 days is 604800000. Any step outside 1 to 5 gives 0.
        long result = 0;

        switch (step) {
            case 1:
                result = 604800000L; // 7 days
                break;
            case 2:
                result = 1296000000L; // 15 days
                break;
            case 3:
                result = 2592000000L; // 30 days
                break;
            case 4:
                result = 5184000000L; // 60 days
                break;
            case 5:
                result = 7776000000L; // 90 days
                break;
        }

        return result;
    }

    public static String stepLabel(byte step) {
        // The labels match the day thresholds in stepDurationMillis. 0 and unknown steps have no
        // label.
        switch (step) {
            case 0:
                return null;
            case 1:
                return "DAY_7";
            case 2:
                return "DAY_15";
            case 3:
                return "DAY_30";
            case 4:
                return "DAY_60";
            case 5:
                return "DAY_90";
            default:
                return null;
        }
    }

    public static void applyButtonColors(AlertDialog dialog) {
        try{
            // Colours are set on show because AlertDialog buttons do not exist before then. This
            // replaces any show listener already set on the dialog.
            dialog.setOnShowListener(new DialogButtonColorizer());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void trackEvent(String category, String action, String label) {
        App.getInstance().getTracker(TrackerType.APP_TRACKER)
                .send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }

    public static boolean isFlagDisabled() {
        return false;
    }

    /**
     * Start the flow of Verifying Phone Number.
     *
     * @param callback is registered to get the callbacks.
     */
    public static void startPhoneVerification(g callback) {
        User user = User.getInstance();
        // A missing number is taken as blank, so a known country still gives its prefix.
        String phoneNumber = user.getPhoneNumber() == null ? "" : user.getPhoneNumber();
        String countryCode = User.getInstance().getCountryCode();

        // Verification starts with no number only when both values are blank.
        if (isEmpty(phoneNumber) && isEmpty(countryCode)) {
            M.e().c();
            M.a(callback, R.style.CustomDigitsTheme);
        } else if (!isEmpty(countryCode) && !phoneNumber.startsWith("+")) {
            String normalizedNumber = AppUtils.toNationalNumber(phoneNumber);
            CountryModel countryModel = CountryLoader.getCountryNameAndPrefix(countryCode);
            StringBuilder phone = new StringBuilder("");
            if (null != countryModel) {
                phone.append('+').append(countryModel.getCountryPrefix());
            }
            M.e().c();
            M.a(callback, R.style.CustomDigitsTheme, phone + normalizedNumber, false);
        } else {
            M.e().c();
            M.a(callback, R.style.CustomDigitsTheme, phoneNumber, false);
        }
    }

    public static boolean isFacebookConnected() {
        String state = KnowCallerPrefs.getString("facebook_state");
        // Any non-null stored state counts as connected.
        return null == state ? false : true;

    }

}
