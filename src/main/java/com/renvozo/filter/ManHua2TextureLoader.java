/*
 * Runnable whose run loads the textures of its ManHua2Filter.
 */
package com.renvozo.filter;

class ManHua2TextureLoader implements Runnable {
    final ManHua2Filter filter;

    ManHua2TextureLoader(ManHua2Filter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadTextures();
    }
}
