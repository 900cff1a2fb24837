/*
 * The builder collects a fragment and view ids; build looks them up in the fragment's view,
 * gathers the PanelView children of the panel container, hides them, and wires the click listeners
 * and a global layout listener. currentPanelId is the single state every method shares:
 * PANEL_NONE, PANEL_KEYBOARD, or the trigger view id of the open panel. Each transition hides what
 * was up, shows the new target, updates currentPanelId and then tells the PanelChangeListener.
 * Keyboard visibility itself is detected separately from layout passes, and release must be called
 * to remove that listener.
 */
package com.albevo.sdk.app.widget.panelswitch;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.albevo.sdk.app.widget.panel.view.PanelView;
import com.albevo.sdk.app.widget.panelswitch.interfaces.listener.PanelChangeAdapter;
import com.albevo.sdk.app.widget.panelswitch.interfaces.listener.PanelChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the input area of a fragment between the soft keyboard, one of the panels of its panel
 * container, and nothing. Tapping a panel's trigger view opens that panel, or goes back to the
 * keyboard when it is already open; tapping any other child of the switch layout (the empty area)
 * closes both when reset-on-click is on. Every tap is also passed to the view click listener.
 */
public class PanelSwitcher {

    /**
     * Reserved state values; any other value of currentPanelId is the trigger view id of an open
     * panel.
     */
    public static final int PANEL_NONE = -1;

    public static final int PANEL_KEYBOARD = 0;

    private static final String TAG = "PanelSwitcher";

    public interface KeyboardStateListener {
        void onKeyboardChanged(boolean visible);
    }

    private final View rootView;
    private final View contentView;
    private final ViewGroup panelContainer;
    /**
     * Only direct PanelView children of the container, in child order; togglePanel opens the
     * first.
     */
    private final List<PanelView> panels = new ArrayList<>();
    private final View.OnClickListener viewClickListener;
    private final PanelChangeListener panelChangeListener;
    private final KeyboardStateListener keyboardStateListener;
    private final boolean resetOnClick;
    private final boolean logEnabled;
    /**
     * Kept in a field because release must remove this same instance; a new method reference would
     * be a different object.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = this::checkKeyboard;
    /**
     * Reused on every layout pass instead of allocating a new Rect.
     */
    private final Rect visibleFrame = new Rect();

    private int currentPanelId = PANEL_NONE;
    /**
     * Last reported keyboard visibility; the keyboard state listener hears only changes to it.
     */
    private boolean keyboardVisible;

