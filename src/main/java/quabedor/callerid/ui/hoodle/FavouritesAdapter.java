/*
 * Backs a grid of at most four top contacts for FavouritesCardView. Each row shows a name and the
 * talk duration formatted from seconds, with names and avatars coming from AvatarManager. Row
 * views are reused through a SearchContactViewHolder stored in the view's tag. Taps on the primary
 * action view reach openContact through FavouriteItemClickListener, and openContact starts the
 * contact card activity.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.TopContactModel;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.search.SearchContactViewHolder;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class FavouritesAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
	private ArrayList<TopContactModel> items;
	/**
	 * Every row shares this one listener instance, so it is created only once, here.
	 */
	private final View.OnClickListener itemClickListener;
	final FavouritesCardView view;
	
	public FavouritesAdapter(FavouritesCardView cardView, ArrayList topContacts)
    {
        super();
        inflater = null;
        items = null;
		itemClickListener = new FavouriteItemClickListener(this);
        view = cardView;
        inflater = LayoutInflater.from(cardView.getContext());
        // A null list is replaced with an empty one, so getCount and getItem never dereference
        // null.
        if (topContacts == null)
        {
            topContacts = new ArrayList();
        }
        items = topContacts;
    }

	@Override
	public int getCount()
    {
		// Caps the row count at four: seven contacts show four rows, and two contacts show two.
		if (items.size() < 4)
			return items.size();
		else
			return 4;
    }

	@Override
	public Object getItem(int position)
    {
		return items.get(position);
    }

	@Override
	public long getItemId(int position)
    {
		return 0;
    }
	

	 protected View createItemView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.searched_contact_grid_item, parent, false);
        setupItemView(view);
        return view;
    }
	 
	 private void setupItemView(View view)
	    {
	        SearchContactViewHolder holder = SearchContactViewHolder.fromView(view);
	        View primaryview = view.findViewById(R.id.primary_action_view);
	        primaryview.setOnClickListener(itemClickListener);
	        view.setTag(holder);
	    }

	@Override
	public View getView(int position, View currentView, ViewGroup parent)
    {
		 // A null view is inflated and given its holder, while a recycled view already carries the
		 // holder in its tag.
		 if (currentView == null)
         {
	         currentView = createItemView(parent);
         }

         TopContactModel model = items.get(position);
         SearchContactViewHolder holder = (SearchContactViewHolder) currentView.getTag();
         
         String number = model.getPhoneNumber();
         holder.setNumber(number);
         
         int duration = model.getDuration();
         final String durationText = AppUtils.formatSeconds(duration);
         
         // The number line shows the formatted duration instead of the number, in a larger green
         // style.
         holder.numberView.setText(durationText);
         holder.numberView.setTextSize(15);
         holder.numberView.setTextColor(view.getContext().getResources().getColor(R.color.hoodle_nirvana_time_green));
         
         String displayName = "";
         // A cached contact supplies the display name. Otherwise a name lookup is requested and a
         // bare model holding only the number is used, so the row falls back to showing the
         // number.
         ContactModel contactModel = AvatarManager.getInstance().getContact(number);
         if (null != contactModel)
         {
        	 displayName = contactModel.getDisplayName();
         }
         else
         {
        	 AvatarManager.getInstance().requestContactName(number);
             contactModel = new ContactModel((new quabedor.callerid.model.ContactModel.Builder()).setPhonenumber(number));
         }
         holder.name = displayName;
         holder.isPhoneBookContact = contactModel.isPhoneBookContact();
         if (!AppUtils.isEmpty(displayName))
         {
             holder.nameView.setText(displayName);
         } else
         {
             holder.nameView.setText(number);
         }
        
         holder.nameView.setTextSize(16);
         
         // Binds the avatar, passing the search_avtar drawable, and keeps the returned flag on the
         // holder.
         holder.avatarLoaded = AvatarManager.getInstance().bindContactViews(holder.views, contactModel, 0L, true,R.drawable.search_avtar);
	        
		return currentView;
    }
	 
	  protected void openContact(View view) {
	        ContactTag tag = (ContactTag) view.getTag();
	        // The intent carries the name, phone book flag and number from the ContactTag.
	        // NEW_TASK is added because the activity is started from the application context
	        // rather than from an activity.
	        Intent intent = Intents.contactCardIntent(this.view.context);
	        intent.putExtra("name", tag.name);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("isPhoneBookContact", tag.isPhoneBookContact);
	        intent.putExtra("number", tag.getNumber());
	        // The caller extra is set only when the card view's context is AppMainActivity, and it
	        // holds that activity's class name.
	        if (this.view.context instanceof AppMainActivity) {
	            intent.putExtra("caller", this.view.getContext().getClass().getName());
	        }
	        App.getInstance().getApplicationContext().startActivity(intent);
	    }
}
