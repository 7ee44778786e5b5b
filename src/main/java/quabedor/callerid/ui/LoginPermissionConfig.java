package quabedor.callerid.ui;

import com.facebook.b.ah;

import java.util.Collections;
import java.util.List;

class LoginPermissionConfig {

	private com.facebook.login.a_2	audience;
	List<String>	         readPermissions;
	ah	                     permissionType;
	private com.facebook.login.g	loginBehavior;


	/**
	 * Defaults: FRIENDS audience, no permissions, no type chosen yet, and SSO_WITH_FALLBACK
	 * behaviour.
	 */
	LoginPermissionConfig() {
		audience = com.facebook.login.a_2.FRIENDS;
		readPermissions = Collections.emptyList();
		permissionType = null;
		loginBehavior = com.facebook.login.g.SSO_WITH_FALLBACK;
	}


	public com.facebook.login.a_2 getAudience() {
		return audience;
	}


	/**
	 * Sets the read permissions to ask for.
	 *
	 * @param permissions
	 *        A list of permission strings
	 * @exception UnsupportedOperationException
	 *            if publish permissions have already been set.
	 */
	public void setReadPermissions(final List<String> permissions) {
		// Read permissions may be set again and again, but never once the type is PUBLISH. The
		// list is kept as passed.
		if (ah.PUBLISH.equals(permissionType)) {
			throw new UnsupportedOperationException(
			        "Cannot call setReadPermissions after setPublishPermissions has been called.");
		}
		readPermissions = permissions;
		permissionType = ah.READ;
	}


	public com.facebook.login.g getLoginBehavior() {
		return loginBehavior;
	}

}
