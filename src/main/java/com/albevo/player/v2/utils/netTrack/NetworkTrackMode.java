/*
 * Records timestamps for the phases of one HTTP call and turns them, together with the call's URL,
 * outcome and probe details, into a flat map for reporting. Each phase has a String constant that
 * serves both as the event name passed to dot and as the key under which genTrackData emits that
 * phase's time, so renaming a constant changes the reported key. Instances are filled through dot
 * and the setters, and genTrackData can be called at any point; phases not yet recorded are
 * reported as 0. There is no synchronization, so writes from several threads are not coordinated.
 */
package com.albevo.player.v2.utils.netTrack;

import com.albevo.live.business.model.NetWorkProbesModel;

import java.io.Serializable;
import java.util.HashMap;

public class NetworkTrackMode implements Serializable {
    private static final long serialVersionUID = 2361977428751784167L;
    // 在调用HTTP请求前
    public static final String CALL_START = "callStart";
    // 在HTTP请求后返回时
    public static final String CALL_END = "callEnd";
    // 在域名解析前
    public static final String DNS_START = "dnsStart";
    // 在域名解析后
    public static final String DNS_END = "dnsEnd";
    // 在开始连接服务器前
    public static final String CONNECT_START = "connectStart";
    // 在握手前
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    // 握手后
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    // 与Server连接后
    public static final String CONNECT_END = "connectEnd";
    // 在request body发送前
    public static final String REQUEST_BODY_START = "requestBodyStart";
    // 在request body发送后
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    // 在request header发送前
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    // 在request header发送后
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    // 第1个response的header接收到前
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    // 第1个response的header接收后
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    // 在response body接收前
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    // 在response body接收后
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Each phase field stays 0 until dot records it, and genTrackData emits that 0 for any phase
     * the call never reached.
     */
    private long callStartValue;
    private long callEndValue;
    private long dnsStartValue;
    private long dnsEndValue;
    private long connectStartValue;
    private long secureConnectStartValue;
    private long secureConnectEndValue;
    private long connectEndValue;
    private long requestBodyStartValue;
    private long requestBodyEndValue;
    private long requestHeadersStartValue;
    private long requestHeadersEndValue;
    private long responseHeadersStartValue;
    private long responseHeadersEndValue;
    private long responseBodyStartValue;
    private long responseBodyEndValue;
    /**
     * result and code are kept exactly as set and reported under "result" and "code"; they stay
     * null unless a setter is called.
     */
    private String result;
    private String code;
    /**
     * The id is kept for callers but, unlike url, it is not put into genTrackData's map.
     */
    private String id;
    private String url;
    /**
     * Optional probe description; when it is null, genTrackData leaves out the "type" and "name"
     * entries.
     */
    private NetWorkProbesModel.NetWorkModel netWorkModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setNetWorkModel(NetWorkProbesModel.NetWorkModel netWorkModel) {
        this.netWorkModel = netWorkModel;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores time in the field whose constant equals type and overwrites any earlier value, so
     * only the last event of a phase survives. An unknown name is ignored, and a null type throws
     * NullPointerException from the String switch. For example, dot(DNS_START, 1200) followed by
     * dot(DNS_END, 1250) makes genTrackData report dnsStart 1200 and dnsEnd 1250, from which a
     * lookup time of 50 can be derived.
     */
    public void dot(String type, long time) {
        switch (type) {
            case CALL_START:
                callStartValue = time;
                break;
            case CALL_END:
                callEndValue = time;
                break;
            case DNS_START:
                dnsStartValue = time;
                break;
            case DNS_END:
                dnsEndValue = time;
                break;
            case CONNECT_END:
                connectEndValue = time;
                break;
            case CONNECT_START:
                connectStartValue = time;
                break;
            case SECURE_CONNECT_START:
                secureConnectStartValue = time;
                break;
            case SECURE_CONNECT_END:
                secureConnectEndValue = time;
                break;
            case RESPONSE_HEADERS_START:
                responseHeadersStartValue = time;
                break;
            case RESPONSE_HEADERS_END:
                responseHeadersEndValue = time;
                break;
            case RESPONSE_BODY_START:
                responseBodyStartValue = time;
                break;
            case RESPONSE_BODY_END:
                responseBodyEndValue = time;
                break;
            case REQUEST_BODY_START:
                requestBodyStartValue = time;
                break;
            case REQUEST_BODY_END:
                requestBodyEndValue = time;
                break;
            case REQUEST_HEADERS_START:
                requestHeadersStartValue = time;
                break;
            case REQUEST_HEADERS_END:
                requestHeadersEndValue = time;
                break;
        }
    }


    /**
     * Builds a new map on every call, holding the sixteen phase times as boxed longs under the
     * constant names, plus url, result and code, and type and name only when a probe model is set.
     * Because the map is never cached, later dot calls do not change maps already returned.
     */
    public HashMap<String, Object> genTrackData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(CALL_START, callStartValue);
        data.put(CALL_END, callEndValue);
        data.put(DNS_START, dnsStartValue);
        data.put(DNS_END, dnsEndValue);
        data.put(CONNECT_START, connectStartValue);
        data.put(SECURE_CONNECT_START, secureConnectStartValue);
        data.put(SECURE_CONNECT_END, secureConnectEndValue);
        data.put(CONNECT_END, connectEndValue);
        data.put(REQUEST_BODY_START, requestBodyStartValue);
        data.put(REQUEST_BODY_END, requestBodyEndValue);
        data.put(REQUEST_HEADERS_START, requestHeadersStartValue);
        data.put(REQUEST_HEADERS_END, requestHeadersEndValue);
        data.put(RESPONSE_HEADERS_START, responseHeadersStartValue);
        data.put(RESPONSE_HEADERS_END, responseHeadersEndValue);
        data.put(RESPONSE_BODY_START, responseBodyStartValue);
        data.put(RESPONSE_BODY_END, responseBodyEndValue);
        data.put("url", url);
        if (netWorkModel != null) {
            data.put("type", netWorkModel.getType());
            data.put("name", netWorkModel.getName());
        }
        data.put("result", result);
        data.put("code", code);
        return data;
    }
}
