/*
 * Wraps PopupWindow with one-time content setup and a listener protocol around showing. The first
 * show() inflates the layout, lets the subclass bind views in onContentReady and resolves an
 * anchor view. Every show() then passes that anchor to onAnchorReady. Each show override resets
 * the shared PopupState and lets listeners veto in onPreShow. It then either shows the popup and
 * notifies onShown, or notifies onShowBlocked. On dismissal, listeners are notified before the
 * caller's own OnDismissListener. The background is a translucent mask that can punch a hole over
 * one activity view.
 */
package com.albevo.sdk.app.dialog;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗基类：负责加载布局、生成遮罩背景，并在显示/关闭时通知监听者。
 */

public abstract class BasePopWindow extends PopupWindow {

    private static final String TAG = "BasePopWindow";

    protected Activity activity;
    protected View contentView;
    private int layoutId;
    private int contentAreaId;
    private boolean maskBackground = true;
    /**
     * Default mask is black with alpha 0xB0, that is 176 of 255, about 69% opaque.
     */
    private int maskColor = 0xB0000000;
    private int anchorId;
    /**
     * -1 means no hole is cut in the mask.
     */
    private int holeViewId = -1;
    /**
     * Set at the start of prepare, so inflation and anchor lookup run once per instance.
     */
    boolean initialized;
    View anchorView;
    private View anchorRoot;

    /**
     * Created during construction through the overridable createState, so an override runs before
     * the subclass constructor body.
     */
    protected PopupState state = createState();


    /**
     * Per-show veto flag: it is reset to enabled before each show, and a listener may disable it
     * in onPreShow to block that show.
     */
    public class PopupState {
        private boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void reset() {
            this.enabled = true;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }

    private List<PopupListener> listeners;
    private OnDismissListener dismissListener;
    /**
     * 关闭时触发。
     */
    private final OnDismissListener internalDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            notifyDismissed();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };

    public BasePopWindow(Activity activity) {
        this(activity, -1);
    }

    public BasePopWindow(Activity activity, int anchorId) {
        super(activity);
        this.activity = activity;
        this.anchorId = anchorId;
    }

    public Activity getActivity() {
        return activity;
    }

    protected abstract void onContentReady(@NonNull View view);

    /**
     * 显示时调用，传入锚点 view。
     */
    protected abstract void onAnchorReady(View anchorView);


    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected FrameLayout getDecorView(Activity activity) {
        return (FrameLayout) activity.getWindow().getDecorView();
    }

