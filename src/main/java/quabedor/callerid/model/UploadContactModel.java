/*
 * Builds one contact record for sync. Numbers and categorized PhoneBookEntry items are added to
 * lists that stay null until their first add. generateHashCode sums luid with each entry's own
 * hash and stores the result. getContentvalues maps the fields to ContentValues keys, and which
 * keys it writes depends on modelType.
 */
package quabedor.callerid.model;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.dao.base.BaseSyncModel;
import quabedor.callerid.util.AppUtils;

public class UploadContactModel extends BaseSyncModel {

	/**
	 * The default of 2 selects the luid, hash and numbers columns in getContentvalues; any other
	 * value selects luid, guid, look_up_key and hash.
	 */
	private int modelType = 2;

	/**
	 * Starts at 1 and is only stored and returned within this class.
	 */
	private int deltaType = 1;

	private int luid;
	private long guid;
	private long hash;
	private String lookUpKey;
	private ArrayList<String> numbersList;

	private List<PhoneBookEntry> entries;

	/**
	 * @return the modelType
	 */
	public int getModelType() {
		return modelType;
	}

	/**
	 * @param modelType
	 *            the modelType to set
	 */
	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	/**
	 * @return the luid
	 */
	public int getLuid() {
		return luid;
	}

	/**
	 * @param luid
	 *            the luid to set
	 */
	public void setLuid(int luid) {
		this.luid = luid;
	}

	/**
	 * @return the guid
	 */
	public long getGuid() {
		return guid;
	}

	/**
	 * @param guid
	 *            the guid to set
	 */
	public void setGuid(long guid) {
		this.guid = guid;
	}

	/**
	 * @return the hash
	 */
	public long getHash() {
		return hash;
	}

	/**
	 * @param hash
	 *            the hash to set
	 */
	public void setHash(long hash) {
		this.hash = hash;
	}

	/**
	 * @return the numbersList
	 */
	public ArrayList<String> getNumbersList() {
		return numbersList;
	}

	/**
	 * @param numbersList
	 *            the numbersList to set
	 */
	public void setNumbersList(ArrayList<String> numbersList) {
		this.numbersList = numbersList;
	}

	public void addNumber(String number) {
		if (numbersList == null) {
			numbersList = new ArrayList<String>();
		}
		numbersList.add(number);
	}

	/**
	 * In the type 2 branch, getNumbersString reads numbersList, so addNumber or setNumbersList
	 * must have supplied a list first or this throws NullPointerException.
	 */
	public ContentValues getContentvalues() {
		ContentValues values = new ContentValues();

		if (modelType == 2) {

			values.put("luid", getLuid());
			values.put("hash", getHash());
			values.put("numbers", getNumbersString());

		} else {
			values.put("luid", getLuid());
			values.put("guid", getGuid());
			values.put("look_up_key", getLookUpKey());
			values.put("hash", getHash());
		}

		return values;
	}

	/**
	 * Copies the numbers into an array and passes it with a ", " separator to AppUtils.join.
	 */
	private String getNumbersString() {

		return AppUtils.join(
				numbersList.toArray(new String[numbersList.size()]), ", ");
	}

	/**
	 * Returns the new entry so the caller can keep filling it. The stored hash ignores the entry
	 * until generateHashCode runs again.
	 */
	public PhoneBookEntry addEntry(String value, int category, String localUID) {
		PhoneBookEntry entry = new PhoneBookEntry();
		entry.setCategory(category);
		entry.setValue(value);
		entry.setLocalUID(localUID);
		addEntry(entry);
		return entry;
	}

	private void addEntry(PhoneBookEntry entry) {
		if (entries == null) {
			entries = new ArrayList<PhoneBookEntry>();
		}
		if (entry != null) {
			entries.add(entry);
		}
	}

	/**
	 * Returns null until the first entry has been added.
	 */
	public List<PhoneBookEntry> getEntries() {
		return entries;
	}

	/**
	 * With luid 7 and entries hashing to 100 and 20, this stores 127. The sum ignores entry order
	 * and wraps silently on long overflow.
	 */
	public long generateHashCode() {
		hash = calculateHashCode();
		return hash;
	}

	private long calculateHashCode() {
		long result = 0;
		result += (long) luid;
		if (entries != null) {
			int entriesCount = entries.size();
			for (int i = 0; i < entriesCount; i++) {
				result += entries.get(i).calculateHashCode();
			}
		}

		return result;
	}

	/**
	 * @return the deltaType
	 */
	public int getDeltaType() {
		return deltaType;
	}

	/**
	 * @param deltaType
	 *            the deltaType to set
	 */
	public void setDeltaType(int deltaType) {
		this.deltaType = deltaType;
	}

	/**
	 * @param lookUpKey
	 *            the lookUpKey to set
	 */
	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	/**
	 * @return the lookUpKey
	 */
	public String getLookUpKey() {
		return lookUpKey;
	}
}
