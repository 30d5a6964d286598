/*
 * Creates one FilterEngine when the class loads and returns that same instance to every caller.
 */
package com.renvozo.camera.util;

import com.renvozo.render.FilterEngine;

public class RendererHolder {
    public final static String tag = RendererHolder.class.getSimpleName();
    private static FilterEngine renderer;
    static {
        renderer = new FilterEngine();
    }

    public static FilterEngine getRenderer() {
        return renderer;
    }
}
