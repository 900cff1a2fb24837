/*
 * Extends BaseRenderer with a player that is started and attached when the renderer starts. It
 * passes mode, flag and session-end events through the base message path. setMode and setFlag post
 * codes 7 and 6 and onSessionUpdate posts code 8. onHandleMessage turns these into the
 * onModeChanged, onFlagChanged and abstract onStopped hooks after the base class has seen each
 * message.
 */
package com.talvetra.moment.callback2;

import android.os.Message;

import com.core.glcore.config.Size2;
import com.google.ar.core.Session;
import com.talvetra.moment.render.ImageRender;

public abstract class MomentController extends BaseRenderer {

    public MomentController(String threadName) {
        super(threadName);
        this.setCallback(null);
    }

    /**
     * player不为空时启动并挂载
     */
    @Override
    protected void onStart() {
        // player must be assigned, by a subclass or the package, before start; when it is null
        // this start does nothing.
        if (player != null) {
            player.start();
            attachRender(player);
        }
    }

    // 6: 开关变更 7: 模式变更 8: 结束
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 8:
                this.onStopped();
                break;
            case 6:
                // Only arg1 equal to 1 counts as on; setFlag encodes true as 1 and false as 0.
                this.onFlagChanged(msg.arg1==1);
                break;
            case 7:
                this.onModeChanged(msg.arg1);
                break;
        }
    }

    @Override
    protected void onConfigChanged(Size2 config) {
        super.onConfigChanged(config);
        // Without a player the new config reaches only the base class.
        if (player!=null)
            player.setConfig(config);
    }

    public void restart(){
        this.doRestart();
    }

    public void onRawData(byte[] data,int len){

    }



    @Override
    public void setMode(int mode) {
        this.sendMessage(7,mode);
    }

    @Override
    public void setFlag(boolean onOff) {
        this.sendMessage(6,onOff==true?1:0);
    }

    protected void onSessionUpdate(Session session, int mode) {
        // The session and mode are ignored; each call only queues code 8, which later runs
        // onStopped.
        this.sendEmptyMessage(8);
    }

    protected abstract void onStopped();

    protected void onModeChanged(int mode){

    }

    protected void onFlagChanged(boolean onOff){

    }

    protected ImageRender player;

}
