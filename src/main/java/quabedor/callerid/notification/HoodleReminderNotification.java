/*
 * Reminds the user about a recommended number, with buttons to call it or open its contact card.
 * setRecommendation must come before execute, which normalizes the number by the user's country
 * code and starts a lookup. ContactLookupListener then calls showReminder, which posts the entry
 * under id 4 with broadcast pending intents aimed at NotificationActionReceiver. A tap makes the
 * receiver build a fresh instance and call onAction, which works only from the intent's action and
 * extras.
 */
package quabedor.callerid.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.action.ContactMergeAction;
import quabedor.callerid.controller.action.PhoneNumberCallback;
import quabedor.callerid.controller.action.ProfileAction;
import quabedor.callerid.controller.action.StringActionCallback;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.model.User;
import quabedor.callerid.request.ControllerLookupRequest;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class HoodleReminderNotification extends BaseNotification
{

    private Context context;
    private RecommendationModel recommendation;

    public HoodleReminderNotification()
    {
        context = App.getInstance().getApplicationContext();
        notificationId = 4;
    }

    @Override
    public void onAction(String actionName, Intent intent)
    {
        cancel();//THIS CANCEL TRAY ENTRY
        Context context = App.getInstance().getApplicationContext();

        // With no intent, no action or an empty number extra, nothing is launched, but the tray
        // entry is still cancelled above and the shade closed below.
        if (intent != null && !AppUtils.isEmpty(actionName))
        {
            final String number = intent.getStringExtra("number");
            if (!AppUtils.isEmpty(number))
            {
                // Action names are compared ignoring case, and each must match the exact string
                // that showReminder set on its intent.
                if (actionName.equalsIgnoreCase("quabedor.callerid.action.MAKE_CALL"))
                {
                    //MAKE CALL ACTN
                    Intent dialerIntent = Intents.callIntent(number);
                    dialerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialerIntent);
                }
                else if (actionName.equalsIgnoreCase("quabedor.callerid.action.VIEW_PROFILE\u2202"))
                {
                    //VIEW CONTACT PROFILE
                    Intent profile = Intents.contactCardIntent(this.context);
                    profile.putExtra("number", number);
                    // The name and phone-book flag are copied from the tapped intent, so the card
                    // opens with what the lookup found; the flag defaults to false if missing.
                    profile.putExtra("isPhoneBookContact", intent.getBooleanExtra("isPhoneBookContact", false));
                    profile.putExtra("name", intent.getStringExtra("name"));
                    profile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(profile);
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); //dismiss status bar
    }

    @Override
    public void execute()
    {
        // Without a recommendation nothing is looked up and no notification appears.
        if (recommendation != null)
        {
            final String userCountryCode = User.getInstance().getCountryCode();
            final String normalizedNumber = AppUtils.normalizeNumber(recommendation.getPhoneNumber(), userCountryCode);

            final ChainedCallback stringActionCallback = new StringActionCallback(normalizedNumber, new ProfileAction());
            final PhoneNumberCallback phoneNumberCallback = new PhoneNumberCallback(normalizedNumber, new ContactMergeAction());
            // Links the contact-merge callback as the next step after the profile callback; both
            // are keyed by the normalized number.
            stringActionCallback.setNext(phoneNumberCallback);
            // The lookup goes out with the raw recommended number, while the listener gets the
            // normalized one that the reminder will show and act on.
            ControllerLookupRequest controllerLookupRequest = new ControllerLookupRequest(recommendation.getPhoneNumber(), new ContactLookupListener(this, normalizedNumber), stringActionCallback);
            controllerLookupRequest.execute();
        }
    }

    final void showReminder(final String name, final String normalizedNumber, boolean phoneBookContact)
    {
        Intent profileViewIntent = new Intent(context, NotificationActionReceiver.class);
        // notificationId is a byte, so it is stored as a byte extra, which is what the receiver
        // reads to pick this class again.
        profileViewIntent.putExtra("notification_type_id", notificationId);
        profileViewIntent.putExtra("number", normalizedNumber);
        profileViewIntent.putExtra("name", name);
        profileViewIntent.putExtra("isPhoneBookContact", phoneBookContact);
        profileViewIntent.setAction("quabedor.callerid.action.VIEW_PROFILE\u2202");
        profileViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request codes 19 for the profile button, 21 for the body tap and 20 for the call button
        // (id 4 plus 15, 17 and 16) keep the pending intents distinct. The profile button and the
        // body tap share one intent, so without separate codes one would replace the other.
        PendingIntent profileViewPendingIntent = PendingIntent.getBroadcast(context, notificationId + 15, profileViewIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent contentPendingIntent = PendingIntent.getBroadcast(context, notificationId + 17, profileViewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent dialIntent = new Intent(context, NotificationActionReceiver.class);
        dialIntent.putExtra("notification_type_id", notificationId);
        dialIntent.putExtra("number", normalizedNumber);
        dialIntent.setAction("quabedor.callerid.action.MAKE_CALL");
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialIntent.putExtra("content://media", normalizedNumber);
        PendingIntent callPendingIntent = PendingIntent.getBroadcast(context, notificationId + 16, dialIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The description names the contact when a name was found and otherwise shows the
        // normalized number.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle(context.getString(R.string.hoodle_reminder_text))
                .setContentText(context.getString(R.string.hoodle_reminder_desc, (!AppUtils.isEmpty(name)) ? name : normalizedNumber)).setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setTicker(context.getString(R.string.app_name)).setAutoCancel(true);
        mBuilder.addAction(R.drawable.call_notification_icon, context.getString(R.string.popup_list_call), callPendingIntent);
        mBuilder.addAction(R.drawable.profile_notification_icon, context.getString(R.string.view_contact_card), profileViewPendingIntent);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        mBuilder.setContentIntent(contentPendingIntent);

        show(notificationId, mBuilder.build());
    }

    public void setRecommendation(RecommendationModel recommendation)
    {
        this.recommendation = recommendation;
    }

}
