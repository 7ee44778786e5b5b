package quabedor.callerid.model;

import android.os.Parcel;
import android.os.Parcelable;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.util.AppUtils;

/**
 * Details of one caller. Filled from the phonebook, from the saved_contacts table, or by Gson from
 * the server's contact details reply, whose keys are the field names below. The transient fields
 * are local only and never read from the server.
 */
public class ContactModel implements Parcelable {
	private String phone_number;
	private String first_name;
	private String last_name;
	private String[] email_id;
	private float spam_score;
	private String provider;
	private String city;
	private String circle;
	private long block_count;

	private transient String contactDisplayName;
	private transient boolean phoneBookContact;
	private transient String lastConnected;
	private transient long usedTimeStamp;

	public ContactModel() {
	}

	public ContactModel(Builder builder) {
		this.phone_number = builder.phoneNumber;
		this.contactDisplayName = builder.contactName;
		this.phoneBookContact = builder.phoneBookContact;
	}

	protected ContactModel(Parcel in) {
		phone_number = in.readString();
		first_name = in.readString();
		last_name = in.readString();
		email_id = in.createStringArray();
		spam_score = in.readFloat();
		provider = in.readString();
		city = in.readString();
		circle = in.readString();
		block_count = in.readLong();
		contactDisplayName = in.readString();
		phoneBookContact = in.readInt() != 0;
		lastConnected = in.readString();
		usedTimeStamp = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(phone_number);
		dest.writeString(first_name);
		dest.writeString(last_name);
		dest.writeStringArray(email_id);
		dest.writeFloat(spam_score);
		dest.writeString(provider);
		dest.writeString(city);
		dest.writeString(circle);
		dest.writeLong(block_count);
		dest.writeString(contactDisplayName);
		dest.writeInt(phoneBookContact ? 1 : 0);
		dest.writeString(lastConnected);
		dest.writeLong(usedTimeStamp);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ContactModel> CREATOR = new Parcelable.Creator<ContactModel>() {
		@Override
		public ContactModel createFromParcel(Parcel in) {
			return new ContactModel(in);
		}

		@Override
		public ContactModel[] newArray(int size) {
			return new ContactModel[size];
		}
	};

	/**
	 * Copies every non-empty field of other over this one. A null other changes nothing.
	 */
	public void mergeContact(ContactModel other) {
		if (other == null) {
			return;
		}
		if (!AppUtils.isEmpty(other.phone_number)) {
			phone_number = other.phone_number;
		}
		if (!AppUtils.isEmpty(other.first_name)) {
			first_name = other.first_name;
		}
		if (!AppUtils.isEmpty(other.last_name)) {
			last_name = other.last_name;
		}
		if (other.email_id != null && other.email_id.length > 0) {
			email_id = other.email_id;
		}
		if (other.spam_score > 0) {
			spam_score = other.spam_score;
		}
		if (!AppUtils.isEmpty(other.provider)) {
			provider = other.provider;
		}
		if (!AppUtils.isEmpty(other.city)) {
			city = other.city;
		}
		if (!AppUtils.isEmpty(other.circle)) {
			circle = other.circle;
		}
		if (other.block_count > 0) {
			block_count = other.block_count;
		}
		if (!AppUtils.isEmpty(other.contactDisplayName)) {
			contactDisplayName = other.contactDisplayName;
		}
		if (other.phoneBookContact) {
			phoneBookContact = true;
		}
		if (!AppUtils.isEmpty(other.lastConnected)) {
			lastConnected = other.lastConnected;
		}
		if (other.usedTimeStamp > 0) {
			usedTimeStamp = other.usedTimeStamp;
		}
	}

	/**
	 * The display name when one was set, otherwise first and last name joined by a space.
	 */
	public String getDisplayName() {
		if (!AppUtils.isEmpty(contactDisplayName)) {
			return contactDisplayName;
		}
		if (!AppUtils.isEmpty(first_name) && !AppUtils.isEmpty(last_name)) {
			return first_name + " " + last_name;
		} else if (!AppUtils.isEmpty(first_name)) {
			return first_name;
		} else if (!AppUtils.isEmpty(last_name)) {
			return last_name;
		}
		return "";
	}

	public boolean isNameAvailable() {
		return !AppUtils.isEmpty(getDisplayName());
	}

	/**
	 * True when the spam score reaches the spam level chosen in the spam settings (default 0.5).
	 */
	public boolean isSpammer() {
		return spam_score > 0 && spam_score >= PrefsHelper.getFloat("sp_key_spam_score", 0.5f);
	}

	public String getPhoneNumber() {
		return phone_number;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phone_number = phoneNumber;
	}

	public String getFirstName() {
		return first_name;
	}

	public void setFirstName(String firstName) {
		this.first_name = firstName;
	}

	public String getLastName() {
		return last_name;
	}

	public void setLastName(String lastName) {
		this.last_name = lastName;
	}

	public void setContactDisplayName(String contactDisplayName) {
		this.contactDisplayName = contactDisplayName;
	}

	public String[] getEmailId() {
		return email_id;
	}

	public void setEmailId(String[] emailId) {
		this.email_id = emailId;
	}

	public float getSpamScore() {
		return spam_score;
	}

	public void setSpamScore(float spamScore) {
		this.spam_score = spamScore;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public long getBlockCount() {
		return block_count;
	}

	public void setBlockCount(long blockCount) {
		this.block_count = blockCount;
	}

	public long getUsedTimeStamp() {
		return usedTimeStamp;
	}

	public void setUsedTimeStamp(long usedTimeStamp) {
		this.usedTimeStamp = usedTimeStamp;
	}

	public boolean isPhoneBookContact() {
		return phoneBookContact;
	}

	public void setPhoneBookContact(boolean phoneBookContact) {
		this.phoneBookContact = phoneBookContact;
	}

	public void setLastConnected(String lastConnected) {
		this.lastConnected = lastConnected;
	}

	public static class Builder {
		private String contactName;
		private String phoneNumber;
		private boolean phoneBookContact;

		public Builder() {
		}

		public Builder setContactName(String contactName) {
			this.contactName = contactName;
			return this;
		}

		public Builder setPhonenumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
			return this;
		}

		public Builder setIsPhoneBookContact(boolean phoneBookContact) {
			this.phoneBookContact = phoneBookContact;
			return this;
		}

		public ContactModel build() {
			return new ContactModel(this);
		}
	}
}
