/*
 * Builds a table indexed by AccountAction ordinal. It maps LOGOUT to 1, WEB_BILLING to 2 and
 * OPEN_SUBSCRIPTION to 3, and leaves the other seven constants at 0.
 */
package app.profile;

/**
 * Switch map over the ordinals of {@link AccountAction}.
 */
public abstract class AccountActionSwitchMap {
    public static final int[] $SwitchMap$app$profile$AccountAction;

    static {
        int[] map = new int[AccountAction.values().length];
        // Each entry has its own try, so a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            map[AccountAction.LOGOUT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[AccountAction.WEB_BILLING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[AccountAction.OPEN_SUBSCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$profile$AccountAction = map;
    }
}
