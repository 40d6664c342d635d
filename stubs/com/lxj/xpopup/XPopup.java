/*
 * Stand-in for XPopup's builder (the XPopup library is not served here): it anchors an attach
 * popup at a view with an x offset and shows it in a PopupWindow; it draws no shadow behind.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;

public class XPopup {

    public static class Builder {
        private View atView;
        private int offsetX;

        public Builder(Context context) {
        }

        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            return this;
        }

        public AttachPopupView asCustom(AttachPopupView popupView) {
            popupView.attach(atView, offsetX);
            return popupView;
        }
    }
}
