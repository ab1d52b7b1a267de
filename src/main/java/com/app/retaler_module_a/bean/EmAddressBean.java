package com.app.retaler_module_a.bean;

/**
 * Delivery address for emergency orders (retailer/emorder_addr_detail), parsed with Gson, so the
 * field names are the JSON keys.
 */
public class EmAddressBean {
    private String WCode;
    private String addr;
    private String contact;
    private String phone;

    public void setWCode(String WCode) {
        this.WCode = WCode;
    }

    public String getWCode() {
        return WCode;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
