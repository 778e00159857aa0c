/*
 * Exercises WeakCollection through the plain Collection methods. It removes several elements at
 * once, fills a typed array, and checks that elements drop out once nothing else refers to them.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmelin.swackett.util.WeakCollection;

import java.util.Arrays;

import org.junit.Test;

/** The weak collection as a Collection: bulk changes, typed arrays, reclaimed elements. */
public class WeakCollectionTest {

    @Test
    public void bulkRemovalAndTypedArraysKeepTheCollectionContract() {
        WeakCollection<String> strings = new WeakCollection<String>();
        strings.addAll(Arrays.asList("a", "b", "c", "b"));
        // Both "b" entries go, because every element equal to one in the argument is removed; the
        // absent "x" is ignored, and the call returns true.
        assertTrue(strings.removeAll(Arrays.asList("x", "b")));
        String[] left = strings.toArray(new String[0]);
        // What is left keeps insertion order, "a" then "c", in an array of the requested String
        // type.
        assertArrayEquals(new String[] {"a", "c"}, left);
        // Nothing matches, so nothing changes and false is returned.
        assertFalse(strings.removeAll(Arrays.asList("x")));
    }

    @Test
    public void reclaimedElementsAddedTogetherLeaveTheCollection() throws InterruptedException {
        WeakCollection<Object> objects = new WeakCollection<Object>();
        // The two objects are held only by the temporary list, so after addAll nothing but the
        // collection's weak references reach them.
        objects.addAll(Arrays.asList(new Object(), new Object()));
        // System.gc is only a request, so it is retried up to 100 times, 50 ms apart (about 5 s),
        // stopping as soon as the size reaches 0.
        for (int i = 0; i < 100 && objects.size() > 0; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertEquals(0, objects.size());
    }
}
