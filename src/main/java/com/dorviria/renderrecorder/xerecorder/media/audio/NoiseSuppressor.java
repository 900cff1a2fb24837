package com.dorviria.renderrecorder.xerecorder.media.audio;

import com.talvetra.momo.audio.ns.AudioNS;

/**
 * init sets up an AudioNS denoiser and sizes its output buffer. denoise copies out as many bytes
 * as process reports, and release frees the denoiser.
 */
public class NoiseSuppressor {

    // 降噪器
    private AudioNS audioNs = new AudioNS();
    // 降噪输出缓冲
    private byte[] buffer;
    // 一帧的样点数
    private int frameSamples;

    // 降噪，返回处理后的数据
    public byte[] denoise(byte[] inSet) {
        int rc = audioNs.process(inSet.length, inSet, buffer);
        byte[] outSet = new byte[rc];
        System.arraycopy(buffer, 0, outSet, 0, rc);
        return outSet;
    }

    public void init(int micSampleRate, int numOfChannels, int bytesPerSample, int denoiseLevel) {
        audioNs.init(micSampleRate, numOfChannels, bytesPerSample, denoiseLevel);
        // At 16000 Hz this gives 320, so the buffer below holds 320 * 2 + 4086 = 4726 bytes.
        // buffer stays null until init runs, so denoise needs init first.
        frameSamples = micSampleRate * 2 / 100;
        buffer = new byte[frameSamples * 2 +  4086];
    }

    public void release() {
        audioNs.release();
    }
}
