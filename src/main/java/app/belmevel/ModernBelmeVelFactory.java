/*
 * Same contract as the legacy factory: a new MMBelmeVel when the given file exists, and null when
 * it is missing, so callers must check for null.
 */
package app.belmevel;

import com.dorviria.mcamera.filtermanager.MMBelmeVel;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory for filter packages when the licence level grants the modern bit (8); it builds the
 * filter chain of a package that is on disk.
 */
final class ModernBelmeVelFactory implements BelmeVelFactory {

    @Nullable
    @Override
    public MMBelmeVel createFilter(@NotNull File file) {
        return file.exists() ? new MMBelmeVel() : null;
    }
}
