package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own backend (base, avatar, call-log and name-search URLs of
 * assets/app.properties): a plain HTTP server on 127.0.0.1 that keeps everything in memory
 * (see Store) and serves the requests the app sends.
 * <p>
 * The caller is {me} in the path (phone number digits). The Authorization header carries the
 * token of the GoogleAuthUtil stand-in, which is the account name (e-mail) itself.
 * <p>
 * Start: {@code ReplacementServer.start(port)} (port 0 picks a free one), stop: {@code stop()};
 * by hand: {@code java -cp <classes>:<gson jar>:<libphonenumber jar> server.ReplacementServer [port]}.
 */
public class ReplacementServer {

    /** The port of the URLs in assets/app.properties. */
    public static final int DEFAULT_PORT = 8089;

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILE_PART = Pattern.compile("(?i)content-disposition:[^\r\n]*\\bname=\"file\"");

    private final Gson gson = new Gson();
    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService workers;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        workers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server with empty state on 127.0.0.1:port.
     */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ReplacementServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Replacement server on http://127.0.0.1:" + server.getPort() + " (Ctrl-C stops it)");
    }

    // ---------------------------------------------------------------- HTTP

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reply = route(exchange, segments(exchange.getRequestURI().getRawPath()), body);
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** Percent-decoded path segments; a trailing "/" adds none. '+' stays '+'. */
    private static List<String> segments(String rawPath) {
        List<String> segments = new ArrayList<>();
        String[] parts = rawPath.split("/", -1);
        int end = parts.length;
        if (end > 1 && parts[end - 1].isEmpty()) {
            end--;
        }
        for (int i = 1; i < end; i++) {
            segments.add(percentDecode(parts[i]));
        }
        return segments;
    }

    private static String percentDecode(String segment) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < segment.length(); i++) {
            char c = segment.charAt(i);
            if (c == '%' && i + 2 < segment.length()) {
                bytes.write(Integer.parseInt(segment.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private Reply route(HttpExchange exchange, List<String> path, byte[] body) {
        String method = exchange.getRequestMethod();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int n = path.size();
        String root = n > 0 ? path.get(0) : "";
        switch (root) {
            case "users":
                if (n == 2 && method.equals("PUT")) {
                    return register(path.get(1), jsonBody(body), authorization);
                }
                if (n == 3 && path.get(2).equals("email") && method.equals("POST")) {
                    return recordEmail(path.get(1), authorization);
                }
                if (n == 3 && path.get(2).equals("blocklist") && method.equals("GET")) {
                    JsonObject reply = new JsonObject();
                    reply.add("blocked_phone_numbers", gson.toJsonTree(store.blockList(me(path))));
                    return json(reply);
                }
                if (n == 4 && path.get(2).equals("blocklist") && method.equals("PUT")) {
                    return block(me(path), path.get(3), exchange.getRequestHeaders().getFirst("Content-Type"), body);
                }
                if (n == 4 && path.get(2).equals("blocklist") && method.equals("DELETE")) {
                    if (!store.unblock(me(path), path.get(3))) {
                        return error(404, "not in the block list");
                    }
                    JsonObject reply = new JsonObject();
                    reply.addProperty("blocked_phone_number", Store.digitsOf(path.get(3)));
                    return json(reply);
                }
                break;
            case "contactdetails":
                if (n == 2 && method.equals("GET")) {
                    JsonObject contact = store.contactDetails(path.get(1));
                    return contact == null ? error(404, "unknown number") : json(contact);
                }
                break;
            case "phonebook":
                if (n == 2 && method.equals("POST")) {
                    return json(store.putPhonebook(me(path), Store.objects(jsonBody(body).get("contact_entry"))));
                }
                break;
            case "user":
                if (n == 5 && path.get(2).equals("search") && method.equals("GET")) {
                    if (path.get(3).equals("path")) {
                        return json(store.searchPaths(me(path), Store.digitsOf(path.get(4))));
                    }
                    JsonObject page = store.searchByName(me(path), path.get(3), Long.parseLong(path.get(4)));
                    return page == null ? error(404, "no more results") : json(page);
                }
                break;
            case "avatars":
                if (n == 1 && method.equals("POST")) {
                    JsonObject social = jsonBody(body);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("images", store.putSocialImages(Store.digitsOf(Store.string(social, "phone_number")), social));
                    return json(reply);
                }
                if (n == 2 && method.equals("PUT")) {
                    return putAvatar(path.get(1), exchange.getRequestHeaders().getFirst("Content-Type"), body);
                }
                if (n == 2 && method.equals("GET")) {
                    String query = exchange.getRequestURI().getRawQuery();
                    boolean thumbnail = query != null && Arrays.asList(query.split("&")).contains("thumbnail=true");
                    byte[] image = store.avatar(path.get(1), thumbnail);
                    if (image == null) {
                        return error(404, "no avatar");
                    }
                    return new Reply(200, Thumbnail.isPng(image) ? "image/png"
                            : Thumbnail.isJpeg(image) ? "image/jpeg" : "application/octet-stream", image);
                }
                break;
            case "calllog":
                if (n == 2 && method.equals("PUT")) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("count", store.putCallLog(me(path), Store.entries(jsonBody(body))));
                    return json(reply);
                }
                if (n == 2 && method.equals("GET")) {
                    JsonObject reply = new JsonObject();
                    reply.add("call_entry", store.callLog(me(path)));
                    return json(reply);
                }
                if (n == 2 && method.equals("POST")) {
                    List<JsonObject> criteria = Store.entries(jsonBody(body));
                    for (JsonObject criterion : criteria) {
                        if (criterion.has("action") && !"D".equals(Store.string(criterion, "action"))) {
                            return error(400, "unknown action");
                        }
                    }
                    return deleted(store.deleteCalls(me(path), criteria));
                }
                if ((n == 2 || n == 3) && method.equals("DELETE")) {
                    return deleted(store.deleteCalls(me(path), n == 3 ? path.get(2) : null));
                }
                break;
            case "statLogger":
                if ((n == 2 || n == 3) && method.equals("POST")
                        && (path.get(1).equals("install") || path.get(1).equals("activeUser"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("type", path.get(1));
                    reply.addProperty("count", store.recordStat(path.get(1), n == 3 ? path.get(2) : null,
                            jsonBody(body), accountOf(authorization)));
                    return json(reply);
                }
                break;
            default:
                break;
        }
        return error(404, "no such endpoint: " + method + " /" + String.join("/", path));
    }

    /** {me}: the digits of the second segment; a request without them is refused. */
    private static String me(List<String> path) {
        String me = Store.digitsOf(path.get(1));
        if (me.isEmpty()) {
            throw new IllegalArgumentException("no phone number in the path");
        }
        return me;
    }

    /** The account e-mail the Authorization token names (the token is the account name), or null. */
    static String accountOf(String authorization) {
        String email = authorization == null ? "" : authorization.trim();
        return email.isEmpty() ? null : email;
    }

    private static JsonObject jsonBody(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(text);
        if (!json.isJsonObject()) {
            throw new IllegalArgumentException("body is not a JSON object");
        }
        return json.getAsJsonObject();
    }

    private Reply register(String me, JsonObject profile, String authorization) {
        if (Store.digitsOf(me).isEmpty()) {
            return error(400, "no phone number in the path");
        }
        String phone = store.register(me, profile, accountOf(authorization));
        if (phone == null) {
            return error(409, "the account is registered with another number");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("phone_number", "+" + phone);
        return json(reply);
    }

    private Reply recordEmail(String me, String authorization) {
        String email = accountOf(authorization);
        if (email == null) {
            return error(401, "no account token");
        }
        String phone = Store.digitsOf(me);
        if (phone.isEmpty()) {
            return error(400, "no phone number in the path");
        }
        if (!store.recordEmail(phone, email)) {
            return error(409, "the account is registered with another number");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("phone_number", phone);
        JsonArray emails = new JsonArray();
        emails.add(email);
        reply.add("email_id", emails);
        return json(reply);
    }

    /** A form body "normalized=false&country_code=XX" makes the number normalized in region XX. */
    private Reply block(String me, String number, String contentType, byte[] body) {
        Map<String, String> form = new HashMap<>();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String region = "false".equals(form.get("normalized")) ? form.get("country_code") : null;
        String phone = store.block(me, number, region);
        if (phone.isEmpty()) {
            return error(400, "no phone number to block");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("blocked_phone_number", phone);
        return json(reply);
    }

    private Reply putAvatar(String phone, String contentType, byte[] body) {
        byte[] image = filePart(contentType, body);
        if (image == null || image.length == 0 || Store.digitsOf(phone).isEmpty()) {
            return error(400, "no multipart part \"file\"");
        }
        store.putAvatar(phone, image, Thumbnail.of(image));
        JsonObject reply = new JsonObject();
        reply.addProperty("phone_number", Store.digitsOf(phone));
        reply.addProperty("size", image.length);
        return json(reply);
    }

    private Reply deleted(int count) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "deleted");
        reply.addProperty("count", count);
        return json(reply);
    }

    /** The bytes of the multipart/form-data part named "file", or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        Matcher boundary = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (boundary == null || !boundary.find()) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no line break before it.
        int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (start >= 0) {
            start += delimiter.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return null;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                return null;
            }
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (FILE_PART.matcher(headers).find()) {
                return Arrays.copyOfRange(body, headersEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
