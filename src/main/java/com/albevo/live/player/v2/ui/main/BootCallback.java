package com.albevo.live.player.v2.ui.main;

/**
 * 启动流程的结果，由 BootStrategy 回调给启动页
 */
public interface BootCallback {

    /** 启动页是否还在，已结束的页面不再接收结果 */
    boolean isAvailable();

    /**
     * 启动完成
     *
     * @param isFirst    是否为安装后首次启动
     * @param showDialog 是否为安装或升级后的第一次启动（记录的版本号与当前不同）
     */
    void onSystemBooted(boolean isFirst, boolean showDialog);

    /** 启动出错，启动页提示后结束 */
    void onSystemError();

    /** 某一步失败，只记日志 */
    void onFailed(int code, String msg);
}
