/*
 * All three TextWatcher callbacks do nothing here, so an override needs no super call and any
 * callback left alone is skipped for every edit.
 */
package com.albevo.sdk.app.ui.common.listener.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Abstract no-op TextWatcher; subclasses override just the events they handle.
 */
public abstract class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
