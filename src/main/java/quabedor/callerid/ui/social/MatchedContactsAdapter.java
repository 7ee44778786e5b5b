/*
 * Backs a grid of matched contact avatars held as SyncPhonebookModel items in the order they were
 * added. addContact appends and posts a NotifyDataChangedTask to the main thread, while
 * removeContact notifies directly. getView reuses cells through a GridItemHolder stored as the
 * view tag, and the newest item, the last one, cross-fades in from a silhouette.
 */
package quabedor.callerid.ui.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.SyncPhonebookModel;

public class MatchedContactsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Append order matters: getView treats the last index as the newest avatar.
     */
    private final ArrayList<SyncPhonebookModel> contacts;
    private LayoutInflater inflater;

    public MatchedContactsAdapter(Context context) {
        this.context = context;
        contacts = new ArrayList<SyncPhonebookModel>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addContact(SyncPhonebookModel contact) {
        contacts.add(contact);
        // The notification is posted rather than called so the adapter is notified on the main
        // thread whatever thread added the contact.
        NotifyDataChangedTask task = new NotifyDataChangedTask(this);
        App.getInstance().postToMainThread(task);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int index) {
        return contacts.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every item reports id 0; the adapter never looks items up by id.
        return 0L;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        GridItemHolder holder;
        if (view == null) {
            holder = new GridItemHolder();
            // Inflated without a parent, so the cell's root layout parameters come from the grid.
            view = inflater.inflate(R.layout.social_images_grid_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.grid_item_image);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }
        Bitmap bitmap = contacts.get(index).mAvatarBitmap;
        // Only the most recently added avatar fades in
        if (index == contacts.size() - 1) {
            crossFadeImage(holder.imageView, bitmap);
        } else {
            holder.imageView.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * Removes the first contact whose mContactId equals contactId ignoring case, e.g. "AB12"
     * removes "ab12". With no match the list is unchanged and no notification is sent.
     */
    public void removeContact(String contactId) {
        int index = -1;
        for (int i = 0; i < contacts.size(); i++) {
            if (!contacts.get(i).mContactId.equalsIgnoreCase(contactId)) continue;
            index = i;
            break;
        }

        if (index != -1) {
            contacts.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Layer 0 is the silhouette and layer 1 the avatar; with cross-fading enabled, the silhouette
     * fades out while the avatar fades in over 400 ms.
     */
    private void crossFadeImage(ImageView imageView, Bitmap bitmap) {
        Drawable layers[] = new Drawable[2];
        layers[0] = context.getResources().getDrawable(R.drawable.calllog_avatar_silhouette);
        layers[1] = new BitmapDrawable(context.getResources(), bitmap);
        TransitionDrawable transition = new TransitionDrawable(layers);
        imageView.setImageDrawable(transition);
        transition.setCrossFadeEnabled(true);
        transition.startTransition(400);
    }
}
