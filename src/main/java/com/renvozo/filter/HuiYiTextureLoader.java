/*
 * A Runnable whose run only forwards to its HuiYiFilter's loadTextures.
 */
package com.renvozo.filter;

class HuiYiTextureLoader implements Runnable {
    final HuiYiFilter owner;

    HuiYiTextureLoader(HuiYiFilter filter) {
        this.owner = filter;
    }

    @Override
    public void run() {
    	owner.loadTextures();
    }
}
