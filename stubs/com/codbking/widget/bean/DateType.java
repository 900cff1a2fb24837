/* Stand-in for the codbking date-picker library's picker type, which no registry serves. */
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month and day. */
    TYPE_YMD
}
