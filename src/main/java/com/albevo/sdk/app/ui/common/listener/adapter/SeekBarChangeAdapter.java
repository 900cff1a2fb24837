/*
 * Seek bar listener whose three callbacks all do nothing, so a subclass overrides only the ones it
 * needs.
 */
package com.albevo.sdk.app.ui.common.listener.adapter;

import android.widget.SeekBar;

public abstract class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
