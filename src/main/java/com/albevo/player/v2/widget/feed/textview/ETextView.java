/*
 * An AppCompatTextView for feed items. Its two constructors pass straight to the parent, and
 * setCustomText hands the given text to setText.
 */
package com.albevo.player.v2.widget.feed.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a feed item.
 */
public class ETextView extends AppCompatTextView {

    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text; the tree holds no emoticon table, so emoticon codes stay as they are
     * written and emojiSize (the size an emoticon image would take) is not used.
     */
    public void setCustomText(CharSequence text, int emojiSize) {
        setText(text);
    }
}
