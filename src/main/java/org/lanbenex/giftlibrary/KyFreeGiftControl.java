/*
 * Queues incoming gift messages and shows them in FreeGiftFrameLayout views, with at most one
 * frame per LinearLayout container. addGiftWithCombo first updates a frame already showing the
 * same gift from the same sender. Otherwise enqueueGift merges the message into a queued entry or
 * appends it, and starts showing only when the queue was empty. showNextGift puts a new frame into
 * the first empty container in direction order, fills it from the queue head and starts its
 * animation. When the animation ends, this class, as listener, removes the frame and calls
 * showNextGift again, so the queue drains as slots free up.
 */
package org.lanbenex.giftlibrary;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.lanbenex.giftlibrary.widget.FreeGiftFrameLayout;
import org.lanbenex.giftlibrary.widget.GiftAnimationConfig;
import org.lanbenex.giftlibrary.widget.GiftMessage;

/**
 * 用于管理礼物布局：协调礼物的排队情况等
 */
public class KyFreeGiftControl implements FreeGiftFrameLayout.GiftAnimationListener {
    private static final String TAG = "GiftControl";
    public static final int DIRECTION_BACKWARD = 0;
    public static final int DIRECTION_FORWARD = 1;
    /**
     * Once 10 messages are queued, further messages that cannot be merged are dropped.
     */
    private static int MAX_QUEUE_SIZE = 10;//礼物队列最大数量未10
    protected Context context;
    private List<LinearLayout> frameContainers;
    private GiftQueueListener queueListener;
    private GiftEventListener giftListener;
    private ArrayList<GiftMessage> giftQueue;
    /**
     * With the backward default, containers are filled from the last one towards the first.
     */
    private int direction = DIRECTION_BACKWARD;
    private GiftAnimationConfig animationConfig;
    private int maxGiftFrames;   //礼物做多显示个数，实质上是布局中能够装载的个数
    private boolean showAnimation;

    public KyFreeGiftControl(Context context) {
        this.context = context;
        giftQueue = new ArrayList<>();
    }

    public KyFreeGiftControl(Context context, GiftQueueListener queueListener) {
        this.context = context;
        this.queueListener = queueListener;
        giftQueue = new ArrayList<>();
    }

    /**
     * 添加礼物，默认可以连击
     */
    public void addGift(GiftMessage msg) {
        addGiftWithCombo(msg, true);
    }

