/*
 * Stand-in for the keep-alive library's (com.sydalin) count of the app's open activities; nothing
 * here counts them, so it stays 0.
 */
package com.sydalin.lifecycle;

public final class UiState {

    public static int activityCount;

    private UiState() {
    }
}
