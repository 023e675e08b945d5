package com.dramevel.koo_main.utils;

import java.util.HashMap;

/**
 * Copies a map so that it can be walked while the original changes; null stays null.
 */
public class CopyUtils {

    public static <K, V> HashMap<K, V> copy(HashMap<K, V> map) {
        if (map == null) {
            return null;
        }
        return new HashMap<>(map);
    }
}
