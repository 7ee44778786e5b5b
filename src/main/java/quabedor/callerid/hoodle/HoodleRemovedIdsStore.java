package quabedor.callerid.hoodle;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.util.AppUtils;

/**
 * This class is responsible for managing the removed hoodle notification types, which have been
 * stored in the shared prefs previously as a key-value mapping.
 */
public class HoodleRemovedIdsStore {

	private static HoodleRemovedIdsStore	instance;
	/**
	 * Stored as "id1, id2, " with a trailing separator. split(", ") drops the trailing empty
	 * string, so loading parses only ids.
	 */
	private final String					prefKey		= "removed_hoodle_ids";
	private List<Byte>						removedIds	= null;

	/**
	 * Constructor, as implemented in Singleton pattern.
	 */
	private HoodleRemovedIdsStore() {
		removedIds = new ArrayList<Byte>();
		loadFromPrefs();
	}

	/**
	 * Returns a single instance of this class.
	 */
	public static HoodleRemovedIdsStore getInstance() {
		// Created lazily. release() clears it, so the next call reloads from prefs.
		if (instance == null) {
			instance = new HoodleRemovedIdsStore();
		}
		return instance;
	}

	/**
	 * Adds the given hoodle type to this list.
	 * 
	 * @param hoodleTypeId - Hoodle type.
	 */
	public void addRemovedId(byte hoodleTypeId) {
		if (!removedIds.contains(hoodleTypeId)) {
			removedIds.add(hoodleTypeId);
			saveToPrefs();
		}
	}

	/**
	 * Remove the given hoodle type from this list.
	 * 
	 * @param hoodleTypeId - Hoodle type.
	 */
	public void removeRemovedId(byte hoodleTypeId) {
		if (removedIds.contains(hoodleTypeId)) {
			// The cast makes remove() match by value instead of treating the byte as an index.
			removedIds.remove((Byte) hoodleTypeId);
			saveToPrefs();
		}
	}

	/**
	 * Loads all the removed hoodle types from shared prefs.
	 */
	private void loadFromPrefs() {
		String removedIdList = PrefsHelper.getString(prefKey);
		if (!AppUtils.isEmpty(removedIdList)) {
			for (String id : removedIdList.split(", ")) {
				removedIds.add(Byte.parseByte(id));
			}
		}
	}

	/**
	 * Returns a list of removed hoodle types.
	 */
	public List<Byte> getRemovedIds() {
		// This is the store's own list, so changes made through it are not saved.
		return removedIds;
	}

	/**
	 * Return a string with "id1, id2, id3, ..."
	 */
	private String toIdString(List<Byte> ids) {
		StringBuilder builder = new StringBuilder();
		for (byte id : ids) {
			builder.append(id).append(", ");
		}
		return builder.toString();
	}

	/**
	 * Saves removed id anf then sets the instance to null;
	 */
	public void release() {
		saveToPrefs();
		instance = null;
	}

	/**
	 * Saves removed id's to sp by using a putString method.
	 */
	private void saveToPrefs() {
		PrefsHelper.putString(prefKey, toIdString(removedIds));
	}

	/**
	 * Checks for the given hoodle type, if it has been removed previously.
	 * 
	 * @param typeId - Removed hoodle type.
	 */
	public boolean isRemoved(byte typeId) {
		return removedIds.contains(typeId);
	}

}
