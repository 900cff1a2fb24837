/*
 * Implements every PanelChangeListener callback as empty, so subclasses override only what they
 * need. PanelSwitcher recognizes this type and sets panelLocked just before each onPanelHidden.
 * The flag is true when the keyboard replaces the panel and false otherwise, and subclasses read
 * it through isPanelLocked.
 */
package com.albevo.sdk.app.widget.panelswitch.interfaces.listener;

import com.albevo.sdk.app.widget.panel.view.PanelView;

/**
 * No-op PanelChangeListener; subclasses override just the changes they handle. While a panel
 * gives way to the keyboard the panel is locked: its space is kept until the keyboard is up.
 */
public abstract class PanelChangeAdapter implements PanelChangeListener {

    private boolean panelLocked;

    public void setPanelLocked(boolean panelLocked) {
        this.panelLocked = panelLocked;
    }

    protected boolean isPanelLocked() {
        return panelLocked;
    }

    @Override
    public void onKeyboard() {
    }

    @Override
    public void onNone() {
    }

    @Override
    public void onPanelShown(PanelView panelView) {
    }

    @Override
    public void onPanelHidden(PanelView panelView) {
    }

    @Override
    public void onPanelSizeChanged(PanelView panelView, boolean changed, int left, int top, int right, int bottom) {
    }
}
