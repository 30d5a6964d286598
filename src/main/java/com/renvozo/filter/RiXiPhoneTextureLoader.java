/*
 * Runnable whose run has its RiXiPhoneFilter build the lookup texture through loadLookupTexture.
 */
package com.renvozo.filter;

class RiXiPhoneTextureLoader implements Runnable {
    final RiXiPhoneFilter filter;

    RiXiPhoneTextureLoader(RiXiPhoneFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadLookupTexture();
    }
}
