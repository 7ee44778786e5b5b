/*
 * Posts a one-off big-picture tray notification announcing an app update, which opens the search
 * screen when tapped. execute runs the version and registration check, and only then is the
 * notification built and posted under id 7, the same number the factory maps back to this class.
 * It reacts to no notification actions.
 */
package quabedor.callerid.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.User;
import quabedor.callerid.util.Intents;

public class AppUpdateNotification extends BaseNotification
{
    private final int targetVersionCode;

    public AppUpdateNotification()
    {
        // Fixed here, so the 541 branch in checkAndShow is the one always taken.
        targetVersionCode = 541;
    }

    @Override
    public void execute()
    {
        checkAndShow();
    }

    @Override
    public void onAction(String actionName, Intent intent)
    {

    }

    /**
     * Posts only when targetVersionCode is 541 and the user is registered; otherwise nothing
     * happens.
     */
    public void checkAndShow()
    {
        // The update banner is tied to version 541
        switch (targetVersionCode)
        {
            case 541:
                if (User.getInstance().isRegistered())
                    showUpdateNotification();
                break;
        }
    }


    private void showUpdateNotification()
    {
        String title, summaryText;
        Context mContext = App.getInstance().getApplicationContext();
        // Request code 0 with FLAG_CANCEL_CURRENT drops any earlier pending intent matching this
        // one and issues a fresh one for the search screen.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(mContext, 0, Intents.searchIntent(mContext), PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.name_search_notification);
        // The expanded view shows the bundled image, with the same title and summary as the
        // collapsed view.
        NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle().bigPicture(icon);
        title = mContext.getString(R.string.app_update_banner_title_540);
        summaryText = mContext.getString(R.string.app_update_banner_summary_540);
        bigStyle.setBigContentTitle(title);
        bigStyle.setSummaryText(summaryText);

        Notification notification = new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(summaryText)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(mContext.getResources().getColor(R.color.primary))
                .setStyle(bigStyle)
                .setContentIntent(contentPendingIntent)
                .setAutoCancel(true)
                .build();

        // Auto-cancel, set above, removes the entry once it is tapped.
        show(7, notification);
    }

}
