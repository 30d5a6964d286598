/*
 * Names which input field failed a check, each with a fixed numeric code.
 */
package com.renvozo.meipai.ui.fragment;

enum InputError {
    BAD_USERNAME(0),
    BAD_PASSWORD(1),
    BAD_NICKNAME(2);

    private int code;

    private InputError(int code) {
        this.code = code;
    }
}
