/* Stand-in for the codbking date-picker library's confirm listener (obfuscated name d), which no registry serves. */
package com.codbking.widget;

import java.util.Date;

public interface d {
    /** The user confirmed the date. */
    void a(Date date);
}
