/*
 * Wraps styled text as a multi type 1 row; both buildSpannableMessage and buildTextMessage produce
 * this model.
 */
package com.albevo.sdk.business.business.model.msg;

import android.text.SpannableStringBuilder;

import com.albevo.sdk.widgets.recycler.item.MultiData;

public class SpannableMsgModel implements MultiData {

    private SpannableStringBuilder text;

    public SpannableStringBuilder getText() {
        return text;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }
}
