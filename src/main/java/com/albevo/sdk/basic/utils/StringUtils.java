package com.albevo.sdk.basic.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.lanrenex.toolkits.android.DensityUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 处理字符串
 */
public class StringUtils {
    public static final String TAG = "StringUtil";

    /**
     * 把字符串开头的数字加上指定值，其余部分不变
     *
     * @param value 被操作的字符串
     * @param add   增加/减少
     * @return 字符串
     */
    public static String addToLeadingNumber(String value, int add) {
        // Counts leading digits and dots, then adds to that prefix: "12.5kg" with 1 gives "13.5kg"
        // through float, and "3pcs" with 2 gives "5pcs" through int. With no numeric prefix the
        // empty front parses as 0, so "abc" with 1 gives "1abc". A prefix like "1.2.3" fails
        // parseFloat and counts as 0.
        int index = 0;
        char[] chars = value.toCharArray();
        for (char c : chars) {
            if (CharCheckUtils.isDigitOrDot(c)) {
                index++;
            } else {
                break;
            }
        }

        String front = value.substring(0, index);
        String left = value.substring(index);

        if (front.contains(".")) {
            return (NumberParser.parseFloat(front) + add) + left;
        } else {
            return (NumberParser.parseInt(front) + add) + left;
        }
    }

    /**
     * 用分隔符拼接集合，集合为空时返回null
     */
    public static String join(Collection<String> collection, char separator) {
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : collection) {
            sb.append(item);
            sb.append(separator);
        }
        // Drops the separator added after the last item; the collection has at least one item
        // here, so the builder is never empty. A null item is appended as "null".
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 拼接连接串
     *
     * @param key      拼接字段
     * @param paramMap 参数集
     * @return 串
     */
    public static String buildQueryFromKeys(List<String> key, Map<String, String> paramMap) {
        if (key == null || key.isEmpty() || paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        // Pairs come out in the order of key, skipping keys absent from paramMap or with blank
        // values; neither names nor values are URL-encoded.
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < key.size(); i++) {
            String k = key.get(i);
            if (paramMap.containsKey(k)) {
                String v = paramMap.get(k);
                if (isNotBlank(v)) {
                    query.append(k).append("=").append(v).append("&");
                }
            }
        }

        String queryStr = query.toString();
        // Removes the last '&'; if nothing was appended the result is "".
        if (queryStr.endsWith("&")) {
            queryStr = queryStr.substring(0, queryStr.length() - 1);
        }

        return queryStr;
    }

