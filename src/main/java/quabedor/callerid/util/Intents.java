/*
 * Builds the Intents the app uses to open its own screens and to hand work to other apps: dialer,
 * messaging, camera, cropping, contacts, email and sharing. The screen builders accept a null
 * Context and then fall back to the application context from App. Each method returns a new Intent
 * without starting it, so the caller launches it.
 */
package quabedor.callerid.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.Properties;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.block.BlockListScreen;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.phonebook.PhonebookScreen;
import quabedor.callerid.ui.registration.CountryListScreen;
import quabedor.callerid.ui.registration.RegistrationPNVCodeScreen;
import quabedor.callerid.ui.registration.RegistrationPhoneNumberScreen;
import quabedor.callerid.ui.registration.RegistrationProfileScreen;
import quabedor.callerid.ui.search.SearchScreen;
import quabedor.callerid.ui.settings.SettingsScreen;
import quabedor.callerid.ui.social.HoodleShareScreen;
import quabedor.callerid.ui.social.SocialAccountsScreen;
import quabedor.callerid.ui.social.SocialFriendListScreen;
import quabedor.callerid.ui.tour.TourSlideActivity;

public class Intents {

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses a running main activity. Activities above it are
     * finished and the intent is delivered to its onNewIntent instead of creating a new instance.
     */
    public static Intent appMainIntent(Context context) {
        // The context here only supplies the package for the component name.
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        Intent intent = new Intent(appContext, AppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    public static Intent socialAccountsIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, SocialAccountsScreen.class);
    }

