/*
 * Binds grouped call-log rows to list items and adds an optional footer for loading older history.
 * For each group, bindItem reads the name, number, type, id, date and photo id from the cursor. It
 * picks the name to show through the phone-book flag or AvatarManager, then shows the relative
 * time, the call count and a type icon. Long-pressing a row toggles its selection: selecting
 * rebinds the row, which starts a flip of the avatar to a select icon, and FlipStartListener marks
 * the row checked so later binds skip the animation. The footer holder is kept so its text and
 * visibility can be changed later.
 */
package quabedor.callerid.ui.calllog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.common.ContactActionPopup;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactViews;
import quabedor.callerid.ui.contactcard.FooterViewHolder;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class CallLogAdapter extends BaseCallLogAdapter {
	final Context context;
	private final CallLogListener callback;
	private boolean footerVisible = true;
	private final int initialCapacity = 4;
	/**
	 * Holds the most recently created footer holder; setFooterText, hideFooter and showFooter do
	 * nothing until one exists.
	 */
	private FooterViewHolder footerHolder;
	/**
	 * Maps a call type to its arrow icon; it is filled once by loadIcons and read by setTypeIcon.
	 */
	private HashMap<Integer, Drawable> typeIcons = null;
	private CallLogEventListener selectionListener;
	/**
	 * Holds the tag of the row bound last; it is reassigned on every bindItem.
	 */
	private ContactTag currentItem = null;

	public CallLogAdapter(Context context, CallLogListener callback,
			CallLogEventListener listener) {
		super();
		this.context = context;
		this.callback = callback;
		typeIcons = new HashMap<Integer, Drawable>(initialCapacity);
		this.selectionListener = listener;
		// Runs after typeIcons is created, since loadIcons writes into it.
		loadIcons();
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	@Override
	protected void onRefreshTimeout() {
		// Reached once cursor content changes have settled for 1200 ms; the callback then loads
		// more entries.
		callback.onLoadMore();
	}

	@Override
	protected void onDataChanged() {
		// getItemCount only adds the footer when there is at least one group, so 0 here means
		// there are no groups.
		if (getItemCount() == 0) {
			selectionListener.onEmptyStateChanged(true);
		} else {
			selectionListener.onEmptyStateChanged(false);
		}
	}

	public void clearTypeIcons() {

		typeIcons.clear();

	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder viewHolder;
		// View type 0 is the footer and 1 is a call row, matching getItemViewType.
		if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_footer_layout, parent, false);
			footerHolder = new FooterViewHolder(v, context, selectionListener);
			viewHolder = footerHolder;
		}

		else if (viewType == 1) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_log_list_item, parent, false);

			v.setFocusable(true);
			CallLogViewHolder callLogViewHolder = new CallLogViewHolder(v);
			// The same ContactTag is set on the row and on each clickable part, so the listeners
			// can read it with getTag. Only the name area takes long presses.
			callLogViewHolder.itemView.setTag(callLogViewHolder.item);
			callLogViewHolder.nameLayout.setOnClickListener(clickListener);
			callLogViewHolder.contactAvatarLayout
					.setOnClickListener(clickListener);

			callLogViewHolder.contactAvatarLayout
					.setTag(callLogViewHolder.item);

			callLogViewHolder.nameLayout.setOnLongClickListener(longClickListener);
			callLogViewHolder.nameLayout.setTag(callLogViewHolder.item);

			callLogViewHolder.itemView.findViewById(R.id.timeLayout).setOnClickListener(clickListener);
			callLogViewHolder.itemView.findViewById(R.id.timeLayout).setTag(callLogViewHolder.item);

			viewHolder = callLogViewHolder;

		} else {
			throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types "
					+ "correctly");

		}
		return viewHolder;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getItemCount() {

		int contentCount = super.getItemCount();
		// A footer slot is added when there are groups, the backup setting allows it and the
		// callback reports more items. Example: 5 groups with more history give 6 items; with no
		// more history, 5.
		boolean canAddFooter = contentCount > 0;
		if (contentCount > 0) {
			canAddFooter = canAddFooter && AppUtils.shouldBackupCallLog();
			if (canAddFooter) {
				canAddFooter = canAddFooter && callback.hasMoreItems();
			}
		}
		return canAddFooter ? contentCount + 1 : contentCount;
	}

	@Override
	protected void bindItem(RecyclerView.ViewHolder holder, Cursor cursor,
			int groupSize, int position) {
		if (holder instanceof FooterViewHolder) {
			FooterViewHolder cellHolder = (FooterViewHolder) holder;
		} else {

			final CallLogViewHolder cellHolder = (CallLogViewHolder) holder;

			String name = cursor.getString(cursor
					.getColumnIndex(Calls.CACHED_NAME));
			String number = cursor.getString(cursor
					.getColumnIndex(Calls.NUMBER));
			int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
			long id = -1;
			int colIndex = cursor.getColumnIndex(Calls._ID);
			if (colIndex != -1) {
				id = cursor.getLong(colIndex);
			}
			long datestamp = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
			currentItem = ((CallLogViewHolder) holder).item;
			// Decided from the raw number, before an empty number is replaced by Unknown.
			boolean showName = shouldShowName(name, number);
			currentItem.isPhoneBookContact = showName;
			if (AppUtils.isEmpty(number)) {
				number = "Unknown";
			}
			currentItem.name = name;
			currentItem.setNumber(number);
			currentItem.position = position;
			currentItem.avatarLayout = cellHolder.contactAvatarLayout;
			cellHolder.phoneNumber.setVisibility(View.VISIBLE);

			ContactModel contactModel = null;
			// Entries not in the phone book take their name from AvatarManager's contact, shown on
			// the second line. Without a contact, the name is cleared and a model is built from
			// the cursor values.
			if (!currentItem.isPhoneBookContact) {
				contactModel = AvatarManager.getInstance().getContact(number);
				if (contactModel != null) {
					currentItem.isSpammer = contactModel.isSpammer();

					String realName = contactModel.getDisplayName();
					if (!AppUtils.isEmpty(realName)) {
						cellHolder.phoneNumber.setText(realName);
						currentItem.name = realName;
					}

				} else {
					currentItem.name = "";
					contactModel = new ContactModel.Builder()
							.setContactName(name).setPhonenumber(number)
							.setIsPhoneBookContact(currentItem.isPhoneBookContact).build();
				}

				// With no name to show, the second line is hidden, and the number appears only on
				// the main line.
				if (AppUtils.isEmpty(currentItem.name)) {
					cellHolder.phoneNumber.setText("");
					cellHolder.phoneNumber.setVisibility(View.GONE);

				}
			} else {
				// Phone-book contacts show the name on the main line and the number below it.
				currentItem.name = name;
				contactModel = new ContactModel.Builder().setContactName(name)
						.setPhonenumber(number).setIsPhoneBookContact(currentItem.isPhoneBookContact).build();
				cellHolder.phoneNumber.setText(number);
			}

			cellHolder.contactName.setText(showName ? name : number);
			cellHolder.callTimestamp
					.setText(formatRelativeTime(datestamp));
			// A group of 3 shows (3); a single call shows no count.
			if (groupSize > 1) {
				cellHolder.callCount.setText("(" + groupSize + ")");
			} else {
				cellHolder.callCount.setText("");
			}
			setTypeIcon(cellHolder.callTypeIcon, type, id);

			long photoId = 0;
			// photo_id is optional; 0 is passed when the cursor lacks that column.
			if (cursor.getColumnIndex("photo_id") != -1) {
				photoId = cursor
						.getLong(cursor.getColumnIndex("photo_id"));
			}

			currentItem.photoId = photoId;

			// Selection is looked up by adapter position, the same key toggleSelection uses.
			boolean isMarkedToDelete = isSelected(position);
			holder.itemView.setActivated(isMarkedToDelete);
			Logger.logWithTag("calllogadapter", " avatarHolder:" + currentItem.views.name + "::isMarkedTodelete::"
					+ isMarkedToDelete);

			if (isMarkedToDelete) {
				currentItem.views.iconView
						.setBackgroundResource(R.color.call_avatar_delete_bg);
				// Not yet checked means the flip has not started, so the avatar is loaded first
				// for the flip to turn from, then the flip runs. Once FlipStartListener has set
				// the row checked, later binds show the select icon at once without replaying the
				// flip.
				if (!isChecked(position)) {
					AvatarManager.getInstance().loadAvatar(currentItem.views,
							contactModel, photoId, false);
					animateFlip(currentItem.avatarLayout, currentItem.views,
							true, position);
				} else {

					currentItem.views.photoView.setVisibility(View.GONE);
					currentItem.views.iconView
							.setImageResource(R.drawable.select);
					currentItem.views.badgeText.setVisibility(View.GONE);
					currentItem.views.iconView.setVisibility(View.VISIBLE);
					currentItem.views.iconView.setScaleType(ImageView.ScaleType.CENTER);

				}
			} else {
				// Unselected rows hide the select icon and show the avatar again.
				currentItem.views.iconView.setVisibility(View.GONE);
				currentItem.avatarLoaded = AvatarManager.getInstance()
						.loadAvatar(currentItem.views, contactModel, photoId,
								false);

			}

		}

	}

	@Override
	public int getItemViewType(int position) {

		return isFooterPosition(position) ? 0
				: 1;
	}

	private boolean shouldShowName(String name, String number) {
		// False for a null or empty name, or when the name compares equal to the number as a phone
		// number, such as a cached name that is just the digits.
		return name != null && number != null && !AppUtils.isEmpty(name)
				&& !PhoneNumberUtils.compare(name, number);
	}

	private String formatRelativeTime(long datestamp) {
		// Formats the time relative to now, with a resolution of at least one minute and
		// abbreviated units.
		return DateUtils
				.getRelativeTimeSpanString(datestamp,
						System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
						DateUtils.FORMAT_ABBREV_RELATIVE).toString();
	}

	private void setTypeIcon(ImageView imageView, int callType, long id) {
		// Type 8, rejected and incoming calls map to the blocked icon when collapsible and to the
		// incoming arrow otherwise. Example: a rejected call whose id is not blocked gets the
		// incoming arrow.
		if (isMissedOrRejected(callType)) {
			if (isCollapsibleType(callType, id)) {
				// blocked call icon
				callType = 8;
			} else {
				callType = CallLog.Calls.INCOMING_TYPE;
			}
		}
		Drawable icon = typeIcons.get(callType);
		// Types without an icon fall back to the incoming arrow.
		if (icon == null) {
			icon = typeIcons.get(CallLog.Calls.INCOMING_TYPE);
		}
		imageView.setImageDrawable(icon);
	}

	private void loadIcons() {
		Resources res = context.getResources();
		Drawable icon = res.getDrawable(R.drawable.misscall_arrow);
		typeIcons.put(CallLog.Calls.MISSED_TYPE, icon);
		icon = res.getDrawable(R.drawable.incoming_arrow);
		typeIcons.put(CallLog.Calls.INCOMING_TYPE, icon);
		icon = res.getDrawable(R.drawable.outgoing_arrow);
		typeIcons.put(CallLog.Calls.OUTGOING_TYPE, icon);
		icon = res.getDrawable(R.drawable.call_log_block);
		// blocked call type
		typeIcons.put(8, icon);
	}

	private final View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
	private final View.OnClickListener clickListener = new ItemClickListener(this);

	void showPopup(View v) {
		ContactActionPopup actionMenu = new ContactActionPopup(context);
		actionMenu.showFor(v);
	}

	void toggleSelection(ContactTag tag) {

		// toggle the select state.
		Integer pos = tag.position;
		// Selecting only records the position and rebinds the row; bindItem then starts the flip
		// because the entry is not yet checked. Deselecting removes the entry and calls
		// animateFlip with false, which only rebinds the row.
		if (!isSelected(pos)) {
			selectItem(pos);
			selectionListener.onItemSelected(getSelectedCount());
			notifyItemChanged(pos);

		} else {
			deselectItem(pos);
			animateFlip(tag.avatarLayout, tag.views, false, pos);
			selectionListener.onSelectionChanged(getSelectedCount());
		}
	}

	private void animateFlip(final FrameLayout parent, final ContactViews avatarViews, boolean isSelected, int index) {
		Logger.logWithTag("calllogadapter", "avatarHolder:" + avatarViews.name + "::isSlected::"
				+ isSelected);
		FlipAnimation animation = null;
		if (isSelected) {
			// The flip starts from whichever avatar part is showing: the badge text when it is
			// visible, otherwise the photo.
			if (avatarViews.badgeText.getVisibility() == View.VISIBLE) {
				avatarViews.iconView.setScaleType(ImageView.ScaleType.CENTER);
				animation = new FlipAnimation(avatarViews.badgeText,
						avatarViews.iconView);
			} else {
				avatarViews.iconView.setScaleType(ImageView.ScaleType.CENTER);
				animation = new FlipAnimation(avatarViews.photoView,
						avatarViews.iconView);
			}
			parent.startAnimation(animation);
		} else {
			notifyItemChanged(index);
		}
		if (animation != null) {
			// The listener marks the position checked when the flip begins.
			animation.setAnimationListener(new FlipStartListener(this, index));
		}
	}

	void openDetails(ContactTag tag) {
		// show contact details. send displayname and number to the card.
		Intent intent = Intents.contactCardIntent(context);
		intent.putExtra("name", tag.name);
		intent.putExtra("isPhoneBookContact",
				tag.isPhoneBookContact);
		intent.putExtra("number", tag.getNumber());
		// caller carries the class name of the context that opens the card.
		intent.putExtra("caller", context.getClass().getName());
		context.startActivity(intent);
	}

	public void setFooterText(final String text) {
		if (footerHolder != null) {
			if (footerHolder.getFooterView() != null) {
				footerHolder.getFooterView().setText(text);
			}
		}
	}
	
	public void hideFooter() {
		// Hides both the footer row and its text; showFooter restores both and resets the text.
		if(footerHolder != null && footerHolder.itemView != null) {
			footerHolder.itemView.setVisibility(View.GONE);
			footerHolder.getFooterView().setVisibility(View.GONE);
		}
	}
	
	public void showFooter() {
		if(footerHolder != null && footerHolder.itemView != null) {
			footerHolder.itemView.setVisibility(View.VISIBLE);
			footerHolder.getFooterView().setVisibility(View.VISIBLE);
			footerHolder.getFooterView().setText(R.string.show_past_history);
		}
	}
	
	/**
	 * Ends a history page load: the rows are redrawn, and the footer drops out once no more items
	 * remain.
	 */
	public void notifyLoadComplete() {
		notifyDataSetChanged();
	}

	public void clearSelection() {
		// Positions are dropped first, then every row rebinds so the activated states and select
		// icons clear.
		selectedItems.clear();
		this.notifyDataSetChanged();
	}

}
