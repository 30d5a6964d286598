/*
 * A Runnable whose run only forwards to its LaoDianYingFilter's loadTextures.
 */
package com.renvozo.filter;

class LaoDianYingTextureLoader implements Runnable {
    final LaoDianYingFilter owner;

    LaoDianYingTextureLoader(LaoDianYingFilter filter) {
        this.owner = filter;
    }

    @Override
    public void run() {
    	owner.loadTextures();
    }
}
