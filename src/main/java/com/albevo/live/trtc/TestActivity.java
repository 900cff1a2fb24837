/*
 * Builds a debug screen of buttons in code, each launching one path of the live module: the main
 * live activity, the room-creation screen, a deep link into the auth flow, a double SVGA download
 * and a parse of the downloaded file. The download and parse buttons share one file, 123.svga in
 * CachePaths.Dirs.SVGA_DIR, so parse only succeeds after a download has written it. Every handler
 * ends by reporting the click to SensorsDataAutoTrackHelper, and onCreate finishes by asking for
 * runtime permissions on Android 6.0 and later.
 */
package com.albevo.live.trtc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.live.gift.cache.DownloadCallback;
import com.albevo.sdk.app.live.gift.cache.GiftDownloader;
import com.albevo.sdk.app.trtc.creatroom.CreateRoomActivity;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import app.login.room.CachePaths;

public class TestActivity extends AppCompatActivity {
    private static final String TAG = "TestActivity";
    /**
     * Only feeds labels: 999 gives nickname "999Name" and button texts such as "观众进入 999 room".
     */
    private int roomNumber = 999;
    private String nickname = roomNumber + "Name";
    private String avatarUrl6 = "https://imgcache.qq" +
            ".com/qcloud/public/static//avatar6_100.20191230.png";
    private String avatarUrl7 = "https://imgcache.qq" +
            ".com/qcloud/public/static//avatar7_100.20191230.png";
    private String avatarUrl4 = "https://imgcache.qq" +
            ".com/qcloud/public/static//avatar4_100.20191230.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.init();

        // The whole layout is built in code; only the buttons passed to addView below appear, in
        // the order added.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Button button1 = new Button(this);
        button1.setText("主播创建 " + roomNumber + " room");
        Button button2 = new Button(this);
        button2.setText("观众进入 " + roomNumber + " room");
        Button button3= new Button(this);
        button3.setText("demoapp");
        button3.setOnClickListener((v) -> {
            openMainActivity(this, v);
        });
        Button button4= new Button(this);
        button4.setText("创建房间正式流程");
        button4.setOnClickListener((v) -> {
            openCreateRoom(this, v);
        });

        Button button7 = new Button(this);
        button7.setText("scheme");
        button7.setOnClickListener((v) -> {
            openAuthScheme(v);
        });

        Button button8 = new Button(this);
        button8.setText("svga");
        button8.setOnClickListener((v) -> {
            downloadSvgaFiles(v);
        });
        Button button10 = new Button(this);
        button10.setText("parse");
        button10.setOnClickListener(v -> {
            SVGAParser svgaParser = new SVGAParser(TestActivity.this);
            svgaParser.init(TestActivity.this);
            try {
                // Opening the stream throws FileNotFoundException when no download has produced
                // 123.svga yet; "123" is the cache key, and the trailing true asks the parser to
                // close the stream itself once decoding ends.
                svgaParser.decodeFromInputStream(new FileInputStream(new File(CachePaths.Dirs.SVGA_DIR, "123.svga")),"123", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        Log.i(TAG, "svgaParser onComplete");
                    }

                    @Override
                    public void onError() {
                        Log.i(TAG, "svgaParser onError: ");
                    }
                },true);
            } catch (FileNotFoundException e) {
                // The failure is only printed, and control falls through so the click is still
                // tracked below.
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        linearLayout.addView(button1);
        linearLayout.addView(button2);
        linearLayout.addView(button3);
        linearLayout.addView(button7);
        linearLayout.addView(button8);
        linearLayout.addView(button10);
        setContentView(linearLayout);

        // 在 Android 6.0 及以上的设备上，需要动态申请权限，在这里提前触发申请弹窗
        requestRuntimePermissions();
    }

    private void openMainActivity(Context context, View v) {
        Intent intent = new Intent(context, MainLiveActivity.class);
        startActivity(intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openCreateRoom(Context context, View v) {
        Intent intent = new Intent(context, CreateRoomActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openAuthScheme(View v) {
        // Fires the same scheme, host and path (albevo, auth, /faceResult) that
        // LiveAuthWebViewActivity.onNewIntent checks before loading its result page, letting that
        // branch run from here.
        Uri uri = Uri.parse("albevo://auth/faceResult");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void downloadSvgaFiles(View v) {
        // Both downloaders get the same directory, file name and URL; what happens to the second
        // request is up to GiftDownloader, and each callback logs under its own label so the two
        // outcomes can be told apart.
        GiftDownloader downloadTask = new GiftDownloader(CachePaths.Dirs.SVGA_DIR, "123.svga");
        downloadTask.download("https://static1.app.example/svga/lza5fc8b8977e39a224947334.svga", new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                Log.i(TAG, "downloadTask onSuccess: " + filePath);
            }

            @Override
            public void onError() {
                Log.i(TAG, "downloadTask onError");
            }
        });
        try {
            // Blocks the calling UI thread for 10 ms so the second request starts just after the
            // first rather than at the same instant; an interrupt is only printed.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GiftDownloader downloadTask2 = new GiftDownloader(CachePaths.Dirs.SVGA_DIR, "123.svga");
        downloadTask2.download("https://static1.app.example/svga/lza5fc8b8977e39a224947334.svga", new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                Log.i(TAG, "downloadTask2 onSuccess: " + filePath);
            }

            @Override
            public void onError() {
                Log.i(TAG, "downloadTask2 onError");
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestRuntimePermissions() {
        // Below API 23 permissions are granted at install time, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE",
        };
        // Request code 1 identifies this batch; the five permissions cover storage, microphone,
        // camera and phone state.
        requestPermissions(permissions, 1);
    }
}