    private PanelSwitcher(Builder builder) {
        // requireView throws if the fragment has no view yet, so build only after its view is
        // created.
        View root = builder.fragment.requireView();
        rootView = root;
        ViewGroup switchLayout = root.findViewById(builder.panelSwitchLayoutId);
        contentView = root.findViewById(builder.contentViewId);
        panelContainer = root.findViewById(builder.panelContainerId);
        viewClickListener = builder.viewClickListener;
        panelChangeListener = builder.panelChangeListener;
        keyboardStateListener = builder.keyboardStateListener;
        resetOnClick = builder.resetOnClick;
        logEnabled = builder.logEnabled;

        for (int i = 0; i < panelContainer.getChildCount(); i++) {
            View child = panelContainer.getChildAt(i);
            if (child instanceof PanelView) {
                PanelView panel = (PanelView) child;
                panels.add(panel);
                // Panels start hidden, matching the initial PANEL_NONE state.
                panel.setVisibility(View.GONE);
                panel.addOnLayoutChangeListener(this::onPanelLayoutChange);
                // The trigger is looked up under contentView only; a panel whose trigger lies
                // elsewhere gets no click handler.
                View trigger = contentView.findViewById(panel.getTriggerViewId());
                if (trigger != null) {
                    // Replaces any click listener the trigger already had; callers hear the tap
                    // through viewClickListener instead.
                    trigger.setOnClickListener(v -> onTriggerClick(v, panel));
                }
            }
        }
        // Every other direct child of the switch layout becomes an empty-area tap target, again
        // replacing its click listener.
        for (int i = 0; i < switchLayout.getChildCount(); i++) {
            View child = switchLayout.getChildAt(i);
            if (child != contentView && child != panelContainer) {
                child.setOnClickListener(this::onEmptyClick);
            }
        }
        // From here checkKeyboard runs on every global layout of the window until release.
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    public int getCurrentPanelId() {
        return currentPanelId;
    }

    public boolean isPanelShowing() {
        // A panel is showing in any state except the two reserved ones.
        return currentPanelId != PANEL_NONE && currentPanelId != PANEL_KEYBOARD;
    }

    public void showKeyboard() {
        // Locked hide: a PanelChangeAdapter sees the panel as locked while the keyboard comes up
        // in its place.
        hidePanel(true);
        // Focus goes to an EditText first, because the soft input is shown for a focused editor.
        EditText input = findInput();
        if (input != null) {
            input.requestFocus();
            inputMethodManager().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        // The state becomes PANEL_KEYBOARD even when no EditText was found and no keyboard was
        // requested.
        setCurrent(PANEL_KEYBOARD);
        if (panelChangeListener != null) {
            panelChangeListener.onKeyboard();
        }
    }

    /**
     * From the keyboard to the first panel, or to nothing when there is no panel; from anything
     * else back to the keyboard.
     */
    public void togglePanel() {
        if (currentPanelId == PANEL_KEYBOARD) {
            if (panels.isEmpty()) {
                reset();
            } else {
                showPanel(panels.get(0));
            }
        } else {
            showKeyboard();
        }
    }

    /**
     * Hides the keyboard and any panel.
     */
    public void reset() {
        // Nothing takes the panel's place here, so its hide is unlocked.
        hideKeyboard();
        hidePanel(false);
        setCurrent(PANEL_NONE);
        if (panelChangeListener != null) {
            panelChangeListener.onNone();
        }
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
    }

    private void onTriggerClick(View trigger, PanelView panel) {
        // A tap on the trigger of the open panel goes back to the keyboard. For example, with the
        // emoji panel open, currentPanelId equals its trigger's id, so the tap calls showKeyboard;
        // any other state opens the panel.
        if (currentPanelId == panel.getTriggerViewId()) {
            showKeyboard();
        } else {
            showPanel(panel);
        }
        // The listener runs after the state change, so it already sees the new getCurrentPanelId.
        if (viewClickListener != null) {
            viewClickListener.onClick(trigger);
        }
    }

    private void onEmptyClick(View view) {
        // With reset-on-click off, the tap changes no state and only reaches the listener.
        if (resetOnClick) {
            reset();
        }
        if (viewClickListener != null) {
            viewClickListener.onClick(view);
        }
    }

    private void showPanel(PanelView panel) {
        // The keyboard and any other open panel are hidden first, so only one of them is ever up.
        // Listeners hear onPanelHidden for the old panel before onPanelShown for the new one.
        hideKeyboard();
        hidePanel(false);
        panel.setVisibility(View.VISIBLE);
        // The panel's trigger id becomes the state that onTriggerClick compares against.
        setCurrent(panel.getTriggerViewId());
        if (panelChangeListener != null) {
            panelChangeListener.onPanelShown(panel);
        }
    }

    /**
     * locked is true when the keyboard takes the panel's place, so its space is kept meanwhile.
     */
    private void hidePanel(boolean locked) {
        for (PanelView panel : panels) {
            // Only panels that were visible are hidden and reported; with none visible, no
            // callback fires and the lock flag keeps its previous value.
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
                // The flag is set before onPanelHidden, so the adapter can read it inside that
                // callback.
                if (panelChangeListener instanceof PanelChangeAdapter) {
                    ((PanelChangeAdapter) panelChangeListener).setPanelLocked(locked);
                }
                if (panelChangeListener != null) {
                    panelChangeListener.onPanelHidden(panel);
                }
            }
        }
    }

    private void hideKeyboard() {
        // Flag 0 hides the keyboard however it was shown; the token ties the request to
        // contentView's window.
        inputMethodManager().hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    private void setCurrent(int panelId) {
        if (logEnabled) {
            // Logs transitions such as "panel -1 -> 0" when the keyboard opens from nothing.
            Log.d(TAG, "panel " + currentPanelId + " -> " + panelId);
        }
        currentPanelId = panelId;
    }

    private void onPanelLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change counts: a panel going from 1080x780 to 1080x600 reports true, and a
        // pure move reports false.
        boolean changed = (right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop);
        if (panelChangeListener != null) {
            panelChangeListener.onPanelSizeChanged((PanelView) v, changed, left, top, right, bottom);
        }
    }

    /**
     * The keyboard counts as shown while it covers more than a fifth of the window; its height
     * is then remembered for the panels.
     */
    private void checkKeyboard() {
        View root = contentView.getRootView();
        root.getWindowVisibleDisplayFrame(visibleFrame);
        // Everything below the visible frame counts as covered: with a 2000 px root and a frame
        // bottom of 1200, covered is 800.
        int covered = root.getHeight() - visibleFrame.bottom;
        // 800 is more than 2000 / 5 = 400, so the keyboard is visible; a 120 px strip alone stays
        // under the fifth and reads as hidden.
        boolean visible = covered > root.getHeight() / 5;
        if (visible) {
            // Saved on every visible pass, so the stored height follows the latest keyboard size.
            PanelHeightUtils.saveKeyboardHeight(root.getContext(), covered);
        }
        // Only changes reach the listener, not every layout pass.
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (keyboardStateListener != null) {
                keyboardStateListener.onKeyboardChanged(visible);
            }
        }
    }

