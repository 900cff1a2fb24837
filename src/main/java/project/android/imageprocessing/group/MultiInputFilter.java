/*
 * Collects one texture from each registered source and draws once all have arrived. Location 0
 * uses the inherited texture_in, and other locations fill textures[location - 1], which
 * passShaderValues binds to units 1 and up. texturesReceived counts distinct senders and is
 * cleared after each draw, so every source must deliver again before the next draw.
 */
package project.android.imageprocessing.group;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.FilterSource;

/**
 * A filter drawn from several inputs. The source registered at location 0 feeds
 * inputImageTexture0, the one at location n feeds inputImageTextureN; the filter draws once every
 * input has delivered a texture, with the size of the source that came last.
 */
public class MultiInputFilter extends Filter {
    protected final int numOfInputs;
    protected final int[] textures;
    protected final int[] textureHandles;
    protected final List<FilterSource> filterLocations = new ArrayList<FilterSource>();
    protected final List<FilterSource> texturesReceived = new ArrayList<FilterSource>();

    public MultiInputFilter(int numOfInputs) {
        this.numOfInputs = numOfInputs;
        // Only inputs 1 and above need slots, so one input or fewer gives empty arrays.
        textures = new int[Math.max(numOfInputs - 1, 0)];
        textureHandles = new int[Math.max(numOfInputs - 1, 0)];
    }

    /** Takes the next free location. */
    public void registerFilterLocation(FilterSource filter) {
        if (!filterLocations.contains(filter)) {
            int free = filterLocations.indexOf(null);
            if (free >= 0) {
                filterLocations.set(free, filter);
            } else {
                filterLocations.add(filter);
            }
        }
    }

    public void registerFilterLocation(FilterSource filter, int location) {
        // Removing an earlier entry shifts later sources down one place before the list is padded
        // with nulls and this one is set. location must stay below numOfInputs, since delivery
        // indexes textures with location - 1.
        filterLocations.remove(filter);
        while (filterLocations.size() <= location) {
            filterLocations.add(null);
        }
        filterLocations.set(location, filter);
    }

    public void clearRegisteredFilterLocations() {
        filterLocations.clear();
        texturesReceived.clear();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        for (int i = 0; i < textureHandles.length; i++) {
            textureHandles[i] = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTUREBASE + (i + 1));
        }
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        for (int i = 0; i < textures.length; i++) {
            // Unit 0 is left to the superclass; input i + 1 uses unit i + 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureHandles[i], i + 1);
        }
    }

    @Override
    public synchronized void newTextureReady(int texture, FilterSource source, boolean newData) {
        if (!texturesReceived.contains(source)) {
            texturesReceived.add(source);
        }
        if (newData) {
            markAsDirty();
        }
        int location = filterLocations.indexOf(source);
        // A source that was never registered has index -1, so it is also treated as input 0.
        if (location <= 0) {
            texture_in = texture;
        } else {
            textures[location - 1] = texture;
        }
        // With two inputs, A at 0 and B at 1: A arrives and is stored, then B arrives, the count
        // reaches 2 and the filter draws at B's size. A second texture from A before B arrives
        // only replaces texture_in.
        if (texturesReceived.size() >= numOfInputs) {
            setWidth(source.getWidth());
            setHeight(source.getHeight());
            onDrawFrame();
            texturesReceived.clear();
        }
    }
}
