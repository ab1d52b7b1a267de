/*
 * Holds the filter choices for the product list: one string list per filter, brand plus four spec
 * lists named exactly as the answer's keys, such as WIDTH_MM.
 */
package com.app.retaler_module_b.ui.module;

import java.util.List;

/**
 * retailer/prod_spec_data: the values each filter offers (brand entries may be JSON object texts
 * whose first key is the name).
 */
public class ProdSpecBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each list is null when its key is absent, and values are strings even for sizes, so
         * numeric ordering needs parsing.
         */
        private List<String> brand;
        /**
         * The field and accessor names keep the upper-case key, so renaming them to Java style
         * would change the JSON property they bind to.
         */
        private List<String> WIDTH_MM;
        private List<String> DESIGN_1;
        private List<String> ASPECT_RATIO;
        private List<String> RIM_INCH;

        public List<String> getBrand() {
            return brand;
        }

        public void setBrand(List<String> brand) {
            this.brand = brand;
        }

        public List<String> getWIDTH_MM() {
            return WIDTH_MM;
        }

        public void setWIDTH_MM(List<String> WIDTH_MM) {
            this.WIDTH_MM = WIDTH_MM;
        }

        public List<String> getDESIGN_1() {
            return DESIGN_1;
        }

        public void setDESIGN_1(List<String> DESIGN_1) {
            this.DESIGN_1 = DESIGN_1;
        }

        public List<String> getASPECT_RATIO() {
            return ASPECT_RATIO;
        }

        public void setASPECT_RATIO(List<String> ASPECT_RATIO) {
            this.ASPECT_RATIO = ASPECT_RATIO;
        }

        public List<String> getRIM_INCH() {
            return RIM_INCH;
        }

        public void setRIM_INCH(List<String> RIM_INCH) {
            this.RIM_INCH = RIM_INCH;
        }
    }
}
