/*
 * Abstract base for the steps of a handler chain, each of which processes one DynamicResourceItem
 * in its own subclass's handle method. A step shares state with the rest of the chain through an
 * attached ChainModel, to which it reports errors, exceptions and states. It reports progress
 * through an attachable ProgressListener. Priority defaults to 1 and can be changed by subclasses
 * or callers.
 */
package com.talvetra.resdownloader.chain;

import com.talvetra.resdownloader.DynamicResourceItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 职责链
 *
 */
public abstract class ChainHandler {

    /**
     * 开始
     */
    public static final int STATE_START = 1;
    /**
     * 成功
     */
    public static final int STATE_SUCCESS = 2;
    /**
     * 跳过
     */
    public static final int STATE_SKIP = 3;
    /**
     * 错误
     */
    public static final int STATE_ERROR = 4;
    /**
     * 超时
     */
    public static final int STATE_TIMEOUT = 5;


    /**
     * 优先级
     */
    private int priority = 1;

    private final String name;

    private ProgressListener listener;

    /**
     * Null until setModel is called; getModel, reportError and reportException rely on it being
     * set first.
     */
    private ChainModel model;

    public ChainHandler(String name) {
        this.name = name;
    }

    protected ProgressListener getListener() {
        return listener;
    }

    public ChainModel getModel() {
        return model;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }


    public void setModel(ChainModel model) {
        this.model = model;
    }

    /**
     * @return 处理结果
     */
    public abstract boolean handle(DynamicResourceItem item);


    /**
     * Dereferences model without a check, so calling this before setModel throws a
     * NullPointerException.
     */
    public void reportError(int code, String msg) {
        model.onError(code, msg);
    }

    public void reportException(int code, Exception e) {
        model.onException(code, e);
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {

    }

    public interface ProgressListener {

        /**
         * chainNode is the handler sending the update, so one listener can tell apart the steps it
         * is attached to.
         */
        void onProgress(float percent, double speedPs, ChainHandler chainNode);
    }

}
