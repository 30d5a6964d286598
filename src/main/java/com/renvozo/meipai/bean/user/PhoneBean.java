/*
 * Carries one phone string; the class has no setter, so getPhone is its only accessor.
 */
package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

/**
 * Reply of users/get_binded_phone.json.
 */
public class PhoneBean extends BaseBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