    private EditText findInput() {
        // Search order: contentView itself, then a focused EditText inside it, then the first
        // EditText in depth-first child order.
        if (contentView instanceof EditText) {
            return (EditText) contentView;
        }
        View focused = contentView.findFocus();
        if (focused instanceof EditText) {
            return (EditText) focused;
        }
        return findEditText(contentView);
    }

    private static EditText findEditText(View view) {
        // Pre-order depth-first walk; returns null when the subtree holds no EditText.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private InputMethodManager inputMethodManager() {
        // Looked up from contentView's context on each call.
        return (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static class Builder {
        private final Fragment fragment;
        private int panelSwitchLayoutId;
        private int panelContainerId;
        private int contentViewId;
        private View.OnClickListener viewClickListener;
        private PanelChangeListener panelChangeListener;
        private KeyboardStateListener keyboardStateListener;
        /**
         * Empty-area taps reset by default; logging is off by default.
         */
        private boolean resetOnClick = true;
        private boolean logEnabled;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setPanelSwitchLayout(@IdRes int id) {
            this.panelSwitchLayoutId = id;
            return this;
        }

        public Builder setPanelContainer(@IdRes int id) {
            this.panelContainerId = id;
            return this;
        }

        public Builder setContentView(@IdRes int id) {
            this.contentViewId = id;
            return this;
        }

        public Builder setViewClickListener(View.OnClickListener listener) {
            this.viewClickListener = listener;
            return this;
        }

        public Builder setPanelChangeListener(PanelChangeListener listener) {
            this.panelChangeListener = listener;
            return this;
        }

        public Builder setKeyboardStateListener(KeyboardStateListener listener) {
            this.keyboardStateListener = listener;
            return this;
        }

        public Builder setResetOnClick(boolean resetOnClick) {
            this.resetOnClick = resetOnClick;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public PanelSwitcher build() {
            // All lookups and wiring happen now, so every id must already name a view in the
            // fragment's view.
            return new PanelSwitcher(this);
        }
    }
}
