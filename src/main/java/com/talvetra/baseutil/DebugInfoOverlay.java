/*
 * Collects playback statistics pushed in by a player and shows them as multi-line text in a
 * TextView that the caller places in its layout. The setters and updateStats only store values.
 * Nothing reaches the screen until show() rebuilds the whole text, and it does that only in
 * MODE_DETAILED. updateStats derives fps and bitrates from how much cumulative counters grew since
 * its previous call, so it must be fed running totals periodically. reset() clears those counters
 * and the rate baseline between sessions. Because show() ends in TextView.setText, it belongs on
 * the main thread.
 */
package com.talvetra.baseutil;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.medialog.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Debug text overlay listing fps, buffers, bitrates, cpu/mem and proxy info.
 */
public final class DebugInfoOverlay {
    /**
     * MODE_DETAILED is the only mode that renders text; MODE_SIMPLE and any other value make
     * show() do nothing.
     */
    public static final int MODE_DETAILED = 1;
    public static final int MODE_SIMPLE = 2;
    public static final String TAG = "DebugInfos";

    /**
     * -1 means there is no earlier sample yet: the next updateStats reports zero rates and only
     * records a baseline.
     */
    private long lastTimeMs = -1;
    private int mode = 0;
    private int fps;
    private int videoBuffer;
    private int audioBuffer;
    private int delay;
    /**
     * Stay -1 until the first updateStats; reset() sets them to 0 rather than back to -1.
     */
    private int firstRenderVideo = -1, firstRenderAudio = -1;

    private String dnsServer = "";
    private String cpuMemory;
    private String pullDetect;
    private String extraInfo;

    private long videoBitrate;
    private long audioBitrate;

    /**
     * -1 marks values not yet supplied through setSpeedUp, and reset() returns them to -1.
     */
    private int speedUpFirst = -1;
    private int speedUpSecond = -1;
    private int speedUpThird = -1;
    private int speedUpFourth = -1;
    private float speedUpRate = -1;

    private boolean dropping = false;
    private int dropCount = 0;

    /**
     * Cumulative totals from the previous updateStats call, subtracted from the next call's totals
     * to get per-second rates.
     */
    private long lastAudioBytes, lastVideoBytes, lastFrames;
    /**
     * Counts text rebuilds in buildInfoText, so the "i:" line counts refreshes, not video frames.
     */
    private long frameIndex = 0;

    private TextView infoView;

    private int transferType;
    private String currentId;
    private List<String> targetIds;
    private int videoFps, renderFps;

    /**
     * Builds its own red, right-aligned TextView whose layout params only take effect when
     * getInfoView() is added to a RelativeLayout: full width, vertically centred, pinned to the
     * right.
     */
    public DebugInfoOverlay(Context context, int infoMode) {
        this.mode = infoMode;
        LogUtil.debug(TAG, "DebugInfos mode" + mode + " " + (infoView == null));
        if (infoView == null) {
            TextView view = new TextView(context);
            view.setTextColor(Color.RED);
            view.setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            infoView = view;

            // The DNS server is read once, here, by running a shell process on the constructing
            // thread. A null result later shows as "dns: null".
            dnsServer = readDnsServer();
        }
    }

