/*
 * Runnable that runs loadTextures on its LouGuangFilter when runOnDraw executes it.
 */
package com.renvozo.filter;

class LouGuangTextureLoader implements Runnable {
    final LouGuangFilter filter;

    LouGuangTextureLoader(LouGuangFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadTextures();
    }
}
