/*
 * Mutable settings shared by RenderPresenter and XERenderView: which GL view to build, the engine
 * tag and root path, the target frame rate, and the logical render size.
 */
package com.dorviria.xeview;

import android.graphics.Point;

public final class XEViewConfig {

  public static final int RENDER_VIEW_SURFACE = 0;
  public static final int RENDER_VIEW_TEXTURE = 1;

  public int renderViewImpl; // SurfaceView/TextureView
  public String rootPath;
  public String tag;
  public int frameRate = 30; // 帧率, 不小于1
  /**
   * Null until it is set or filled from the first surface size.
   */
  public Point renderSize; // 渲染的逻辑窗口尺寸

  /**
   * 创造默认的XEViewConfig
   *
   * @return config
   */
  public static XEViewConfig createDefault() {
    // Picks the TextureView path. The plain constructor leaves renderViewImpl at 0, the
    // SurfaceView path.
    XEViewConfig config = new XEViewConfig();
    config.renderViewImpl = RENDER_VIEW_TEXTURE;
    config.frameRate = 30;
    return config;
  }

  /**
   * Override: to string
   *
   * @return String
   */
  @Override
  public String toString() {
    return "XEViewConfig{"
        + "mRenderViewImpl="
        + renderViewImpl
        + ", mRootPath='"
        + rootPath
        + '\''
        + ", mFrameRate="
        + frameRate
        + ", mRenderSize="
        + renderSize
        + ", tag="
        + tag
        + '}';
  }
}
