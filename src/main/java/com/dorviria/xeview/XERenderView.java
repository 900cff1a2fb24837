/*
 * Hosts either a GLSurfaceView or a GLTextureView, chosen by config.renderViewImpl, and relays
 * their GL callbacks to a RenderListener such as RenderPresenter. It works out which part of
 * itself is clear of a display cutout and posts that region to the engine director as a fractional
 * viewport. Touches go to the engine window, scaled to the logical render size when one is set. An
 * image load can be scheduled from any thread and runs after the next drawn frame. setController
 * and setConfig must be called before initRenderer, onTouchEvent or an inset viewport update use
 * them.
 */
package com.dorviria.xeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.dorviria.KeepPublicMemberInterface;
import com.dorviria.media.record.util.ImageLoader;
import com.dorviria.xeengine.XE3DEngine;
import com.dorviria.xeengine.xnative.XEDirector;
import com.dorviria.xeengine.xnative.XEWindow;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * [XERenderView] 实现
 *
 */
public final class XERenderView extends FrameLayout {

  public static final String TAG = "[XERenderView]";

  private XEViewConfig config;

  /**
   * initRenderer creates only one of these, so each forwarding method checks both.
   */
  private GLSurfaceView glSurfaceView;
  private GLTextureView textureView;
  private GLSurfaceView.EGLContextFactory surfaceEglContextFactory;
  private GLTextureView.EGLContextFactory textureEglContextFactory;

  private boolean touchEnabled = true;
  /**
   * Guarded by this object's lock together with imagePath and loadCallback. scheduleImageLoad sets
   * it and loadPendingImage consumes it.
   */
  private boolean pendingLoad = false;
  /**
   * True while a cutout-adjusted viewport is applied, so that going back to the full view posts
   * one reset.
   */
  private boolean viewportOffset = false;

  private RenderController controller;
  private RenderListener renderListener;
  private LoadCallback loadCallback;
  private String imagePath;
  /**
   * The cutout-free region of this view in pixels. The insets are offsets from the view's top-left
   * corner.
   */
  private float insetLeft, insetTop, viewWidth, viewHeight;

  /**
   * 构造函数
   *
   * @param context context
   */
  public XERenderView(Context context) {
    this(context, null);
  }

