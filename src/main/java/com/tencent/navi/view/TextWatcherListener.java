/*
 * Turns Android's three-callback TextWatcher into a single IListener callback, which receives the
 * whole current text as a String on each onTextChanged.
 */
package com.tencent.navi.view;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherListener implements TextWatcher {

    private IListener mListener;

    public TextWatcherListener(IListener listener){
        mListener=listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With a null listener, text changes are silently ignored.
        if(mListener!=null){
            // The listener gets the full new text, not only the changed range given by start and
            // count.
            mListener.changed(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface IListener{
        void changed(String text);
    }


}
