/*
 * Runnable whose run has its QingLiangFilter build the lookup texture through loadLookupTexture.
 */
package com.renvozo.filter;

class QingLiangTextureLoader implements Runnable {
    final QingLiangFilter filter;

    QingLiangTextureLoader(QingLiangFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.loadLookupTexture();
    }
}
