package com.app.retaler_module_b.ui.module;

/**
 * Answer envelope of every module_b request: err_code (0 = success) and msg; subclasses add data.
 */
public class Basebean {
    private int err_code;
    private String msg;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
