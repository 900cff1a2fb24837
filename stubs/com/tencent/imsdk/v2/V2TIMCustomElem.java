/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: the data
 * of a custom message.
 */
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    void setData(byte[] data) {
        this.data = data;
    }
}
