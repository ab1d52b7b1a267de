/*
 * Adds no members of its own; all its state comes from Basebean.
 */
package com.app.retaler_module_b.ui.module;

public class O2oRankingTopBean extends Basebean {
}
