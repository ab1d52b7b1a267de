package com.app.retaler_module_a.bean;

/**
 * One province, city or county of assets/area.json, as AddressProcessor lists them.
 */
public class AddressInfoBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
