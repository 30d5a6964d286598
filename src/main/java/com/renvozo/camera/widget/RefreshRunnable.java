/*
 * Runnable that, when run, refreshes its AnimatedWidget with that widget's current state and false
 * as the second argument.
 */
package com.renvozo.camera.widget;

class RefreshRunnable implements Runnable {

   final AnimatedWidget host;

   RefreshRunnable(AnimatedWidget host) {
      this.host = host;
   }

   // ===========================================================
   // Methods for/from SuperClass/Interfaces
   // ===========================================================

   @Override
   public void run() {
      host.refresh(host.state, false);
   }

}
