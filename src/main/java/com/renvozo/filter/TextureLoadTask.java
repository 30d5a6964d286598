/*
 * A Runnable whose run only forwards to the loadTextures method of its TexturedFilter owner.
 */
package com.renvozo.filter;

class TextureLoadTask implements Runnable {
    final TexturedFilter owner;

    TextureLoadTask(TexturedFilter filter) {
        this.owner = filter;
    }

    @Override
    public void run() {
    	owner.loadTextures();
    }
}
