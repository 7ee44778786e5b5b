/*
 * Adapter that fills the block list from a cursor of blocked numbers. Each row shows the cursor's
 * display_phone_number, plus the contact's name and spam flag when AvatarManager already has a
 * ContactModel for it. Otherwise it queues a lookup whose callback caches the result and posts a
 * full rebind to the main thread. swapCursor takes ownership of each new cursor, closes the
 * previous one and toggles the empty view. Item ids are the number string's hash, so rows keep
 * their identity across cursor swaps.
 */
package quabedor.callerid.ui.block;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.ui.avatar.AvatarManager;

public class BlockListAdapter extends
        RecyclerView.Adapter<BlockItemViewHolder>
{

    /**
     * One listener serves every row; it tells views apart by id and reads the row's data from the
     * view tag.
     */
    private final View.OnClickListener    clickListener   = new BlockItemClickListener(this);
    private final View  emptyView;
    /**
     * Package-private because BlockItemClickListener and BlockRefreshCallback read it.
     */
    Context context = null;
    /**
     * Despite the field name, this holds the AvatarManager singleton, which supplies both cached
     * contacts and avatar loading.
     */
    private AvatarManager contactCache;
    private RequestController contactRequestController;

    private Cursor cursor;

    @Override
    public void onBindViewHolder(BlockItemViewHolder holder, int position)
    {
        bindHolder(holder, position);
    }

    @Override
    public BlockItemViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType)
    {
        return createHolder(parent, viewType);
    }

    public BlockListAdapter(Context ctx, View emptyView)
    {
        context = ctx;
        this.emptyView = emptyView;
        contactCache = AvatarManager.getInstance();
        contactRequestController = RequestController.getInstance();
        setHasStableIds(true);
    }

    public BlockItemViewHolder createHolder(ViewGroup parent,
            int viewType)
    {
        BlockItemViewHolder holder = null;
        // Returns null when the parent is not a RecyclerView.
        if(parent instanceof RecyclerView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layout = inflater.inflate(R.layout.settings_block_list_item,
                    parent, false);
            holder = new BlockItemViewHolder(layout);
            attachClickListeners(holder);
        }
        return holder;
    }

    private void attachClickListeners(BlockItemViewHolder holder)
    {
        holder.itemView.findViewById(R.id.primary_action_view)
                .setOnClickListener(clickListener);
        View unblock = holder.itemView
                .findViewById(R.id.secondary_action_icon);
        unblock.setOnClickListener(clickListener);
        // The secondary icon and the row root share the holder's tag object, so later writes in
        // bindHolder are visible to clicks without re-tagging.
        unblock.setTag(holder.tag);
        holder.itemView.setTag(holder.tag);
    }

    public void bindHolder(BlockItemViewHolder holder,
            int position)
    {
        // Only called for positions below getItemCount, which is 0 while the cursor is null, so
        // the cursor is non-null here.
        cursor.moveToPosition(position);
        String number = cursor
                .getString(cursor
                        .getColumnIndexOrThrow("display_phone_number"));
        // The number is shown as the name and the second line is cleared first, so a recycled row
        // never shows the previous contact while a lookup is pending.
        holder.nameView.setText(number);
        holder.numberView.setText("");
        holder.tag.setNumber(number);
        ContactModel contact = contactCache.getContactSafe(number);
        // On a cache miss, tag fields left from the row's previous binding are reset before the
        // lookup is queued.
        if(contact == null) {
            holder.tag.name = null;
            holder.tag.isPhoneBookContact = false;
            holder.tag.isSpammer = false;
            // The literal 1 is passed through to RequestBuilder unchanged.
            RequestBuilder builder = new RequestBuilder(
                    number, 1,
                    new ContactLookupCallback(this,
                            holder,
                            number));
            QueuedRequest req = new QueuedRequest(builder);
            contactRequestController.runTask(req);
        }
        else {
            holder.tag.isPhoneBookContact = contact.isPhoneBookContact();
            // Phonebook contacts show name above number. Other contacts show the number on top,
            // the model's display name below, and take their spam flag from the model.
            if(holder.tag.isPhoneBookContact) {
                holder.numberView.setText(holder.tag.getNumber());
                holder.tag.name = contact.getDisplayName();
                holder.nameView.setText(holder.tag.name);
                holder.tag.isSpammer = false;
            }
            else {
                holder.nameView.setText(holder.tag.getNumber());
                holder.tag.name = contact.getDisplayName();
                holder.numberView.setText(holder.tag.name);
                holder.tag.isSpammer = contact.isSpammer();
            }
        }
        // Runs on both hit and miss; on a miss the contact passed is null.
        holder.tag.avatarLoaded = AvatarManager.getInstance()
                .loadAvatar(holder.tag.views, contact, 0L, true);
    }

    /**
     * Both success and failure paths of ContactLookupCallback end here, and bindHolder later reads
     * from the same AvatarManager with getContactSafe.
     */
    void cacheContact(String key, ContactModel contact)
    {
        contactCache.putContact(key, contact);
        Runnable runnable = new NotifyAdapterRunnable(this);
        // Posted rather than called directly so the RecyclerView is notified on the UI thread,
        // whichever thread delivered the lookup.
        App.getInstance().postToMainThread(runnable);
    }

    @Override
    public int getItemCount()
    {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * The adapter owns the cursor it is given and closes the previous one before replacing it. A
     * null cursor leaves zero rows.
     */
    public void swapCursor(Cursor cursor)
    {
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
        this.cursor = cursor;
        notifyDataSetChanged();

        // notify emptyview
        final int visibility = getItemCount() == 0 ? View.VISIBLE : View.GONE;
        // The empty view shows exactly when there are no rows, including when the cursor is null.
        emptyView.setVisibility(visibility);
    }

    @Override
    public long getItemId(int position)
    {
        // Moves the shared cursor, like bindHolder, so it needs a non-null cursor and a position
        // within range.
        cursor.moveToPosition(position);
        return cursor.getString(
                cursor.getColumnIndexOrThrow("display_phone_number"))
                .hashCode();
    }

}
