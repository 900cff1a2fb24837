package com.albevo.player.v2.uicore.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.uicore.mvp.MVPFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹窗
 */
public abstract class DialogMVPFragment extends MVPFragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {
    /**
     * Dialog styles for {@link #setStyle(int, int)}.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;
    private static final String KEY_STYLE = "android:style";
    private static final String KEY_THEME = "android:theme";
    /**
     * Allow to be canceled?
     */
    private static final String KEY_CANCELABLE = "android:cancelable";
    /**
     * Allow to show the dialog?
     */
    private static final String KEY_SHOWS_DIALOG = "android:showsDialog";
    private static final String KEY_BACK_STACK_ID = "android:backStackId";
    private static final String KEY_SAVED_DIALOG_STATE = "android:savedDialogState";

    @Retention(RetentionPolicy.SOURCE)
    private @interface DialogStyle {

    }

    int style = STYLE_NORMAL;// DialogStyle
    int theme = 0;
    boolean cancelable = true;
    boolean showsDialog = true;
    int backStackId = -1;
    Dialog dialog;
    boolean shownByTransaction;
    boolean dismissed;
    boolean dismissing;
    private int windowType = -1;

    /**
     * Call to customize the basic appearance of the DialogFragment. The
     * desired style ({@link DialogMVPFragment#STYLE_NO_TITLE DialogMVPFragment.STYLE_NO_TITLE},
     * {@link DialogMVPFragment#STYLE_NO_FRAME DialogMVPFragment.STYLE_NO_FRAME}, or
     * {@link DialogMVPFragment#STYLE_NO_INPUT DialogMVPFragment.STYLE_NO_INPUT}) and
     * optional theme can be set to modify its appearance.  For example, use
     * {@link DialogMVPFragment#STYLE_NO_TITLE DialogMVPFragment.STYLE_NO_TITLE} to not
     * display a title at the top of the dialog frame, and {@code theme} to
     * either override the default theme or 0 to use the standard theme for
     * the given style.
     *
     * @param style Selects the style of the Dialog: either
     *              {@link DialogMVPFragment#STYLE_NORMAL DialogMVPFragment.STYLE_NORMAL},
     *              {@link DialogMVPFragment#STYLE_NO_TITLE DialogMVPFragment.STYLE_NO_TITLE},
     *              {@link DialogMVPFragment#STYLE_NO_FRAME DialogMVPFragment.STYLE_NO_FRAME},
     *              or {@link DialogMVPFragment#STYLE_NO_INPUT DialogMVPFragment.STYLE_NO_INPUT}.
     * @param theme Optional custom theme.  If 0, the default theme is used.
     */
    public void setStyle(int style, int theme) {
        this.style = style;
        // Frameless and no-input styles switch to the panel theme first; an explicit non-zero
        // theme passed in then overrides it.
        if (this.style == STYLE_NO_FRAME || this.style == STYLE_NO_INPUT) {
            this.theme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            this.theme = theme;
        }
    }

