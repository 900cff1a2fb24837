/*
 * Declares how a host drives a render view: drawing toggles, instance registration, config, touch,
 * pause and resume, image loading, and binding the listener and the view. RenderPresenter
 * implements it.
 */
package com.dorviria.xeview;

import com.dorviria.xeengine.XE3DEngine;

/**
 * [RenderController] 控制器
 *
 */
public interface RenderController {

  void enableDrawing();

  void disableDrawing();

  void registerInstance(String instanceName);

  void setViewConfig(XEViewConfig config);

  void setTouchEnabled(boolean enabled);

  String getInstanceName();

  void setReadyCallback(ReadyCallback callback);

  XE3DEngine getEngine();

  void onPause();

  void onResume();

  void loadImage(String path, XERenderView.LoadCallback callbk);

  void setEventListener(RenderPresenter.RenderEventListener listener);

  void attachView(XERenderView view);

  /** Callback for ready event */
  interface ReadyCallback {
    void onReady();
  }
}
