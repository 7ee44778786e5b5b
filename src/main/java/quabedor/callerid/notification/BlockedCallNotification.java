/*
 * Tells the user that a call from a number was blocked, naming the caller when a lookup finds one.
 * setContactNumber must come before execute, which queues a lookup for that number.
 * BlockedContactListener then calls showBlockedNotification with the found contact or with null,
 * and the title and body are built from whatever arrived.
 */
package quabedor.callerid.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.util.Intents;

public class BlockedCallNotification extends BaseNotification
{

    private String contactNumber;
    /**
     * Holds this instance so the lookup result comes back to showBlockedNotification.
     */
    private Callback<ContactModel> contactListener = new BlockedContactListener(this);

    public BlockedCallNotification()
    {
        notificationId = 1;
    }

    @Override
    public void onAction(String actionName, Intent intent)
    {

    }

    @Override
    public void execute()
    {
        // The number goes into the request as stored, with no check, so it is null if
        // setContactNumber was not called first.
        QueuedRequest request = new QueuedRequest(new RequestBuilder(contactNumber, 1, contactListener));
        RequestController.getInstance().runTask(request);
    }

    public void setContactNumber(String contactNumber)
    {
        this.contactNumber = contactNumber;
    }

    void showBlockedNotification(Object contactModel)
    {
        Context context = App.getInstance().getApplicationContext();
        String contentTitle = buildTitle(contactNumber, contactModel);
        // The body text fills the placeholder of the blocked-call string; with no contact it is
        // empty.
        String contentText = context.getString(R.string.blocked_by_hellow, buildText(contactNumber, contactModel));

        Intent intent = Intents.appMainIntent(context);
        intent.putExtra("upload_reqd", true);

        NotificationCompat.Builder notificationBuilder = buildNotification(contentTitle, contentText, intent, context);

        show(notificationId, notificationBuilder.build());
    }

    private NotificationCompat.Builder buildNotification(String contentTitle, String contentText, Intent intent, Context context)
    {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context).setContentTitle(contentTitle)
                        .setContentText(contentText).setSmallIcon(R.drawable.notification_icon)
                        .setColor(context.getResources().getColor(R.color.primary))
                        .setTicker(context.getString(R.string.app_name))
                        .setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);
        return mBuilder;
    }

    /**
     * The title is the raw number when no contact is known, the first and last name for a
     * phone-book contact, and otherwise the contact's own number. Example: first Ana and last null
     * gives Ana, while first null and last Lee gives a leading space before Lee.
     */
    private String buildTitle(String contactNumber, Object contactModel)
    {
        StringBuilder titleBuilder = new StringBuilder("");

        if (contactModel == null)
            titleBuilder.append(contactNumber);
        else
        {
            // A non-null result must be a ContactModel, as this cast is unchecked.
            ContactModel contact = (ContactModel) contactModel;

            if (contact.isPhoneBookContact())
            {
                if (contact.getFirstName() != null)
                    titleBuilder.append(contact.getFirstName());

                if (contact.getLastName() != null)
                {
                    titleBuilder.append(" ");
                    titleBuilder.append(contact.getLastName());
                }
            }
            else
            {
                titleBuilder.append(contact.getPhoneNumber());
            }
        }
        return titleBuilder.toString();
    }

    /**
     * The body mirrors the title with the roles swapped: a phone-book contact's number, or the
     * name of any other contact. With no contact it is an empty string, since the title already
     * holds the number.
     */
    private String buildText(String contactNumber, Object contactModel)
    {
        StringBuilder bodyBuilder = new StringBuilder("");

        if (contactModel == null)
        {
            return bodyBuilder.toString();
        }
        else
        {
            ContactModel contact = (ContactModel) contactModel;

            if (contact.isPhoneBookContact())
            {
                bodyBuilder.append(contact.getPhoneNumber());
            }
            else
            {
                if (contact.getFirstName() != null)
                    bodyBuilder.append(contact.getFirstName());

                if (contact.getLastName() != null)
                {
                    bodyBuilder.append(" ");
                    bodyBuilder.append(contact.getLastName());
                }
            }
        }
        return bodyBuilder.toString();
    }

}
