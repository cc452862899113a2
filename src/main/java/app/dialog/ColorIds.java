/*
 * Re-exports four colour resource ids from the generated R class as constants of the app.dialog
 * package.
 */
package app.dialog;

import com.chad.mymoneydiary.R;

/**
 * Colour resources of CustomDialog's default look.
 */
public final class ColorIds {
    public static final int indigo = R.color.indigo;
    public static final int white = R.color.white;
    public static final int dark_indigo = R.color.dark_indigo;
    public static final int orange = R.color.orange;
}
