/*
 * Rounds an int up to the next power of two.
 */
package collections;

final class CapacityUtil {
    private CapacityUtil() {
    }

    /** The smallest power of two at or above the value (1 for values below 2). */
    static int tableSizeFor(int value) {
        // 5 gives 8 and 4 gives 4; above 2^30 the shift overflows to a negative value.
        return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }
}
