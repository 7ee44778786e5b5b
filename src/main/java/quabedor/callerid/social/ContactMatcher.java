/*
 * Base for social providers that also pairs phonebook rows with a provider's friends, keyed by
 * lower-cased name. Subclasses supply login, profile, posting and friend loading. matchContacts
 * walks a contacts cursor, collapses runs of rows for one contact or one repeated name, and sends
 * each surviving row to recordMatch. recordMatch checks the locally synced contacts so that a
 * number already stored for that contact id is not added again. The result maps contact id to the
 * matched friend.
 */
package quabedor.callerid.social;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

public abstract class ContactMatcher {

  protected Context context;

  public ContactMatcher( Context context ) {
    this.context = context;
  }

  public abstract boolean isLoggedIn();

  public abstract boolean hasPermissions( PermissionState state );

  public abstract void login( TokenCallback onLogin, PermissionState state );

  public abstract boolean logout();

  public abstract void fetchProfile( ProfileCallback onProfileLoaded );

  public abstract String fetchPhone( String facebookId );

  public abstract void onActivityResult( int requestCode, int resultCode, Intent data );

  public abstract void onCreate( Bundle savedInstanceState );

  public abstract void publishPost( ContactDetails details );

  public abstract void publishPostWithCallback(
    ContactDetails details,
    final Callback<?> callbackFuture );

  public abstract void loadFriends( Map<String, Contact> recipients );

  public Map<String, Contact> matchContacts(
    Map<String, Contact> friendsList,
    Cursor cursor ) {
    Map<String, Contact> result = new HashMap<String, Contact>();
    Logger.debug( "Contact Matched, Total phonebook contacts : " + cursor.getCount() );
    Logger.debug( "Contact Matched, All Friends Map Size is : " + friendsList.size() );
    final SyncedContactDao sqliteDb = new SyncedContactDao();
    // Loaded once per call and looked up by phonebook contact id in hasMatchingNumber.
    Map<String, Contact> contactMap = sqliteDb.getAllContacts();
    while( cursor.moveToNext() ) {
      String contactId1 = cursor.getString( cursor.getColumnIndex( ContactsContract.Data.CONTACT_ID ) );
      String phoneName1 = cursor.getString( cursor.getColumnIndex( ContactsContract.Data.DISPLAY_NAME ) );
      String phoneNumber1 = cursor.getString( cursor.getColumnIndex( ContactsContract.Data.DATA1 ) );
      // Stays true only while every later same-named row with another contact id shares a number
      // with the first row; one mismatch rules out the whole run. Example: rows (1, Ann, 555), (1,
      // Ann, 555), (2, ann, 555), (3, Bob, 777) skip rows two and three, step back at Bob, and
      // record Ann under contact id 1.
      boolean validContact = true;
      // Skip the following rows that belong to the same contact or to a same-named contact
      while( cursor.moveToNext() ) {
        String phoneName2 = cursor.getString( cursor.getColumnIndex( ContactsContract.Data.DISPLAY_NAME ) );
        String phoneNumber2 = cursor.getString( cursor.getColumnIndex( ContactsContract.Data.DATA1 ) );
        String contactId2 = cursor.getString( cursor.getColumnIndex( ContactsContract.Data.CONTACT_ID ) );

        if( !contactId1.equals( contactId2 ) ) {
          if( AppUtils.isEmpty( phoneName1 ) || !phoneName1.equalsIgnoreCase( phoneName2 ) ) {
            // Stepping back lets the outer moveToNext land on this row, so it starts its own
            // group. Only consecutive rows are grouped, so the cursor's order decides what
            // collapses.
            cursor.moveToPrevious();
            break;
          }
          if( validContact && phoneNumbersMatch( phoneNumber1, phoneNumber2 ) ) {
            validContact = true;
            continue;
          } else {
            Logger.debug( "Contact Matched, Not checking : " + phoneName1 );
            validContact = false;
            continue;
          }
        } else if( !phoneNumbersMatch( phoneNumber1, phoneNumber2 ) ) {
          // The same contact with a different number becomes a separate entry, handled on the next
          // outer pass.
          cursor.moveToPrevious();
          break;
        } else {
          continue;
        }
      }
      if( validContact ) {
        recordMatch( phoneNumber1, phoneName1, contactId1, contactMap, friendsList, result );
      }
    }
    if( cursor != null ) {
      cursor.close();
    }
    return result;
  }

  private boolean phoneNumbersMatch( final String one, final String other ) {
    return PhoneNumberUtils.compare( one, other );
  }

  /**
   * True only when the synced entry for this contact id holds a non-null number that
   * PhoneNumberUtils.compare matches. A missing entry counts as no match.
   */
  private boolean hasMatchingNumber(
    Map<String, Contact> contactMap,
    String phoneNumber1,
    String phoneName1,
    String nickname ) {
    Contact contact = contactMap.get( nickname );
    if( contact != null ) {
      ArrayList<String> phoneList = contact.getPhoneNumbers();
      boolean isPhone = false;
      for( int k = 0; k < phoneList.size(); k++ ) {
        String phone = phoneList.get( k );
        if( phone != null && phoneNumbersMatch( phoneNumber1, phone ) ) {
          isPhone = true;
        }
      }
      if( isPhone ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Friends are looked up by the lower-cased phonebook name, so the friends map must use
   * lower-case keys. A friend already flagged as matched is skipped, and a number already synced
   * for this contact id is not recorded again.
   */
  private void recordMatch(
    String phoneNumber1,
    String phoneName,
    String nickname,
    Map<String, Contact> contactMap,
    Map<String, Contact> friendsList,
    Map<String, Contact> result ) {
    if (friendsList==null){
      return;
    }
    if (phoneName==null){
      return;
    }
    Contact contact = friendsList.get( phoneName.toLowerCase() );
    if( contact != null && !contact.isMatched() ) {
      if( !hasMatchingNumber( contactMap, phoneNumber1, phoneName, nickname ) ) {
        Logger.debug( "Contact Matched, Name is : " + phoneName + "  , Phone Number is : " + phoneNumber1 );
        // Changes the friend object itself, so later matches under other contact ids add more
        // numbers and overwrite the nickname.
        contact.addPhoneNumber( phoneNumber1 );
        contact.setNickname( nickname );
        result.put( nickname, contact );
      }
    }
  }
}
