/*
 * Holds one mutable set of media statistics as public fields that any code can read and write
 * directly, with no accessors or locking. Most fields start at Java defaults, 0 or null, and a few
 * begin with explicit values. reset zeroes a fixed subset and leaves everything else alone,
 * including those non-zero defaults.
 */
package com.talvetra.medialog;

/**
 * 多媒体统计数据结构
 */
public final class MediaStatus {
    public long field1, field2, field3, field4, field5, field6, field7, field8;
    public long field9, field10, field11, field12, field13, field14, field15, field16;
    public long field17, field18, field19, field20, field21, field22, field23, field24;
    public long field25, field26, field27, field28;
    public String field29;
    public long field30, field31, field32, field33, field34, field35, field36, field37, field38;
    public long field39, field40, field41, field42;
    public String field43;
    public long field44, field45;
    public String field46;
    public long field47, field48;
    public String field49;
    public long field50, field51, field52, field53, field54, field55, field56, field57;
    public long field58, field59, field60, field61, field62, field63, field64, field65;
    public String field66;
    public long field67, field68;
    public String field69;
    public String field70;
    /**
     * volatile makes writes to field71 visible to other threads without locking; no other field
     * here has that guarantee.
     */
    public volatile String field71;
    public long field72, field73, field74, field75, field76;
    public String field77, field78;
    public long field79;
    public long field80 = -1L;
    public boolean field81 = false;
    public long field82 = 0L;
    public long field83 = 0L;
    public long field84 = -1L;
    public String field85 = "";
    public String field86 = "0.0.0.0";
    public long field87 = 0L;
    public long field88 = 0L;
    public long field89 = 0L;
    public long field90 = 0L;
    public long field91 = 0L;
    public long field92 = 0L;
    public long field93 = 0L;
    public long field94 = 0L;
    public long field95 = 0L;
    public long field96 = 0L;
    public long field97 = 0L;
    public long field98 = 2L;
    public float field99 = 1.0f;
    public long field100 = 1L;
    public long field101 = 0L;
    public long field102 = 0L;

    /**
     * 将部分统计字段清零
     */
    public void reset() {
        // Only these fifteen fields are zeroed; field88 and field90 return to their initial 0,
        // while strings and all other counters keep their values.
        field63 = 0L;
        field64 = 0L;
        field7 = 0L;
        field19 = 0L;
        field23 = 0L;
        field25 = 0L;
        field27 = 0L;
        field4 = 0L;
        field6 = 0L;
        field20 = 0L;
        field22 = 0L;
        field53 = 0L;
        field57 = 0L;
        field88 = 0L;
        field90 = 0L;
    }
}
