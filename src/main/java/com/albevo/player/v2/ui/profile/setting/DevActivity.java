/*
 * Builds a developer screen whose switch shows and flips the debug mode held by DebugManager, with
 * app info appended to its label and the push registration ID shown below it. Flipping the switch
 * toggles debug mode, logs the account out and records the click. Two private helpers run media
 * tests: one logs FFmpeg info and timing for two fixed upload files, and the other streams a WAV
 * file from Downloads through the CustomAudio smart-cut routines and writes a new WAV beside it.
 */
package com.albevo.player.v2.ui.profile.setting;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.albevo.player.R;
import com.albevo.player.ffmpeg.FFmpegCmd;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.common.manager.debug.DebugManager;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.AppInfoUtils;
import com.albevo.player.v2.utils.LogUtils;
import com.albevo.player.v2.utils.customaudio.CustomAudio;
import com.albevo.player.v2.utils.recorder.WavUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DevActivity extends MVPActivity {

    /**
     * Returns no presenters; this screen calls the managers directly.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev);
        setupViews();
    }

    protected void setupViews() {
        SwitchCompat switchDev = findViewById(R.id.switch_dev);
        EditText textInput = findViewById(R.id.push_id);
        EditText umPush = findViewById(R.id.um_push_id);
        // The switch is seeded before its listener is attached, so this setChecked does not
        // trigger onDevSwitchChanged and cause a logout.
        switchDev.setChecked(DebugManager.getInstance().isDebug());
        switchDev.setOnCheckedChangeListener((buttonView, isChecked) -> onDevSwitchChanged(buttonView, isChecked));
        // The label is the layout text with the app info appended; since setupViews runs once from
        // onCreate, the info is appended once.
        String text = switchDev.getText().toString();
        text += AppInfoUtils.getAppInfo(this);
        switchDev.setText(text);

        umPush.setText(PushAgent.getInstance(this).getRegistrationId());
    }

    /**
     * Calls toggle instead of applying isChecked, so the switch and DebugManager stay in step only
     * because the switch was seeded from isDebug().
     */
    private void onDevSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        DebugManager.getInstance().toggle(this);
        AccountManager.getInstance().logoutWithData(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void printVideoInfo() {
        // startTime is taken again before each call, so each log line shows the milliseconds of
        // its own getVideoInfo call only.
        long startTime = System.currentTimeMillis();
        String videoInfo = FFmpegCmd.getVideoInfo("/storage/emulated/0/Android/data/com.albevo.player/files/upload/1617873222242.mp4");
        LogUtils.print("test3", "+======videoInfo:" + videoInfo +
                " " + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        videoInfo = FFmpegCmd.getVideoInfo("/storage/emulated/0/Android/data/com.albevo.player/files/upload/1617873222242.aac");
        LogUtils.print("test3", "+======videoInfo2:" + videoInfo +
                " " + (System.currentTimeMillis() - startTime));

    }

    /**
     * Reads the input WAV's PCM body in chunks, passes each chunk through smartCutBgmVoice2 and
     * appends the bytes it reports to the output file, then adds a WAV header sized from the
     * output file.
     */
    private void processRecordedAudio() {
        String OUT_FILE_NAME = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                "test3.wav").getAbsolutePath();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String separator = File.separator;
        String OUT_FILE_NAME_BASE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + "test3_ppptttt.wav";

        // These values must match the input file's format; the header below uses the same rate
        // and channel count, with 16 bits.
        int sampleRate = 44100;
        int channelCount = 2;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int channelConfigType = AudioFormat.ENCODING_PCM_16BIT;
        // Gives the minimum capture buffer in bytes for 44.1 kHz stereo 16-bit, which sets the
        // read chunk size; an error return is negative and would make the array allocations below
        // throw.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, channelConfigType);

        long handle = CustomAudio.SmartCutInit(channelCount, sampleRate);
        // The native cache gets twice the buffer plus 2048 bytes, e.g. bufferSize 4096 gives 4096
        // * 2 + 2048 = 10240.
        CustomAudio.smartCutAllocCache(handle, bufferSize * 2 + 2048);
        LogUtils.print("lllkkk", "=====SmartCutInit " + handle + "  bufferSize:" + bufferSize);


        // 存放读出的原始音频数据
        byte[] voice = new byte[bufferSize * 2];
        // 用来存放bgm音频数据
        byte[] bgm = new byte[bufferSize * 2];
        // 存放处理过后的cache
        byte[] cache = new byte[bufferSize * 2];

        FileInputStream originalInput = null;
        FileOutputStream output = null;
        try {
            originalInput = new FileInputStream(OUT_FILE_NAME);
            output = new FileOutputStream(OUT_FILE_NAME_BASE);

            // 跳过44字节wav头
            originalInput.skip(44);
            int read = 0;

            while (true) {
                // Reads at most bufferSize bytes per pass into voice, which has room for twice
                // that; -1 at end of file ends the loop.
                read = originalInput.read(voice, 0, bufferSize);
                LogUtils.print("lllkkk", "====read:" + read + " bytes:" + bufferSize * 2);
                if (read == -1) {
                    break;
                }
                // The return value is the number of processed bytes placed in cache, and it is
                // used as the write length below.
                int bgmVoice = CustomAudio.smartCutBgmVoice2(handle, voice, bgm, cache, bufferSize);
                LogUtils.print("lllkkk", "====bgmVoice:" + bgmVoice);

                output.write(cache, 0, bgmVoice);// 将bytes中的数据写入到存储卡中
            }

        } catch (FileNotFoundException e) {
            // Failures are only printed, and the header step below still runs on whatever output
            // exists.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // =====开始添加wav头文件====
        File file = new File(OUT_FILE_NAME_BASE);
        // At this point the output file holds only processed PCM bytes, so its length is what goes
        // to createHeader, e.g. 1000000 bytes with 44100, 2 and 16; the int cast overflows for
        // files of 2 GiB or more.
        byte[] header = WavUtils.createHeader((int) file.length(), sampleRate, channelCount, 16);
        WavUtils.writeHeader(file, header);
        LogUtils.print("lllkkk","=====\u5904\u7406\u6210\u529f");
    }
}
