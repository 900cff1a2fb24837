/*
 * Declares a source of named models that can be loaded into a BeautyFrameProcessor and queried for
 * names, count and readiness.
 */
package app.effect;

import com.mm.beauty.render.BeautyFrameProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModelSource {
      void load(String @Nullable [] names, @NotNull BeautyFrameProcessor processor);

      @NotNull
      String[] getModelNames();

      boolean isReady();

      int getModelCount();
}
