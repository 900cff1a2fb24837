/*
 * Checks for a blank web page five seconds after startCheck and reports it as an element_click
 * tracking event. The delayed Handler message calls reportBlankScreen with the container's current
 * WebView, which reports at once when the view has no size. Otherwise a task snapshots the view on
 * the main thread, shrinks it and counts pure white pixels, and onMeasured reports only when more
 * than 95 percent of them are white.
 */
package com.albevo.live.player.v2.widget.webview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.albevo.sdk.app.third.track.TrackReporter;
import com.tencent.smtt.sdk.WebView;

import app.net.task.TaskFactory;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白屏检测
 */
public class BlankScreenChecker {

    private static final String TAG = "WebBlankScreenCheck";

    private static final int MSG_CHECK = 1;
    private static final int DELAY_MS = 5 * 1000;

    private final WebViewContainer webViewHost;

    private String pageUrl;
    /**
     * Built with the looper of the thread that constructs the checker, so handleMessage runs on
     * that thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CHECK) {
                if (null != webViewHost && null != webViewHost.getWebView()) {
                    WebView webView = webViewHost.getWebView();
                    reportBlankScreen(webView, webView.getUrl());
                }
                return true;
            }
            return false;
        }
    });

    public BlankScreenChecker(WebViewContainer webViewHost) {
        this.webViewHost = webViewHost;
    }

    private void reportBlankScreen(WebView webView, String currentUrl) {

        Map<String, Object> blankScreenInfo = new HashMap<>(3);
        blankScreenInfo.put("element_name", "h5白屏");
        blankScreenInfo.put("$current_url", StringUtils.isEmpty(currentUrl) ? "" : currentUrl);

        // A zero width or height leaves nothing to capture, so the event is sent at once with a
        // web_error remark.
        boolean webViewError = webView.getWidth() <= 0 || webView.getHeight() <= 0;

        JSONObject remarks = new JSONObject();
        try {
            remarks.put("process", webViewHost.getProgress());
            remarks.put("originUrl", pageUrl);
            if (webViewError) {
                remarks.put("web_error", "web容器异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (webViewError) {
            blankScreenInfo.put("remarks", remarks.toString());
            trackElementClick(blankScreenInfo);
        } else {
            // 检测并上报异常
            TaskFactory.create()
                    .submit(() -> measureBlankPercent(webView, remarks))
                    .onSuccess(percent -> onMeasured(blankScreenInfo, remarks, percent))
                    .apply();
        }
    }

    private int calculateBlankPercent(Bitmap bitmap) {
        bitmap = scaleBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int blankPixelNum = 0;

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {

                // Only fully opaque pure white counts as blank; near-white pixels do not.
                if (0xFFFFFFFF == bitmap.getPixel(x, y)) {
                    ++blankPixelNum;
                }
            }
        }

        // Integer percent, truncated: 55000 white pixels out of 57600 (a 180 by 320 sample) gives
        // 95, which onMeasured does not report.
        return blankPixelNum * 100 / (width * height);
    }

    private Bitmap scaleBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled to one sixth, so a 1080 by 1920 capture is sampled as 180 by 320,
        // which cuts the pixel loop by a factor of 36.
        float scaleWidth = (float) (1.0 / 6);
        float scaleHeight = (float) (1.0 / 6);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // The source bitmap is recycled here and cannot be used after scaling.
        origin.recycle();
        return newBM;
    }

    private boolean isProxyEnabled() {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port property maps to -1, so a proxy counts as enabled only when both the host
        // and port properties are set.
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return StringUtils.isNotEmpty(proxyAddress) && proxyPort != -1;
    }

    private Integer measureBlankPercent(WebView webView, JSONObject appendRemarks) {
        // The drawing cache is read on the main looper, and the calling thread blocks on get()
        // until the copy is ready.
        FutureTask<Bitmap> capture = new FutureTask<>(() -> {
            webView.setDrawingCacheEnabled(true);
            Bitmap cache = webView.getDrawingCache();
            // Copied before the cache is destroyed, so the bitmap stays valid for scaling.
            Bitmap copy = cache.copy(cache.getConfig(), false);
            webView.setDrawingCacheEnabled(false);
            webView.destroyDrawingCache();
            return copy;
        });
        new Handler(Looper.getMainLooper()).post(capture);
        Bitmap bitmap;
        try {
            bitmap = capture.get();
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or a failed capture is rethrown unchecked, and the task ends without a
            // percentage.
            throw new RuntimeException(e);
        }
        int percent = calculateBlankPercent(bitmap);
        try {
            appendRemarks.put("isProxy", isProxyEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return percent;
    }

    private void onMeasured(Map<String, Object> blankScreenInfo, JSONObject remarks, Integer percent) {
        blankScreenInfo.put("remarks", remarks.toString());

        // Only values above 95 are reported, so a page that is exactly 95 percent white counts as
        // loaded.
        if (percent > 95) {
            trackElementClick(blankScreenInfo);
        }
    }

    private void trackElementClick(Map<String, Object> blankScreenInfo) {
        TrackReporter.trackEvent("element_click", blankScreenInfo);
    }

    /**
     * 取消白屏检测
     */
    public void cancelCheck() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startCheck(String pageUrl) {
        // While a check is pending, later calls are ignored and the first pageUrl is kept;
        // cancelCheck removes the pending message.
        if (handler.hasMessages(MSG_CHECK)) {
            return;
        }
        this.pageUrl = pageUrl;
        handler.sendEmptyMessageDelayed(MSG_CHECK, DELAY_MS);
    }
}
