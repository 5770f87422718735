/*
 * Keeps a set of non-null keys in one array with open addressing and linear probing. Each key
 * starts at its spread hash masked to the table size and moves forward, wrapping, until a free
 * slot or an equal key. remove closes gaps by shifting later entries back, so no tombstones exist.
 */
package collections;

public final class OpenHashSet<T> {
    int size;
    T[] table;
    int mask;
    int threshold;
    final float loadFactor;

    public OpenHashSet() {
        this(16, 0.75F);
    }

    public OpenHashSet(int initialCapacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // The masking needs capacity to be a power of two; resize preserves that by doubling.
        int capacity = CapacityUtil.tableSizeFor(initialCapacity);
        this.mask = capacity - 1;
        this.threshold = (int) (loadFactor * capacity);
        this.table = (T[]) new Object[capacity];
    }

    static int spreadHash(int code) {
        // Multiplying and folding the high half into the low bits lets the mask see high-order
        // hash bits too.
        final int a = code * 0x9e3779b9;
        return a ^ (a >>> 16);
    }

    public boolean add(T key) {
        T[] t = table;
        int mask = this.mask;
        // A null key throws here, since hashCode is called on it.
        int index = spreadHash(key.hashCode()) & mask;
        T q = t[index];
        // position has a value?
        if (q != null) {
            if (q.equals(key)) {
                return false;
            }
            // nope, so linear probe for an empty slot or an equal value
            do {
                index = (index + 1) & mask;
                q = t[index];
                if (q == null) {
                    break; // empty spot found
                }
                if (q.equals(key)) {
                    return false; // equal value found
                }
            }
            while (true);
        }
        // just set the entry and increment size
        t[index] = key;
        size++;
        // With capacity 16 and load factor 0.75, threshold is 12, so the 12th add doubles the
        // table to 32 with threshold 24.
        if (size >= threshold) {
            // time to resize to keep lookups fast
            resize();
        }
        return true;
    }

    public Object[] toArray() {
        // Returns the backing table itself, null slots included; its length is the capacity, not
        // size.
        return table;
    }

    void resize() {
        T[] t = table;
        int capacity = t.length;
        int newSize = capacity << 1;
        int newMask = newSize - 1;

        Object[] copy = new Object[newSize];

        int len = size;

        // Scans down from the top, skipping nulls, and stops after size entries, so size must
        // equal the number of stored keys.
        while (len-- != 0) {
            int pos;
            T entry;
            do {
                entry = t[--capacity];
            }
            while (entry == null);

            pos = spreadHash(entry.hashCode()) & newMask;

            while (copy[pos] != null) {
                pos = (pos + 1) & newMask;
            }

            copy[pos] = t[capacity];
        }

        this.mask = newMask;
        this.threshold = (int) (newSize * loadFactor);
        this.table = (T[]) copy;
    }

    public boolean remove(T key) {
        T[] t = table;
        int mask = this.mask;
        int index = spreadHash(key.hashCode()) & mask;
        T q = t[index];
        if (q == null) {
            return false; // nothing to remove
        }
        if (q.equals(key)) {
            return backShiftDelete(index, t, mask); // found at the first try
        }
        do {
            index = (index + 1) & mask;
            q = t[index];
            if (q == null) {
                return false; // end of the chain before finding
            }
            if (q.equals(key)) {
                return backShiftDelete(index, t, mask);
            }
        } while (true);
    }

    // Backward-shift deletion: moves following entries of the probe chain into the freed slot.
    boolean backShiftDelete(int index, T[] t, int mask) {
        int pos = index;
        size--;
        while (true) {
            pos = (pos + 1) & mask;
            T q = t[pos];
            if (q == null) {
                // The first empty slot ends the chain; the last hole is cleared.
                t[index] = null;
                return true;
            }
            final int slot = spreadHash(q.hashCode()) & mask;
            // Moves q into the hole when its home slot lies cyclically outside (index, pos].
            // Example with mask 7 and a hole at 3: an entry at 4 homed at 3 moves, and the hole
            // becomes 4. An entry at 5 homed at 5 then stays.
            if (index <= pos ? (index >= slot || slot > pos) : (index >= slot && slot > pos)) {
                t[index] = q;
                index = pos;
            }
        }
    }
}
