// Local stand-in for the app's backend server (used by the tests and the start command):
// a small HTTPS server answering the app's RemoteService calls from its own in-memory state.
// Like the real server it serves https; its certificate for 127.0.0.1 is backend.p12 beside this
// file, which the test JVM trusts through javax.net.ssl.trustStore (the pom's surefire settings).
package backend;

import backend.BackendState.Avatar;
import backend.BackendState.Feedback;
import backend.BackendState.Purchase;
import backend.BackendState.User;
import backend.BackendState.Video;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private static final boolean VERBOSE = Boolean.getBoolean("backend.verbose");

    private static final char[] KEYSTORE_PASSWORD = "backend-stand-in".toCharArray();

    private final HttpsServer http;
    private final ExecutorService pool;
    private final String base;
    private final BackendState state;
    private final SecureRandom random = new SecureRandom();
    private volatile long processingMillis = 3000;

    /** An answer that is not JSON: file bytes. */
    private record Raw(byte[] bytes, String type) {}

    /** Ends a request with an error body. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String errorCode, extras;

        Fail(int status, String errorCode, String message, String extras) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
            this.extras = extras;
        }

        Fail(int status, String errorCode, String message) { this(status, errorCode, message, "{}"); }
    }

    private BackendServer(int port) throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        base = "https://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = new BackendState(base);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** TLS with the certificate for 127.0.0.1 in backend.p12. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, with a trailing slash. */
    public String url() { return base; }

    public BackendState state() { return state; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** How long a new video stays in processing (status 1) before it is done (status 6). */
    public void setProcessingMillis(long millis) { processingMillis = millis; }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.url());
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try (ex; InputStream in = ex.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            Object answer;
            try {
                synchronized (state) {
                    answer = route(ex, raw);
                }
            } catch (Fail f) {
                status = f.status;
                answer = map("code", f.status, "errorCode", f.errorCode, "message", f.getMessage(), "extras", f.extras);
            } catch (RuntimeException e) {
                status = 500;
                answer = map("code", 500, "errorCode", "server_error", "message", String.valueOf(e), "extras", "{}");
            }
            byte[] out;
            if (answer instanceof Raw r) {
                out = r.bytes;
                ex.getResponseHeaders().set("Content-Type", r.type);
            } else {
                out = JSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            boolean head = ex.getRequestMethod().equals("HEAD");
            if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            ex.sendResponseHeaders(status, head || out.length == 0 ? -1 : out.length);
            if (!head) ex.getResponseBody().write(out);
        } finally {
            if (VERBOSE) System.err.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    private Object route(HttpExchange ex, byte[] raw) {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("upload/") && method.equals("PUT")) return upload(path.substring(7), q.get("token"), raw);
        if (path.startsWith("files/") && (method.equals("GET") || method.equals("HEAD"))) return file(path.substring(6));
        if (!path.startsWith("api/v1/")) throw new Fail(404, "not_found", "No such path: /" + path);
        String route = method + " " + path.substring(7);
        if (route.equals("POST users/signin")) return signIn(ex.getRequestHeaders().getFirst("Authorization"), body(raw));
        User u = auth(ex.getRequestHeaders().getFirst("Authorization"));
        return switch (route) {
            case "PUT users/update/deviceId" -> deviceId(u, body(raw));
            case "DELETE users/profile" -> deleteUser(u);
            case "GET users/profile" -> profile(u, q);
            case "PUT users/update/profile" -> updateProfile(u, body(raw));
            case "GET creation/credits" -> credits(u);
            case "GET text_creation/categories" -> pick(state.categories, "id", "name", "displayName", "description", "iconLink");
            case "GET text_creation/processing" -> map("count", u.videos.stream().filter(v -> settle(v).status == 1).count());
            case "POST text_creation/create_with_text" -> createVideo(u, body(raw), 1);
            case "POST creation/create_with_audio" -> createVideo(u, body(raw), 2);
            case "GET creation/videos" -> page(u.videos, q).stream().map(v -> settle(v).toJson()).toList();
            case "GET creation/video" -> settle(video(u, need(q, "videoId"))).toJson();
            case "PUT creation/video" -> rename(u, body(raw));
            case "DELETE creation/video" -> deleteVideo(u, need(q, "requestId"));
            case "POST creation/create_avatar" -> createAvatar(u, body(raw));
            case "POST creation/tts" -> tts(u, body(raw));
            case "GET creation/avatars" -> avatars(u, q);
            case "GET creation/user_avatars" -> u.avatars.stream().map(Avatar::toJson).toList();
            case "DELETE creation/user_avatar" -> deleteAvatar(u, need(q, "avatarId"));
            case "POST creation/feedback" -> feedback(u, body(raw));
            case "POST creation/generate_script" -> script(body(raw));
            case "POST file/upload_link" -> uploadLink(body(raw));
            case "POST file/download_link" -> downloadLink(body(raw));
            case "GET templates/home" -> map("templates", pick(page(templates(q, "").toList(), q), TEMPLATE_KEYS),
                    "videos", u.videos.stream().limit(10).map(v -> settle(v).toJson()).toList());
            case "GET templates/voices" -> pick(page(filter(state.voices, "type", q.get("speechType")), q),
                    "id", "voice_id", "display_name", "gender", "language", "language_code", "preview_uri", "type");
            case "GET templates/video_templates" -> pick(page(templates(q, q.get("aspectRatio")).toList(), q), TEMPLATE_KEYS);
            case "GET templates/ttv_templates" -> pick(page(filter(state.styles, "aspect_ratio", q.get("aspectRatio")), q),
                    "id", "name", "preview_cover_uri");
            case "POST billing/subscription" -> purchase(u, body(raw), "subscription");
            case "POST billing/otp" -> purchase(u, body(raw), "otp");
            default -> throw new Fail(404, "not_found", "No such endpoint: " + method + " /" + path);
        };
    }

    // ---- users ----

    private Object signIn(String idToken, Map<String, Object> b) {
        if (idToken == null || idToken.isBlank()) throw new Fail(401, "unauthorized", "Missing Google ID token");
        String email = opt(b, "email", "");
        if (email.isBlank()) throw new Fail(401, "unauthorized", "The sign-in has no email");
        User u = state.userByEmail(email);
        if (u == null) {
            u = state.newUser();
            u.email = email;
        }
        String name = opt(b, "name", ""), pic = opt(b, "profilePicUrl", "");
        if (!name.isBlank()) u.name = name;
        if (!pic.isBlank()) u.profilePicUrl = pic;
        if (b.get("deviceInfo") instanceof Map) u.deviceInfo = BackendState.map(b.get("deviceInfo"));
        u.lastSignIn = b;
        String token = randomHex(24);
        state.tokens.put(token, u.id);
        return map("auth", true, "token", token, "user", u.toJson());
    }

    private User auth(String header) {
        String token = header == null ? "" : header.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        Long id = state.tokens.get(token);
        User u = id == null ? null : state.users.get(id);
        if (u == null) throw new Fail(401, "unauthorized", "Unknown or missing token");
        return u;
    }

    private Object deviceId(User u, Map<String, Object> b) {
        if ((long) num(b, "userId") != u.id) throw new Fail(404, "user_not_found", "No such user");
        u.deviceIds.put(str(b, "deviceId"), opt(b, "platform", ""));
        return map("userId", u.id);
    }

    private Object deleteUser(User u) {
        state.users.remove(u.id);
        state.tokens.values().removeIf(id -> id == u.id);
        return map("deleted", true);
    }

    private Object profile(User u, Map<String, String> q) {
        long id;
        try {
            id = Long.parseLong(need(q, "userId"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad_request", "userId must be a number");
        }
        if (id != u.id) throw new Fail(404, "user_not_found", "No such user: " + id);
        return u.toJson();
    }

    private Object updateProfile(User u, Map<String, Object> b) {
        String handle = opt(b, "handle", "");
        for (User other : state.users.values())
            if (other != u && handle.equalsIgnoreCase(other.handle)) throw new Fail(409, "handle_taken", "The handle is taken");
        for (String k : b.keySet()) {
            String v = str(b, k);
            u.profile.put(k, v);
            switch (k) {
                case "name" -> u.name = v;
                case "handle" -> u.handle = v;
                case "profile_pic_url", "profilePicUrl" -> u.profilePicUrl = v;
                default -> { }
            }
        }
        return u.toJson();
    }

    private Object credits(User u) {
        return map("credits", u.credits, "booster_credits", u.boosterCredits, "total_credits", u.totalCredits(),
                "is_subscribed", u.subscribed(), "billing_mode", u.billingMode);
    }

    private Object purchase(User u, Map<String, Object> b, String kind) {
        String productId = str(b, "purchaseId"), token = str(b, "purchaseToken");
        Map<String, Object> product = state.product(productId);
        if (product == null || !kind.equals(product.get("kind"))) throw new Fail(400, "unknown_product", "Unknown product: " + productId);
        Purchase p = state.purchases.get(token);
        if (p != null && p.userId() != u.id) throw new Fail(409, "purchase_taken", "The purchase belongs to another user");
        if (p == null) {
            long now = System.currentTimeMillis();
            long expiry = kind.equals("otp") ? 0 : now + (long) BackendState.number(product.get("days")) * 86_400_000L;
            p = new Purchase(kind, productId, token, u.id, now, expiry);
            state.purchases.put(token, p);
            u.boosterCredits += BackendState.number(product.get("booster_credits"));
            u.credits += BackendState.number(product.get("credits"));
            if (kind.equals("subscription")) {
                u.subscribedUntil = Math.max(u.subscribedUntil, expiry);
                u.billingMode = "google_play";
            }
        }
        if (kind.equals("otp")) return map("purchaseId", productId, "purchaseToken", token, "booster_credits", u.boosterCredits);
        // The request carries no order id, so the purchase token stands for it.
        return map("order_id", token, "subscription_id", productId, "start_time", p.startTime(),
                "expiry_time", p.expiryTime(), "is_active", p.expiryTime() > System.currentTimeMillis());
    }

    // ---- videos ----

    private Object createVideo(User u, Map<String, Object> b, int type) {
        String id = str(b, "requestId"), title = str(b, "title");
        if (id.isBlank()) throw new Fail(400, "bad_request", "requestId is blank");
        if (u.video(id) != null) throw new Fail(409, "duplicate_request", "A video with this requestId exists");
        Video v = new Video();
        v.languageCode = "en";
        if (type == 1) {
            for (String k : new String[] {"voiceId", "topic", "category"}) str(b, k);
            num(b, "templateId");
            Map<String, Object> voice = voice(opt(b, "voiceId", ""));
            if (voice != null) v.languageCode = String.valueOf(voice.get("language_code"));
        } else {
            for (String k : new String[] {"videoThumbPath", "videoCoverPath", "audioPath", "videoPath", "avatarId"}) str(b, k);
            num(b, "videoLength");
            try {
                v.avatarId = Long.valueOf(str(b, "avatarId"));
            } catch (NumberFormatException e) {
                v.avatarId = null;
            }
        }
        double cost = state.cost(type == 1 ? "text_video" : "audio_video");
        double have = u.totalCredits();
        if (have < cost) throw new Fail(402, "low_credit", "Not enough credits",
                JSON.toJson(map("credits", have, "creditsToProcess", cost)));
        double fromCredits = Math.min(u.credits, cost);
        u.credits -= fromCredits;
        u.boosterCredits -= cost - fromCredits;
        v.id = id;
        v.userId = u.id;
        v.title = title;
        v.requestType = type;
        v.videoLength = (int) (b.containsKey("videoLength") ? num(b, "videoLength") : 60_000);
        v.status = 1;
        v.predictionId = "pred_" + randomHex(8);
        v.creditsUsed = cost;
        v.createdMillis = System.currentTimeMillis();
        v.createdAt = Instant.ofEpochMilli(v.createdMillis).toString();
        v.request = b;
        u.videos.add(0, v);
        return settle(v).toJson();
    }

    /** Finishes the video once its processing time has passed: makes and stores its files. */
    private Video settle(Video v) {
        if (v.status != 1 || System.currentTimeMillis() - v.createdMillis < processingMillis) return v;
        String dir = "videos/" + v.userId + "/" + v.id.replaceAll("[^A-Za-z0-9._-]", "_") + "/";
        Map<String, Object> r = v.request;
        String made = v.requestType == 1
                ? "text video|" + r.get("topic") + "|" + r.get("voiceId") + "|" + r.get("templateId") + "|" + r.get("category")
                : "audio video|" + r.get("audioPath") + "|" + r.get("videoPath") + "|" + r.get("templateJson");
        String videoKey = storedKey(String.valueOf(r.get("videoPath")));
        state.files.put(dir + "final.mp4", v.requestType == 2 && videoKey != null ? state.files.get(videoKey).clone() : Media.mp4(made));
        v.finalVideoUri = fileUrl(dir + "final.mp4");
        v.videoCoverUri = givenOr(r.get("videoCoverPath"), dir + "cover.jpg", made);
        v.videoThumbUri = givenOr(r.get("videoThumbPath"), dir + "thumb.jpg", made);
        v.status = 6;
        return v;
    }

    private String givenOr(Object given, String key, String made) {
        if (given instanceof String s && !s.isBlank()) return s;
        state.files.put(key, Media.image("jpg", key, made));
        return fileUrl(key);
    }

    private Video video(User u, String id) {
        Video v = u.video(id);
        if (v == null) throw new Fail(404, "video_not_found", "No such video: " + id);
        return v;
    }

    private Object rename(User u, Map<String, Object> b) {
        Video v = video(u, str(b, "videoId"));
        v.title = str(b, "title");
        return settle(v).toJson();
    }

    private Object deleteVideo(User u, String id) {
        u.videos.remove(video(u, id));
        return map("requestId", id, "deleted", true);
    }

    private Object feedback(User u, Map<String, Object> b) {
        Feedback f = new Feedback(u.id, video(u, str(b, "videoId")).id, num(b, "rating"), str(b, "improvement"), str(b, "comments"));
        state.feedback.add(f);
        return map("videoId", f.videoId(), "rating", f.rating());
    }

    // ---- avatars, voices, scripts ----

    /** The avatar list: with no gender asked for, the user's own avatars come first (newest first), then the stock ones. */
    private Object avatars(User u, Map<String, String> q) {
        if (!q.getOrDefault("gender", "").isEmpty()) return stockAvatars(q);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Avatar a : u.avatars) all.add(a.toJson());
        for (Map<String, Object> a : stockHits(q)) all.add(a);
        return pick(page(all, q), "id", "title", "thumb_uri", "cover_uri", "video_uri", "alpha_uri", "video_length");
    }

    private Object stockAvatars(Map<String, String> q) {
        return pick(page(stockHits(q), q), "id", "title", "thumb_uri", "cover_uri", "video_uri", "alpha_uri", "video_length");
    }

    private List<Map<String, Object>> stockHits(Map<String, String> q) {
        String gender = q.getOrDefault("gender", "");
        String g = gender.equalsIgnoreCase("MALE") ? "0" : gender.equalsIgnoreCase("FEMALE") ? "1" : gender;
        List<Map<String, Object>> hits = state.avatars.stream()
                .filter(a -> g.isEmpty() || g.equals(String.valueOf((long) BackendState.number(a.get("gender")))))
                .filter(a -> q.getOrDefault("type", "").isEmpty() || q.get("type").equals(a.get("type"))).toList();
        return hits;
    }

    private Object createAvatar(User u, Map<String, Object> b) {
        Avatar a = new Avatar();
        a.id = String.valueOf(state.nextAvatarId++);
        a.title = str(b, "title");
        a.thumbUri = str(b, "thumbUri");
        a.coverUri = str(b, "coverUri");
        a.videoUri = str(b, "videoUri");
        a.alphaUri = a.videoUri;
        a.videoLength = (long) num(b, "videoLength");
        opt(b, "audioUri", "");
        a.request = b;
        u.avatars.add(0, a);
        return a.toJson();
    }

    private Object deleteAvatar(User u, String id) {
        if (!u.avatars.removeIf(a -> a.id.equals(id))) throw new Fail(404, "avatar_not_found", "No such avatar: " + id);
        return map("avatarId", id, "deleted", true);
    }

    private Map<String, Object> voice(String voiceId) {
        for (Map<String, Object> v : state.voices) if (voiceId.equals(v.get("voice_id")) || voiceId.equals(v.get("id"))) return v;
        return null;
    }

    private Object tts(User u, Map<String, Object> b) {
        String voiceId = str(b, "voiceId"), script = str(b, "script");
        String lang = opt(b, "languageCode", ""), speechType = opt(b, "speechType", "");
        if (script.isBlank()) throw new Fail(400, "invalid_script", "The script is blank");
        if (voice(voiceId) == null) throw new Fail(400, "invalid_voice", "Unknown voice: " + voiceId);
        long id = state.nextAudioId++;
        String key = "tts/" + u.id + "/" + id + ".wav";
        double seconds = Math.min(60, Math.max(1, script.trim().split("\\s+").length * 0.4));
        state.files.put(key, Media.wav(voiceId + "|" + lang + "|" + speechType + "|" + script, seconds));
        return map("id", id, "audio_uri", fileUrl(key));
    }

    private Object script(Map<String, Object> b) {
        String topic = opt(b, "topic", "").trim(), category = opt(b, "category", "default"), lang = opt(b, "languageCode", "en");
        if (topic.isBlank()) throw new Fail(400, "invalid_topic", "The topic is blank");
        Set<String> words = new LinkedHashSet<>();
        for (String w : topic.split("[^\\p{L}\\p{N}]+")) if (w.length() > 3) words.add(w.toLowerCase(Locale.ROOT));
        if (words.isEmpty()) words.add(topic.toLowerCase(Locale.ROOT));
        List<Object> segments = new ArrayList<>();
        int i = 0;
        for (String w : words) {
            if (++i > 5) break;
            segments.add(map("id", String.valueOf(i), "script", capital(w) + ": " + topic + ".", "visuals", w + " related to " + topic,
                    "image_prompt", w + ", " + topic, "nouns", w));
        }
        return map("title", capital(topic.length() > 80 ? topic.substring(0, 80) : topic), "mood", category,
                "context", topic + " (" + category + ", " + lang + ")", "segments", segments);
    }

    // ---- files ----

    private Object uploadLink(Map<String, Object> b) {
        String key = fileKey(b);
        str(b, "contentType");
        String token = randomHex(16);
        state.uploadTokens.put(token, key);
        return map("signedUrl", base + "upload/" + encodePath(key) + "?token=" + token, "path", key, "token", token);
    }

    private Object upload(String key, String token, byte[] raw) {
        if (token == null || !key.equals(state.uploadTokens.get(token))) throw new Fail(403, "invalid_token", "Bad upload token");
        state.files.put(key, raw);
        return map("Key", key);
    }

    private Object downloadLink(Map<String, Object> b) {
        String key = fileKey(b);
        if (!state.files.containsKey(key)) throw new Fail(404, "file_not_found", "No such file: " + key);
        return map("signedUrl", fileUrl(key));
    }

    private Object file(String key) {
        byte[] bytes = state.files.get(key);
        if (bytes == null && key.startsWith("seed/")) state.files.put(key, bytes = Media.forName(key, key));
        if (bytes == null) throw new Fail(404, "file_not_found", "No such file: " + key);
        return new Raw(bytes, Media.contentType(key));
    }

    private String fileKey(Map<String, Object> b) {
        String category = str(b, "category"), name = str(b, "fileName");
        String key = category + "/" + name;
        if (category.isBlank() || name.isBlank() || name.contains("/") || key.startsWith("/") || key.contains("\\")
                || ("/" + key + "/").contains("/../") || ("/" + key + "/").contains("/./")) {
            throw new Fail(400, "bad_request", "Bad category or fileName");
        }
        return key;
    }

    private String fileUrl(String key) { return base + "files/" + encodePath(key); }

    /** The stored file a URL of this server points at, or null. */
    private String storedKey(String url) {
        if (!url.startsWith(base + "files/")) return null;
        String key = URLDecoder.decode(url.substring(base.length() + 6).split("\\?")[0].replace("+", "%2B"), StandardCharsets.UTF_8);
        return state.files.containsKey(key) ? key : null;
    }

    private static String encodePath(String key) {
        StringBuilder sb = new StringBuilder();
        for (String part : key.split("/")) sb.append(sb.length() == 0 ? "" : "/").append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        return sb.toString();
    }

    // ---- helpers ----

    private static final String[] TEMPLATE_KEYS = {"id", "name", "version", "config", "preview_video_uri", "preview_cover_uri"};

    private java.util.stream.Stream<Map<String, Object>> templates(Map<String, String> q, String ratio) {
        double min = qnum(q, "templateVersionMin", Double.NEGATIVE_INFINITY), max = qnum(q, "templateVersionMax", Double.POSITIVE_INFINITY);
        Predicate<Map<String, Object>> inRange = t -> BackendState.number(t.get("version")) >= min && BackendState.number(t.get("version")) <= max;
        return filter(state.templates, "aspect_ratio", ratio).stream().filter(inRange);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> all, String key, String value) {
        if (value == null || value.isEmpty()) return all;
        return all.stream().filter(m -> value.equals(m.get(key))).toList();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int offset = (int) Math.max(0, qnum(q, "offset", 0)), limit = (int) qnum(q, "limit", 0);
        if (offset >= all.size()) return List.of();
        return all.subList(offset, limit <= 0 ? all.size() : Math.min(all.size(), offset + limit));
    }

    private static List<Object> pick(List<Map<String, Object>> items, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : keys) o.put(k, integral(m.get(k)));
            out.add(o);
        }
        return out;
    }

    /** Whole numbers read from the seed as doubles are written back as integers. */
    private static Object integral(Object o) {
        return o instanceof Double d && d == Math.rint(d) && !d.isInfinite() ? (Object) d.longValue() : o;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> body(byte[] raw) {
        try {
            Map<String, Object> m = BackendState.OBJECT.fromJson(new String(raw, StandardCharsets.UTF_8));
            if (m == null) throw new Fail(400, "bad_request", "A JSON object body is needed");
            return m;
        } catch (IOException | RuntimeException e) {
            if (e instanceof Fail f) throw f;
            throw new Fail(400, "bad_request", "Malformed JSON body: " + e.getMessage());
        }
    }

    private static String str(Map<String, Object> b, String key) {
        if (b.get(key) instanceof String s) return s;
        throw new Fail(400, "bad_request", "Field '" + key + "' must be a string");
    }

    private static String opt(Map<String, Object> b, String key, String dflt) { return b.get(key) == null ? dflt : str(b, key); }

    private static double num(Map<String, Object> b, String key) {
        if (b.get(key) instanceof Number n) return n.doubleValue();
        throw new Fail(400, "bad_request", "Field '" + key + "' must be a number");
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isBlank()) throw new Fail(400, "bad_request", "Query parameter '" + key + "' is needed");
        return v;
    }

    private static double qnum(Map<String, String> q, String key, double dflt) {
        String v = q.get(key);
        if (v == null || v.isBlank()) return dflt;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad_request", "Query parameter '" + key + "' must be a number");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String capital(String s) { return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
