/*
 * Collects post content for ContactDetails. Name and caption are fixed at construction, the other
 * fields are optional, and each setter returns this so calls chain. build passes the builder
 * itself to the ContactDetails constructor. Example: new PostBuilder(name,
 * caption).setLink(link).setSize(3).build(). Fields left unset stay null, or 0 for size.
 */
package quabedor.callerid.social;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class PostBuilder {
  final String name;
  final String caption;
  String description;
  String message;
  String link;
  String picture;
  int size;
  Bitmap image;
  ArrayList<String> tags;

  public PostBuilder( final String name, final String caption ) {
    this.name = name;
    this.caption = caption;
  }

  public PostBuilder setLink( final String link ) {
    this.link = link;
    return this;
  }

  public PostBuilder setMessage( final String message ) {
    this.message = message;
    return this;
  }

  public PostBuilder setPicture( final String picture ) {
    this.picture = picture;
    return this;
  }

  public PostBuilder setSize( final int size ) {
    this.size = size;
    return this;
  }

  public PostBuilder setTags( final ArrayList<String> tags ) {
    this.tags = tags;
    return this;
  }

  public PostBuilder setImage( final Bitmap image ) {
    this.image = image;
    return this;
  }

  public ContactDetails build() {
    return new ContactDetails( this );
  }
}
