/*
 * Receives the model names from a load, or null, which ModelLoadTask sends on failure.
 */
package app.loader;

import org.jetbrains.annotations.Nullable;

public interface ResultListener {

   void onResult(String @Nullable [] names);
}
