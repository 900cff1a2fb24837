/*
 * Routes Android Handler messages by their what code to one method of a single registered
 * DispatchTarget, on the thread of the Looper given at construction. Five codes (16, 26, 27, 28,
 * 29) call no-argument methods, and the rest hand the Message itself over. Codes outside the
 * handled set fall through the switch and are dropped, as is every message that arrives while no
 * target is set. clearPending purges by the same code list, so the array and the switch must stay
 * in step when a code is added.
 */
package com.talvetra.moment.callback2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RequiresApi;

public class MessageDispatcher extends Handler {

    // clearPending 会移除的全部消息码
    private int[] handledWhats = new int[]{
            1, 2, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29, 31, 32
    };

    /**
     * Single receiver, read anew for each message. When it is null, messages are still taken off
     * the queue but nothing is called.
     */
    DispatchTarget listener;

    /**
     * handleMessage runs on this looper's thread, so every DispatchTarget callback executes there
     * too.
     */
    public MessageDispatcher(Looper looper) {
        super(looper);
    }

    /**
     * Removes only queued messages whose what is in handledWhats; a queued message with code 3 or
     * 20 stays in the queue, and a message already being handled is not affected.
     */
    public void clearPending() {
        for (int what : this.handledWhats) {
            this.removeMessages(what);
        }
    }

    public void setListener(DispatchTarget target) {
        this.listener = target;
    }

    /**
     * The number in each method name is the what value that triggers it.
     */
    public interface DispatchTarget {
        void onCode26();

        void onCode21(Message msg);

        void onCode27();

        void onCode17(Message msg);

        void onCode16();

        void onCode24(Message msg);

        void onCode28();

        void onCode2(Message msg);

        void onCode29();

        void onCode1(Message msg);

        void onCode31(Message msg);

        void onCode32(Message msg);

        void onCode25(Message msg);

        void onCode22(Message msg);

        void onCode18(Message msg);

        void onCode19(Message msg);

        void onCode9(Message msg);

        void onCode4(Message msg);

        void onCode8(Message msg);

        void onCode5(Message msg);

        void onCode23(Message msg);

        void onCode7(Message msg);

        void onCode6(Message msg);
    }


    /**
     * The listener is checked when a message is delivered, not when it is sent: a code 5 message
     * queued before setListener still reaches onCode5 if the target is set before the looper gets
     * to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onCode1(msg);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onCode2(msg);
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onCode4(msg);
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onCode5(msg);
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onCode6(msg);
                }
                break;
            case 7:
                if (listener != null) {
                    listener.onCode7(msg);
                }
                break;
            case 8:
                if (listener != null) {
                    listener.onCode8(msg);
                }
                break;
            case 9:
                if (listener != null) {
                    listener.onCode9(msg);
                }
                break;
            // For the no-argument codes, any arg1, arg2 or obj on the message is never passed on.
            case 16:
                if (listener != null) {
                    listener.onCode16();
                }
                break;
            case 17:
                if (listener != null) {
                    listener.onCode17(msg);
                }
                break;
            case 18:
                if (listener != null) {
                    listener.onCode18(msg);
                }
                break;
            case 19:
                if (listener != null) {
                    listener.onCode19(msg);
                }
                break;
            case 21:
                if (listener != null) {
                    listener.onCode21(msg);
                }
                break;
            case 22:
                if (listener != null) {
                    listener.onCode22(msg);
                }
                break;
            case 23:
                if (listener != null) {
                    listener.onCode23(msg);
                }
                break;
            case 24:
                if (listener != null) {
                    listener.onCode24(msg);
                }
                break;
            case 25:
                if (listener != null) {
                    listener.onCode25(msg);
                }
                break;
            case 26:
                if (listener != null) {
                    listener.onCode26();
                }
                break;
            case 27:
                if (listener != null) {
                    listener.onCode27();
                }
                break;
            case 28:
                if (listener != null) {
                    listener.onCode28();
                }
                break;
            case 29:
                if (listener != null) {
                    listener.onCode29();
                }
                break;
            case 31:
                if (listener != null) {
                    listener.onCode31(msg);
                }
                break;
            case 32:
                if (listener != null) {
                    listener.onCode32(msg);
                }
                break;
        }
    }


}
