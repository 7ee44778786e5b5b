package quabedor.callerid.model;

import java.util.List;

/**
 * Gson model of a Graph taggable friends page: {"data":[...]}.
 */
public class TaggableFriendsWrapper {
	private List<TaggableFriend> data;

	public List<TaggableFriend> getData() {
		return data;
	}
}
