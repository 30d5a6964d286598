/*
 * Runnable whose run builds and uploads the lookup strip of its NuanYangYangPhoneFilter.
 */
package com.renvozo.filter;

class NuanYangYangPhoneTextureLoader implements Runnable {
    final NuanYangYangPhoneFilter filter;

    NuanYangYangPhoneTextureLoader(NuanYangYangPhoneFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadTextures();
    }
}
