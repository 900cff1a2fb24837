/*
 * Holds 45 int constants whose name suffix equals their value, in five groups: 3015–3017,
 * 4001–4008, 20001–20008, 2001–2012 and 3001–3014. No value repeats, so a switch over them gets
 * distinct cases.
 */
package app.cache.event;

public class EventCodes {

    /**
     * These continue the 3001–3014 run declared further down, so the next free 30xx value is 3018.
     */
    public static final int CODE_3015 = 3015;
    public static final int CODE_3016 = 3016;
    public static final int CODE_3017 = 3017;

    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4005 = 4005;
    public static final int CODE_4006 = 4006;
    public static final int CODE_4007 = 4007;
    public static final int CODE_4008 = 4008;

    /**
     * These are five-digit values, distinct from the four-digit 2001–2012 group below that reuses
     * the same trailing digits.
     */
    public static final int CODE_20001 = 20001;
    public static final int CODE_20002 = 20002;
    public static final int CODE_20003 = 20003;
    public static final int CODE_20004 = 20004;
    public static final int CODE_20005 = 20005;
    public static final int CODE_20006 = 20006;
    public static final int CODE_20007 = 20007;
    public static final int CODE_20008 = 20008;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;

    /**
     * Each constant is a compile-time int that callers inline, so changing a value here takes
     * effect only in recompiled callers.
     */
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;
    public static final int CODE_3007 = 3007;
    public static final int CODE_3008 = 3008;
    public static final int CODE_3009 = 3009;
    public static final int CODE_3010 = 3010;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3012 = 3012;
    public static final int CODE_3013 = 3013;
    public static final int CODE_3014 = 3014;
}
