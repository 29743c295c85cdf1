/*
 * Checks that an object is a HashMap whose keys are all Integer and whose values are all String.
 * It returns the same map, cast rather than copied, or null.
 */
package com.vallaren.cloud.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class MapUtils {
    @Nullable
    public static final HashMap<Integer, String> toIntStringMap(@Nullable Object obj) {
        // Other Map types give null; LinkedHashMap passes because it extends HashMap.
        HashMap map = obj instanceof HashMap ? (HashMap) obj : null;
        if (map == null) {
            return null;
        } else {
            // An empty map is returned without any checks.
            if (map.isEmpty()) {
                return map;
            } else {
                Set entries = map.entrySet();

                // check key and value
                for (Object element : entries) {
                    Map.Entry entry = (Map.Entry) element;
                    // instanceof is false for null, so a single null key or value makes the whole
                    // result null.
                    if (!(entry.getKey() instanceof Integer) || !(entry.getValue() instanceof String)) {
                        return null;
                    }
                }

                return map;
            }
        }
    }
}
