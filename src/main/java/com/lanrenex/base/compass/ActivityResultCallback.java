/*
 * Receives the result of a page opened with a requestCode.
 */
package com.lanrenex.base.compass;

import android.content.Intent;

/**
 * 以 requestCode 打开的页面返回的结果
 */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
