package app.profile;

/**
 * action about account event
 */
public enum AccountAction {
    /**
     * the name is empty
     */
    NAME_EMPTY,
    /**
     * the handle is empty
     */
    HANDLE_EMPTY,
    /**
     * the handle should contain at least 5 characters
     */
    HANDLE_MIN_5_CHAR,
    /**
     * the handle is already taken
     */
    HANDLE_ALREADY_TAKEN,
    /**
     * information about the account is updated
     */
    UPDATE_SUCCESS,
    /**
     * information about the account isn't updated
     */
    UPDATE_FAILED,
    /**
     * These last four are the actions mapped in AccountActionSwitchMap; every other constant maps
     * to 0 there.
     */
    PAID_ACCOUNT,
    LOGOUT,
    WEB_BILLING,
    OPEN_SUBSCRIPTION;
}
