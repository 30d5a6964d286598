/*
 * Handles the forgot-password dialog. Item 0, the first item, calls loginListener.onCancel, and
 * item 1 calls onLoginFailed. Any other index, or a null listener, does nothing.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class LoginDialogListener implements OnItemClickListener {
    final LoginFragment owner;

    LoginDialogListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void onItemClick(int i) {
        switch (i) {
        case 0:
            if (this.owner.loginListener != null) {
                this.owner.loginListener.onCancel();
            }
            break;
        case 1:
            if (this.owner.loginListener != null) {
                this.owner.loginListener.onLoginFailed();
            }
            break;
        }
    }
}
