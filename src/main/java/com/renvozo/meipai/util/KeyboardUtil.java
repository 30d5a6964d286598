/*
 * Wraps the Activity's InputMethodManager to query, show, toggle and hide the soft keyboard.
 * hideKeyboard consults getKeyboardState first, so its decision rests on the same window-token and
 * active-input check.
 */
package com.renvozo.meipai.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * 获取输入法键盘状态
     * @return keyboard_show 键盘显示       keyboard_hide 键盘隐藏
     */
    public static String getKeyboardState(Activity mActivity) {
        // The result depends on whether the decor view exists and holds a window token, and on
        // whether the input method reports an active served view.
        String keyboardState = "keyboard_hide";
        View view = (mActivity.getWindow()).peekDecorView();
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getBaseContext().getSystemService(
                        mActivity.INPUT_METHOD_SERVICE);
        if (view != null && view.getWindowToken() != null
                && inputManager != null && inputManager.isActive()) {
            keyboardState = "keyboard_show";
        }
        return keyboardState;
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view,Activity mActivity) {
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getBaseContext().getSystemService(
                        mActivity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard as if the user had not asked for it explicitly; the
        // view should already hold focus for the request to take effect.
        inputManager.showSoftInput(view,
                InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 切换键盘显示和隐藏
     */
    public static void toggleKeyboard(Activity mActivity) {
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getBaseContext().getSystemService(
                        mActivity.INPUT_METHOD_SERVICE);
        // With 0 as the show flag and HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED is not
        // hidden by this toggle.
        inputManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity mActivity) {
        // Nothing happens when no view has focus, because the focused view's window token is what
        // the hide call needs.
        if (mActivity.getCurrentFocus() != null
                && !getKeyboardState(mActivity).equals("keyboard_hide")) {
            InputMethodManager inputManager = (InputMethodManager) mActivity
                    .getBaseContext().getSystemService(
                            mActivity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
