/*
 * An immutable value object for one client configuration. The constructor copies its ten arguments
 * into final fields and fixes the platform and event type itself, so every instance carries the
 * same values for those two.
 */
package app.clientconfig;

public final class ClientConfig {

    public final long timestampMillis;
    public final String clientName;
    public final String clientOrigin;
    public final Transport transport;
    public final Platform platform;
    public final String packageName;
    public final String signature;
    public final int versionCode;
    public final String locale;
    public final EventType eventType;
    public final String sessionId;
    public final String token;

    public ClientConfig(long timestampMillis$enc_class$, String clientName, String clientOrigin,
                        Transport transport, String packageName, String signature, int versionCode,
                        String locale, String sessionId, String token)
        {
        this.timestampMillis = timestampMillis$enc_class$;
        this.clientName = clientName;
        this.clientOrigin = clientOrigin;
        this.transport = transport;
        // Platform is not a constructor argument; every instance reports ANDROID.
        this.platform = Platform.ANDROID;
        this.packageName = packageName;
        this.signature = signature;
        this.versionCode = versionCode;
        this.locale = locale;
        // Event type is fixed as well, so a caller cannot choose any other event through this
        // constructor.
        this.eventType = EventType.MESSAGE_DELIVERED;
        this.sessionId = sessionId;
        this.token = token;
        }
}
