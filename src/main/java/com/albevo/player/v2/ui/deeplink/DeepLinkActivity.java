package com.albevo.player.v2.ui.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albevo.live.ui.auth.LiveAuthWebViewActivity;
import com.albevo.live.player.v2.ui.main.LaunchActivity;
import com.albevo.sdk.basic.utils.StringUtils;

public class DeepLinkActivity extends AppCompatActivity {
    /**
     * Extra key under which the launch screen receives the full link string.
     */
    public final static String KEY_DEEP_LINK = "deep_link_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (StringUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null &&
                    StringUtils.equals(uri.getHost(), "auth") &&
                    StringUtils.equals(uri.getScheme(), "albevo") &&
                    StringUtils.equals(uri.getPath(), "/faceResult")) {
                Intent verifyIntent = new Intent(this, LiveAuthWebViewActivity.class);
                verifyIntent.setData(uri);
                // The open face-check page takes the result (onNewIntent) instead of a second page.
                verifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(verifyIntent);
            } else {
                Intent launchIntent = new Intent(this, LaunchActivity.class);
                launchIntent.putExtra(KEY_DEEP_LINK, intent.getDataString());
                startActivity(launchIntent);
            }
        }
        // This runs on every path, so this screen never stays on the back stack, even when the
        // action is not VIEW.
        finish();
    }
}
