package quabedor.callerid.model;

/**
 * Name and avatar shared by contacts; User is the local user's one.
 */
public abstract class BaseContact {
	private String firstName = "";
	private String lastName = "";
	private byte[] avatar;

	public abstract String getPhoneNumber();

	public boolean isUser() {
		return false;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}
}
