/*
 * Pins ErrorCodeMap.mapErrorCode to fixed results for the inputs 2, -1 and 7, so any change to
 * that mapping fails here.
 */
package com.dramevel.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorCodeMapTest {
    @Test
    public void knownCodesMapThroughTheTableAndOthersFallBack() {
        assertEquals(1008, ErrorCodeMap.mapErrorCode(2));
        assertEquals(1006, ErrorCodeMap.mapErrorCode(-1));
        assertEquals(1002, ErrorCodeMap.mapErrorCode(7));
    }
}
