/*
 * Plain mutable holder for a code, a message and a progress value.
 */
package com.talvetra.moment.callback;

public class StatusInfo {
    public int code;
    public String message;
    public float progress;
}
