// Local stand-in for the app's backend server (used by the tests and the start command):
// its in-memory state, and the seed data read from backend/seed.json.
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Everything the server knows. The server changes it while holding this object's lock. */
public final class BackendState {
    static final JsonAdapter<Map<String, Object>> OBJECT =
            new Moshi.Builder().build().adapter(Types.newParameterizedType(Map.class, String.class, Object.class));

    public static final class User {
        public final long id;
        public String name, email, profilePicUrl, handle, billingMode;
        public double credits, boosterCredits;
        public long subscribedUntil; // ms; subscribed while in the future
        public Map<String, Object> deviceInfo, lastSignIn;
        public final Map<String, String> profile = new ConcurrentHashMap<>();   // fields sent to update/profile
        public final Map<String, String> deviceIds = new ConcurrentHashMap<>(); // deviceId -> platform
        public final List<Video> videos = new CopyOnWriteArrayList<>();         // newest first
        public final List<Avatar> avatars = new CopyOnWriteArrayList<>();       // newest first

        User(long id) { this.id = id; }
        public double totalCredits() { return credits + boosterCredits; }
        public boolean subscribed() { return subscribedUntil > System.currentTimeMillis(); }
        public Video video(String videoId) {
            for (Video v : videos) if (v.id.equals(videoId)) return v;
            return null;
        }
        Map<String, Object> toJson() {
            return BackendServer.map("id", id, "name", name, "email", email, "profile_pic_url", profilePicUrl);
        }
    }

    /** A generated video; field names follow the app's VideoItem. */
    public static final class Video {
        public String id, title, predictionId, languageCode = "en", finalVideoUri, videoCoverUri, videoThumbUri, createdAt;
        public long userId, createdMillis;
        public int requestType, videoLength, status;
        public Long avatarId;
        public double creditsUsed;
        public Map<String, Object> request; // body of the create_* call

        Map<String, Object> toJson() {
            return BackendServer.map("id", id, "user_id", userId, "request_type", requestType, "video_length", videoLength,
                    "status", status, "avatar_id", avatarId, "title", title, "prediction_id", predictionId,
                    "language_code", languageCode, "final_video_uri", finalVideoUri, "video_cover_uri", videoCoverUri,
                    "video_thumb_uri", videoThumbUri, "credits_used", creditsUsed, "created_at", createdAt);
        }
    }

    /** A user's own avatar; field names follow the app's CyraNex. */
    public static final class Avatar {
        public String id, title, thumbUri, coverUri, videoUri, alphaUri;
        public long videoLength;
        public Map<String, Object> request; // body of the create_avatar call

        Map<String, Object> toJson() {
            return BackendServer.map("id", id, "title", title, "thumb_uri", thumbUri, "cover_uri", coverUri,
                    "video_uri", videoUri, "alpha_uri", alphaUri, "video_length", videoLength);
        }
    }

    public record Feedback(long userId, String videoId, double rating, String improvement, String comments) {}

    public record Purchase(String kind, String productId, String token, long userId, long startTime, long expiryTime) {}

    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();      // session token -> user id
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();     // "category/fileName" -> bytes
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<>(); // upload token -> file path
    public final Map<String, Purchase> purchases = new ConcurrentHashMap<>(); // purchaseToken -> purchase
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    long nextUserId = 1, nextAudioId = 1, nextAvatarId = 1001;

    /** Seed data, with {base} already replaced by the server URL. */
    public final Map<String, Object> seed;
    public final List<Map<String, Object>> templates, styles, categories, voices, avatars;

    BackendState(String base) {
        try (InputStream in = BackendState.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            seed = OBJECT.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        templates = list(seed.get("templates"));
        styles = list(seed.get("styles"));
        categories = list(seed.get("categories"));
        voices = list(seed.get("voices"));
        avatars = list(seed.get("avatars"));
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User newUser() {
        User u = new User(nextUserId++);
        u.credits = number(seed.get("start_credits"));
        users.put(u.id, u);
        return u;
    }

    double cost(String kind) { return number(map(seed.get("credit_cost")).get(kind)); }

    Map<String, Object> product(String id) {
        Object p = map(seed.get("products")).get(id);
        return p == null ? null : map(p);
    }

    static double number(Object o) { return o instanceof Number n ? n.doubleValue() : 0; }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) { return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>(); }
}
