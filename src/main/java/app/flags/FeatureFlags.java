/*
 * Defines four shared Flag constants, each pairing a version number with a feature name string.
 * They are created once, in the static initializer, when the class first loads.
 */
package app.flags;

import feature.Flag;

/**
 * Feature flags with their versions.
 */
public abstract class FeatureFlags {
    public static final Flag platformCredentialAvailableFlag;
    public static final Flag platformAuthenticatorAvailableFlag;
    public static final Flag privilegedApiListFlag;
    public static final Flag browserHybridSignPendingIntentFlag;

    static
    {
        platformCredentialAvailableFlag = new Flag(1L, "is_user_verifying_platform_authenticator_available_for_credential");
        platformAuthenticatorAvailableFlag = new Flag(1L, "is_user_verifying_platform_authenticator_available");
        // This flag carries version 2, while the other three carry version 1.
        privilegedApiListFlag = new Flag(2L, "privileged_api_list_credentials");
        browserHybridSignPendingIntentFlag = new Flag(1L, "get_browser_hybrid_client_sign_pending_intent");
    }
}
