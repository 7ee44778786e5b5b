package quabedor.callerid.ui.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import quabedor.callerid.R;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.util.AppUtils;

/**
 * "Rate the app" prompt after useful searches. Each isEligible call counts one such search; the
 * prompt is offered on every fifth one until the user has chosen to rate. showPrompt may be called
 * off the UI thread, so the dialog is posted to it.
 */
public class AppRatingHelper implements Runnable, DialogInterface.OnClickListener {

    private static final int SEARCHES_PER_PROMPT = 5;

    private final Activity activity;

    public AppRatingHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isEligible() {
        if (PrefsHelper.getBoolean("sp_rating_done", false)) {
            return false;
        }
        int count = PrefsHelper.getInt("sp_rating_search_count", 0) + 1;
        PrefsHelper.putInt("sp_rating_search_count", count);
        return count % SEARCHES_PER_PROMPT == 0;
    }

    public void showPrompt() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_prompt_title)
                .setMessage(R.string.rating_prompt_message)
                .setPositiveButton(R.string.rating_prompt_rate, this)
                .setNegativeButton(R.string.rating_prompt_later, null)
                .show();
    }

    /** Rate: opens the app's store page and stops further prompts. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsHelper.putBoolean("sp_rating_done", true);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            AppUtils.showCenteredToast(activity.getString(R.string.app_not_found));
        }
    }
}
