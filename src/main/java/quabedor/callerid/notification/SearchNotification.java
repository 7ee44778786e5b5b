/*
 * Shows an ongoing tray entry with an indeterminate progress bar while a search for the set text
 * runs. setSearchText must come before execute, since the text fills the title. The entry is
 * posted under id 5 and stays until cancel is called on an instance with that id.
 */
package quabedor.callerid.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.Intents;

public class SearchNotification extends BaseNotification
{

    private String searchText;

    public SearchNotification()
    {
        notificationId = 5;
    }

    @Override
    public void execute()
    {
        Context mContext = App.getInstance().getApplicationContext();
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(mContext);

        mNotifyBuilder.setContentTitle(mContext.getResources().getString(R.string.search_notification_title, searchText))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(mContext.getResources().getColor(R.color.primary));

        // A zero maximum and zero progress, with the indeterminate flag set, give a looping bar
        // instead of a percentage.
        mNotifyBuilder.setProgress(0, 0, true);

        Intent mainIntent = Intents.appMainIntent(mContext);
        mainIntent.putExtra("upload_reqd", true);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setContentIntent(pendingIntent);
        // Ongoing and not auto-cancelled, so it stays in the tray until cancel removes id 5.
        mNotifyBuilder.setOngoing(true);
        show(notificationId, mNotifyBuilder.build());
    }

    public void setSearchText(String searchText)
    {
        this.searchText = searchText;
    }

    @Override
    public void onAction(String actionName, Intent intent)
    {

    }
}
