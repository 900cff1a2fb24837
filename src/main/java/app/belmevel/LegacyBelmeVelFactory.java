/*
 * Turns a filter package file into a filter object for BelmeVelFactory. It returns a new
 * MMBelmeVel when the file exists and null when it does not, so callers must handle null.
 */
package app.belmevel;

import com.dorviria.mcamera.filtermanager.MMBelmeVel;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory for filter packages when the licence level lacks the modern bit; it builds the filter
 * chain of a package that is on disk.
 */
final class LegacyBelmeVelFactory implements BelmeVelFactory {

    @Nullable
    @Override
    public MMBelmeVel createFilter(@NotNull File file) {
        return file.exists() ? new MMBelmeVel() : null;
    }
}
