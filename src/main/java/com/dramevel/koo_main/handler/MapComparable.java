/*
 * Orders AddrModule entries by ascending speed, for use where a raw Comparator is needed.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.module.AddrModule;

import java.util.Comparator;

public class MapComparable implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // An argument that is not an AddrModule throws ClassCastException here.
        AddrModule s1 = (AddrModule) o1;
        AddrModule s2 = (AddrModule) o2;
        return compare(s1, s2);
    }

    public int compare(AddrModule s1, AddrModule s2) {
        // Equal speeds compare as 0, as the Comparator contract requires.
        return ((s1.getSpeed() > s2.getSpeed()) ? 1 : ((s1.getSpeed() < s2.getSpeed()) ? -1 : 0));
    }

}
