/*
 * A Runnable whose run only forwards to its JiaoPianFilter's loadTextures.
 */
package com.renvozo.filter;

class JiaoPianTextureLoader implements Runnable {
    final JiaoPianFilter owner;

    JiaoPianTextureLoader(JiaoPianFilter filter) {
        this.owner = filter;
    }

    @Override
    public void run() {
    	owner.loadTextures();
    }
}
