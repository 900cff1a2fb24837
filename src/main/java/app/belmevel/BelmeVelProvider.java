/*
 * Holds a shared provider whose inherited level picks which BelmeVelFactory implementation it
 * hands out.
 */
package app.belmevel;

import com.mm.beauty.pipeline.GestureFlags;
import com.mm.beauty.pipeline.LevelHolder;

import org.jetbrains.annotations.NotNull;

public final class BelmeVelProvider extends LevelHolder {

      @NotNull
      public final BelmeVelFactory getFactory() {
            // A new factory is built on each call. The modern one is chosen only when GestureFlags
            // reports flag 8 set in level.
            return GestureFlags.INSTANCE.hasFlags(this.level, 8)? new ModernBelmeVelFactory() : new LegacyBelmeVelFactory();
      }

      public static final BelmeVelProvider instance = new BelmeVelProvider();
}
