package com.app.retaler_module_b.ui.module;

/**
 * A get_rapid_list row as PlatformSpikeAdapter reads it: the flash-sale offer plus is_up.
 */
public class RapidListBean extends Basebean {

    public static class DataBean extends SpikeSkillBean.DataBean {
        private int is_up;

        public int getIs_up() {
            return is_up;
        }

        public void setIs_up(int is_up) {
            this.is_up = is_up;
        }
    }
}
