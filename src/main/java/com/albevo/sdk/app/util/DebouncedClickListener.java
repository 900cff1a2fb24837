/*
 * Click listener base that passes a click to onDebouncedClick only if more than 800 ms have gone
 * by since the last click it passed on.
 */
package com.albevo.sdk.app.util;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
  public static final int DEBOUNCE_INTERVAL_MS = 800;
  private long lastClickTime = 0;

  @Override
  public void onClick(View view) {
    long currentTime = Calendar.getInstance().getTimeInMillis();
    // lastClickTime starts at 0, so the first click always passes. Example: clicks at t, t+500 and
    // t+900 forward only t and t+900, since 500 is not over 800 and 900 is.
    if (currentTime - lastClickTime > DEBOUNCE_INTERVAL_MS) {
      lastClickTime = currentTime;
      onDebouncedClick(view);
    }
  }

  public abstract void onDebouncedClick(@NonNull View view);
}