    public static Intent registrationPhoneIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, RegistrationPhoneNumberScreen.class);
    }

    public static Intent registrationPnvCodeIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, RegistrationPNVCodeScreen.class);
    }

    /**
     * When newTask is true, NEW_TASK is added; Android requires it when starting from a
     * non-Activity context such as the application context. Otherwise CLEAR_TOP finishes the
     * activities above an existing settings screen so that screen is reused.
     */
    public static Intent settingsIntent(Context context, boolean newTask) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        Intent intent = new Intent(appContext, SettingsScreen.class);

        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent searchIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, SearchScreen.class);
    }

    public static Intent registrationProfileIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, RegistrationProfileScreen.class);
    }

    public static Intent socialFriendListIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, SocialFriendListScreen.class);
    }

    public static Intent hoodleShareIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, HoodleShareScreen.class);
    }

    public static Intent blockListIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, BlockListScreen.class);
    }

    public static Intent countryListIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, CountryListScreen.class);
    }

    public static Intent phonebookIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, PhonebookScreen.class);
    }

    public static Intent pickImageIntent() {
        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        return pickIntent;
    }

    /**
     * With EXTRA_OUTPUT set, a camera app writes the full-size photo to that Uri. Without it,
     * camera apps usually return only a small thumbnail in the result extras.
     */
    public static Intent captureImageIntent(Uri fileUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (fileUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }

        return intent;
    }

    /**
     * Both branches request a 1:1 crop. With a Uri, the crop is written there at 480x480 and not
     * returned. Without one, a 256x256 image is requested back inside the result intent itself.
     */
    public static Intent cropImageIntent(Uri fileUri) {
        // call the standard crop action intent

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.putExtra("crop", "true");
        if (fileUri != null) {
            // save output image in uri
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 480);
            cropIntent.putExtra("outputY", 480);
            cropIntent.putExtra("scale", true);
        } else {
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("scale", true);
        }
        // Bitmap.CompressFormat.JPEG.toString() gives the enum name "JPEG" as the format string.
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", false);
        return cropIntent;
    }

    /**
     * ACTION_CALL places the call at once without a dialer confirmation, and it needs the
     * CALL_PHONE permission. The number is appended after "tel:" without encoding.
     */
    public static Intent callIntent(String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        return callIntent;
    }

    /**
     * The smsto Uri opens a messaging app with the number as recipient. The compose_mode extra
     * only matters to apps that read it.
     */
    public static Intent smsIntent(String phoneNumber) {
        String uri = "smsto:" + phoneNumber;
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        smsIntent.putExtra("compose_mode", true);
        return smsIntent;
    }

    /**
     * Opens the contacts app's insert screen for a new contact with no fields prefilled. The
     * context argument is not used.
     */
    public static Intent addContactIntent(Context context) {
        Intent addIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        addIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        return addIntent;
    }

    public static Intent contactCardIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        return new Intent(appContext, ContactCardScreen.class);
    }

    /**
     * The flag goes under the key first_wizard_tour for the tour screen to read.
     */
    public static Intent tourIntent(Context context, boolean firstWizard) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        Intent tourIntent = new Intent(appContext, TourSlideActivity.class);
        tourIntent.putExtra("first_wizard_tour", firstWizard);
        return tourIntent;
    }

    /**
     * No contact Uri is set here, so the caller has to add the contact's data before launching.
     * finishActivityOnSaveCompleted asks the contacts editor to return once saving completes.
     */
    public static Intent editContactIntent() {
        Intent editIntent = new Intent(Intent.ACTION_EDIT);
        editIntent.putExtra("finishActivityOnSaveCompleted", true);
        return editIntent;
    }

    /**
     * EXTRA_EMAIL takes a String array, so the single address is wrapped in a one-element array.
     */
    public static Intent emailIntent(String emailAddr) {
        Intent eMailIntent = new Intent(android.content.Intent.ACTION_SEND);
        eMailIntent.setType("plain/text");
        eMailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddr});

        return eMailIntent;
    }

    public static Intent shareAppIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // CLEAR_WHEN_TASK_RESET removes the chosen share target from this task when the task is
        // reset, for example when the user relaunches the app from the home screen.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.settings_share_subject));

        Properties props = AppUtils.loadProperties(appContext, "app.properties");
        // If app.properties cannot be loaded, the website part is empty and the text ends with the
        // separating space.
        String website = ((props != null) ? props.getProperty("WEBSITE") : "");
        website = appContext.getString(R.string.settings_share_text) + " " + website;
        shareIntent.putExtra(Intent.EXTRA_TEXT, website);

        // Wrapping the intent in createChooser makes the user pick a target every time. The caller
        // gets the chooser intent, not the raw share intent.
        shareIntent = Intent.createChooser(shareIntent, appContext.getString(R.string.settings_share_dialog_title));
        return shareIntent;
    }

    public static Intent vcardShareIntent(Context context, Uri vcardUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/x-vcard");
        // The vCard file is shared as a stream from the given Uri. The context argument is not
        // used.
        shareIntent.putExtra(Intent.EXTRA_STREAM, vcardUri);
        return shareIntent;
    }

    public static Intent imageShareIntent(Context context, Uri filePath, String message, String packageName) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits delivery to that one app; starting the intent fails with
        // ActivityNotFoundException if that app is not installed.
        shareIntent.setPackage(packageName);
        shareIntent.setType("image/jpg");
        // The read grant lets the receiving app open a content Uri it could not otherwise access.
        // NEW_TASK, added above, allows launching from a non-Activity context.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, filePath);
        if (message != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
        return shareIntent;
    }

    public static Intent callLogHoodleIntent(Context context, byte hoodleType) {
        // Built on appMainIntent so a running main activity receives these extras. Both values are
        // byte extras and must be read with getByteExtra.
        Intent intent = appMainIntent(context);
        intent.putExtra("extra_call_log_action", (byte) 3);
        intent.putExtra("hoodle_type", hoodleType);
        return intent;
    }

    public static Intent launcherIntent(Context context) {
        Context appContext = (context == null) ? App.getInstance().getApplicationContext() : context;
        Intent launcherIntent = new Intent(appContext, LauncherScreen.class);
        // CLEAR_TASK finishes every activity in the existing task and makes the launcher screen
        // the new root. It only takes effect together with NEW_TASK.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return launcherIntent;
    }
}