    /**
     * Only shows when the context is a FragmentActivity; any other context is silently ignored.
     * The context's class name is used as the tag.
     */
    public void showFromContext(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            if (fm != null) {
                this.show(fm.beginTransaction(), context.getClass().getSimpleName());
            }
        }
    }

    public void show(FragmentManager manager, String tag) {
        // Clearing dismissing lets a fragment be shown again after an earlier dismiss, since
        // dismissInternal returns early while it is set.
        dismissing = false;
        shownByTransaction = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Commits at once and allows state loss, so showing after onSaveInstanceState does not
        // throw; the add is not put on the back stack.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Adds the fragment in the given transaction and commits it allowing state loss.
     *
     * @param transaction An existing transaction in which to
     *                    add the fragment.
     * @param tag         The tag for this fragment.
     * @return Returns the identifier of this dialog's state in the back stack,
     * as per {@link FragmentTransaction#commitAllowingStateLoss()}.
     */
    public int show(FragmentTransaction transaction, String tag) {
        dismissing = false;
        shownByTransaction = true;
        transaction.add(this, tag);
        dismissed = false;
        // The returned id is kept so dismiss pops the back stack back to this entry; it is
        // negative when the transaction was not added to the back stack.
        backStackId = transaction.commitAllowingStateLoss();
        return backStackId;
    }

    /**
     * Display the dialog, immediately adding the Fragment to the FragmentManager.
     * This is a convenience for explicitly creating a transaction, adding the
     * fragment to it with the given tag, and
     * committing it.  This does <em>not</em> add the transaction to the back stack.
     * When the fragment is dismissed, a new transaction will be executed
     * to remove it from the activity.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag     The tag for this fragment, as per
     *                {@link FragmentTransaction#add(androidx.fragment.app.Fragment, String) FragmentTransaction.add}.
     */
    public void showNow(FragmentManager manager, String tag) {
        dismissing = false;
        shownByTransaction = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike show(FragmentManager, String), this commit does not allow state loss and throws
        // if state was already saved.
        ft.commitNow();
    }

    /**
     * Dismiss the fragment and its dialog.  If the fragment was added to the
     * back stack, all back stack state up to and including this entry will
     * be popped.  Otherwise, a new transaction will be committed to remove
     * the fragment.
     */
    public void dismiss() {
        dismissInternal(true);
    }

    /**
     * Same as {@link #dismiss()}.
     */
    public void dismissAllowingStateLoss() {
        // Both dismiss variants pass true, so dismissal always allows state loss.
        dismissInternal(true);
    }

    void dismissInternal(boolean allowStateLoss) {
        // Guards against re-entry: dialog.dismiss below triggers onDismiss, which calls back into
        // here.
        if (dismissing) {
            return;
        }
        dismissing = true;
        shownByTransaction = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Set before touching the FragmentManager so the onDismiss callback from the dialog does
        // not start a second removal.
        dismissed = true;
        FragmentManager manager = getFragmentManager();
        // With no FragmentManager the dialog is dismissed but no transaction is run.
        if (manager == null) {
            return;
        }
        // A dialog shown on the back stack is removed by popping up to and including its entry;
        // the id is then reset so a later dismiss does not pop again.
        if (backStackId >= 0) {
            manager.popBackStack(backStackId,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        } else {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            if (allowStateLoss) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitNow();
            }
        }
    }

    /**
     * Return the Dialog that is managed by this DialogFragment.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Return the theme to use for the dialog.
     */
    public int getTheme() {
        return theme;
    }

    /**
     * Control whether the shown Dialog is cancelable.  Use this instead of
     * directly calling {@link Dialog#setCancelable(boolean)
     * Dialog.setCancelable(boolean)} for the DialogFragment, though, because
     * it is important for the fragment to be aware of the
     * true cancelable state.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Return the current value of {@link #setCancelable(boolean)}.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Control whether a dialog is generated for this fragment.  Note that
     * this only controls whether a Dialog instance is created.  The fragment
     * can use {@link #setShowsDialog(boolean) setShowsDialog(boolean)} and
     * {@link #getShowsDialog()} to get information about whether it is
     * showing a Dialog.
     *
     * @param showsDialog If true, a Dialog will be created for the fragment.
     */
    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    /**
     * Return the current value of {@link #setShowsDialog(boolean)}.
     */
    public boolean getShowsDialog() {
        return showsDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment restored or added without the show methods must not keep a stale dismissing
        // flag, or it could never be dismissed.
        if (!shownByTransaction) {
            // Not shown through one of the show methods: clear the dismissing state.
            dismissing = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!shownByTransaction && !dismissing) {
            // This is a fragment added with an explicit state loss, but they
            // have now been detached or removed, so we are done.
            dismissing = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each create; the saved value, if any, overrides it below.
        showsDialog = true;
        if (savedInstanceState != null) {
            // Defaults match the field initialisers, because onSaveInstanceState only writes
            // values that differ from them.
            style = savedInstanceState.getInt(KEY_STYLE, STYLE_NORMAL);
            theme = savedInstanceState.getInt(KEY_THEME, 0);
            cancelable = savedInstanceState.getBoolean(KEY_CANCELABLE, true);
            showsDialog = savedInstanceState.getBoolean(KEY_SHOWS_DIALOG, showsDialog);
            backStackId = savedInstanceState.getInt(KEY_BACK_STACK_ID, -1);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // When no dialog is wanted the fragment inflates like an ordinary fragment.
        if (!showsDialog) {
            return super.onGetLayoutInflater(savedInstanceState);
        }
        dialog = onCreateDialog(savedInstanceState);
        setupDialog(dialog, style);
        // Inflating with the dialog's context makes the content view pick up the dialog's theme.
        return (LayoutInflater) dialog.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Override to build your own custom Dialog container.  This is
     * typically used to show an AlertDialog instead of a generic Dialog;
     * when doing so, {@link #onCreateView} does not need
     * to be implemented since the AlertDialog takes care of its own content.
     * <p>
     * <p>This method will be called after {@link #onCreate(Bundle)} and
     * before {@link #onCreateView}.  The
     * default implementation simply instantiates and returns a {@link Dialog}
     * class.
     * <p>
     * <em>Note: DialogFragment own the {@link Dialog#setOnCancelListener
     * Dialog.setOnCancelListener} and {@link Dialog#setOnDismissListener
     * Dialog.setOnDismissListener} callbacks.  You must not set them yourself.</em>
     * To find out about these events, override {@link #onCancel(DialogInterface)}
     * and {@link #onDismiss(DialogInterface)}.</p>
     *
     * @param savedInstanceState The last saved instance state of the Fragment,
     *                           or null if this is a freshly created Fragment.
     * @return Return a new Dialog instance to be displayed by the Fragment.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity as context; this fails if the fragment is not attached to an activity.
        return new Dialog(getActivity(), getTheme());
    }

    /**
     * Controls how the fragment is set up for a dialog.  Called
     * from {@link #onGetLayoutInflater(Bundle)}.
     * The default implementation handles {@link #STYLE_NO_TITLE},
     * {@link #STYLE_NO_FRAME} and {@link #STYLE_NO_INPUT} by calling
     * {@link android.app.Dialog#requestWindowFeature(int)
     * Dialog.requestWindowFeature()}; {@link #STYLE_NO_INPUT} also makes the
     * window not focusable and not touchable.
     *
     * @param dialog The dialog.
     * @param style  The style value; either {@link #STYLE_NORMAL},
     *               {@link #STYLE_NO_TITLE}, {@link #STYLE_NO_FRAME}, or
     *               {@link #STYLE_NO_INPUT}.
     */
    public void setupDialog(Dialog dialog, int style) {
        switch (style) {
            // No-input also gets the no-title feature through the fall-through, as do frameless
            // and no-title; the normal style changes nothing.
            case STYLE_NO_INPUT:
                // Must run before the content is set on the dialog, since requestWindowFeature is
                // rejected after that.
                dialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // fall through...
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reached when the dialog is closed by itself, for example by back or touching outside;
        // the fragment is then removed too.
        if (!dismissed) {
            // This is a legacy approach; just directly finish the
            // fragment immediately, since there is nothing else for
            // it to do.
            dismissInternal(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on dialog having been created in onGetLayoutInflater; if showsDialog is true
        // and no dialog exists this throws.
        if (showsDialog) {
            View view = getView();
            if (view != null) {
                if (view.getParent() != null) {
                    // The view becomes the dialog's content, so it must not already be in a
                    // layout.
                    throw new IllegalStateException(
                            "DialogFragment can not be attached to a container view");
                }
                dialog.setContentView(view);
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                dialog.setOwnerActivity(activity);
            }
            dialog.setCancelable(cancelable);
            // The fragment takes over both listeners; setting them again on the dialog elsewhere
            // would stop onCancel and onDismiss from being called here.
            dialog.setOnCancelListener(this);
            dialog.setOnDismissListener(this);
            if (savedInstanceState != null) {
                Bundle dialogState = savedInstanceState.getBundle(KEY_SAVED_DIALOG_STATE);
                if (dialogState != null) {
                    dialog.onRestoreInstanceState(dialogState);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // Cleared when shown again so a later dismissal of the dialog removes the fragment.
            dismissed = false;
            // 覆写window type
            if (windowType != -1 && dialog.getWindow() != null) {
                dialog.getWindow().setType(windowType);
            }
            dialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialog != null) {
            Bundle dialogState = dialog.onSaveInstanceState();
            if (dialogState != null) {
                outState.putBundle(KEY_SAVED_DIALOG_STATE, dialogState);
            }
        }
        // Only non-default values are saved; onCreate falls back to the same defaults when a key
        // is missing.
        if (style != STYLE_NORMAL) {
            outState.putInt(KEY_STYLE, style);
        }
        if (theme != 0) {
            outState.putInt(KEY_THEME, theme);
        }
        if (!cancelable) {
            outState.putBoolean(KEY_CANCELABLE, cancelable);
        }
        if (!showsDialog) {
            outState.putBoolean(KEY_SHOWS_DIALOG, showsDialog);
        }
        if (backStackId != -1) {
            outState.putInt(KEY_BACK_STACK_ID, backStackId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            // Hidden, not dismissed, so the dialog can be shown again in onStart.
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            // Set removed here because this dismissal is just to hide
            // the dialog -- we don't want this to cause the fragment to
            // actually be removed.
            dismissed = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * getter setter for windowType. 默认为-1
     *
     * @return dialog 的 windowType 类型
     */
    public int getWindowType() {
        return windowType;
    }

    /**
     * 设置 dialog 的 windowType，在 {@link #onStart()} 中生效
     *
     * @param windowType windowType
     */
    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

}
