/*
 * Checks PageState.nextIndex over indexes that are not completed. With three items and current
 * index 2, it wraps to 0; once 0 is completed, it gives 1. With two items, it returns the current
 * index when only that one remains, and -1 when every item is completed.
 */
package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageStateTest {

    @Test
    public void nextIndexSkipsCompletedItemsAndWraps() {
        PageState state = new PageState(3);
        assertEquals(0, state.nextIndex());
        state.currentIndex = 2;
        assertEquals(0, state.nextIndex());
        state.completedIndexes.add(0);
        assertEquals(1, state.nextIndex());
        // nextIndex only computes the index; currentIndex stays at 2.
        assertEquals(2, state.currentIndex);
    }

    @Test
    public void nextIndexIsTheCurrentOneWhenOnlyItRemainsAndMinusOneWhenNoneDoes() {
        PageState state = new PageState(2);
        state.currentIndex = 1;
        state.completedIndexes.add(0);
        assertEquals(1, state.nextIndex());
        state.completedIndexes.add(1);
        assertEquals(-1, state.nextIndex());
    }
}
