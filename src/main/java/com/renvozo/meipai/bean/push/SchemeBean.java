/*
 * Field-less BaseBean subclass whose private constructor stops other classes calling new.
 */
package com.renvozo.meipai.bean.push;

import com.renvozo.meipai.bean.BaseBean;

public class SchemeBean extends BaseBean {
    private SchemeBean() {

    }
}
