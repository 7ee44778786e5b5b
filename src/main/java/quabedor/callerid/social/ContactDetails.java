package quabedor.callerid.social;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A post to publish, as built by PostBuilder. A post with an image is a photo post; one without is
 * a feed post.
 */
public class ContactDetails {
  private final String name;
  private final String caption;
  private final String description;
  private final String message;
  private final String link;
  private final String picture;
  private final int size;
  private final Bitmap image;
  private final ArrayList<String> tags;

  public ContactDetails( final PostBuilder builder ) {
    this.name = builder.name;
    this.caption = builder.caption;
    this.description = builder.description;
    this.message = builder.message;
    this.link = builder.link;
    this.picture = builder.picture;
    this.size = builder.size;
    this.image = builder.image;
    this.tags = builder.tags;
  }

  public String getName() {
    return name;
  }

  public String getCaption() {
    return caption;
  }

  public String getDescription() {
    return description;
  }

  public String getMessage() {
    return message;
  }

  public String getLink() {
    return link;
  }

  public String getPicture() {
    return picture;
  }

  public int getSize() {
    return size;
  }

  public Bitmap getImage() {
    return image;
  }

  public ArrayList<String> getTags() {
    return tags;
  }

  /**
   * The tagged user ids as photo tag objects separated by commas, e.g. {"tag_uid":"1"},{"tag_uid":"2"}.
   */
  public String getJoinedTags() {
    StringBuilder joined = new StringBuilder();
    if( tags != null ) {
      for( String tag : tags ) {
        if( joined.length() > 0 ) {
          joined.append( "," );
        }
        joined.append( "{\"tag_uid\":\"" ).append( tag ).append( "\"}" );
      }
    }
    return joined.toString();
  }

  /**
   * The image of a photo post, or null for a feed post.
   */
  public Bitmap getPostData() {
    return image;
  }
}
