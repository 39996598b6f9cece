package app.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data model for a collection of mapping results
 */
public final class ResultMap {
    public final Map entries;

    /**
     * A LinkedHashMap keeps entries in insertion order.
     */
    public ResultMap(LinkedHashMap entries) {
        this.entries = entries;
    }
}
