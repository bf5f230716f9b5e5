package com.vallemex.advertsdk.cache;

import java.util.HashSet;
import java.util.Set;

/**
 * Which screen saver item shows and which items have completed (left the rotation).
 */
public class PageState {
    public final int size;
    public int currentIndex = -1;
    public final Set<Integer> completedIndexes = new HashSet<>();

    public PageState(int size) {
        this.size = size;
    }

    /** The next index after currentIndex that has not completed, wrapping; -1 when none. Changes nothing. */
    public int nextIndex() {
        for (int step = 1; step <= size; step++) {
            // The double modulo keeps the index in 0..size-1. Example: size 4, current 3,
            // completed {0} tries 0, then returns 1. Size 0 returns -1.
            int index = ((currentIndex + step) % size + size) % size;
            if (!completedIndexes.contains(index)) {
                return index;
            }
        }
        return -1;
    }
}
