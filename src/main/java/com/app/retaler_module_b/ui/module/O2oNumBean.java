/*
 * Carries three int counters inside a nested DataBean behind a single data field, with plain
 * accessors and no logic; the counters read 0 when never set, and data is null until setData is
 * called.
 */
package com.app.retaler_module_b.ui.module;

import java.io.Serializable;

public class O2oNumBean extends Basebean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each counter is set and read on its own; no total is derived from them here.
     */
    public static class DataBean {
        private int need_stock;
        private int need_install;
        private int need_confirm;

        public int getNeed_confirm() {
            return need_confirm;
        }

        public void setNeed_confirm(int need_confirm) {
            this.need_confirm = need_confirm;
        }

        public int getNeed_stock() {
            return need_stock;
        }

        public void setNeed_stock(int need_stock) {
            this.need_stock = need_stock;
        }

        public int getNeed_install() {
            return need_install;
        }

        public void setNeed_install(int need_install) {
            this.need_install = need_install;
        }
    }
}