    /**
     * 懒加载，永远不会返回 null
     */
    public synchronized List<PopupListener> getListeners() {
        // The notify methods read the field directly and skip when it is null, so notifying never
        // creates the list.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }


    protected PopupState createState() {
        return new PopupState();
    }

    protected void notifyDismissed() {
        if (listeners != null) {
            for (PopupListener listener : listeners) {
                if (listener != null) {
                    listener.onDismissed(state, this);
                }
            }
        }
    }

    protected void notifyShown() {
        if (listeners != null) {
            for (PopupListener listener : listeners) {
                if (listener != null) {
                    listener.onShown(state, this);
                }
            }
        }
    }

    protected void notifyPreShow() {
        if (listeners != null) {
            for (PopupListener listener : listeners) {
                if (listener != null) {
                    listener.onPreShow(state, this);
                }
            }
        }
    }

    protected void notifyShowBlocked() {
        if (listeners != null) {
            for (PopupListener listener : listeners) {
                if (listener != null) {
                    listener.onShowBlocked(state, this);
                }
            }
        }
    }


    /**
     * Empty default methods let a listener override only the events it needs.
     */
    public static class PopupListener {
        public void onDismissed(@NonNull PopupState state, @NonNull BasePopWindow popup) {

        }

        public void onShown(@NonNull PopupState state, @NonNull BasePopWindow popup) {

        }

        public void onPreShow(@NonNull PopupState state, @NonNull BasePopWindow popup) {

        }


        public void onShowBlocked(@NonNull PopupState state, @NonNull BasePopWindow popup) {

        }
    }

    public void addListener(PopupListener listener) {
        // A listener already present (by equals) is not added again, so it is notified once per
        // event.
        if (!getListeners().contains(listener)) {
            getListeners().add(listener);
        }
    }

    protected void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    protected void setMaskBackground(boolean maskBackground) {
        this.maskBackground = maskBackground;
    }

    public void setAnchorRoot(View anchorRoot) {
        this.anchorRoot = anchorRoot;
    }

    @Override
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // The caller's listener is stored and wrapped; registering it directly would skip
        // notifyDismissed.
        super.setOnDismissListener(internalDismissListener);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Reset before notifyPreShow so a veto from an earlier show does not carry over.
        state.reset();
        notifyPreShow();
        // An already showing popup also counts as blocked: listeners get onShowBlocked, not
        // onShown.
        if (state.enabled && !isShowing()) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            notifyShown();
        } else {
            notifyShowBlocked();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        state.reset();
        notifyPreShow();
        if (state.enabled && !isShowing()) {
            super.showAtLocation(parent, gravity, x, y);
            notifyShown();
        } else {
            notifyShowBlocked();
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Must be set before the first show, because prepare inflates the layout only once.
     */
    public void setLayout(int layoutId, int contentAreaId) {
        this.layoutId = layoutId;
        this.contentAreaId = contentAreaId;
    }

    /**
     * 遮罩的同时暴露出洞口（holeViewId 对应的区域）
     */
    public void setLayoutAndHole(int layoutId, int contentAreaId, int holeViewId) {
        this.layoutId = layoutId;
        this.contentAreaId = contentAreaId;
        this.holeViewId = holeViewId;
    }

    protected void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * 首次调用时初始化，然后交给子类显示。
     */
    public void show() {
        // Later calls skip setup and pass the anchor resolved on the first call.
        if (!initialized) {
            prepare();
        }
        onAnchorReady(anchorView);
    }


    /**
     * 只初始化一次
     */
    private void prepare() {
        initialized = true;

        // A subclass may assign contentView itself before the first show to skip inflation.
        if (contentView == null) {
            inflateContent(layoutId, contentAreaId);
        }

        if (contentView != null) {
            onContentReady(contentView);
        }
        findAnchor();
    }

    /**
     * Order of choice: a preset anchorView, then anchorId inside anchorRoot, then anchorId in the
     * activity, then the activity's decor view.
     */
    private void findAnchor() {
        //已经预设的
        if (anchorView != null) {
            return;
        }

        //根据 ID 获取的
        if (anchorRoot != null) {
            anchorView = anchorRoot.findViewById(anchorId);
            return;
        }

        if (anchorId != -1) {
            anchorView = activity.findViewById(anchorId);
            return;
        }

        //默认的 ， activity中获取
        anchorView = getDecorView(activity);
    }

    private void inflateContent(final int layoutId, final int contentAreaId) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A spare FrameLayout parent turns the root's declared width and height into LayoutParams
        // without attaching the view.
        contentView = inflater.inflate(layoutId, new FrameLayout(activity), false);
        setContentView(contentView);

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The popup takes the size declared on the layout root, e.g. MATCH_PARENT on both sides
        // gives a full-screen mask.
        setSize(params.width, params.height);
        applyBackground();

        // 点击内容区域以外时关闭
        if (contentAreaId != -1) {
            // A down touch outside the content area's bounds dismisses the popup, and every event
            // is consumed. The bounds are taken within the area's parent, so they match the touch
            // coordinates when the area sits directly in the root.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int evX = (int) event.getX();
                        int evY = (int) event.getY();
                        View itemView = contentView.findViewById(contentAreaId);
                        int left = itemView.getLeft();
                        int right = itemView.getRight();
                        int top = itemView.getTop();
                        int bottom = itemView.getBottom();
                        final Rect rect = new Rect(left, top, right, bottom);
                        if (!rect.contains(evX, evY)) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }

        // Installed even when no caller listener is set, so notifyDismissed runs on every
        // dismissal.
        super.setOnDismissListener(internalDismissListener);
    }

    /**
     * 生成背景
     */
    private void applyBackground() {

        if (maskBackground) {
            setBackgroundDrawable(new ColorDrawable(maskColor) {
                @Override
                public void draw(Canvas canvas) {
                    // Paints the mask colour first; the hole is then erased from it.
                    super.draw(canvas);
                    if (holeViewId != -1) {
                        Paint paint = new Paint();
                        paint.setColor(Color.BLUE);
                        // DST_OUT clears the destination wherever the rect is drawn. The paint
                        // colour matters only for its full alpha.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        View view = activity.findViewById(holeViewId);
                        Rect rect = new Rect();
                        // The hole follows the view's current on-screen bounds, read again on
                        // every draw.
                        view.getGlobalVisibleRect(rect);
                        canvas.drawRect(rect, paint);
                    }
                }

            });
        } else {
            // With masking off, an empty BitmapDrawable still gives the window a background.
            setBackgroundDrawable(new BitmapDrawable());
        }

    }

    public void removeListener(PopupListener listener) {
        getListeners().remove(listener);
    }
}
