package com.renvozo.filter;

/**
 * A Runnable whose run only forwards to its KuAiFilter's loadTextures.
 */
class KuAiTextureLoader implements Runnable {
    final KuAiFilter owner;

    KuAiTextureLoader(KuAiFilter filter) {
        this.owner = filter;
    }

    @Override
    public void run() {
    	owner.loadTextures();
    }
}
