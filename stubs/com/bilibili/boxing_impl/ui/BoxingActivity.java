/*
 * Stand-in for the Boxing picker screen (com.bilibili:boxing-impl): it shows no media and closes
 * at once with RESULT_CANCELED, so the caller's result handler runs with nothing picked.
 */
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.os.Bundle;

public class BoxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
