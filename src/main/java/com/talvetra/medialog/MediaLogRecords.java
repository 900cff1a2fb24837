/*
 * Groups plain record holders that each turn into one log line: toString hands the fields to
 * MediaLogFormatter.join in field-number order, so a column's position in the line is its field
 * number. Every record except ExtendedStatsRecord passes all of its fields. Records with
 * package-private fields can be filled only by code in com.talvetra.medialog, while records with
 * public fields can be filled from anywhere. Several larger records also stamp themselves in field
 * initializers from the MediaLogClock, BatteryMetrics and MediaLogEnvironment singletons, so those
 * columns hold values from when the object was built, not from when toString runs. Unset long
 * fields reach join as 0 and unset String fields as null.
 */
package com.talvetra.medialog;

/**
 * 多媒体日志记录数据结构
 *
 * 字段编号即各字段在 toString 输出中的位置
 */
public final class MediaLogRecords {

    /**
     * The nested types are all static, so records are created directly, with no enclosing
     * MediaLogRecords object ever needed.
     */
    private MediaLogRecords() {
        // 防止实例化
    }

    /**
     * 四值记录结构
     */
    public static class FourLongRecord {
        /**
         * Package-private, so only classes in this package can set these; a record that is never
         * filled passes four zeros to join.
         */
        long field1, field2, field3, field4;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4);
        }
    }

    /**
     * 三值记录结构
     */
    public static class TripleValueRecord {
        /**
         * Same shape and output as TripleValueAltRecord, so a log line alone cannot show which of
         * the two types produced it.
         */
        long field1, field2, field3;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3);
        }
    }

    /**
     * 六值记录结构
     */
    public static class SixLongRecord {
        long field1, field2, field3, field4, field5, field6;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6);
        }
    }

    /**
     * 三值记录结构（备选）
     */
    public static class TripleValueAltRecord {
        long field1, field2, field3;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3);
        }
    }

    /**
     * 十二值记录结构
     */
    public static class TwelveLongRecord {
        long field1, field2, field3, field4, field5, field6;
        long field7, field8, field9, field10, field11, field12;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12);
        }
    }

    /**
     * 混合数据记录结构
     */
    public static class DecupleMixedRecord {
        /**
         * Strings sit at positions 4, 5, 6 and 8 and the rest are longs, so anything that parses
         * the line must know this exact layout.
         */
        long field1, field2, field3;
        String field4, field5, field6;
        long field7;
        String field8;
        long field9, field10;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10);
        }
    }

    /**
     * 十九字段记录结构
     */
    public static class NineteenFieldRecord {
        /**
         * Strings sit at positions 2, 7, 9, 11 and 17; every other position is a long.
         */
        long field1;
        String field2;
        long field3, field4, field5, field6;
        String field7;
        long field8;
        String field9;
        long field10;
        String field11;
        long field12, field13, field14, field15, field16;
        String field17;
        long field18, field19;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16,
                    field17, field18, field19);
        }
    }

    /**
     * 八十六字段记录结构
     */
    public static class SessionStatsRecord {
        long field1, field2, field3, field4, field5, field6, field7, field8;
        long field9, field10, field11, field12, field13, field14, field15, field16;
        long field17, field18, field19;
        String field20;
        long field21, field22, field23, field24, field25, field26, field27, field28;
        long field29, field30, field31, field32, field33, field34, field35, field36, field37;
        String field38;
        long field39, field40, field41, field42;
        String field43;
        long field44, field45, field46, field47, field48, field49, field50, field51;
        long field52, field53, field54, field55, field56, field57, field58, field59;
        long field60, field61, field62, field63, field64, field65, field66, field67;
        long field68, field69;
        String field70, field71, field72, field73, field74;
        long field75, field76;
        /**
         * These are declared ahead of field77, but toString places them last, at positions 85 and
         * 86, because output order follows the argument list in toString rather than declaration
         * order.
         */
        long field85, field86;
        /**
         * Initializers run on each construction, so field77 holds the clock reading taken when the
         * record is created; a record built early and logged later still shows its creation time.
         */
        long field77 = MediaLogClock.getInstance().currentTime();
        long field78 = 0L;
        long field79 = 0L;
        long field80 = 0L;
        /**
         * Private and written only here, so from the shown code these environment columns are
         * fixed at construction; each new record calls MediaLogEnvironment.getInstance twice and
         * the clock and battery singletons once each.
         */
        private long field81 = BatteryMetrics.getInstance().getBatteryLevel();
        private String field82 = MediaLogEnvironment.getInstance().getEnvironmentName();
        private long field83 = MediaLogEnvironment.getInstance().getEnvironmentCode();
        private int field84 = 0;

        @Override
        public String toString() {
            // Eighty-six values in numeric order; a new field has to be inserted here at its
            // number too, or every later column in the line shifts.
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16,
                    field17, field18, field19, field20, field21, field22, field23, field24,
                    field25, field26, field27, field28, field29, field30, field31, field32,
                    field33, field34, field35, field36, field37, field38, field39, field40,
                    field41, field42, field43, field44, field45, field46, field47, field48,
                    field49, field50, field51, field52, field53, field54, field55, field56,
                    field57, field58, field59, field60, field61, field62, field63, field64,
                    field65, field66, field67, field68, field69, field70, field71, field72,
                    field73, field74, field75, field76, field77, field78, field79, field80,
                    field81, field82, field83, field84, field85, field86);
        }
    }

    /**
     * 七十四字段记录结构
     */
    public static class ExtendedStatsRecord {
        long field1, field2, field3, field4, field5, field6, field7, field8, field9;
        String field10;
        long field11, field12, field13, field14, field15, field16, field17, field18;
        long field19, field20, field21, field22, field23, field24, field25;
        String field26, field27;
        long field28, field29, field30;
        String field31;
        long field32, field33, field34, field35, field36, field37, field38, field39;
        long field40, field41, field42, field43, field44, field45;
        String field46;
        long field47, field48, field49, field50, field51, field52, field53, field54;
        long field55, field56;
        String field57, field58, field59, field60, field61;
        long field62, field63, field64;
        // 不写入 toString 输出的字段
        long unloggedValue1, unloggedValue2, unloggedValue3;
        /**
         * Same construction-time stamping as SessionStatsRecord: field65 is the clock reading when
         * this record is built, and field66 to field68 start at 0.
         */
        long field65 = MediaLogClock.getInstance().currentTime();
        long field66 = 0L;
        long field67 = 0L;
        long field68 = 0L;
        private long field69 = BatteryMetrics.getInstance().getBatteryLevel();
        /**
         * Unlike SessionStatsRecord, this record keeps only the environment code and not the
         * environment name.
         */
        private long field70 = MediaLogEnvironment.getInstance().getEnvironmentCode();
        private int field71 = 0;

        @Override
        public String toString() {
            // Seventy-one values with no gaps in numbering, so position n in the line is always
            // fieldn.
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16,
                    field17, field18, field19, field20, field21, field22, field23, field24,
                    field25, field26, field27, field28, field29, field30, field31, field32,
                    field33, field34, field35, field36, field37, field38, field39, field40,
                    field41, field42, field43, field44, field45, field46, field47, field48,
                    field49, field50, field51, field52, field53, field54, field55, field56,
                    field57, field58, field59, field60, field61, field62, field63, field64,
                    field65, field66, field67, field68, field69, field70, field71);
        }
    }

    /**
     * 十二字段记录结构
     */
    public static class TwelveFieldRecord {
        /**
         * Strings sit at positions 4, 5, 7 and 9.
         */
        long field1, field2, field3;
        String field4, field5;
        long field6;
        String field7;
        long field8;
        String field9;
        long field10, field11, field12;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12);
        }
    }

    /**
     * 十六字段记录结构
     */
    public static class SixteenFieldRecord {
        /**
         * Strings sit at positions 3, 5, 8 and 12, and the record ends on four longs.
         */
        long field1, field2;
        String field3;
        long field4;
        String field5;
        long field6, field7;
        String field8;
        long field9, field10, field11;
        String field12;
        long field13, field14, field15, field16;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16);
        }
    }

    /**
     * 网络统计记录结构
     */
    public static class NetworkStatsRecord {
        /**
         * Strings sit at positions 6, 8, 15 and 18.
         */
        long field1, field2, field3, field4, field5;
        String field6;
        long field7;
        String field8;
        long field9, field10, field11, field12, field13, field14;
        String field15;
        long field16, field17;
        String field18;
        long field19;
        /**
         * field20 to field26 are set at construction: field20 is the clock reading, field23 and
         * field24 come from the battery and environment singletons and are private, and the others
         * start at 0.
         */
        long field20 = MediaLogClock.getInstance().currentTime();
        long field21 = 0L;
        long field22 = 0L;
        private long field23 = BatteryMetrics.getInstance().getBatteryLevel();
        private long field24 = MediaLogEnvironment.getInstance().getEnvironmentCode();
        long field25 = 0L;
        long field26 = 0L;

        @Override
        public String toString() {
            // Twenty-six values in numeric order, the construction-time columns forming the tail.
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16,
                    field17, field18, field19, field20, field21, field22, field23, field24,
                    field25, field26);
        }
    }

    /**
     * 十二字段记录结构（带默认值）
     */
    public static class ElevenFieldRecord {
        /**
         * Twelve values are joined, field1 to field12; the explicit 0 on field12 matches the
         * default a long field would get anyway.
         */
        long field1, field2, field3;
        String field4;
        long field5;
        String field6;
        long field7;
        String field8;
        long field9, field10;
        String field11;
        long field12 = 0L;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12);
        }
    }

    /**
     * 九字段记录结构
     */
    public static class NineFieldRecord {
        /**
         * Strings sit at positions 4, 5, 7 and 9, so the line ends on a String column.
         */
        long field1, field2, field3;
        String field4, field5;
        long field6;
        String field7;
        long field8;
        String field9;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8, field9);
        }
    }

    /**
     * 六值记录结构
     */
    public static class SixValueRecord {
        /**
         * Public fields, so code outside the package can fill this record; it has the same
         * six-long shape as SixLongRecord.
         */
        public long field1, field2, field3, field4, field5, field6;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6);
        }
    }

    /**
     * 四值记录结构
     */
    public static class QuadValueRecord {
        /**
         * Same four-long layout as FourLongRecord and QuadValueAltRecord; only field visibility
         * differs from FourLongRecord.
         */
        public long field1, field2, field3, field4;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4);
        }
    }

    /**
     * 四值备选记录结构
     */
    public static class QuadValueAltRecord {
        public long field1, field2, field3, field4;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4);
        }
    }

    /**
     * 十字段记录结构
     */
    public static class TenFieldRecord {
        public long field1, field2, field3, field4, field5;
        public String field6, field7;
        public long field8;
        /**
         * field9 starts as the empty string, so an unset record passes "" at position 9, while
         * field6 and field7 stay null until set.
         */
        public String field9 = "";
        public long field10 = 0L;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10);
        }
    }

    /**
     * 十字段记录结构（备选）
     */
    public static class TenFieldAltRecord {
        /**
         * One leading long fewer than TenFieldRecord, so its strings sit at positions 5, 6, 8 and
         * 9.
         */
        public long field1, field2, field3, field4;
        public String field5, field6;
        public long field7;
        public String field8;
        public String field9 = "";
        public long field10 = 0L;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10);
        }
    }

    /**
     * 三十六字段记录结构
     */
    public static class ThirtyFieldRecord {
        public long field1, field2, field3, field4, field5, field6, field7, field8;
        public long field9, field10, field11, field12, field13, field14, field15, field16;
        public long field17, field18, field19, field20;
        public String field21;
        public long field22, field23, field24, field25, field26;
        public long field27, field28, field29;
        /**
         * field30, field32, field33 and field34 are private with no writer in this class, so they
         * keep their construction values: 0, 0, the battery level and the environment code.
         */
        private long field30 = 0L;
        public long field31 = 0L;
        private long field32 = 0L;
        private long field33 = BatteryMetrics.getInstance().getBatteryLevel();
        private long field34 = MediaLogEnvironment.getInstance().getEnvironmentCode();
        public String field35 = "";
        public long field36 = 0L;

        @Override
        public String toString() {
            // Thirty-six values; positions 30 to 34 are filled from the construction defaults
            // above.
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16,
                    field17, field18, field19, field20, field21, field22, field23, field24,
                    field25, field26, field27, field28, field29, field30, field31, field32,
                    field33, field34, field35, field36);
        }
    }

    /**
     * 十六字段记录结构（备选）
     */
    public static class SixteenFieldAltRecord {
        public long field1, field2, field3;
        public String field4, field5, field6, field7;
        public long field8, field9, field10, field11;
        public String field12;
        /**
         * field13 and field14 are int, the only public int fields among these records; every other
         * numeric field in the records is long or a private int.
         */
        public int field13, field14;
        public String field15 = "";
        public long field16 = 0L;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16);
        }
    }

    /**
     * 二十五字段记录结构
     */
    public static class TwentyFiveFieldRecord {
        public long field1;
        public String field2, field3;
        public long field4, field5, field6, field7, field8, field9, field10, field11;
        public long field12;
        public String field13;
        public long field14, field15;
        /**
         * The only field here without public, so code outside the package cannot set it and leaves
         * it null.
         */
        String field16;
        public long field17;
        public String field18, field19;
        public long field20, field21;
        /**
         * field22 to field25 start at "" and 0, so the tail columns are defined even when a caller
         * fills only the first twenty-one.
         */
        public String field22 = "";
        public long field23 = 0L;
        public long field24 = 0L;
        public long field25 = 0L;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2, field3, field4, field5, field6, field7, field8,
                    field9, field10, field11, field12, field13, field14, field15, field16,
                    field17, field18, field19, field20, field21, field22, field23, field24, field25);
        }
    }

    /**
     * 两字段记录结构
     */
    public static class TwoFieldRecord {
        /**
         * The smallest record: one long followed by one string.
         */
        public long field1;
        public String field2;

        @Override
        public String toString() {
            return MediaLogFormatter.join(field1, field2);
        }
    }
}
