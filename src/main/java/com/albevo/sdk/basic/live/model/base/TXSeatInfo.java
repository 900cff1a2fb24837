/*
 * Serializable seat state: status from 0 to 2 following the STATUS constants, a mute flag, and the
 * occupant as a plain user string. The static constants are never written with an instance.
 */
package com.albevo.sdk.basic.live.model.base;

import java.io.Serializable;

public class TXSeatInfo implements Serializable {
    /**
     * 座位状态：0（默认）可用，1:已举手、已被占用，2：禁播、暂离、已被关闭
     */
    public int status;
    /**
     * 是否开启麦克风
     */
    public boolean mute;

    /**
     * 用户信息
     */
    public String user;

    /**
     * 座位状态：可用
     */
    public static final transient int STATUS_UNUSED = 0;

    /**
     * 座位状态:  已举手、已被占用
     */
    public static final transient int STATUS_USED = 1;

    /**
     * 座位状态： 禁播、暂离、已被关闭
     */
    public static final transient int STATUS_CLOSE = 2;


    @Override
    public String toString() {
        // Prints the user field under the name userInfo.
        return "TXSeatInfo{" +
                "status=" + status +
                ", mute=" + mute +
                ", userInfo=" + user +
                '}';
    }
}
