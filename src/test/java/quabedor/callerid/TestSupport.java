package quabedor.callerid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.model.User;
import server.ReplacementServer;

/**
 * Shared test set-up: the replacement server on 127.0.0.1:8089 (as assets/app.properties names it),
 * the system providers the app reads (contacts, call log) as small SQLite providers, a registered
 * user, and waiting for work that comes back on the main looper.
 */
public final class TestSupport {
    public static final String SERVER = "http://127.0.0.1:8089";
    private static boolean serverStarted;

    private TestSupport() {
    }

    /** Starts the server once per JVM; a test sandbox that finds the port taken uses the running one. */
    public static void startServer() {
        if (serverStarted) {
            return;
        }
        try {
            ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
        } catch (java.net.BindException e) {
            // already running in this JVM
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        serverStarted = true;
    }

    /** Sends a request to the server as the account {@code email}; returns status and body. */
    public static String[] http(String method, String path, String email, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setRequestMethod(method);
            if (email != null) {
                c.setRequestProperty("Authorization", email);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            byte[] body = (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            return new String[]{String.valueOf(status), new String(body, StandardCharsets.UTF_8)};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user on the server (PUT /users/{phone}), as another phone of the network would. */
    public static void serverUser(String phone, String first, String last, String email, String city) {
        startServer();
        String[] reply = http("PUT", "/users/" + phone, email, "{\"first_name\":\"" + first + "\",\"last_name\":\""
                + last + "\",\"device_id\":\"d-" + phone + "\",\"location\":\"" + city + "\",\"country_code\":\"IN\"}");
        if (!reply[0].startsWith("2")) {
            throw new IllegalStateException("server refused user " + phone + ": " + reply[0] + " " + reply[1]);
        }
    }

    /** This phone's user, registered on the server and stored as the app's registered user (app_state 3). */
    public static User registeredUser(String phone, String first, String last, String email) {
        serverUser(phone, first, last, email, "Pune");
        User user = User.getInstance();
        user.setPhoneNumber(phone);
        user.setFirstName(first);
        user.setLastName(last);
        user.setEmailId(email);
        user.setCountryCode("IN");
        user.setVerified(true);
        user.setRegistered(true);
        UserController.getInstance().saveUser(user);
        KnowCallerPrefs.putInt("app_state", 3);
        return user;
    }

    /** Runs the main looper until the condition holds (work done on other threads posts back to it). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Installs the contacts and call-log providers. */
    public static void installProviders() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
    }

    /** Adds a phonebook contact with one number; returns its contact id. */
    public static long addContact(String name, String number) {
        android.content.ContentResolver resolver = App.getInstance().getContentResolver();
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", raw);
        v.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        v.put("data1", name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
        v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        v.put("data1", number);
        v.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
        return raw;
    }

    /** Adds a call to the system call log; returns its id. */
    public static long addCall(String number, int type, long date, long duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, duration);
        v.put(CallLog.Calls.NEW, 1);
        v.put(CallLog.Calls.IS_READ, 0);
        return ContentUris.parseId(App.getInstance().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v));
    }

    /** A small SQLite content provider: one table or view per path. */
    abstract static class SqlProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        static String where(String selection, String extra) {
            if (extra == null) {
                return selection;
            }
            return selection == null || selection.isEmpty() ? extra : "(" + selection + ") AND " + extra;
        }
    }

    /** The call log: content://call_log/calls[/id]. */
    public static class Calls extends SqlProvider {
        @Override
        public boolean onCreate() {
            super.onCreate();
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0, name TEXT,"
                    + " numbertype INTEGER, numberlabel TEXT, countryiso TEXT, geocoded_location TEXT,"
                    + " lookup_uri TEXT, matched_number TEXT, normalized_number TEXT, photo_id INTEGER DEFAULT 0,"
                    + " formatted_number TEXT, presentation INTEGER DEFAULT 1)");
            return true;
        }

        private static String byId(Uri uri) {
            return uri.getPathSegments().size() > 1 ? "_id = " + ContentUris.parseId(uri) : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("calls", projection, where(selection, byId(uri)), args, null, null, sort,
                    uri.getQueryParameter("limit"));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", "number", values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("calls", values, where(selection, byId(uri)), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("calls", where(selection, byId(uri)), args);
        }
    }

