package com.app.retalier_core.app.user;

/**
 * One linked reseller of the signed-in retailer (element of link_reseller_list).
 */
public class ResellerListBean {
    private String reseller_id;

    public String getReseller_id() {
        return reseller_id;
    }

    public void setReseller_id(String reseller_id) {
        this.reseller_id = reseller_id;
    }
}
