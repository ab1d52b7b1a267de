package com.app.retaler_module_b.ui.module;

/**
 * Answer of a write-off (o2o/hx_code_install); only its envelope is read.
 */
public class WriteoffBean extends Basebean {
}
