/*
 * Drives an OpenHashSet through adding 100 keys and one duplicate, removing every even key, and
 * adding a removed key back, checking the size and table length at each stage.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 21. */
public class OpenHashSetTest {
    @Test
    public void addsRefusesDuplicatesGrowsAndRemovesWithTheBackShift() {
        OpenHashSet<Integer> set = new OpenHashSet<>(3, 0.75f);
        // Capacity 3 gives a table of length 4, so the requested capacity is rounded up to a power
        // of two.
        assertEquals(4, set.toArray().length);
        for (int i = 0; i < 100; i++) {
            assertTrue(set.add(i));
        }
        assertFalse(set.add(42));
        assertEquals(100, set.size);
        // At load factor 0.75, 128 slots hold at most 96 keys, so 100 keys need 256 slots.
        assertEquals(256, set.toArray().length);
        for (int i = 0; i < 100; i += 2) {
            assertTrue(set.remove(i));
        }
        assertFalse(set.remove(0));
        assertEquals(50, set.size);
        // Every remaining key is still found: a back shift that broke a probe chain would let
        // add succeed for it again.
        for (int i = 1; i < 100; i += 2) {
            assertFalse(set.add(i));
        }
        // A removed key can be added again.
        assertTrue(set.add(0));
    }
}
