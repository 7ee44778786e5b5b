/*
 * Shows one number's avatar full screen with the name, or the number when the name is empty, as
 * toolbar title. onCreate first draws a cached avatar from AvatarDao or the default image, then
 * queues a request whose FullAvatarLoadCallback replaces the image once a bitmap arrives. The home
 * button closes the screen.
 */
package quabedor.callerid.ui.contactcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import quabedor.callerid.R;
import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.util.AppUtils;

public class FullAvatarScreen extends BaseAppActivity {

    ImageView avatarView = null;
    private String number;
    private String name;

    private Callback<AvatarModel> avatarCallback = new FullAvatarLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_avatar_layout);
        avatarView = ((ImageView) findViewById(R.id.avatar_view));
        Intent myIntent = getIntent();
        number = myIntent.getStringExtra("number");
        name = myIntent.getStringExtra("name");
        setupToolbar();
        Bitmap avatar = null;
        AvatarDao avatarDao = new AvatarDao();
        // Cache lookup uses the number without its plus sign, while the request below uses it as
        // received.
        AvatarModel model = avatarDao.getAvatar(AppUtils.removePlus(number), 6);
        if (model != null)
            avatar = model.getBitmap();
        // Default image until the queued request returns, so the screen is never blank.
        if (avatar != null)
            avatarView.setImageBitmap(avatar);
        else
            avatarView.setImageResource(R.drawable.call_log_avatar_default);
        RequestBuilder builder = new RequestBuilder(number, 8, avatarCallback);
        QueuedRequest request = new QueuedRequest(builder);
        RequestController.getInstance().runTask(request);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.full_avatar_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            if (!AppUtils.isEmpty(name))
                getSupportActionBar().setTitle(name);
            else
                getSupportActionBar().setTitle(number);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy; AvatarViewUpdateRunnable looks the view up again itself.
        avatarView = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
