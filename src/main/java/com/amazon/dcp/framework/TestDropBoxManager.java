package com.amazon.dcp.framework;

import android.os.DropBoxManager;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory {@link DropBoxManager} intended for use in unit tests.  This
 * implementation is NOT functionally equivalent to the platform's
 * DropBoxManager.
 *
 * This manager maintains entries indefinitely.  Therefore, tests must manually
 * call {@link #clear()} in their {@code setUp} methods for test isolation.
 */
public class TestDropBoxManager extends MockDropBoxManager {
    private List<Entry> mEntries;
    private boolean mIllegalArgumentExceptionOnNextGet;

    /**
     * Creates an empty {@link TestDropBoxManager}
     */
    public TestDropBoxManager() {
        mEntries = new ArrayList<Entry>();
        mIllegalArgumentExceptionOnNextGet = false;
    }

    /**
     * Adds an entry on this dropbox with the given {@code tag} and {@code text}
     * (in that order).  The time of this entry is based off the end of the
     * queue.
     */
    public synchronized void addEntryWithOneMillisecondInterval(String tag, String text) {
        // The first entry gets time 1 and each later one is one millisecond after the last entry.
        // For example, three adds give times 1, 2 and 3, so getNextEntry(tag, 0) returns the first
        // and getNextEntry(tag, 2) the third.
        if (mEntries.isEmpty()) {
            addEntryWithTime(tag, 1L, text);
        } else {
            long tail = mEntries.get(mEntries.size() - 1).getTimeMillis();
            addEntryWithTime(tag, tail + 1, text);
        }
    }

    /**
     * Adds an item with the given {@code tag}, {@code timeMillis}, and
     * {@code text} (respectively)
     */
    private void addEntryWithTime(String tag, long timeMillis, String text) {
        Entry entry = new Entry(tag, timeMillis, text);
        // Entries are kept in insertion order and never sorted, so getNextEntry relies on the
        // ascending times added above.
        mEntries.add(entry);
    }

    /**
     * Removes all of the entries that exist on this dropbox.  This should be
     * called explicitly in tests' {@code setUp} methods.
     */
    public synchronized void clear() {
        mEntries.clear();
    }

    /**
     * This method can be invoked by unit tests in order to simulate an
     * {@link IllegalArgumentException} being thrown by the next call to
     * {@link #getNextEntry(String, long)}.
     */
    public synchronized void simulateIllegalArgumentExceptionOnNextGet() {
        mIllegalArgumentExceptionOnNextGet = true;
    }

    @Override
    public synchronized DropBoxManager.Entry getNextEntry(String tag, long startingMillis) {
        // Checked before the search, so the simulated failure happens even when no entry would
        // match.
        simulateIllegalArgumentExceptionIfRequired();

        DropBoxManager.Entry result = null;

        // Entries of every tag are considered; the tag argument is not compared. The first entry
        // strictly later than startingMillis wins, and null is returned if there is none.
        for (Entry entry : mEntries) {
            if (entry.getTimeMillis() > startingMillis) {
                result = new DropBoxManager.Entry(entry.getTag(),entry.getTimeMillis(),
                        entry.getText());
                break;
            }
        }

        return result;
    }

    /**
     * One-shot flag: it is cleared before throwing, so only the next call fails and later calls
     * search normally.
     */
    private void simulateIllegalArgumentExceptionIfRequired() {
        if (mIllegalArgumentExceptionOnNextGet) {
            mIllegalArgumentExceptionOnNextGet = false;
            throw new IllegalArgumentException();
        }
    }

    /**
     * Data of a stored entry, copied into a new {@link DropBoxManager.Entry}
     * by {@link TestDropBoxManager#getNextEntry(String, long)}.
     */
    private class Entry {
        private final String mTag;
        private final long mTimeMillis;
        private final String mText;

        /**
         * Creates an entry in this dropbox with the given {@code tag},
         * {@code timeMillis}, and {@code text} (respectively).
         */
        Entry(String tag, long timeMillis, String text) {
            mTag = tag;
            mTimeMillis = timeMillis;
            mText = text;
        }

        /**
         * See {@link #Entry(String, long, String)}
         */
        public String getTag() {
            return mTag;
        }

        /**
         * See {@link #Entry(String, long, String)}
         */
        public long getTimeMillis() {
            return mTimeMillis;
        }

        /**
         * See {@link #Entry(String, long, String)}
         */
        public String getText() {
            return mText;
        }
    }
}
