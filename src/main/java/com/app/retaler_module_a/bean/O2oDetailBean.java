/*
 * Holds one goods line with product and sku ids, a count, a minimum buy count, code, picture,
 * unit, name and info, each behind a plain getter and setter.
 */
package com.app.retaler_module_a.bean;

public class O2oDetailBean {

    private String prod_id;
    private int num;
    private String code;
    private String sku_id;
    /**
     * pic is one String; nothing here splits it or turns it into a full address.
     */
    private String pic;
    private String unit;
    /**
     * buy_min_num is stored beside num but never enforced here; setNum accepts values below it,
     * including zero or negatives.
     */
    private int buy_min_num;
    private String cname;
    private String info;

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setBuy_min_num(int buy_min_num) {
        this.buy_min_num = buy_min_num;
    }

    public int getBuy_min_num() {
        return buy_min_num;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

}
