package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the data store of the app's own backend: users, e-mails, block lists, avatars,
 * social images, call logs and stat events, all held in memory, and the look-ups computed from
 * them. Numbers are keyed by their digits without '+' (E.164 where a region is known).
 */
class Store {

    /** Results per name-search page. */
    static final int PAGE_SIZE = 10;
    /** Longest connection path (in hops) that a path search follows. */
    static final int MAX_PATH_HOPS = 3;
    /** Paths listed in a path-search reply; the rest are only counted in other_paths. */
    static final int MAX_PATHS = 5;

    static class Account {
        String phone;
        String firstName;
        String lastName;
        String deviceId;
        String location;
        String countryCode;
        String email;
    }

    static class Avatar {
        byte[] image;
        byte[] thumbnail;
    }

    private final Map<String, Account> users = new LinkedHashMap<>();
    /** E-mails recorded by POST /users/{me}/email, by the digits of {me} as sent. */
    private final Map<String, String> recordedEmails = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> blockLists = new HashMap<>();
    private final Map<String, Avatar> avatars = new HashMap<>();
    /** Social images sent by each user, by source + ":" + phone number of the friend. */
    private final Map<String, LinkedHashMap<String, JsonObject>> socialImages = new HashMap<>();
    /** Social account states (tokens) sent by each user, by source. */
    private final Map<String, Map<String, String>> socialTokens = new HashMap<>();
    private final Map<String, List<JsonObject>> callLogs = new HashMap<>();
    private final List<JsonObject> stats = new ArrayList<>();
    /** Phonebooks uploaded by each user: guid -> {"name", "numbers"}. */
    private final Map<String, Map<Long, JsonObject>> phonebooks = new HashMap<>();
    private long nextGuid = 1;

    // ---------------------------------------------------------------- numbers

    static String digitsOf(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    /**
     * Digits of the number in E.164 form when a region (ISO code such as "IN") is given and the
     * number has no '+'; otherwise just its digits.
     */
    static String normalize(String number, String region) {
        String digits = digitsOf(number);
        if (digits.isEmpty() || number.trim().startsWith("+") || region == null || region.trim().isEmpty()) {
            return digits;
        }
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return digitsOf(util.format(util.parse(number, region.trim().toUpperCase(Locale.ROOT)),
                    PhoneNumberUtil.PhoneNumberFormat.E164));
        } catch (NumberParseException e) {
            return digits;
        }
    }

    private String regionOf(String me) {
        Account account = users.get(me);
        return account == null ? null : account.countryCode;
    }

    // ---------------------------------------------------------------- users

    /**
     * Stores the profile of PUT /users/{me}. Returns the normalized number, or null (409) when the
     * account's e-mail already belongs to another registered number.
     */
    synchronized String register(String me, JsonObject profile, String tokenEmail) {
        String countryCode = string(profile, "country_code");
        String phone = normalize(me, countryCode);
        Account account = users.get(phone);
        String email = tokenEmail != null ? tokenEmail : recordedEmails.get(digitsOf(me));
        if (email == null && account != null) {
            email = account.email;
        }
        String owner = email == null ? null : ownerOf(email);
        if (owner != null && !owner.equals(phone)) {
            return null;
        }
        if (account == null) {
            account = new Account();
            account.phone = phone;
            users.put(phone, account);
        }
        account.firstName = given(profile, "first_name");
        account.lastName = given(profile, "last_name");
        account.deviceId = given(profile, "device_id");
        account.location = given(profile, "location");
        account.countryCode = given(profile, "country_code");
        account.email = email;
        return phone;
    }

    /**
     * Records the e-mail of POST /users/{me}/email; PUT /users/{me} takes it up when its request
     * names no account. Returns false (409) when me is registered and another registered number
     * holds the e-mail.
     */
    synchronized boolean recordEmail(String me, String email) {
        Account account = users.get(me);
        String owner = ownerOf(email);
        if (account != null && owner != null && !owner.equals(me)) {
            return false;
        }
        recordedEmails.put(me, email);
        if (account != null) {
            account.email = email;
        }
        return true;
    }

