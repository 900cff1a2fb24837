/*
 * Declares a factory that builds an MMBelmeVel from a file, or returns null.
 */
package app.belmevel;

import com.dorviria.mcamera.filtermanager.MMBelmeVel;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BelmeVelFactory {

      @Nullable
      MMBelmeVel createFilter(@NotNull File file);
}
