/*
 * Binds rows of a contacts cursor to RecyclerView rows and supplies alphabet sections for fast
 * scrolling. swapCursor is the entry point: it closes the old cursor, rebuilds the section letters
 * from the first character of each display name, notifies the list and shows the empty view when
 * there are no rows. bindViewHolder reads one cursor row, fills the text views and the ContactTag
 * shared by the row's clickable views, binds the avatar, and shows a letter header on the first
 * row of each section. Clicks go to PhonebookClickListener, which reads this adapter's context and
 * pickerMode.
 */
package quabedor.callerid.ui.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import java.util.LinkedHashSet;

import quabedor.callerid.R;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.ContactActionPopup;
import quabedor.callerid.util.AppUtils;

public class PhonebookAdapter extends RecyclerView.Adapter implements SectionIndexer {

	/**
	 * The adapter owns the cursor once it is swapped in and closes it on the next swap.
	 */
	private Cursor cursor;
	private AlphabetIndexer indexer;
	/**
	 * Distinct uppercased first letters of display names, in cursor order. For example, names
	 * Anna, Bob, amy give "AB", because amy's "A" is a duplicate.
	 */
	private String sectionLetters;

	Context context = null;
	boolean pickerMode = false;

	/**
	 * A single listener is shared by every row; it tells clicks apart by view id and pickerMode.
	 */
	private final View.OnClickListener itemClickListener = new PhonebookClickListener(this);
	private final View emptyView;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhonebookViewHolder phonebookViewHolder = (PhonebookViewHolder) holder;
		bindViewHolder(phonebookViewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createContactHolder(viewGroup, viewType);
	}

	public PhonebookAdapter(Context context, boolean pickerMode, View emptyView) {
		super();
		this.context = context;
		this.pickerMode = pickerMode;
		this.emptyView = emptyView;
	}

