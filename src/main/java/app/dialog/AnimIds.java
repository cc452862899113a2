/*
 * Re-exports eight window animation style resource ids from the generated R class as int constants
 * of the app.dialog package.
 */
package app.dialog;

import com.chad.mymoneydiary.R;

/**
 * Window animation styles that CustomDialog picks by animation code 1 to 8.
 */
public final class AnimIds {
    /**
     * Each value equals its R.style counterpart, so renaming or removing that style in the
     * resources stops this class from compiling.
     */
    public static final int AnimLeft = R.style.AnimLeft;
    public static final int AnimRight = R.style.AnimRight;
    public static final int AnimUp = R.style.AnimUp;
    public static final int AnimDown = R.style.AnimDown;
    public static final int AnimLeftRight = R.style.AnimLeftRight;
    public static final int AnimUpDown = R.style.AnimUpDown;
    public static final int AnimFadeInOut = R.style.AnimFadeInOut;
    public static final int AnimZoomInOut = R.style.AnimZoomInOut;
}