  /**
   * 构造函数
   *
   * @param context context
   * @param attrs attrs
   */
  public XERenderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFocusableInTouchMode(true);
  }

  /**
   * load pending image
   */
  private void loadPendingImage() {
    // Copies and clears the request under the lock, then loads outside it so scheduleImageLoad is
    // not blocked. Each request runs at most once.
    final String loadPath;
    final LoadCallback callback;
    synchronized (this) {
      if (!pendingLoad) return;
      pendingLoad = false;
      loadPath = imagePath;
      callback = loadCallback;
    }
    // Loads at the view's current size. The callback reports the scheduled path.
    ImageLoader.load(
        loadPath,
        getWidth(),
        getHeight(),
        new ImageLoader.ImageLoadCallback() {
          @Override
          public void onLoaded(String path) {
            if (callback != null) {
              callback.onImageLoaded(loadPath);
            }
          }
        });
  }

  /**
   * Keeps the full view with zero insets unless the API level is 28 or higher, the cutout has
   * bounding rects, and the context is an Activity with a non-zero real screen size.
   */
  private void getNotchParams() {
    insetTop = insetLeft = 0;
    viewWidth = getWidth();
    viewHeight = getHeight();

    if (Build.VERSION.SDK_INT < 28) return;

    DisplayCutout displayCutout = getRootWindowInsets().getDisplayCutout();
    if (displayCutout == null) return;

    List<Rect> rects = displayCutout.getBoundingRects();
    if (rects == null || rects.size() == 0) return;

    int screenWidth = 0, screenHeight = 0;

    final Context context = getContext();
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      DisplayMetrics metrics = new DisplayMetrics();

      // Real metrics cover the whole display, matching the screen coordinates from
      // getLocationOnScreen.
      activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;
    }

    if (screenHeight == 0 || screenWidth == 0) return;

    int[] xy = new int[2];
    getLocationOnScreen(xy);
    int x = xy[0];
    int y = xy[1];

    int right = x + getWidth();
    int bottom = y + getHeight();

    // Only the part of the safe inset that reaches into this view counts. With a safe top inset of
    // 80 and the view at y 30, insetTop is 50; a view at y 100 gets 0.
    insetLeft =
        displayCutout.getSafeInsetLeft() <= x ? 0 : displayCutout.getSafeInsetLeft() - x;
    insetTop =
        displayCutout.getSafeInsetTop() <= y ? 0 : displayCutout.getSafeInsetTop() - y;

    // Trims any overlap with the right safe inset, then insetLeft. On a 1080-wide screen, a
    // full-width view with a right safe inset of 100 has right 1080 > 980, giving 1080 - 100 - 0 =
    // 980.
    viewWidth =
        right <= screenWidth - displayCutout.getSafeInsetRight()
            ? getWidth() - insetLeft
            : getWidth()
                - (right - (screenWidth - displayCutout.getSafeInsetRight()))
                - insetLeft;
    // The same rule vertically, using the bottom safe inset and insetTop.
    viewHeight =
        bottom <= screenHeight - displayCutout.getSafeInsetBottom()
            ? getHeight() - insetTop
            : getHeight()
                - (bottom - (screenHeight - displayCutout.getSafeInsetBottom()))
                - insetTop;
  }

  /**
   * All four values are fractions of the view size, e.g. insetTop 50 in a 2000-high view gives
   * 0.025.
   */
  private void applyViewport(XEDirector director) {
    director.setViewport(
        insetLeft / (float) getWidth(),
        insetTop / (float) getHeight(),
        viewWidth / (float) getWidth(),
        viewHeight / (float) getHeight());
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Returning false here also keeps events from child views.
    if (!touchEnabled) return false;
    return super.dispatchTouchEvent(ev);
  }

  void setController(RenderController controller) {
    this.controller = controller;
  }

  /**
   * A newer request replaces any request not yet loaded.
   */
  synchronized void scheduleImageLoad(String path, LoadCallback callbk) {
    this.loadCallback = callbk;
    this.imagePath = path;
    this.pendingLoad = true;
  }

  void setConfig(XEViewConfig config) {
    this.config = config;
  }

  /** Views related interface */
  public void pause() {
    if (null != glSurfaceView) glSurfaceView.onPause();
    if (null != textureView) textureView.onPause();
  }

  public void resume() {
    if (null != glSurfaceView) glSurfaceView.onResume();
    if (null != textureView) textureView.onResume();
  }

  /**
   * Removes any previous GL view and builds a new one; config must be set. Both kinds use RGBA
   * 8888 with a 16-bit depth buffer and no stencil.
   */
  void initRenderer(RenderListener listener) {
    renderListener = listener;

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    removeAllViews();

    if (config.renderViewImpl == XEViewConfig.RENDER_VIEW_SURFACE) {
      // Init glSurfaceView
      glSurfaceView = new GLSurfaceView(getContext());
      // The presenter issues GLES20 calls, so a version 2 context is required.
      glSurfaceView.setEGLContextClientVersion(2);

      // 默认使用RgbaChooser
      glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

      // 半透明的Surface格式
      glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
      glSurfaceView.setBackgroundColor(Color.TRANSPARENT);
      // Together with the translucent format and transparent background, placing the surface above
      // the window lets content behind show through transparent pixels.
      glSurfaceView.setZOrderOnTop(true);
      // GLSurfaceView.Renderer has no destroy hook, so surface destruction is taken from the
      // holder.
      glSurfaceView.getHolder().addCallback(new SurfaceCallback());

      // 假如有自定义的EGLContextFactory
      if (null != surfaceEglContextFactory) {
        glSurfaceView.setEGLContextFactory(surfaceEglContextFactory);
      }

      GlRenderer glRenderer = new GlRenderer();
      glSurfaceView.setRenderer(glRenderer);
      addView(glSurfaceView, layoutParams);
    } else {
      textureView = new GLTextureView(getContext());
      textureView.setEGLContextClientVersion(2);
      textureView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

      // A non-opaque texture view lets transparent pixels show what lies behind it.
      textureView.setOpaque(false);

      // 假如有自定义的EGLContextFactory
      if (null != textureEglContextFactory) {
        textureView.setEGLContextFactory(textureEglContextFactory);
      }
      TextureRenderer textureRenderer = new TextureRenderer();
      textureView.setRenderer(textureRenderer);
      addView(textureView, layoutParams);
    }
  }

  /**
   * Runs the task on the existing view's GL thread. Before initRenderer the task is dropped.
   */
  public void queueEvent(Runnable runnable) {
    if (glSurfaceView != null) glSurfaceView.queueEvent(runnable);
    if (textureView != null) textureView.queueEvent(runnable);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Insets must be recomputed first because updateViewport reads them.
    getNotchParams();
    updateViewport();

    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returns false and lets the event pass on while touch is off or no engine exists. Once the
    // engine exists, events are consumed even with no window.
    if (!touchEnabled) return false;

    if (null == controller) return false;

    final XE3DEngine engine = controller.getEngine();
    if (engine == null) return false;

    final XEWindow window = engine.getWindow();
    if (null == window) return true;

    if (null != config && null != config.renderSize) {
      // 渲染区域的大小
      Point size = config.renderSize;

      // Factors convert view pixels to logical units, e.g. a 540-wide view with a logical width of
      // 1080 gives 2.
      window.dispatchTouchAt(
          event, (float) size.x / (float) getWidth(), (float) size.y / (float) getHeight());
    } else {
      window.dispatchTouchView(event, this);
    }

    return true;
  }

  /** Render related */
  public void requestRender() {
    if (null != glSurfaceView) glSurfaceView.requestRender();
    if (null != textureView) textureView.requestRender();
  }

  void updateViewport() {
    // Zero size means no layout yet. A full-view region with no insets needs no viewport change
    // unless an inset viewport was applied before, so otherwise nothing is queued.
    if (0 == viewWidth || 0 == viewHeight) return;
    final boolean fullView =
        0 == insetLeft && 0 == insetTop && viewWidth == getWidth() && viewHeight == getHeight();
    if (!fullView || viewportOffset) {
      XE3DEngine engine = controller.getEngine();
      if (engine != null) {
        // Set only when the engine exists. A change seen earlier is applied by the call in
        // RenderPresenter.onSuccess or on the next size change.
        viewportOffset = !fullView;
        final XEDirector director = engine.getDirector();
        // applyViewport reads the inset fields when the posted task runs, not when it is posted.
        director.post(() -> applyViewport(director));
      }
    }
  }

  /**
   * Applies the flag to this view's enabled and focus state, to the touch gate, and to the focus
   * mode of whichever GL view exists.
   */
  public void setTouchEnable(boolean enable) {
    setEnabled(enable);
    setTouchModeEnable(enable);
    setFocusableInTouchMode(enable);

    if (null != glSurfaceView) glSurfaceView.setFocusableInTouchMode(enable);

    if (null != textureView) textureView.setFocusableInTouchMode(enable);
  }

  public void setTouchModeEnable(boolean enable) {
    touchEnabled = enable;
  }

  /** Renderer for GlSurfaceView */
  private class GlRenderer implements GLSurfaceView.Renderer {
    @Override
    public void onDrawFrame(GL10 gl) {
      if (null != renderListener) {
        renderListener.onDrawFrame();
        // The pending image is loaded after the frame, on the GL thread.
        loadPendingImage();
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      if (null != renderListener) renderListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      if (null != renderListener) renderListener.onSurfaceCreated();
    }
  }

  /** Renderer for GlTextureView */
  private class TextureRenderer implements GLTextureView.Renderer {
    @Override
    public void onSurfaceDestroyed() {
      if (null != renderListener) renderListener.onSurfaceDestroyed();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
      // This runs on the GL thread, so the alpha change is posted to the UI thread, where view
      // properties are set.
      if (textureView.getAlpha() < 1.0f)
        textureView.post(
            new Runnable() {
              @Override
              public void run() {
                textureView.setAlpha(1.0f);
              }
            });

      if (null != renderListener) {
        renderListener.onDrawFrame();
        loadPendingImage();
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      if (null != renderListener) renderListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      if (null != renderListener) renderListener.onSurfaceCreated();
    }
  }

  /** SurfaceCallback for GlSurfaceView */
  private class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      // Forwards the holder's surface destruction to the listener.
      if (null != renderListener) renderListener.onSurfaceDestroyed();
    }
  }

  /** Interfaces */
  // XERenderView renderers for GlSurfaceView,GLTextureView
  public interface RenderListener {
    void onSurfaceDestroyed();

    void onSurfaceChanged(final int width, final int height);

    void onDrawFrame();

    void onSurfaceCreated();
  }

  /**
   * Called once the loader finishes, with the path that was scheduled.
   */
  @KeepPublicMemberInterface
  public interface LoadCallback {
    void onImageLoaded(String path);
  }
}
