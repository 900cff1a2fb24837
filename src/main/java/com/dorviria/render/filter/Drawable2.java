/*
 * Drawing contract: create, set the view size, draw a texture id, destroy.
 */
package com.dorviria.render.filter;

import com.dorviria.KeepInterface;

@KeepInterface
public interface Drawable2 {

    void draw(int textureId);

    void setViewSize(int w, int h);

    void create();

    void destroy();
}
