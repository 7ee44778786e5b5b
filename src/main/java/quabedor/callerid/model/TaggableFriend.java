package quabedor.callerid.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Graph taggable friend: {"id","name","picture":{"data":{"url","is_silhouette"}}}.
 */
public class TaggableFriend {
	private String id;
	private String name;
	private Picture picture;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Picture getPicture() {
		return picture;
	}

	public static class Picture {
		private PictureData data;

		public PictureData getData() {
			return data;
		}
	}

	public static class PictureData {
		private String url;
		@SerializedName("is_silhouette")
		private boolean is_sillhouette;

		public String getUrl() {
			return url;
		}

		public boolean isIs_sillhouette() {
			return is_sillhouette;
		}
	}
}
