/* Stand-in for the codbking date-picker library's change listener (obfuscated name c), which no registry serves. */
package com.codbking.widget;

import java.util.Date;

public interface c {
    /** The shown date changed. */
    void a(Date date);
}
