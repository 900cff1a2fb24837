/*
 * Adds two colour lookup tables to the base Filter's shader. Each table is decoded from a file
 * into a GL texture, bound to its own texture unit and weighted by a factor uniform.
 * initShaderHandles finds the uniform locations once the program exists, passShaderValues loads
 * any missing table and uploads units and factors on every frame, and destroy frees the textures.
 * A texture id of 0 means "not loaded", and that is what lets loading retry until the file is
 * present.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.core.glcore.cv.FrameData;
import com.core.glcore.util.FileUtil;
import com.core.glcore.util.ImageUtils;
import com.core.glcore.util.TextureHelper;
import com.talvetra.doki.AppContext;
import com.talvetra.doki.config.ResourceConfig;
import com.talvetra.doki.makeup.CacheDirs;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import project.android.imageprocessing.group.Filter;

/**
 * Whitening and ruddy colour filter: two lookup tables, read from the whitening folder of the
 * installed internal resources, each mixed in by its own factor (0 leaves the colour as it is).
 * The subclass names the two table files and writes the shader that applies them.
 */
public abstract class RuddyFilter extends Filter {

    /**
     * These strings must match the uniform names in the subclass's shader. A name that matches
     * nothing gives location -1, and GL ignores uniform calls made with it.
     */
    protected final String whiteTableName = "whiteTable";
    protected final String ruddyTableName = "ruddyTable";
    protected final String whiteFactorName = "whiteFactor";
    protected final String ruddyFactorName = "ruddyFactor";

    /**
     * GL texture ids, where 0 means the table is not loaded; both passShaderValues and destroy
     * rely on that.
     */
    private int whiteTexture;
    private int ruddyTexture;
    private int whiteTableLocation;
    private int ruddyTableLocation;
    private int whiteFactorLocation;
    private int ruddyFactorLocation;
    private float whiteFactor;
    private float ruddyFactor;

    @NotNull
    public abstract String getWhiteTableFile();

    @NotNull
    public abstract String getRuddyTableFile();

    public void setWhiteFactor(float whiteFactor) {
        this.whiteFactor = whiteFactor;
    }

    public void setRuddyFactor(float ruddyFactor) {
        this.ruddyFactor = ruddyFactor;
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        whiteTableLocation = GLES20.glGetUniformLocation(programHandle, whiteTableName);
        ruddyTableLocation = GLES20.glGetUniformLocation(programHandle, ruddyTableName);
        whiteFactorLocation = GLES20.glGetUniformLocation(programHandle, whiteFactorName);
        ruddyFactorLocation = GLES20.glGetUniformLocation(programHandle, ruddyFactorName);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // A table whose file is not installed yet is tried again on the next frame.
        if (whiteTexture == 0) {
            whiteTexture = loadTable(getWhiteTableFile());
        }
        if (ruddyTexture == 0) {
            ruddyTexture = loadTable(getRuddyTableFile());
        }
        // The tables take units 1 and 2, and each sampler uniform is set to its unit's number. A
        // table still at 0 leaves no texture bound on its unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, whiteTexture);
        GLES20.glUniform1i(whiteTableLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ruddyTexture);
        GLES20.glUniform1i(ruddyTableLocation, 2);
        // Without its table a factor is sent as 0, so the missing table is not sampled.
        GLES20.glUniform1f(whiteFactorLocation, whiteTexture == 0 ? 0f : whiteFactor);
        GLES20.glUniform1f(ruddyFactorLocation, ruddyTexture == 0 ? 0f : ruddyFactor);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Ids go back to 0 after deletion, so a filter used again after destroy reloads its tables
        // instead of binding deleted ids.
        if (whiteTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{whiteTexture}, 0);
            whiteTexture = 0;
        }
        if (ruddyTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{ruddyTexture}, 0);
            ruddyTexture = 0;
        }
    }

    /**
     * Returns 0 on every failure, whether there is no context, no file or an image that will not
     * decode, and the caller treats 0 as "try again next frame". The path is internal dir,
     * internal resource name, whitening name, then fileName.
     */
    private int loadTable(String fileName) {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        File dir = new File(new File(CacheDirs.INSTANCE.getInternalDir(context), ResourceConfig.INSTANCE.getInternalResourceName()),
                ResourceConfig.INSTANCE.getWhiteningName());
        String path = new File(dir, fileName).getAbsolutePath();
        if (!FileUtil.exist(path)) {
            return 0;
        }
        FrameData frameData = new FrameData();
        if (!ImageUtils.decodeMMCVImage(frameData, path)) {
            return 0;
        }
        return TextureHelper.bitmapToTexture(frameData);
    }
}
