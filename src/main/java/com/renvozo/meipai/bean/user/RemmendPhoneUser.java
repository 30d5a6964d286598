package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

public class RemmendPhoneUser extends BaseBean {
    private String db_contacts_name;
    private String phone;
    private UserBean user;

    /**
     * @return the db_contacts_name
     */
    public String getDb_contacts_name() {
        return db_contacts_name;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @return the user
     */
    public UserBean getUser() {
        return user;
    }

    /**
     * @param db_contacts_name the db_contacts_name to set
     */
    public void setDb_contacts_name(String db_contacts_name) {
        this.db_contacts_name = db_contacts_name;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @param user the user to set
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

}
