/*
 * Keeps one process-wide instance: pages register listeners, and the activity calls
 * notifyPageChanged on every swipe. Listeners stay registered until removed.
 */
package com.alroza.imageeditlibrary.editimage.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the editor's pages which page is now shown.
 */
public class NoticeCenter {

    private static NoticeCenter sInstance;
    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();

    public interface OnPageChangedListener {
        void OnPageChange(int position);
    }

    public static synchronized NoticeCenter getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeCenter();
        }
        return sInstance;
    }

    /**
     * Duplicates are kept: a listener added twice is called twice, and each remove takes out one
     * occurrence.
     */
    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.remove(listener);
    }

    public void notifyPageChanged(int position) {
        // Iterating over a copy lets a listener add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
            listener.OnPageChange(position);
        }
    }
}
