/*
 * Backs the search results list with a ContactModel list in which a null entry stands for the
 * loading row at the end. getItemViewType maps null to a progress row and any other entry to a
 * contact row. Contact rows get their click listeners and ContactTag once, when they are created,
 * and each bind refills that same tag from the model, so a clicked view's tag holds the last bound
 * contact. Clicks come back through ResultClickListener to showOptionsMenu or openContact. The
 * caller owns the list: it adds, clears and notifies.
 */
package quabedor.callerid.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import quabedor.callerid.R;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.ContactActionPopup;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.phonebook.PhonebookViewHolder;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class SearchResultAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The constructor keeps the caller's list reference. Changes the screen makes to that list are
     * what the adapter shows once it is notified.
     */
    private ArrayList<ContactModel> contacts;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int contactViewType = 1;
    private final int progressViewType = 2;

    public SearchResultAdapter(Context context, ArrayList<ContactModel> list){
        this.context = context;
        contacts = list;
    }

    /**
     * Create view holder for the layout
     * @param parent Parent viewGroup
     * @param viewType Type of the adapter view
     * @return ViewHolder with views related to the layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder stays null when the parent is not a RecyclerView.
        RecyclerView.ViewHolder holder = null;
        if (parent instanceof RecyclerView) {
            if(viewType == contactViewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.searched_contact_list_item, parent, false);
                holder = new PhonebookViewHolder(v);

                bindItemActions((PhonebookViewHolder) holder);

            } else {
                // Any view type other than contactViewType gets the progress row layout.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                holder = new ProgressViewHolder(v);
            }
        }

        return holder;
    }

    /**
     * Wires both click targets of a new contact row to the shared listener. It also attaches the
     * holder's ContactTag to the icon and to the row, and openContact reads the contact from the
     * clicked view's tag. This runs once per holder because the tag object is reused and refilled
     * on every bind.
     */
    private void bindItemActions(PhonebookViewHolder viewHolder)
    {
        viewHolder.itemView.findViewById(R.id.primary_action_view).setOnClickListener(itemClickListener);
        View icon = viewHolder.itemView.findViewById(R.id.secondary_action_icon);
        icon.setOnClickListener(itemClickListener);
        icon.setTag(viewHolder.contactTag);
        viewHolder.itemView.setTag(viewHolder.contactTag);
    }

    /**
     * One listener instance serves every row; it tells clicks apart by view id.
     */
    private final View.OnClickListener itemClickListener = new ResultClickListener(this);

    final void showOptionsMenu(View anchor)
    {
        new ContactActionPopup(context).showFor(anchor);
    }

    /**
     * Builds the contact card intent from the clicked view's ContactTag. The tag's number is
     * passed through AppUtils.normalizeNumber with the user's country code before it is sent.
     * Nothing is launched when the context is null.
     */
    protected void openContact(View view)
    {
        ContactTag tag = (ContactTag)view.getTag();
        String countryCode = User.getInstance().getCountryCode();

        if (context != null) {
            Intent intent = Intents.contactCardIntent(context);
            intent.putExtra("name", tag.name);
            intent.putExtra("isPhoneBookContact", tag.isPhoneBookContact);
            intent.putExtra("number", AppUtils.normalizeNumber(tag.getNumber(), countryCode));
            // The caller extra carries the launching activity's class name, and it is added only
            // when that activity is a SearchScreen.
            if (context instanceof SearchScreen)
                intent.putExtra("caller", context.getClass().getName());

            context.startActivity(intent);
        }
    }



    /**
     * Replace the contents of a view
     * @param holder ViewHodler
     * @param position position of the seleceted view item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhonebookViewHolder) {
            final PhonebookViewHolder phonebookViewholder = (PhonebookViewHolder) holder;

            ContactModel model = contacts.get(position);
            String displayName = model.getDisplayName();
            String phoneNumber = model.getPhoneNumber();

            // Holders are recycled, so every tag field is overwritten on each bind; click handling
            // reads these values.
            phonebookViewholder.contactTag.setNumber(phoneNumber);
            phonebookViewholder.contactTag.name = displayName;
            phonebookViewholder.contactTag.isPhoneBookContact = model.isPhoneBookContact();
            phonebookViewholder.contactTag.email = model.getEmailId();

            TextView bulletView = (TextView) phonebookViewholder.itemView.findViewById(R.id.bullet_level);


            // Non-phonebook results show the number as the main line and the name, if any, below
            // it. Phonebook contacts show the name first and the number second.
            if (!phonebookViewholder.contactTag.isPhoneBookContact) {
                phonebookViewholder.contactTag.isSpammer = model.isSpammer();
                phonebookViewholder.contactNameText.setText(phoneNumber);
                phonebookViewholder.contactNameText.setTextSize(14);
                phonebookViewholder.contactNameText.setTextColor(context.getResources().getColor(R.color.search_result_number_color));
                // With no display name, the number alone fills the row at the larger size, and the
                // second line and the level bullet are hidden.
                if(AppUtils.isEmpty(displayName))
                {
                    phonebookViewholder.contactNameText.setTextSize(16);
                    phonebookViewholder.phoneNumberText.setVisibility(View.GONE);
                    bulletView.setVisibility(View.GONE);
                }
                else
                {
                    phonebookViewholder.phoneNumberText.setVisibility(View.VISIBLE);

                    // Name search results carry a connection level shown as an ordinal suffix. For
                    // example, level 2 gives " • 2nd" and level 5 falls through to " • 5th".
                    if(model instanceof NameSearchContactModel) {
                        int level = ((NameSearchContactModel) model).getLevel();

                        if (level == 1)
                            bulletView.setText(" \u2022 1st");
                        else if (level == 2)
                            bulletView.setText(" \u2022 2nd");
                        else if (level == 3)
                            bulletView.setText(" \u2022 3rd");
                        else
                            bulletView.setText(" \u2022 " + level + "th");

                        bulletView.setVisibility(View.VISIBLE);
                    }


                    phonebookViewholder.phoneNumberText.setText(displayName);
                    phonebookViewholder.phoneNumberText.setTextSize(16);
                    phonebookViewholder.phoneNumberText.setTextColor(context.getResources().getColor(R.color.search_result_name_color));
                }
            }
            else
            {

                phonebookViewholder.contactNameText.setText(displayName);
                phonebookViewholder.contactNameText.setTextColor(context.getResources().getColor(R.color.search_result_name_color));
                phonebookViewholder.contactNameText.setTextSize(16);
                phonebookViewholder.phoneNumberText.setText(phoneNumber);
                phonebookViewholder.phoneNumberText.setTextSize(14);
                phonebookViewholder.phoneNumberText.setTextColor(context.getResources().getColor(R.color.search_result_number_color));
                phonebookViewholder.phoneNumberText.setVisibility(View.VISIBLE);
                bulletView.setVisibility(View.GONE);
            }

            // Stores on the tag the value AvatarManager returns when asked to load this model's
            // avatar into the row's views.
            phonebookViewholder.contactTag.avatarLoaded = AvatarManager.getInstance().loadAvatar(
                    phonebookViewholder.contactTag.views, model, 0, true);

        } else {
            // Any holder that is not a contact row is the loading row, and its spinner is set
            // indeterminate on each bind.
            ProgressViewHolder progressHolder = (ProgressViewHolder)holder;
            progressHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Returns an ID for the given item
     * @param position Position of the selected item
     * @return hash code of the item's phone number, or the position when it is outside the list
     */
    @Override
    public long getItemId(int position) {

        // Within range, the id is the phone number's hash, so two results with the same number
        // share an id. Positions past the end fall back to the position itself.
        if(position < contacts.size())
            return contacts.get(position).getPhoneNumber().hashCode();
        else
            return position;
    }

    /**
     * Return type of view to be used for the selected item position.
     * @param position Position of the selected item
     * @return contact view type for contacts and progress view type for the loading item
     */
    @Override
    public int getItemViewType(int position) {
        // The null entry that SearchScreen.loadMoreResults appends while a page loads selects the
        // progress row.
        if (contacts.get(position) != null)
        {
            return contactViewType;
        } else {
            return progressViewType;
        }

    }


    /**
     * Return count of items from the list of items.
     * @return number of items in the list.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return contacts != null ? contacts.size() : 0;
    }
}
