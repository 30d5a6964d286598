/*
 * Runnable that triggers loadTextures on its NingXiaFilter.
 */
package com.renvozo.filter;

class NingXiaTextureLoader implements Runnable {
    final NingXiaFilter filter;

    NingXiaTextureLoader(NingXiaFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadTextures();
    }
}
