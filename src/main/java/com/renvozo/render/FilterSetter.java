/*
 * Runnable that swaps the renderer's active filter, destroying the previous one and sizing the new
 * one to the current surface dimensions.
 */
package com.renvozo.render;

import com.renvozo.helper.Logger;

class FilterSetter implements Runnable {

    final GPURenderer renderer;

    final GPUFilter filter;

    FilterSetter(GPURenderer renderer, GPUFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
    	Logger.logError("lier", "GPUImageRender--->setFilter A");
        GPUFilter oldFilter = renderer.filter;
        renderer.filter = filter;
        // The new filter is initialized here only when it replaces an earlier one, and only if it
        // is not already initialized.
        if (oldFilter != null) {
            oldFilter.destroy();
            if(!renderer.filter.isInitialized()) {
                renderer.filter.init(renderer.textureType);
            }
        }
        renderer.filter.onOutputSizeChanged(renderer.surfaceWidth, renderer.surfaceHeight);
    }

}
