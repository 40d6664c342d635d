/*
 * Image button whose alpha follows its state: drawableStateChanged runs on each press or enable
 * change, and disabled (0.4) wins over pressed (0.6), otherwise 1.
 */
package com.fenravo.labour.ui.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * Image button that dims while pressed or disabled.
 */
public class IconButton extends AppCompatImageButton {

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? 0.4f : isPressed() ? 0.6f : 1f);
    }
}
