/*
 * Builds a lookup table sized to StatusItem's constant count. It maps positions 1 and 2 to labels
 * 1 and 2 and leaves every other position at 0.
 */
package app.mapping;

/**
 * Switch map over the ordinals of {@link StatusItem}.
 */
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$app$mapping$StatusItem;

    static {
        int[] map = new int[StatusItem.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$mapping$StatusItem = map;
    }
}