	/**
	 * Reads every display name from the cursor to collect section letters. It then moves the
	 * cursor back to the first row and builds an AlphabetIndexer over the display name column with
	 * those letters. The old indexer is notified before it is dropped.
	 */
	private void rebuildSections() {
		if (indexer != null) {
			indexer.onChanged();
			indexer.onInvalidated();
		}
		indexer = null;
		if (this.cursor != null) {
			StringBuilder sb = new StringBuilder();
			LinkedHashSet<Character> distinctChars = new LinkedHashSet<Character>();

			// Iteration starts from the cursor's current position; a newly handed-over cursor sits
			// before its first row, so every row is read.
			while (this.cursor.moveToNext()) {
				String name = this.cursor.getString(this.cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (!AppUtils.isEmpty(name)) {
					// Null or empty names add no section; all other names contribute their
					// uppercased first character.
					name = name.substring(0, 1).toUpperCase();
					Character currentChar = name.charAt(0);
					if (distinctChars.add(currentChar)) {
						sb.append(currentChar.charValue());
					}
				}
			}
			cursor.moveToFirst();
			sectionLetters = sb.toString();
			indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME), sectionLetters);
		}
	}

	public PhonebookViewHolder createContactHolder(ViewGroup viewGroup, int viewType) {
		PhonebookViewHolder vh = null;
		// Returns null when the parent is not a RecyclerView.
		if (viewGroup instanceof RecyclerView) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searched_contact_list_item, viewGroup, false);
			vh = new PhonebookViewHolder(view);
			attachClickListeners(vh);
		}
		return vh;
	}

	@Override
	public long getItemId(int position) {
		// The item id is the hash of the row's phone number, so rows with the same number get the
		// same id.
		cursor.moveToPosition(position);
		int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		String number = cursor.getString(phoneNumberIndex);
		return number.hashCode();
	}

	@Override
	public int getItemCount() {
		// With no cursor the list is empty.
		return cursor == null ? 0 : cursor.getCount();
	}

	/**
	 * Closes the previous cursor, so callers must not use it afterwards. Passing null only
	 * releases the old cursor and shows the empty view.
	 */
	public void swapCursor(Cursor cursor) {
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
		this.cursor = cursor;
		rebuildSections();
		if (this.cursor != null) {
			// The list is notified only when a new cursor is set; the empty view updates in both
			// cases.
			notifyDataSetChanged();
		}
		emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the holder's ContactTag on the item view and on the secondary icon, and bindViewHolder
	 * refills that tag for each row. A click therefore reads the currently bound row's data. In
	 * picker mode the secondary icon is hidden and gets no listener.
	 */
	private void attachClickListeners(PhonebookViewHolder phonebookViewHolder) {
		View mainActionView = phonebookViewHolder.itemView.findViewById(R.id.primary_action_view);
		mainActionView.setOnClickListener(itemClickListener);

		View secondaryActionView = phonebookViewHolder.itemView.findViewById(R.id.secondary_action_icon);
		if (!pickerMode) {
			secondaryActionView.setOnClickListener(itemClickListener);
			secondaryActionView.setTag(phonebookViewHolder.contactTag);
		} else {
			secondaryActionView.setVisibility(View.GONE);
		}
		phonebookViewHolder.itemView.setTag(phonebookViewHolder.contactTag);
	}

	/**
	 * Moves the cursor to the row and copies the name, number and photo id into both the text
	 * views and the ContactTag. AvatarManager's result is stored as avatarLoaded, which
	 * PhonebookScreen checks later to decide whether to request a thumbnail.
	 */
	public void bindViewHolder(PhonebookViewHolder phonebookViewHolder, int position) {
		cursor.moveToPosition(position);
		int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		int photoIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
		String name = cursor.getString(nameIndex);
		String contactNumber = cursor.getString(phoneNumberIndex);
		long photoId = cursor.getLong(photoIdIndex);

		phonebookViewHolder.contactNameText.setText(name);
		phonebookViewHolder.phoneNumberText.setText(contactNumber);

		phonebookViewHolder.contactTag.name = name;
		phonebookViewHolder.contactTag.setNumber(contactNumber);
		phonebookViewHolder.contactTag.isPhoneBookContact = true;
		phonebookViewHolder.contactTag.photoId = photoId;

		ContactModel contactModel = new ContactModel.Builder().setContactName(name).setPhonenumber(contactNumber).setIsPhoneBookContact
				(true).build();
		// check for non-default avatar
		phonebookViewHolder.contactTag.avatarLoaded = AvatarManager.getInstance().bindContactViews(phonebookViewHolder.contactTag
				.views,
				contactModel, photoId, false);

		// A row shows a header only if it is the first row of its letter's section. For example,
		// with sectionLetters "AB", a row named "bob" gives "B" at index 1 and gets a header only
		// if its position equals getPositionForSection(1).
		if (!AppUtils.isEmpty(name)) {
			String sectionLetter = name.substring(0, 1).toUpperCase();
			int sectionIndex = sectionLetters.indexOf(sectionLetter);
			if (sectionIndex != -1 && position == getPositionForSection(sectionIndex)) {
				phonebookViewHolder.headerText.setVisibility(View.VISIBLE);
				phonebookViewHolder.headerText.setText(sectionLetter);
				phonebookViewHolder.headerDivider.setVisibility(View.VISIBLE);
			} else {
				phonebookViewHolder.headerText.setVisibility(View.GONE);
				phonebookViewHolder.headerDivider.setVisibility(View.GONE);
			}
		} else {
			phonebookViewHolder.headerText.setVisibility(View.GONE);
			phonebookViewHolder.headerDivider.setVisibility(View.GONE);
		}
	}

	// context menu -- start
	void showContextMenu(View v) {
		// Opens the contact action popup anchored to the clicked secondary icon.
		new ContactActionPopup(context).showFor(v);
	}
	// context menu -- end

	// interface methods -- start

	@Override
	public Object[] getSections() {
		// Null until a non-null cursor has been swapped in.
		return indexer != null ? indexer.getSections() : null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Any exception from the indexer is logged and 0 is returned, the same as when there is no
		// indexer.
		if (indexer != null) {
			try {
				return indexer.getPositionForSection(sectionIndex);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (indexer != null) {
			try {
				return indexer.getSectionForPosition(position);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After an exception, falls back to the last section index, or 0 when there are no
			// sections.
			return (indexer.getSections().length > 0) ? indexer.getSections().length - 1 : 0; // Last Section
		}
		return 0;
	}
}
