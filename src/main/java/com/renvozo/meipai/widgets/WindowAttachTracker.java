/*
 * Lets a posted runnable check that the list view still has window focus and was not detached and
 * reattached since rememberWindowAttachCount was called, by comparing attach counts. That call
 * must come before posting, or the check compares against 0.
 */
package com.renvozo.meipai.widgets;

class WindowAttachTracker {
    private int windowAttachCount;
    final AbsHorizontalListView listView;

    WindowAttachTracker(AbsHorizontalListView listView) {
        this.listView = listView;
    }

    public void rememberWindowAttachCount() {
        windowAttachCount = listView.getWindowAttachCount();
    }

    public boolean isWindowAttached() {
        return listView.hasWindowFocus() && listView.getWindowAttachCount() == windowAttachCount;
    }
}
