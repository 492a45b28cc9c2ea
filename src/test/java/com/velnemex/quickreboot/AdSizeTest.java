/*
 * Checks that an AdSize built from 320 and 50 equals the BANNER_320X50 constant and has the same
 * hash. It also checks that the size differs from the 468 by 60 constant and prints as "320x50",
 * whatever label it was given.
 */
package com.velnemex.quickreboot;

import static org.junit.Assert.*;

import ads.legacy.AdSize;
import org.junit.Test;

public class AdSizeTest {

    @Test
    public void sizesCompareByDimensionsAndPrintFormat() {
        AdSize s = new AdSize(320, 50, "x");
        assertEquals(AdSize.BANNER_320X50, s);
        assertEquals(AdSize.BANNER_320X50.hashCode(), s.hashCode());
        assertNotEquals(AdSize.BANNER_468X60, s);
        assertEquals("320x50", s.toString());
        assertEquals("FULLxAUTO", AdSize.FULL_WIDTH.toString());
    }
}
