/*
 * Plain data holder for one address: six private fields, each read and written through its own
 * getter and setter with no checks, so nulls and any text pass through unchanged. AddrBean extends
 * it to carry a resolved region name alongside.
 */
package com.app.retaler_module_a.bean;

/**
 * One delivery address of retailer/addr_list (data.data[i]); city holds comma-separated area ids.
 */
public class OrderAddressBean {
    private String id;
    private String cname;
    private String phone;
    private String addr;
    /**
     * Stored as the raw id list; nothing here splits or validates it.
     */
    private String city;
    private int is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
