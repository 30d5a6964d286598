/*
 * Runnable that calls loadTextures on its MoRanFilter.
 */
package com.renvozo.filter;

class MoRanTextureLoader implements Runnable {
    final MoRanFilter filter;

    MoRanTextureLoader(MoRanFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadTextures();
    }
}
