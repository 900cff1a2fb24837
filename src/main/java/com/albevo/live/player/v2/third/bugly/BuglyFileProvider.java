/*
 * Declares a separate FileProvider subclass that adds no behaviour of its own.
 */
package com.albevo.live.player.v2.third.bugly;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
