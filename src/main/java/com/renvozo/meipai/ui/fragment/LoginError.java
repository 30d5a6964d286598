/*
 * Two kinds of login input error, each with a fixed integer code.
 */
package com.renvozo.meipai.ui.fragment;

enum LoginError {
    BAD_USERNAME(0), BAD_PASSWORD(1);

    private int code;

    LoginError(int code) {
        this.code = code;
    }
}
