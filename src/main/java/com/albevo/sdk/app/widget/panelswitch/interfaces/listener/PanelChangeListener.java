/*
 * Receives PanelSwitcher's transitions: to the keyboard, to nothing, a panel shown or hidden, and
 * each layout of a panel, with changed telling whether its width or height differs.
 */
package com.albevo.sdk.app.widget.panelswitch.interfaces.listener;

import com.albevo.sdk.app.widget.panel.view.PanelView;

/**
 * Told which of keyboard, panel or nothing the input area shows.
 */
public interface PanelChangeListener {
    void onKeyboard();

    void onNone();

    void onPanelShown(PanelView panelView);

    void onPanelHidden(PanelView panelView);

    void onPanelSizeChanged(PanelView panelView, boolean changed, int left, int top, int right, int bottom);
}
