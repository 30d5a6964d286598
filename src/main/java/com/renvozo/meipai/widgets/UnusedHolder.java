/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.renvozo.meipai.widgets;

class UnusedHolder {
    UnusedHolder() {

    }
}
