package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.n;
import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Plus entry class (obfuscated name e): its API, scope, people
 * and account parts. It also holds what the run gives: the signed-in Google account with its own
 * profile (setAccount) and the people that account sees (addPerson, clearPeople).
 */
public final class e {
  public static final Api c = new Api("Plus.API");
  public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
  public static final People g = new People();
  public static final Account h = new Account();

  private static String accountName;
  private static a_2 self;
  private static final List<a_2> people = new ArrayList<a_2>();

  private e() {
  }

  /** The Google account a sign-in completes for, and its profile; a null name signs nobody in. */
  public static synchronized void setAccount(final String name, final String id,
    final String displayName, final String imageUrl) {
    accountName = name;
    self = name == null ? null : new a_2(id, displayName, imageUrl);
  }

  /** Adds a person the signed-in account sees. */
  public static synchronized void addPerson(final String id, final String displayName,
    final String imageUrl) {
    people.add(new a_2(id, displayName, imageUrl));
  }

  public static synchronized void clearPeople() {
    people.clear();
  }

  /** The people part. */
  public static final class People {
    People() {
    }

    /** Loads the visible people: all the run has put in, in one page. */
    public PendingResult<d> a(final n client, final String pageToken) {
      synchronized (e.class) {
        if (client == null || !client.d()) {
          return new PendingResult<d>(new d(new Status(4), new c(new ArrayList<a_2>())));
        }
        return new PendingResult<d>(new d(new Status(0), new c(new ArrayList<a_2>(people))));
      }
    }

    /** The signed-in person, or null when the client is not connected. */
    public a_2 a(final n client) {
      synchronized (e.class) {
        return client != null && client.d() ? self : null;
      }
    }
  }

  /** The account part. */
  public static final class Account {
    Account() {
    }

    /** The account name. */
    public String b(final n client) {
      synchronized (e.class) {
        return accountName;
      }
    }

    /** Clears the default account. The stand-in keeps no default account, so nothing changes. */
    public void a(final n client) {
    }
  }
}
