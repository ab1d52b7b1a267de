package com.app.retaler_module_b.ui.module;

/**
 * admin/get_config: data maps the asked item (e.g. "shop_<reseller id>") to its JSON value.
 */
public class GetConfigBean extends Basebean {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
