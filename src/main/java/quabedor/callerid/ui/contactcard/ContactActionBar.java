/*
 * Binds the contact card's call, message, add and block buttons and turns their clicks into
 * numeric action codes run by ContactActionHandler. Each button gets this bar as listener and tag.
 * Icons follow the inherited isPhoneBookContact and blocked flags through updateButtonImages,
 * which bindButtons runs once at construction.
 */
package quabedor.callerid.ui.contactcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.ContactActionHandler;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.ui.common.RoundedImageView;

public class ContactActionBar extends ContactTag implements View.OnClickListener {

	private Context context;
	private ImageButton addButton;
	private ImageButton blockButton;
	/**
	 * Set once a full avatar shows; the avatar then opens FullAvatarScreen.
	 */
	boolean clickable;
	int callLogCount;

	public ContactActionBar(Context context, View root, RoundedImageView imageView) {
		this.context = context;
		views = new ContactViews();
		views.photoView = imageView;
		bindButtons(root);
	}

	/**
	 * Expects all four buttons in root; a missing one fails with a null pointer.
	 */
	private void bindButtons(View root) {
    	ImageButton callButton = (ImageButton) root.findViewById(R.id.call_btn);
		callButton.setOnClickListener(this);
		callButton.setTag(this);
		
		ImageButton msgButton = (ImageButton) root.findViewById(R.id.msg_btn);
		msgButton.setOnClickListener(this);
		msgButton.setTag(this);
		
		addButton = (ImageButton) root.findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		addButton.setTag(this);
		
		blockButton = (ImageButton) root.findViewById(R.id.block_btn);
		blockButton.setOnClickListener(this);
		blockButton.setTag(this);
		
		updateButtonImages();
    }
	
	/**
	 * Reflects isPhoneBookContact and blocked. Call it again after either changes, since nothing else
	 * refreshes the icons.
	 */
	public void updateButtonImages() {

    	if(isPhoneBookContact) {
    		addButton.setImageResource(R.drawable.contact_edit);
    	}
    	else {
    		addButton.setImageResource(R.drawable.contact_add_contact);
    	}
    	
    	if(blocked) {
    		blockButton.setImageResource(R.drawable.contact_block_red);
    	}
    	else {
    		blockButton.setImageResource(R.drawable.contact_block);
    	}
	}
	
	void setCallLogCount(int count) {
		callLogCount = count;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// action codes handed to ContactActionHandler
		int actionId = -1;
		
		// Codes sent: call 0, message 1, block 3, and for the add button 4 when the contact is in
		// the phone book (its icon is contact_edit) or 2 otherwise. Unknown ids keep -1 and are
		// ignored.
		if(id == R.id.call_btn) {
			actionId = 0;
		}
		else if(id == R.id.msg_btn) {
			actionId = 1;
		}
		else if(id == R.id.add_btn) {
			if(isPhoneBookContact) {
				actionId = 4;
			}
			else {
				actionId = 2;
			}
		}
		else if(id == R.id.block_btn) {
			actionId = 3;
		}
		
		if(actionId != -1) {
			// A new handler is made per click and given the clicked button's root view.
			ContactActionHandler handler = new ContactActionHandler(context);
			handler.onActionSelected(v.getRootView(), actionId, v);
		}
	}
}
