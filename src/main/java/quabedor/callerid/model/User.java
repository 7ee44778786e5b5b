/*
 * Process-wide user profile kept as a lazily created singleton. UserHolder is initialized on the
 * first getInstance call, which builds the one shared instance. Fields start as empty strings
 * except token, which starts as null. getToken fetches a new token through GoogleAuthHelper on
 * every call.
 */
package quabedor.callerid.model;

import quabedor.callerid.services.auth.GoogleAuthHelper;

public final class User extends BaseContact {
	private String emailId = "";
	private String countryCode = "";
	private String city = "";
	private String token = null;
	private String phoneNumber = "";
	private boolean isRegistered = false;
	private boolean isVerified = false;
	

	/**
	 * Package-private, so other classes in this package can still create instances apart from the
	 * shared one.
	 */
	User() {

	}

	private static class UserHolder {
		public static User uInstance = new User();
	}

	public static User getInstance() {
		return UserHolder.uInstance;
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Each call overwrites the stored token with a fresh fetch for the current emailId, which is
	 * empty unless setEmailId ran. As a result, a value passed to setToken is replaced before it
	 * is returned.
	 */
	public String getToken() {
		setToken(new GoogleAuthHelper(null).fetchToken(this.emailId));
		return token;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public boolean isUser() {
		return true;
	}

	public boolean isRegistered() {
		return isRegistered;
	}

	public void setRegistered(boolean isRegistered) {
		this.isRegistered = isRegistered;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

}
