/*
 * Fixed integer identifiers for the viewpump layout-resource and tag keys.
 */
package io.github.inflationx.viewpump;

public final class ViewIds {
    public static final int viewpump_layout_res = 2131296794;
    public static final int viewpump_tag_id = 2131296795;
}
