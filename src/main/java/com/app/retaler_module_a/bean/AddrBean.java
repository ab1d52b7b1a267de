package com.app.retaler_module_a.bean;

/**
 * An address of retailer/addr_list as the address list shows it; city2 is the region name the
 * list resolves from area.json (client-only).
 */
public class AddrBean extends OrderAddressBean {
    private String city2;

    public String getCity2() {
        return city2;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }
}