    /**
     * Returns the first output line of "getprop net.dns1", or null if the command cannot start or
     * prints nothing. The finally block closes the reader and destroys the process on every path.
     */
    private String readDnsServer() {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Rebuilds the whole text from the stored fields and does nothing when infoView is null.
     * String fields still null, such as extraInfo before setExtraInfo or reset, print as "null".
     */
    private void buildInfoText() {
        if (infoView != null) {

            StringBuilder infoString = new StringBuilder();
            ++frameIndex;

            infoString.append("i: " + frameIndex + "\n");
            infoString.append("fps: " + fps + "/" + videoFps + "/" + renderFps + "\n");
            infoString.append("delay: " + delay + "\n");
            infoString.append("dns: " + dnsServer + "\n");
            infoString.append("droping: " + dropping + "/" + dropCount + "\n");
            infoString.append("v buffer: " + videoBuffer + " Ms\n");
            infoString.append("a buffer: " + audioBuffer + " Ms\n");
            infoString.append("bitrate/v/a: " + videoBitrate + "/" + audioBitrate + " kbps\n");
            infoString.append("cpu/mem : " + cpuMemory + " MB\n");
            infoString.append("pullDetect:" + pullDetect + "\n");
            infoString.append("firstRender v/a: " + firstRenderVideo + "/" + firstRenderAudio + " Ms\n");
            infoString.append("speedUp: " + speedUpFirst + "," + speedUpSecond + "," + speedUpThird + "," + speedUpFourth + "," + speedUpRate + "\n");
            infoString.append(extraInfo + "\n");
            // transferType 0 shows P2P and every other value shows HTTP; the field starts at 0, so
            // P2P is shown before setTransferInfo is called.
            infoString.append("proxy mode :" + (transferType == 0 ? "TRANSFER_TYPE_P2P" : "TRANSFER_TYPE_HTTP") + "\n");

            // The list from setTransferInfo is stored by reference and read here, one line per id;
            // a null list adds no lines.
            if (targetIds != null) {
                for (String s : targetIds) {
                    infoString.append("TargetId :" + s + "\n");
                }
            }

            if (currentId != null) {
                infoString.append("CurrentId :" + currentId + "\n");
            }

            infoView.setText(infoString.toString());
        }
    }

    /**
     * Each call with true adds one, so repeated true calls in a row count separately; a false call
     * clears the flag but keeps the count.
     */
    public void setDropping(boolean dropping) {
        this.dropping = dropping;
        if (dropping) {
            dropCount++;
        }
    }

    public TextView getInfoView() {
        return infoView;
    }

    /**
     * Only MODE_DETAILED updates the view; in other modes whatever text the view already holds
     * stays unchanged.
     */
    public void show() {
        LogUtil.debug(TAG, "showInfos mode" + mode);
        if (mode == MODE_DETAILED) {
            this.buildInfoText();
        } else {
            this.showNothing();
        }
    }

    private void showNothing() {

    }

    /**
     * Clears statistics and the rate baseline so the next updateStats starts a new measurement.
     * Transfer info, the DNS value, the mode and the text already on screen are left as they are
     * until the next show().
     */
    public void reset() {
        LogUtil.debug(TAG, "reset");
        frameIndex = 0;
        speedUpFirst = -1;
        speedUpSecond = -1;
        speedUpThird = -1;
        speedUpFourth = -1;
        speedUpRate = -1;
        dropping = false;
        dropCount = 0;
        pullDetect = "";
        extraInfo = "";
        cpuMemory = "";
        fps = 0;
        videoBuffer = 0;
        audioBuffer = 0;
        delay = 0;
        firstRenderVideo = 0;
        firstRenderAudio = 0;
        lastTimeMs = -1;
        videoBitrate = audioBitrate = 0;
        lastFrames = lastAudioBytes = lastVideoBytes = 0;
        videoFps = renderFps = 0;
    }

    /**
     * Uses the caller's view as given: no styling, no layout params and no DNS lookup, so the dns
     * line stays empty. A null view makes show() a no-op.
     */
    public DebugInfoOverlay(TextView infoView, int infoMode) {
        this.mode = infoMode;
        this.infoView = infoView;
        LogUtil.debug(TAG, "DebugInfos mode" + mode);
    }

    public void setTransferInfo(int transferType, List<String> targetIds, String currentId) {
        this.transferType = transferType;
        this.targetIds = targetIds;
        this.currentId = currentId;
    }

    /**
     * The three loaded* arguments are running totals; the buffer, delay, first-render and text
     * arguments are stored as given for display.
     */
    public void updateStats(long loadedAudioBytes, long loadedVideoBytes, long loadedFrameCount,
                            int firstRenderAudio, int firstRenderVideo,
                            int videoLength, int audioLength,
                            int delay,
                            String cpuMemory, String pullDetect) {
        if (lastTimeMs == -1) {
            audioBitrate = videoBitrate = 0;
            fps = 0;
        } else {
            long now = SystemClock.elapsedRealtime();
            // Elapsed time is cut to whole seconds. Example: 2500 ms elapsed gives 2; 50 new
            // frames give fps 25, and 256000 new video bytes give 8*256000/(2*1024) = 1000 kbps,
            // with the 500 ms remainder left out of the divisor.
            long difftimes = (now - lastTimeMs) / 1000;

            // Calls less than one second apart give a difftimes of 0, so the rates are set to zero
            // instead of dividing by zero.
            if (difftimes != 0) {
                fps = (int) ((loadedFrameCount - lastFrames) / difftimes);

                // Bytes per second to kbps
                audioBitrate = 8L * (loadedAudioBytes - lastAudioBytes) / (difftimes * 1024L);
                videoBitrate = 8L * (loadedVideoBytes - lastVideoBytes) / (difftimes * 1024L);

                LogUtil.debug(TAG, "fps " + (loadedFrameCount - lastFrames) + "   " + fps);
                LogUtil.debug(TAG, "audioBitRate " + (loadedAudioBytes - lastAudioBytes) + "   " + audioBitrate);
                LogUtil.debug(TAG, "videoBitRate " + (loadedVideoBytes - lastVideoBytes) + "   " + videoBitrate);
            } else {
                audioBitrate = videoBitrate = 0;
                fps = 0;
            }
        }

        // The baseline is replaced even when difftimes was 0, so bytes and frames counted during a
        // sub-second interval never appear in any later rate.
        lastAudioBytes = loadedAudioBytes;
        lastVideoBytes = loadedVideoBytes;
        lastFrames = loadedFrameCount;
        lastTimeMs = SystemClock.elapsedRealtime();

        this.videoBuffer = videoLength;
        this.audioBuffer = audioLength;
        this.delay = delay;
        this.cpuMemory = cpuMemory;
        this.pullDetect = pullDetect;
        this.firstRenderVideo = firstRenderVideo;
        this.firstRenderAudio = firstRenderAudio;
    }

    public void setRenderFps(int videoFps, int renderFps) {
        this.videoFps = videoFps;
        this.renderFps = renderFps;
    }

    /**
     * Shown in this order, comma-separated, on the speedUp line; reset() sets all five back to -1.
     */
    public void setSpeedUp(int first, int second, int third, int forth, float speedUpRate) {
        this.speedUpFirst = first;
        this.speedUpSecond = second;
        this.speedUpThird = third;
        this.speedUpFourth = forth;
        this.speedUpRate = speedUpRate;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
