/*
 * Builds a tip dialog in code: the Builder collects an icon type and text, and create lays them
 * out side by side in a LinearLayout, horizontal by default, padded by 16 dp on every side.
 */
package com.fenravo.labour.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenravo.labour.utils.ViewUtils;

/**
 * Tip dialog: icon type 1 shows a loading spinner beside the tip word.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int iconType = 0;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            LinearLayout content = new LinearLayout(context);
            int padding = ViewUtils.dp2px(16f);
            content.setPadding(padding, padding, padding, padding);
            // Only 1 adds a spinner; the default 0 and any other value show the text alone.
            if (iconType == 1) {
                content.addView(new ProgressBar(context));
            }
            TextView word = new TextView(context);
            word.setText(tipWord);
            // The left padding separates the text from the spinner and is applied even when there
            // is no spinner.
            word.setPadding(padding, 0, 0, 0);
            content.addView(word);
            dialog.setContentView(content);
            // The back key does not close it, so the caller must dismiss it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
