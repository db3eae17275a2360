// Stand-in for the XPopup library (com.lxj.xpopup): the Builder that shows popup views as real Dialogs.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private View atView;
        private SimpleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView.setPopupInfo(atView, callback);
        }

        /**
         * This returns BasePopupView, while the library returns LoadingPopupView, so callers need
         * a cast to reach its own methods.
         */
        public BasePopupView asLoading(CharSequence title) {
            return asCustom(new LoadingPopupView(context, title));
        }
    }
}
