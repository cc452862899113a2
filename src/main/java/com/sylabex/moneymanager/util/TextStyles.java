/*
 * Builds SpannableStrings that slightly shrink text and set its paragraph alignment: one centered,
 * one aligned to the opposite side.
 */
package com.sylabex.moneymanager.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;

public class TextStyles {
    public static SpannableString createSmallCenteredText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Scales the whole string to 93 percent of the surrounding text size.
        spannableString.setSpan(new RelativeSizeSpan((float) 0.93), 0, spannableString.length(), 0);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString createRightAlignedText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan((float) 0.95), 0, spannableString.length(), 0);
        // ALIGN_OPPOSITE aligns to the end side: right in left-to-right text, left in
        // right-to-left text. The text is also scaled to 95 percent.
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
