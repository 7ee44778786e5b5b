/*
 * Sends a saved hoodle image to the chosen share target. Target 1 opens the app's own hoodle share
 * screen for a result. Targets 2, 3 and 4 build an image share intent with a fixed package name,
 * the file Uri and a message from the card, then set BaseCardView.dataLoaded and send a tracking
 * event. Any other target does nothing.
 */
package quabedor.callerid.ui.hoodle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import quabedor.callerid.util.Intents;

class HoodleShareRunnable implements Runnable {

    final BaseCardView cardView;

    final int target;

    final String filePath;

    HoodleShareRunnable(BaseCardView cardView, int target, String filePath) {
        this.cardView = cardView;
        this.target = target;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Intent shareIntent;
        switch (target) {
            case 1:
                // The extras carry the optional image path and the card's tracking name; request
                // code 1 lets the hosting activity match the result it gets back.
                shareIntent = Intents.hoodleShareIntent(cardView.context);
                if (filePath != null) {
                    shareIntent.putExtra("hoodle_image_file_path", filePath);
                }
                shareIntent.putExtra("hoodle_name", cardView.getTrackingName());
                ((Activity) cardView.context).startActivityForResult(shareIntent, 1);
                break;

            case 2:
                // Requires a non-null filePath, because new File(null) throws
                // NullPointerException, which is not caught here. The card's context must be an
                // Activity for the cast below.
                try {
                    File hoodleFile = new File(filePath);
                    shareIntent = Intents.imageShareIntent(cardView.context, Uri
                            .fromFile(hoodleFile), cardView.createMessage(target), "com.quabedor");
                    ((Activity) cardView.context).startActivity(shareIntent);
                    // Set only after startActivity returns without throwing; when the target app
                    // is missing, the flag and the tracking event are both skipped and a short
                    // toast is shown instead.
                    BaseCardView.dataLoaded = true;
                    cardView.sendTrackingEvent("labels_quabedor_hoodle_share");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(cardView.context, quabedor.callerid.R.string.quabedor_not_installed, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 3:
                try {
                    File hoodleFile = new File(filePath);
                    shareIntent = Intents.imageShareIntent(cardView.context, Uri
                            .fromFile(hoodleFile), cardView.createMessage(target), "com.whatsapp");
                    ((Activity) cardView.context).startActivity(shareIntent);
                    BaseCardView.dataLoaded = true;
                    cardView.sendTrackingEvent("labels_whatsapp_hoodle_share");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(cardView.context, quabedor.callerid.R.string.whatsapp_not_installed, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            // Same steps as targets 2 and 3, with a different package name and tracking label.
            case 4:
                try {
                    File hoodleFile = new File(filePath);
                    shareIntent = Intents.imageShareIntent(cardView.context, Uri
                            .fromFile(hoodleFile), cardView.createMessage(target),
                            "com.twitter.android");
                    ((Activity) cardView.context).startActivity(shareIntent);
                    BaseCardView.dataLoaded = true;
                    cardView.sendTrackingEvent("labels_twitter_hoodle_share");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(cardView.context, quabedor.callerid.R.string.quabedor_not_installed, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                break;
        }
    }
}
