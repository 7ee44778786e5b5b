/*
 * Serializable profile record used across the social code. Plain getters and setters hold the
 * Facebook id, names, picture URLs, one phone, a nickname, a matched flag and a list of phone
 * numbers. ContactMatcher appends numbers and sets the nickname on friends it pairs with phonebook
 * rows, and FacebookProvider.fetchPhone reads the phone after a picture lookup.
 */
package quabedor.callerid.social;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact implements Serializable {
  private String facebookId;
  private String displayName;
  private String email;
  private String pictureUrl;
  private boolean matched;
  private String firstName;
  private String lastName;
  /**
   * Starts as an empty list with room for 10, so addPhoneNumber works on a new contact. After
   * setPhoneNumbers(null), later addPhoneNumber calls throw NullPointerException.
   */
  private ArrayList<String> phoneNumbers = new ArrayList<String>( 10 );
  private String phone;
  private String nickname;
  private String thumbnailUrl;

  public String getFacebookId() {
    return facebookId;
  }

  public void setFacebookId( final String theFacebookId ) {
    facebookId = theFacebookId;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName( final String theDisplayName ) {
    displayName = theDisplayName;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName( final String theFirstName ) {
    firstName = theFirstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName( final String theLastName ) {
    lastName = theLastName;
  }

  public void setEmail( final String theEmail ) {
    email = theEmail;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone( final String thePhone ) {
    phone = thePhone;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  public void setPictureUrl( final String thePictureUrl ) {
    pictureUrl = thePictureUrl;
  }

  public boolean isMatched() {
    return matched;
  }

  public void setMatched( final boolean theMatched ) {
    matched = theMatched;
  }

  /**
   * Returns the live list, so a caller that changes it changes this contact.
   */
  public ArrayList<String> getPhoneNumbers() {
    return phoneNumbers;
  }

  public void addPhoneNumber( final String phoneNumber ) {
    phoneNumbers.add( phoneNumber );
  }

  public void setPhoneNumbers( final ArrayList<String> thePhoneNumbers ) {
    phoneNumbers = thePhoneNumbers;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname( final String theNickname ) {
    nickname = theNickname;
  }

  @Override
  public String toString() {
    // Returns null when no display name has been set.
    return displayName;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl( final String theThumbnailUrl ) {
    thumbnailUrl = theThumbnailUrl;
  }
}
