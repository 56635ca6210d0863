package com.amazon.dcp.framework;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Creates an iterable object over the sequential items in two collections.
 * <p>
 * The iterator returns entries pairing the matching items from each collection.
 * The two collections need not be of the same size; for the shorter collection,
 * null values will be returned. For instance, [A, B, C, D] and [1, 2]
 * would return:
 * <ul>
 *     <li>[A, 1] [B, 2] [C, null] [D, null]</li>
 * </ul>
 * Another example [A, B] and [1, 2, 3, 4]:
 * <ul>
 *     <li>[A, 1] [B, 2] [null, 3] [null, 4]</li>
 * </ul>
 */
public class CollectionJoiner<T1, T2> implements Iterable<Map.Entry<T1, T2>> {

    /**
     * Both iterators are created once, in the constructor, and shared by every iterator() call.
     * The joiner can be walked only once, and a second iterator continues where the first stopped.
     */
    private Iterator<T1> mFirstItr;
    private Iterator<T2> mSecondItr;

    public CollectionJoiner(T1[] a1, T2[] a2) {
        this(Arrays.asList(a1), Arrays.asList(a2));
    }

    public CollectionJoiner(T1[] a1, Collection<T2> c2) {
        this(Arrays.asList(a1), c2);
    }

    public CollectionJoiner(Collection<T1> c1, T2[] a2) {
        this(c1, Arrays.asList(a2));
    }

    public CollectionJoiner(Collection<T1> c1, Collection<T2> c2) {
        mFirstItr = c1.iterator();
        mSecondItr = c2.iterator();
    }

    @Override
    public Iterator<Map.Entry<T1, T2>> iterator() {
        return new Iterator<Map.Entry<T1, T2>>() {
            private boolean mFirstAdvanced;
            private boolean mSecondAdvanced;

            @Override
            public boolean hasNext() {
                return mFirstItr.hasNext() || mSecondItr.hasNext();
            }

            @Override
            public Map.Entry<T1, T2> next() {
                // A side that has run out yields null, so a null element in either collection
                // looks the same as a missing one.
                if(!hasNext()) throw new NoSuchElementException();
                mFirstAdvanced = mFirstItr.hasNext();
                mSecondAdvanced = mSecondItr.hasNext();
                return new AbstractMap.SimpleEntry<T1, T2> (
                        mFirstAdvanced ? mFirstItr.next() : null,
                        mSecondAdvanced ? mSecondItr.next() : null
                );
            }

            @Override
            public void remove() {
                if (mFirstAdvanced || !mSecondAdvanced) mFirstItr.remove();
                if (mSecondAdvanced) mSecondItr.remove();
            }
        };
    }
}
