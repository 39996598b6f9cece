/*
 * Exposes a fixed table of twelve integer ids through one public static array, so callers reach
 * each id by its position.
 */
package app.attrs;

/**
 * Attribute ids of a styleable.
 */
public abstract class AttrIds {

    public static final int[] attributeIds = new int[] {
            16842948,
            16842987,
            16842993,
            2130969099,
            2130969100,
            2130969101,
            2130969102,
            2130969103,
            2130969274,
            2130969653,
            2130969751,
            2130969766
    };
}
