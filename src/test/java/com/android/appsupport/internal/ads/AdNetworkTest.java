/*
 * Checks that AdNetwork.fromString maps a trimmed constant name to its constant and returns null
 * for anything else.
 */
package com.android.appsupport.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {
    @Test
    public void fromStringMatchesTrimmedConstantNamesOnly() {
        assertEquals(AdNetwork.FAN, AdNetwork.fromString(" FAN "));
        // A descriptive name, an empty string and an unknown name all yield null; only surrounding
        // whitespace is ignored.
        assertNull(AdNetwork.fromString("Facebook Audience Network"));
        assertNull(AdNetwork.fromString(""));
        assertNull(AdNetwork.fromString("XYZ"));
    }
}