    /**
     * SHA-1摘要
     *
     * @param string 原串
     * @return SHA-1后的串，失败时返回原串
     */
    public static String toSha1(String string) {
        // Hashes the bytes of string in the platform default charset and returns 40 lowercase hex
        // chars; if SHA-1 is unavailable the input comes back as is.
        try {
            MessageDigest m = MessageDigest.getInstance("SHA-1");
            m.update(string.getBytes());
            return bytesToHex(m.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 计数串加上指定值，结果不大于0时返回默认串
     *
     * @param front  原计数
     * @param append 增加的数字
     * @param back   默认串
     * @return 新的串
     */
    public static String addToCount(String front, int append, String back) {
        // Trace: an empty front with append 0 returns back. Any front that parseIntWithDefault
        // maps to -1 (empty, non-numeric like "1.2w", or literally "-1") returns front unchanged.
        // 9999 plus 1 becomes "1.0w". Otherwise "5" plus 1 gives "6", and "5" minus 5 gives back
        // because 0 is not positive.
        if (TextUtils.isEmpty(front) && append == 0) {
            return back;
        }
        int value = parseIntWithDefault(front, -1);
        if (value == -1) {
            return front;
        }
        if (value == 9999 && append == 1) {
            return "1.0w";
        }
        value += append;
        return value > 0 ? String.valueOf(value) : back;
    }

    /**
     * Double.parseDouble trims whitespace itself, so " 2 " parses as 2.0; null, empty and bad
     * input give 0.
     */
    public static double parseDoubleOrZero(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
            }
        }

        return 0;
    }

    /**
     * Same steps and results as addToCount.
     */
    public static String addToNumericCount(String front, int append, String back) {
        if (TextUtils.isEmpty(front) && append == 0) {
            return back;
        }
        int value = parseIntWithDefault(front, -1);
        if (value == -1) {
            return front;
        }
        if (value == 9999 && append == 1) {
            return "1.0w";
        }
        value += append;
        return value > 0 ? String.valueOf(value) : back;
    }

    public static String urlEncode(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            // Form encoding: a space becomes "+" and non-ASCII chars become percent-encoded UTF-8
            // bytes.
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * url解码，失败时返回空串
     *
     * @param string 原string
     */
    public static String urlDecode(String string) {
        String result = "";
        try {
            // Any exception, including a malformed escape like "%zz" or a null argument, leaves
            // result as ""; "+" decodes to a space.
            result = URLDecoder.decode(string, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 还原 \\uXXXX、\\t、\\r、\\n、\\f 转义，其他转义字符原样保留
     */
    public static String unescapeJava(String str) {
        int sz = str.length();
        StringBuilder out = new StringBuilder(sz);
        int i = 0;
        while (i < sz) {
            char ch = str.charAt(i++);
            if (ch == '\\') {
                ch = str.charAt(i++);
                if (ch == 'u') {
                    // 读取4位十六进制，非十六进制字符被跳过
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        char hex = str.charAt(i++);
                        if (hex >= '0' && hex <= '9') {
                            value = (value << 4) + hex - '0';
                        } else if (hex >= 'A' && hex <= 'F') {
                            value = (value << 4) + 10 + hex - 'A';
                        } else if (hex >= 'a' && hex <= 'f') {
                            value = (value << 4) + 10 + hex - 'a';
                        }
                    }
                    out.append((char) value);
                    continue;
                }
                // Any other escaped char, including a backslash or a quote, is kept and its
                // backslash dropped: \q becomes q.
                if (ch == 't') {
                    ch = '\t';
                } else if (ch == 'r') {
                    ch = '\r';
                } else if (ch == 'n') {
                    ch = '\n';
                } else if (ch == 'f') {
                    ch = '\f';
                }
                out.append(ch);
                continue;
            }

            out.append(ch);
        }

        return out.toString();
    }

    /**
     * 格式化为带¥的金额，去掉小数末尾多余的0
     */
    public static String formatYuan(String number) {
        if (number == null || "".equals(number)) {
            return "";
        } else {
            // Trims trailing zeros only once: "12.00" gives "¥12" and "12.50" gives "¥12.5", but
            // "12.500" loses only one zero and gives "¥12.50". A number without a dot keeps its
            // zeros, as in "¥100".
            if (number.endsWith(".0") || number.endsWith(".00")) {
                number = number.substring(0, number.indexOf("."));
            }
            if (number.contains(".") && number.endsWith("0")) {
                number = number.substring(0, number.length() - 1);
            }
            number = "\u00a5" + number;
        }
        return number;
    }

    /**
     * 转小写，空白时返回空串
     */
    public static String toLowerCaseOrEmpty(String string) {
        // Uses the default locale's case rules; null and whitespace-only strings give "".
        return isNotBlank(string) ? string.toLowerCase() : "";
    }

    public static String toUpperCaseOrEmpty(String string) {
        return isNotBlank(string) ? string.toUpperCase() : "";
    }

    public static String toStringOrEmpty(Object o) {
        if (o == null) {
            return "";
        }
        return o.toString();
    }

    public static String md5(String string) {
        try {
            // Same scheme as toSha1 but with MD5, giving 32 lowercase hex chars.
            MessageDigest m = MessageDigest.getInstance("md5");
            m.update(string.getBytes());
            return bytesToHex(m.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return string;
    }


    public static String bytesToHex(byte[] bytes) {
        final char[] alphabet = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking before the shift strips the sign extension of the signed byte: 0xAB (-85)
            // gives 10 and 11, so "ab", with the high nibble always first.
            chars[j * 2] = alphabet[(bytes[j] & 0xF0) >>> 4];
            chars[j * 2 + 1] = alphabet[bytes[j] & 0x0F];
        }
        return new StringBuilder().append(chars).toString();
    }

    public static int parseIntOrZero(String value) {
        return parseIntWithDefault(value, 0);
    }

    /**
     * Only null or "" return early; Integer.parseInt does not trim, so " 5" or "5.0" also return
     * defaultInt.
     */
    public static int parseIntWithDefault(String value, int defaultInt) {
        int integer = defaultInt;
        if (TextUtils.isEmpty(value)) {
            return integer;
        }
        try {
            integer = Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
        }
        return integer;
    }

    /**
     * The boxed result is never null; unparseable input gives 0.
     */
    public static Integer parseIntegerOrZero(String value) {
        Integer integer = 0;
        if (TextUtils.isEmpty(value)) {
            return integer;
        }
        try {
            integer = Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
        }
        return integer;
    }

    public static Float parseFloatOrZero(String value) {
        Float differ = 0.0f;
        if (TextUtils.isEmpty(value)) {
            return differ;
        }
        try {
            differ = Float.parseFloat(value);
        } catch (NumberFormatException ignored) {
        }
        return differ;
    }

    public static Float parseFloatRounded(String value, int point) {
        Float differ = 0.0f;
        if (TextUtils.isEmpty(value)) {
            return differ;
        }
        Float parsed;
        try {
            parsed = Float.parseFloat(value);
        } catch (NumberFormatException ignored) {
            parsed = differ;
        }
        try {
            // new BigDecimal(float) takes the exact binary value, so 2.675f, stored just below
            // 2.675, rounds HALF_UP to 2.67 at point 2. Unparseable input rounds from 0 and gives
            // 0.
            BigDecimal b1 = new BigDecimal(parsed.floatValue());
            differ = b1.setScale(point, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception ignored) {
        }
        return differ;
    }

    public static Long parseLongOrZero(String value) {
        Long differ = 0L;
        if (TextUtils.isEmpty(value)) {
            return differ;
        }
        try {
            differ = Long.parseLong(value);
        } catch (NumberFormatException ignored) {
        }
        return differ;
    }

    /**
     * 秒转 分:秒 字符串
     */
    public static String formatSeconds(int time) {
        // Minutes are not capped at 60: 125 gives "02:05" and 3725 gives "62:05". Expects a
        // non-negative time.
        int min = time / 60;
        int sec = time - min * 60;
        StringBuilder sb = new StringBuilder();
        if (min > 9) {
            sb.append(min + "");
        } else {
            sb.append("0" + min);
        }
        sb.append(":");
        if (sec > 9) {
            sb.append(sec);
        } else {
            sb.append("0" + sec);
        }
        return sb.toString();
    }

    /**
     * gbk编码下的字节数
     */
    public static int gbkByteLength(String str) {
        int length = 0;

        byte[] b = new byte[0];
        try {
            // GBK encodes ASCII as one byte and common Chinese characters as two, so "ab中" counts
            // 4; if the charset is unsupported the length is 0.
            b = str.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (b != null) {
            length = b.length;
        }
        return length;
    }

    /**
     * 字符长度，中文算两个字
     */
    public static int lengthWithChinese(String title) {
        if (TextUtils.isEmpty(title)) {
            return 0;
        }
        int count = countChineseChars(title);//计数中文数目
        return title.length() + count;
    }

    /**
     * 计数中文字符
     */
    public static int countChineseChars(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        String regex = "[\\u4e00-\\u9fa5]";// 表示匹配中文字符
        Pattern pattern = Pattern.compile(regex);
        int count = 0;
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 两个串是否相同，都为空白时视为相同
     *
     * @param a 串a
     * @param b 串b
     * @return 是否
     */
    public static boolean isSameOrBothEmpty(String a, String b) {
        // Blank means null, "" or only space, tab, CR or LF, so "  " equals null here. The two
        // one-sided checks make sure a is non-null before a.equals, which compares exactly, so "
        // a" and "a" differ.
        if (isBlank(a) && isBlank(b)) {
            return true;
        }
        if (isBlank(a) && isNotBlank(b)) {
            return false;
        }
        if (isNotBlank(a) && isBlank(b)) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * 保留小数，四舍五入
     *
     * @param digit 小数串
     * @param count 小数位数
     * @return 保留后的串
     */
    public static String formatDecimal(String digit, int count) {
        // Building from the string keeps its exact decimal value, so "2.675" with count 2 gives
        // "2.68", unlike parseFloatRounded. toPlainString keeps the result out of exponent
        // notation, and a non-numeric digit throws NumberFormatException.
        BigDecimal b = new BigDecimal(digit);
        return b.setScale(count, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 格式化
     *
     * @param format 模版
     * @param args   参数
     * @return 形式化的串
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * 毫秒转 分:秒 字符串
     *
     * @param time 毫秒数
     * @return 不大于0时返回00:00
     */
    public static String formatDuration(long time) {
        String durationStr = "00:00";
        if (time > 0) {
            // Milliseconds are floored to whole seconds: 125000 gives "02:05", 999 gives "00:00"
            // and 3600000 gives "60:00". A time of 0 or less keeps the "00:00" default.
            long r = (time / 1000);
            long min = (r / 60);
            long sec = (r - min * 60);

            StringBuilder sb = new StringBuilder();
            sb.append((min < 10 ? ("0" + min) : ("" + min)) + "");
            sb.append(":");
            sb.append((sec < 10 ? ("0" + sec) : ("" + sec)));

            durationStr = sb.toString();
        }

        return durationStr;
    }

    /**
     * 两个串是否不同
     *
     * @param a 串a
     * @param b 串b
     * @return 是否
     */
    public static boolean isDifferent(String a, String b) {
        return !isSameOrBothEmpty(a, b);
    }

    public static boolean isNumeric(String str) {
        // Accepts unsigned digits with at most one fractional part: "1.5" passes, while "-1", ".5"
        // and "1." fail.
        return !TextUtils.isEmpty(str) && str.matches("^[0-9]+(\\.[0-9]+)?$");
    }

    /**
     * 拼接查询字符串
     *
     * @param paramMap 参数集
     * @return 新的串
     */
    public static String buildQueryString(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();

        // Order follows the map's iteration order; pairs with a blank key or value are skipped and
        // nothing is URL-encoded, so {a=1, b=""} gives "a=1".
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (isNotBlank(k) && isNotBlank(v)) {
                query.append(k).append("=").append(v).append("&");
            }
        }

        String queryStr = query.toString();
        if (queryStr.endsWith("&")) {
            queryStr = queryStr.substring(0, queryStr.length() - 1);
        }

        return queryStr;
    }

    /**
     * 输入的文本过滤掉空格换行符后
     * 若为空 返回true
     * 若不为空 返回false
     *
     * @param editText input
     */
    public static boolean isEditTextEmpty(EditText editText) {
        String word = editText.getText().toString();
        return isBlank(word);
    }

    /**
     * 字符串是否为空或只含空白字符
     */
    public static boolean isBlank(CharSequence word) {
        // A CharSequence that is not a String fails the equals test even when empty, but the loop
        // then runs zero times and still returns true.
        if (word == null || "".equals(word)) {
            return true;
        }

        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // Only these four chars count as whitespace; a non-breaking or ideographic space makes
            // the string non-blank.
            switch (c) {
                case ' ':
                case '\n':
                case '\r':
                case '\t':
                    break;

                default:
                    return false;
            }
        }

        return true;
    }

    public static boolean isNotBlank(String word) {
        return !isBlank(word);
    }

    /**
     * 忽略大小写比较，null 排在最前
     */
    public static final Comparator<String> COMPARATOR = (a, b) -> {
        // Nulls sort first and two nulls are equal, so sorting ["b", null, "A"] gives [null, "A",
        // "b"].
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareToIgnoreCase(b);
    };

    public static boolean isEmpty(CharSequence str) {
        // Unlike isBlank, whitespace does not count as empty here: " " gives false.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 两个串内容是否相同，都为 null 时视为相同
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // TextUtils.equals treats two nulls as equal and one null as different.
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /**
     * parseInt, toInt, toIntOrDefault and parseIntOrDefault all pass to parseIntWithDefault and
     * share how it handles empty and untrimmed input.
     */
    public static int parseInt(String value, int defaultInt) {
        return parseIntWithDefault(value, defaultInt);
    }

    public static int toInt(String value, int defaultInt) {
        return parseIntWithDefault(value, defaultInt);
    }

    public static int toIntOrDefault(String value, int defaultInt) {
        return parseIntWithDefault(value, defaultInt);
    }

    public static int parseIntOrDefault(String value, int defaultInt) {
        return parseIntWithDefault(value, defaultInt);
    }

    public static long parseLong(String value, long defaultLong) {
        // Goes through NumberParser, whose blank check differs from parseIntWithDefault, but the
        // results agree because whitespace-only input also fails Long.parseLong.
        return NumberParser.parseLongOrDefault(value, defaultLong);
    }

    /**
     * 为空时返回默认串
     */
    public static String orDefault(String value, String defaultValue) {
        // Only null or "" trigger the default; " " is returned as is. valueOrDefault and
        // defaultIfEmpty pass to this method.
        return isEmpty(value) ? defaultValue : value;
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    /**
     * 长度，null 时为0
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    public static int safeLength(CharSequence str) {
        return length(str);
    }

    public static int lengthOf(CharSequence str) {
        return length(str);
    }

    // 任一串为空时返回true
    public static boolean anyEmpty(String... blobs) {
        // With no arguments the loop never runs and the result is false.
        for (String blob : blobs) {
            if (TextUtils.isEmpty(blob)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 截取指定长度的字符串，中文算两个字，超出时末尾加...
     */
    public static final String truncateWithEllipsis(String description, int maxLength) {
        // Width counts two for each Chinese char and one for any other char; the "..." suffix is
        // not counted in maxLength.
        int chineseCharCount = countChineseChars(description);
        if (description.length() + chineseCharCount <= maxLength) {
            return description;
        }

        StringBuilder sb = new StringBuilder();
        int n = description.length();
        int logicCnt = maxLength;
        char[] c = description.toCharArray();
        for (int i = 0, len = 0; i < n; i++) {
            if (isChineseChar(c[i])) {
                len += 2;
                // A Chinese char may end one unit past maxLength: "中文abc" with maxLength 3 keeps
                // both Chinese chars at width 4 and returns "中文...".
                if (len > logicCnt + 1) {
                    break;
                }
                sb.append(c[i]);
            } else {
                len++;
                if (len > logicCnt) {
                    break;
                }
                sb.append(c[i]);
            }
        }

        sb.append("...");

        return sb.toString();
    }

    public static boolean isChineseChar(char c) {
        // Tests one char against the same range as countChineseChars.
        String aa = c + "";
        String regex = "[\\u4e00-\\u9fa5]";// 表示匹配中文字符
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(aa);
        return matcher.find();
    }

    public static String truncateWithDots(String description, int maxLength) {
        int chineseCharCount = countChineseChars(description);
        if (description.length() + chineseCharCount <= maxLength) {
            return description;
        }

        StringBuilder sb = new StringBuilder();
        int n = description.length();
        int logicCnt = maxLength;
        char[] c = description.toCharArray();

        // Unlike truncateWithEllipsis, len is rolled back on break, so it holds the width actually
        // kept.
        int i, len;
        for (i = 0, len = 0; i < n; i++) {
            if (isChineseChar(c[i])) {
                len += 2;
                if (len > logicCnt + 1) {
                    len -= 2;
                    break;
                }
                sb.append(c[i]);

            } else {
                len++;
                if (len > logicCnt) {
                    len--;
                    break;
                }
                sb.append(c[i]);
            }
        }

        // Three dots when the kept width equals maxLength exactly, two otherwise: "abc中" with 3
        // keeps width 3 and gives "abc...", while "ab中c" with 3 keeps "ab中" at width 4 and gives
        // "ab中..".
        if (len == logicCnt) {
            sb.append("...");
        } else {
            sb.append("..");
        }

        return sb.toString();
    }

    /**
     * 获取最后一个路径，目前总是返回空串
     */
    public static String getLastPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url.contains("?");
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String[] segments = url.split("/");
        String ava = segments[segments.length - 1];

        return "";
    }

    /**
     * 提取第一个小数，没有时提取第一个整数
     */
    public static String extractVersion(String version) {
        String modelYear = "";
        // Takes the first number with a dot, or else the first run of digits: "iOS 14.2.1" gives
        // "14.2", "v3" gives "3", and a string with no digits gives "".
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            if (matcher.group(1) != null) {
                modelYear = matcher.group(1);
            }
        } else {
            Pattern pattern1 = Pattern.compile("(\\d+)");
            Matcher matcher1 = pattern1.matcher(version);
            if (matcher1.find()) {
                if (matcher1.group(1) != null) {
                    modelYear = matcher1.group(1);
                }
            }
        }

        return modelYear;
    }

    /**
     * 全角字符转半角
     */
    public static String toHalfWidth(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Maps the ideographic space to ' ' and shifts the full-width range U+FF01–U+FF5E down
            // by 65248 onto ASCII 0x21–0x7E, so full-width '１' (U+FF11) becomes '1'; other chars
            // are kept.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                chars[i] -= 65248;
            }
        }
        return new String(chars);
    }

    /**
     * 按固定长度换行，除第一行外每行前加前缀
     */
    public static String wrapLines(String text, int lineLength, String linePrefix) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Expects a positive lineLength. Trace: "abcdefg", 3, "> " gives "abc\n> def\n> g", with
        // the recursion splitting off one line per level.
        if (text.length() <= lineLength) {
            return text;
        }
        String line = text.substring(0, lineLength);
        String rest = text.substring(lineLength);
        String wrappedRest = rest.length() > lineLength ? wrapLines(rest, lineLength, linePrefix) : rest;
        return line + "\n" + linePrefix + wrappedRest;
    }

    /**
     * 透明的占位文本
     */
    public static SpannableString createTransparentPlaceholder() {
        SpannableString spannable = new SpannableString("[  ");
        // The color #00000000 has zero alpha, so the text takes up width at the given size without
        // being visible.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, spannable.length(), 17);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(10.0f)), 0, spannable.length(), 17);
        return spannable;
    }

    /**
     * 把到达gbk字节数后的其他字符去掉
     * @throws UnsupportedEncodingException
     */
    public static String truncateByBytes(String s, int gbkLength) throws UnsupportedEncodingException {
        // A null or empty s, or a gbkLength of 0 or less, returns s unchanged rather than empty.
        if (TextUtils.isEmpty(s) || gbkLength <= 0) {
            return s;
        }

        int byteLength = s.getBytes("gbk").length;
        if (gbkLength >= byteLength) {
            return s;
        }

        StringBuffer sb = new StringBuffer();
        // Each Chinese char uses two units of budget by shrinking gbkLength, and one that would
        // end past the budget stops the loop: "中文ab" with 3 keeps "中", and "a中b" with 2 keeps "a".
        // Only chars in the isChineseChar range count as two units.
        for (int i = 0; i < gbkLength; i++) {
            if (i >= s.length()) {
                return sb.toString();
            }

            char character = s.charAt(i);
            if (isChineseChar(character) && i + 1 >= gbkLength) {
                break;
            }
            sb.append(character);

            if (isChineseChar(character)) {//如果是中文，由于两个字节，直接就跳过
                gbkLength--;
            }
        }

        return sb.toString();
    }

    /**
     * 格式化标点符号
     * @throws PatternSyntaxException
     */
    public static String normalizePunctuation(String str) throws PatternSyntaxException {
        // 清除掉特殊字符
        String regEx = "\u3010";
        // The steps run in order: 【 is removed, 】 becomes ！, then every ！ becomes "!", so "【新品】上市"
        // gives "新品!上市". 『 and 』 are removed last and the result is trimmed.
        str = str.replaceAll(regEx, "");
        regEx = "\u3011";
        str = str.replaceAll(regEx, "\uff01");
        regEx = "\uff01";
        str = str.replaceAll(regEx, "!");
        regEx = "\u300e|\u300f";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static String getUrlParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            HashMap<String, String> paramMap = parseUrlParams(url);
            // A key absent from the URL yields null from the map, while an empty url or key yields
            // "".
            return paramMap.get(key);
        } catch (UnsupportedEncodingException e) {

        }

        return "";
    }

    /**
     * 解析url参数
     *
     * @throws UnsupportedEncodingException
     */
    public static HashMap<String, String> parseUrlParams(String url) throws UnsupportedEncodingException {
        // LinkedHashMap keeps parameters in URL order; a repeated name keeps its first position
        // but takes the last value.
        HashMap<String, String> urlParams = new LinkedHashMap<String, String>();

        if (TextUtils.isEmpty(url)) {
            return urlParams;
        }

        // 包含特殊前缀时，取前缀长度之后的内容作为参数串
        String query;
        if (url.contains("http://jumeimall/")) {
            // Cuts a fixed prefix length from the start of url, which gives the parameter string
            // when url begins with the prefix.
            query = url.substring("http://jumeimall/".length());

            String[] params = query.split("&");
            for (String param : params) {
                int position = param.indexOf("=");
                // Skips pieces without '=' or with nothing before it, such as "flag" or "=x"; "a="
                // is kept with the value "".
                if (position <= 0) {
                    continue;
                }
                String name = param;
                String value = "";

                if (position > 0) {
                    name = urlDecode(param.substring(0, position));
                }

                if (position > 0 && param.length() > position + 1) {
                    value = urlDecode(param.substring(position + 1));
                }

                if (!TextUtils.isEmpty(name) && name.trim().length() > 0) {
                    urlParams.put(name, value);
                }
            }

            return urlParams;
        }

        // Without a '?' there are no parameters; otherwise everything after the first '?' is split
        // on '&'.
        if (url.indexOf("?") < 0) {
            return urlParams;
        }

        query = url.substring(url.indexOf("?") + 1).trim();

        String[] params = query.split("&");
        for (String param : params) {
            int position = param.indexOf("=");
            if (position <= 0) {
                continue;
            }

            String name = param;
            String value = "";

            if (position > 0) {
                name = urlDecode(param.substring(0, position));
            }

            if (position > 0 && param.length() > position + 1) {
                value = urlDecode(param.substring(position + 1));
            }

            if (!TextUtils.isEmpty(name) && name.trim().length() > 0) {
                urlParams.put(name, value);
            }
        }

        return urlParams;
    }

    /**
     * 将字符串转成map
     */
    public static HashMap<String, String> parseQueryString(String string) throws UnsupportedEncodingException {
        HashMap<String, String> urlParams = new LinkedHashMap<String, String>();

        if (TextUtils.isEmpty(string)) {
            return urlParams;
        }

        String query = string.trim();

        // Same name and value rules as parseUrlParams, applied to the whole trimmed string:
        // "a=1&b=&=c&d" gives {a=1, b=""}.
        String[] params = query.split("&");
        for (String param : params) {
            String name = param;
            String value = "";
            int i = param.indexOf("=");
            if (i <= 0) {
                continue;
            }
            if (i > 0) {
                name = urlDecode(param.substring(0, i));
            }
            if (i > 0 && param.length() > i + 1) {
                value = urlDecode(param.substring(i + 1));
            }
            if (!TextUtils.isEmpty(name) && name.trim().length() > 0) {
                urlParams.put(name, value);
            }
        }
        return urlParams;
    }
}
