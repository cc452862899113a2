package app.dialog;

import com.chad.mymoneydiary.R;

/**
 * Layout ids that CustomDialog inflates.
 */
public final class LayoutIds {
    public static final int layout_dialog = R.layout.layout_dialog;
}