    public void addGiftWithCombo(GiftMessage msg, boolean isComboClickble) {
        if (giftQueue != null) {
            //检查当前礼物是不是在显示，之前是不是已经存在，存在则更新连击数
            if (isComboClickble) {
                // frameContainers is read unguarded, so setFrameContainers must have stored a list
                // before any gift is added.
                for (int i = 0; i < frameContainers.size(); i++) {
                    for (int j = 0; j < frameContainers.get(i).getChildCount(); j++) {
                        FreeGiftFrameLayout giftFrameLayout = (FreeGiftFrameLayout) frameContainers.get(i).getChildAt(j);
                        // A match needs equal gift id and sender id. A positive combo count
                        // replaces the frame's combo count; otherwise the gift count is set, not
                        // added.
                        if (giftFrameLayout.isShowing() &&
                                giftFrameLayout.getCurrentGiftId().equals(msg.getGiftId()) &&
                                giftFrameLayout.getCurrentSendUserId().equals(msg.getSendUserId())) {
                            if (msg.getComboCount() > 0) {
                                giftFrameLayout.setComboCount(msg.getComboCount());
                            } else {
                                giftFrameLayout.setGiftCount(msg.getGiftCount());
                            }
                            giftFrameLayout.setSendGiftTime(msg.getSendGiftTime());
                            // Returning here keeps a gift that is already showing out of the
                            // queue.
                            return;
                        }
                    }
                }
            }
            //未存在时需要加入到队列中
            enqueueGift(msg, isComboClickble);
        }
    }
    //加入队列，可连击时合并相同礼物
    private void enqueueGift(GiftMessage msg, boolean isComboClickble) {
        // showNextGift runs only on this empty-queue path. If every container is busy, the message
        // waits until an animation ends and removeGiftFrame pulls it.
        if (giftQueue != null && giftQueue.size() == 0) {
            giftQueue.add(msg);
            showNextGift();
        } else {
            if (isComboClickble) {
                //当有连续赠送礼物且集合已存在该礼物，则直接更新
                boolean isMerge = false;
                for (GiftMessage giftMessage : giftQueue) {
                    if (giftMessage.getGiftId().equals(msg.getGiftId()) &&
                            giftMessage.getSendUserId().equals(msg.getSendUserId())) {
                        isMerge = true;
                        // The queued entry's own combo count picks the branch. A combo entry takes
                        // the incoming combo count; otherwise counts add, e.g. queued 3 plus
                        // incoming 2 gives 5.
                        if(giftMessage.getComboCount() > 0){
                            giftMessage.setComboCount(msg.getComboCount());
                        }else {
                            giftMessage.setGiftCount(giftMessage.getGiftCount() + msg.getGiftCount());
                        }
                        break;
                    }
                }
                if (!isMerge && giftQueue.size() < MAX_QUEUE_SIZE) {
                    giftQueue.add(msg);
                }
            } else {
                if (giftQueue.size() < MAX_QUEUE_SIZE) {
                    giftQueue.add(msg);
                }
            }
        }
    }
    /**
     * 设置显示动画
     */
    public KyFreeGiftControl setAnimationConfig(GiftAnimationConfig config){
        this.animationConfig = config;
        return this;
    }
    /**
     * 设置方向
     */
    public KyFreeGiftControl setDirection(int direction){
        this.direction = direction;
        return this;
    }
    /***
     * 设置是否展示礼物的具体动画
     */
    public KyFreeGiftControl setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
        return this;
    }
    /**
     * 设置要在哪些FrameLayout中显示动画，多个FrameLayout把GiftFrameLayout放到其中。 这里设置的maxGiftFrame值与后面循环判断有关
     */
    public KyFreeGiftControl setFrameContainers(List<LinearLayout> frameContainers){
        // An empty list is rejected. If any container already has a child, nothing is stored and
        // the earlier list, possibly null, stays in place.
        if (frameContainers.size() <= 0){
            throw new IllegalArgumentException("GiftFrameLayout数量必须大于0");
        }else {
            for (int i = 0; i < frameContainers.size(); i++) {
                if(frameContainers.get(i).getChildCount() > 0){
                    //containers列表中的任意一个的布局Container都不能非空
                    return this;
                }
            }
            this.frameContainers = frameContainers;
            // One frame per container, so the number of containers is also the most gifts shown at
            // once.
            this.maxGiftFrames = frameContainers.size();
            return this;
        }
    }
    private boolean addFrameToContainer(LinearLayout container,FreeGiftFrameLayout frame,int index){
        if(container.getChildCount() == 0){
            /** 没有子View时，给礼物绑定角标 */
            frame.setIndex(index);
            container.addView(frame);
            return true;
        }
        return false;
    }
    /**
     * 开始显示礼物：
     *     1.首先判断添加的礼物能否显示，
     *     2.如果可以则更新Container，
     *     3.处理动画显示的具体效果
     */
    public synchronized void showNextGift(){
        //当队列中为空的时候直接返回，不进行下面的添加逻辑的分析
        if(isQueueEmpty()) return;
        //查询礼物的布局格数，如果超过最大的礼物格数则返回，如果可以则生成新的布局
        int frameNums = 0;
        for(int i = 0;i < frameContainers.size(); i++){
            frameNums += frameContainers.get(i).getChildCount();
        }
        // Counts children across all containers, e.g. three containers with two occupied gives 2 <
        // 3, so one more frame is created.
        if(frameNums < maxGiftFrames){
            FreeGiftFrameLayout giftFrameLayout = new FreeGiftFrameLayout(context);
            giftFrameLayout.setGiftAnimationListener(this);
            //从前往后
            if(direction == DIRECTION_FORWARD){
                // The loop body is empty; the condition stops at the first container that accepts
                // the frame, and that container's position becomes the frame's index.
                for(int i = 0;i < frameContainers.size() && !addFrameToContainer(frameContainers.get(i),giftFrameLayout,i);i++){}
            }else {//从后往前
                for (int i = frameContainers.size()-1; i >=0 && !addFrameToContainer(frameContainers.get(i), giftFrameLayout, i); i--) {
                }
            }
            //取出队头礼物并显示，成功时开始动画
            boolean giftSet = giftFrameLayout.setGift(pollGift());
            if(giftSet) giftFrameLayout.startGiftAnimation(animationConfig);
        }
    }
    //获取队头对象
    private synchronized GiftMessage pollGift(){
        GiftMessage gift = null;
        if(giftQueue.size() != 0){
            gift = giftQueue.get(0);
            if (queueListener != null) {
                // The listener is told before the head is removed, so it still sees the old queue
                // size.
                queueListener.onGiftDequeued();
            }
            giftQueue.remove(0);
        }
        return gift;
    }
    /**
     * 当动画结束时，移除这个View
     */
    private void removeGiftFrame(FreeGiftFrameLayout frame, int index) {
        frame.setCurrentShowStatus(false);
        frame.resetAnimation(true);
        // The frame is told whether anything remains queued when its animation finishes.
        frame.setGiftViewEndVisibility(isQueueEmpty());
        // The index was set in addFrameToContainer; the bounds check guards against the container
        // list having shrunk.
        if(index < frameContainers.size())frameContainers.get(index).removeView(frame);
        // Refills the slot that has just been freed.
        showNextGift();
    }
    @Override
    public void onGiftAnimationEnd(FreeGiftFrameLayout frame) {
        removeGiftFrame(frame, frame.getIndex());
    }

    /**
     * 清空所有的礼物数据
     */
    public synchronized void clearAll() {
        if (giftQueue != null) {
            giftQueue.clear();
        }
        // Frames are cancelled and released directly, bypassing removeGiftFrame, so no new gift is
        // pulled; the queue is already empty by this point.
        for (int i = 0; i < frameContainers.size(); i++) {
            for (int j = 0; j < frameContainers.get(i).getChildCount(); j++) {
                FreeGiftFrameLayout giftFrameLayout = (FreeGiftFrameLayout) frameContainers.get(i).getChildAt(j);
                if (giftFrameLayout != null) {
                    giftFrameLayout.cancelAnimations();
                    giftFrameLayout.releaseResources();
                }
            }
            frameContainers.get(i).removeAllViews();
        }
    }

    public synchronized boolean isQueueEmpty(){
        // A null queue counts as empty.
        return giftQueue == null || giftQueue.size() == 0;
    }
}
