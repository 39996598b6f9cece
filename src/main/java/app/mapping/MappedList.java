package app.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A result map together with a list of items.
 */
public final class MappedList {
    public final ResultMap          map;
    public final List               items;

    /**
     * Keeps the given list itself, not a copy.
     */
    public MappedList(ResultMap mapResults, ArrayList mappedViews) {
        map = mapResults;
        items = mappedViews;
    }
}