    private String ownerOf(String email) {
        for (Account account : users.values()) {
            if (email.equalsIgnoreCase(account.email)) {
                return account.phone;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- look-ups

    /**
     * Number of users whose block list holds the number.
     */
    private long blockCount(String number) {
        long count = 0;
        for (Map.Entry<String, LinkedHashSet<String>> list : blockLists.entrySet()) {
            if (!list.getKey().equals(number) && list.getValue().contains(number)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Details of a number: what its registered user told us, plus the block count and spam score
     * from all users' block lists. Null (404) when the number is neither registered nor blocked by
     * anyone.
     */
    synchronized JsonObject contactDetails(String number) {
        String phone = digitsOf(number);
        String uploaded = users.containsKey(phone) ? null : uploadedName(phone);
        if (!users.containsKey(phone) && blockCount(phone) == 0 && uploaded == null) {
            return null;
        }
        JsonObject json = contact(phone);
        if (uploaded != null) {
            int space = uploaded.indexOf(' ');
            json.addProperty("first_name", space < 0 ? uploaded : uploaded.substring(0, space));
            json.addProperty("last_name", space < 0 ? "" : uploaded.substring(space + 1));
        }
        return json;
    }

    private JsonObject contact(String phone) {
        JsonObject json = new JsonObject();
        json.addProperty("phone_number", phone);
        Account account = users.get(phone);
        if (account != null) {
            json.addProperty("first_name", account.firstName);
            json.addProperty("last_name", account.lastName);
            json.addProperty("city", account.location);
            if (account.email != null) {
                JsonArray emails = new JsonArray();
                emails.add(account.email);
                json.add("email_id", emails);
            }
        }
        long blocks = blockCount(phone);
        // Spam score = b / (b + 1) for b users blocking the number: 0 with none, 0.5 with one,
        // 0.9 with nine, to meet the app's spam levels 0.1 / 0.5 / 0.9.
        json.addProperty("spam_score", blocks / (blocks + 1f));
        json.addProperty("block_count", blocks);
        return json;
    }

    /**
     * Connections known to the server: a user is linked to every number in the call log and the
     * social images that user sent, both ways.
     */
    private Map<String, Set<String>> connections() {
        Map<String, Set<String>> graph = new HashMap<>();
        for (Map.Entry<String, List<JsonObject>> log : callLogs.entrySet()) {
            for (JsonObject entry : log.getValue()) {
                link(graph, log.getKey(), digitsOf(string(entry, "phone_number")));
            }
        }
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> images : socialImages.entrySet()) {
            for (JsonObject image : images.getValue().values()) {
                link(graph, images.getKey(), digitsOf(string(image, "phone_number")));
            }
        }
        return graph;
    }

    private static void link(Map<String, Set<String>> graph, String a, String b) {
        if (a.isEmpty() || b.isEmpty() || a.equals(b)) {
            return;
        }
        graph.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        graph.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    /**
     * Hops from the number to every number reachable from it.
     */
    private static Map<String, Integer> distances(Map<String, Set<String>> graph, String from) {
        Map<String, Integer> distance = new HashMap<>();
        Deque<String> queue = new ArrayDeque<>();
        distance.put(from, 0);
        queue.add(from);
        while (!queue.isEmpty()) {
            String node = queue.poll();
            for (String next : graph.getOrDefault(node, Set.of())) {
                if (!distance.containsKey(next)) {
                    distance.put(next, distance.get(node) + 1);
                    queue.add(next);
                }
            }
        }
        return distance;
    }

    /**
     * One page of the registered users (other than me) whose name words start with every word of
     * the query, connected users first by level (hops from me), then the unconnected (level 0).
     * Offset is the index of the first result; the reply's offset is the next page's, or -1 on the
     * last page. Null (404) when the offset is past the results.
     */
    synchronized JsonObject searchByName(String me, String name, long offset) {
        String[] words = name.trim().toLowerCase(Locale.ROOT).split("\\s+");
        Map<String, Integer> distance = distances(connections(), me);
        List<Account> found = new ArrayList<>();
        for (Account account : users.values()) {
            if (!account.phone.equals(me) && !name.trim().isEmpty() && matches(account, words)) {
                found.add(account);
            }
        }
        found.sort((a, b) -> {
            int la = distance.getOrDefault(a.phone, Integer.MAX_VALUE);
            int lb = distance.getOrDefault(b.phone, Integer.MAX_VALUE);
            if (la != lb) {
                return Integer.compare(la, lb);
            }
            int byName = fullName(a).compareToIgnoreCase(fullName(b));
            return byName != 0 ? byName : a.phone.compareTo(b.phone);
        });
        if (offset < 0 || offset >= found.size()) {
            return null;
        }
        int end = (int) Math.min(found.size(), offset + PAGE_SIZE);
        JsonArray page = new JsonArray();
        for (Account account : found.subList((int) offset, end)) {
            JsonObject contact = contact(account.phone);
            contact.addProperty("level", distance.getOrDefault(account.phone, 0));
            page.add(contact);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("offset", end < found.size() ? end : -1);
        reply.add("contactDetail", page);
        return reply;
    }

    private static String fullName(Account account) {
        return ((account.firstName == null ? "" : account.firstName) + " "
                + (account.lastName == null ? "" : account.lastName)).trim();
    }

    private static boolean matches(Account account, String[] words) {
        String[] nameWords = fullName(account).toLowerCase(Locale.ROOT).split("\\s+");
        for (String word : words) {
            boolean hit = false;
            for (String nameWord : nameWords) {
                if (!nameWord.isEmpty() && nameWord.startsWith(word)) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /**
     * The connection paths from me to the number, shortest first, of at most MAX_PATH_HOPS hops.
     * Each path lists the contacts from me to the number, each with its level (hops from me) on
     * that path; other_paths counts the paths found beyond the MAX_PATHS listed.
     */
    synchronized JsonObject searchPaths(String me, String number) {
        Map<String, Set<String>> graph = connections();
        List<List<String>> found = new ArrayList<>();
        List<String> path = new ArrayList<>();
        path.add(me);
        walk(graph, number, path, found);
        found.sort((a, b) -> a.size() != b.size() ? Integer.compare(a.size(), b.size())
                : String.join(",", a).compareTo(String.join(",", b)));
        JsonArray paths = new JsonArray();
        for (List<String> each : found.subList(0, Math.min(MAX_PATHS, found.size()))) {
            JsonArray contacts = new JsonArray();
            for (int i = 0; i < each.size(); i++) {
                JsonObject contact = contact(each.get(i));
                contact.addProperty("level", i);
                contacts.add(contact);
            }
            paths.add(contacts);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("other_paths", Math.max(0, found.size() - MAX_PATHS));
        reply.add("paths", paths);
        return reply;
    }

    private static void walk(Map<String, Set<String>> graph, String target, List<String> path,
                             List<List<String>> found) {
        String last = path.get(path.size() - 1);
        if (path.size() > 1 && last.equals(target)) {
            found.add(new ArrayList<>(path));
            return;
        }
        if (path.size() > MAX_PATH_HOPS) {
            return;
        }
        for (String next : graph.getOrDefault(last, Set.of())) {
            if (!path.contains(next)) {
                path.add(next);
                walk(graph, target, path, found);
                path.remove(path.size() - 1);
            }
        }
    }

    // ---------------------------------------------------------------- block lists

    synchronized String block(String me, String number, String region) {
        String phone = normalize(number, region);
        blockLists.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(phone);
        return phone;
    }

    /** False when the number was not on the list. */
    synchronized boolean unblock(String me, String number) {
        LinkedHashSet<String> list = blockLists.get(me);
        return list != null && list.remove(digitsOf(number));
    }

    synchronized List<String> blockList(String me) {
        return new ArrayList<>(blockLists.getOrDefault(me, new LinkedHashSet<>()));
    }

    // ---------------------------------------------------------------- avatars

    synchronized void putAvatar(String phone, byte[] image, byte[] thumbnail) {
        Avatar avatar = new Avatar();
        avatar.image = image;
        avatar.thumbnail = thumbnail;
        avatars.put(digitsOf(phone), avatar);
    }

    /** Null when no avatar is stored for the number. */
    synchronized byte[] avatar(String number, boolean thumbnail) {
        Avatar avatar = avatars.get(digitsOf(number));
        return avatar == null ? null : thumbnail ? avatar.thumbnail : avatar.image;
    }

    /**
     * Keeps the social account states and images of POST /avatars; a later image from the same
     * source for the same friend number replaces the earlier. Returns the images held for me.
     */
    synchronized int putSocialImages(String me, JsonObject body) {
        Map<String, String> tokens = socialTokens.computeIfAbsent(me, k -> new HashMap<>());
        for (JsonObject token : objects(body.get("tokens"))) {
            tokens.put(string(token, "source"), string(token, "value"));
        }
        LinkedHashMap<String, JsonObject> images = socialImages.computeIfAbsent(me, k -> new LinkedHashMap<>());
        for (JsonObject image : objects(body.get("images"))) {
            images.put(string(image, "source") + ":" + digitsOf(string(image, "phone_number")), image);
        }
        return images.size();
    }

    // ---------------------------------------------------------------- call logs

    /**
     * Adds the entries to me's call log; an entry with the same number, time and type replaces
     * the one held. Returns the entries held.
     */
    synchronized int putCallLog(String me, List<JsonObject> entries) {
        List<JsonObject> log = callLogs.computeIfAbsent(me, k -> new ArrayList<>());
        String region = regionOf(me);
        for (JsonObject entry : entries) {
            JsonObject copy = entry.deepCopy();
            copy.addProperty("phone_number", normalize(string(entry, "phone_number"), region));
            log.removeIf(held -> sameCall(held, copy));
            log.add(copy);
        }
        return log.size();
    }

    private static boolean sameCall(JsonObject a, JsonObject b) {
        return string(a, "phone_number").equals(string(b, "phone_number"))
                && number(a, "call_time", 0) == number(b, "call_time", 0)
                && number(a, "call_type", -1) == number(b, "call_type", -1);
    }

    synchronized JsonArray callLog(String me) {
        JsonArray entries = new JsonArray();
        for (JsonObject entry : callLogs.getOrDefault(me, new ArrayList<>())) {
            entries.add(entry.deepCopy());
        }
        return entries;
    }

    /**
     * Removes me's entries that match one of the criteria the way the app's own call-log delete
     * does: the same call_time, and the number and call type when given (type 7 = entries without
     * a name). Returns the count removed.
     */
    synchronized int deleteCalls(String me, List<JsonObject> criteria) {
        List<JsonObject> log = callLogs.getOrDefault(me, new ArrayList<>());
        String region = regionOf(me);
        int before = log.size();
        for (JsonObject criterion : criteria) {
            String phone = normalize(string(criterion, "phone_number"), region);
            long time = number(criterion, "call_time", 0);
            long type = number(criterion, "call_type", -1);
            log.removeIf(entry -> number(entry, "call_time", 0) == time
                    && (phone.isEmpty() || phone.equals(string(entry, "phone_number")))
                    && (type < 0 || (type == 7 ? string(entry, "first_name").isEmpty()
                            && string(entry, "last_name").isEmpty() : number(entry, "call_type", -1) == type)));
        }
        return before - log.size();
    }

    /** Removes me's entries of the number, or all when number is null. Returns the count removed. */
    synchronized int deleteCalls(String me, String number) {
        List<JsonObject> log = callLogs.getOrDefault(me, new ArrayList<>());
        int before = log.size();
        String phone = number == null ? null : normalize(number, regionOf(me));
        log.removeIf(entry -> phone == null || phone.equals(string(entry, "phone_number")));
        return before - log.size();
    }

    // ---------------------------------------------------------------- phonebooks

    /**
     * Applies a phonebook upload of {me}: per contact {luid, guid, delta (1 added, 2 changed, 3 removed),
     * entries [{category (1 name, 3 number), value}]}. Replies contact_entry [{luid, guid}] for the
     * contacts kept, with a new guid for those the server did not hold yet.
     */
    synchronized JsonObject putPhonebook(String me, List<JsonObject> contacts) {
        Map<Long, JsonObject> book = phonebooks.computeIfAbsent(me, k -> new HashMap<>());
        JsonArray reply = new JsonArray();
        for (JsonObject contact : contacts) {
            long guid = contact.has("guid") ? contact.get("guid").getAsLong() : 0;
            if ("3".equals(string(contact, "delta"))) {
                book.remove(guid);
                continue;
            }
            if (!book.containsKey(guid)) {
                guid = nextGuid++;
            }
            JsonObject stored = new JsonObject();
            JsonArray numbers = new JsonArray();
            for (JsonObject entry : objects(contact.get("entries"))) {
                if ("1".equals(string(entry, "category"))) {
                    stored.addProperty("name", string(entry, "value"));
                } else if ("3".equals(string(entry, "category")) && !digitsOf(string(entry, "value")).isEmpty()) {
                    numbers.add(digitsOf(string(entry, "value")));
                }
            }
            stored.add("numbers", numbers);
            book.put(guid, stored);
            JsonObject ids = new JsonObject();
            ids.addProperty("luid", contact.has("luid") ? contact.get("luid").getAsLong() : 0);
            ids.addProperty("guid", guid);
            reply.add(ids);
        }
        JsonObject json = new JsonObject();
        json.add("contact_entry", reply);
        return json;
    }

    /** The name that most uploaded phonebooks give the number; null when none holds it. */
    private String uploadedName(String phone) {
        Map<String, Integer> votes = new HashMap<>();
        for (Map<Long, JsonObject> book : phonebooks.values()) {
            for (JsonObject contact : book.values()) {
                String name = string(contact, "name");
                if (!name.isEmpty() && contact.getAsJsonArray("numbers").contains(new JsonPrimitive(phone))) {
                    votes.merge(name, 1, Integer::sum);
                }
            }
        }
        String best = null;
        for (Map.Entry<String, Integer> vote : votes.entrySet()) {
            if (best == null || vote.getValue() > votes.get(best)) {
                best = vote.getKey();
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- stats

    /**
     * Records a stat event. Returns how many events of this type are held for the same device.
     */
    synchronized long recordStat(String type, String label, JsonObject body, String account) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty("label", label);
        event.addProperty("deviceId", string(body, "deviceId"));
        event.addProperty("deviceValue", string(body, "deviceValue"));
        event.addProperty("account", account);
        event.addProperty("time", System.currentTimeMillis());
        stats.add(event);
        long count = 0;
        for (JsonObject held : stats) {
            if (type.equals(string(held, "type")) && string(body, "deviceValue").equals(string(held, "deviceValue"))) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** The string member, or "" when absent or null. */
    static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The string member, or null when absent or empty. */
    private static String given(JsonObject json, String name) {
        String value = string(json, name);
        return value.isEmpty() ? null : value;
    }

    private static long number(JsonObject json, String name, long absent) {
        JsonElement value = json.get(name);
        try {
            return value == null || value.isJsonNull() ? absent : value.getAsLong();
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    /** The objects in a JSON array; none when it is not one. */
    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> objects = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (Iterator<JsonElement> it = array.getAsJsonArray().iterator(); it.hasNext(); ) {
                JsonElement element = it.next();
                if (element.isJsonObject()) {
                    objects.add(element.getAsJsonObject());
                }
            }
        }
        return objects;
    }

    /**
     * Call-log entries of a request body: the objects in its arrays (such as "call_entry"), or the
     * body itself when it holds none.
     */
    static List<JsonObject> entries(JsonObject body) {
        List<JsonObject> entries = new ArrayList<>();
        for (Map.Entry<String, JsonElement> member : body.entrySet()) {
            entries.addAll(objects(member.getValue()));
        }
        if (entries.isEmpty() && body.size() > 0) {
            entries.add(body);
        }
        return entries;
    }
}
