/*
 * Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer), which no registry here
 * serves. It is a renderer: this stand-in decodes and draws nothing, so a parse reports an error and
 * an animation that is started ends at once.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;

/**
 * Keeps the images and texts that replace named layers of an animation.
 */
public class SVGADynamicEntity {
    private final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    private final HashMap<String, String> dynamicImageUrl = new HashMap<>();
    private final HashMap<String, String> dynamicText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /**
     * Only stores the URL; SVGAPlayer fetches the image from it.
     */
    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrl.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        // The paint is dropped; SVGAPlayer keeps it for drawing the text.
        dynamicText.put(forKey, text);
    }

    public void clearDynamicObjects() {
        dynamicImage.clear();
        dynamicImageUrl.clear();
        dynamicText.clear();
    }
}