    /** The phonebook: raw_contacts, data, contacts[/id[/photo]], data/phones, data/emails, phone_lookup/number. */
    public static class Contacts extends SqlProvider {
        private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;

        @Override
        public boolean onCreate() {
            super.onCreate();
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                    + " account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)");
            StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
                    + " is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0");
            for (int i = 1; i <= 14; i++) {
                data.append(", data").append(i).append(" TEXT");
            }
            db.execSQL(data.append(", data15 BLOB)").toString());
            db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, r._id AS name_raw_contact_id, r.starred AS starred,"
                    + " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
                    + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name,"
                    + " (SELECT _id FROM data WHERE raw_contact_id = r._id AND mimetype = '"
                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "' AND data15 IS NOT NULL) AS photo_id,"
                    + " NULL AS photo_uri, NULL AS photo_thumb_uri, CAST(r._id AS TEXT) AS lookup,"
                    + " CAST((SELECT COUNT(*) > 0 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + PHONE
                    + "') AS INTEGER) AS has_phone_number, 0 AS last_time_contacted, 0 AS times_contacted"
                    + " FROM raw_contacts r WHERE r.deleted = 0");
            db.execSQL("CREATE VIEW data_v AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name AS display_name,"
                    + " c.photo_id AS photo_id, c.photo_uri AS photo_uri, c.photo_thumb_uri AS photo_thumb_uri,"
                    + " c.lookup AS lookup, c.has_phone_number AS has_phone_number, c.starred AS starred,"
                    + " c.last_time_contacted AS last_time_contacted, c.times_contacted AS times_contacted,"
                    + " d.data1 AS number, d.data2 AS type, d.data3 AS label, d.data1 AS normalized_number"
                    + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id");
            db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, * FROM data_v WHERE mimetype = '" + PHONE + "'");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            String first = path.get(0);
            if (first.equals("phone_lookup")) {
                List<String> ids = new ArrayList<>();
                try (Cursor c = db.rawQuery("SELECT DISTINCT _id, number FROM phone_lookup", null)) {
                    while (c.moveToNext()) {
                        if (PhoneNumberUtils.compare(c.getString(1), path.get(1))) {
                            ids.add(c.getString(0));
                        }
                    }
                }
                return db.query("phone_lookup", projection, where(selection, "_id IN (" + String.join(",", ids) + ")"),
                        args, null, null, sort);
            }
            if (first.equals("contacts") && path.size() == 3 && path.get(2).equals("photo")) {
                return db.query("data_v", projection, where(selection, "contact_id = " + path.get(1) + " AND mimetype = '"
                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'"), args, null, null, sort);
            }
            if (first.equals("contacts")) {
                return db.query("contacts", projection, where(selection, path.size() > 1 ? "_id = " + path.get(1) : null),
                        args, null, null, sort);
            }
            if (first.equals("raw_contacts")) {
                return db.query("raw_contacts", projection, where(selection, "deleted = 0"), args, null, null, sort);
            }
            String kind = path.size() > 1 ? path.get(1) : "";
            String filter = kind.equals("phones") ? "mimetype = '" + PHONE + "'"
                    : kind.equals("emails") ? "mimetype = '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'"
                    : null;
            return db.query("data_v", projection, where(selection, filter), args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPathSegments().get(0).equals("raw_contacts")) {
                long id = db.insert("raw_contacts", "account_type", values);
                db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            }
            return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data", "mimetype", values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            String table = uri.getPathSegments().get(0).equals("raw_contacts") ? "raw_contacts" : "data";
            return db.update(table, values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String table = uri.getPathSegments().get(0).equals("raw_contacts") ? "raw_contacts" : "data";
            return db.delete(table, selection, args);
        }
    }
}
