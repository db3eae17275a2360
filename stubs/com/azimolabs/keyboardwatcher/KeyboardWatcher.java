// Stand-in for KeyboardWatcher (com.azimolabs.keyboardwatcher): reports the soft keyboard opening and closing.
package com.azimolabs.keyboardwatcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardWatcher {
    private final View content;
    private OnKeyboardToggleListener listener;
    private boolean shown;

    /** Watches the activity's content view; call after setContentView. */
    public KeyboardWatcher(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::check);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int rootHeight = content.getRootView().getHeight();
        int hidden = rootHeight - visible.height();
        boolean nowShown = hidden > rootHeight / 4;
        if (nowShown == shown || listener == null) return;
        shown = nowShown;
        if (nowShown) listener.onKeyboardShown(hidden);
        else listener.onKeyboardClosed();
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }
}
