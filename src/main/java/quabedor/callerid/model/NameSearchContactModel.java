package quabedor.callerid.model;

/**
 * A contact found by a name or path search. level is the connection degree: 1 for the user's own
 * phonebook, 2 and up for contacts of contacts.
 */
public class NameSearchContactModel extends ContactModel {
	private int level;

	public NameSearchContactModel() {
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
