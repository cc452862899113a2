/*
 * TextWatcher that reformats an EditText's whole-number input with comma thousands separators
 * after each edit. afterTextChanged strips existing commas, parses the digits as a long and writes
 * back the US-formatted number, then moves the cursor to the end. The watcher detaches itself
 * while setting the text, so its own change does not trigger another round, and reattaches
 * afterwards.
 */
package com.sylabex.moneymanager.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ThousandSeparatorWatcher implements TextWatcher {
    EditText editText;
    /**
     * Never reassigned, so afterTextChanged skips its work only when the text is empty.
     */
    private String lastText = "";

    public ThousandSeparatorWatcher(EditText mEditText) {
        editText = mEditText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = s.toString();
        if (!currentText.equals(lastText)) {
            // Removed first so that setText below does not call back into this method.
            editText.removeTextChangedListener(this);
            try {
                if (currentText.contains(",")) {
                    String inputText = currentText.replaceAll(",", "");
                    // Typing a digit at the end of "1,234" gives "1,2345", which parses as 12345
                    // and is shown as "12,345".
                    Long amount = Long.parseLong(inputText);
                    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    String numberFormatPattern = "#,###,###,###";
                    format.applyPattern(numberFormatPattern);
                    String formattedNumber = format.format(amount);
                    editText.setText(formattedNumber);
                    // The caret always goes to the end, so an edit in the middle does not keep its
                    // caret position.
                    editText.setSelection(editText.getText().length());
                } else {
                    Long amount = Long.parseLong(currentText);
                    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    String numberFormatPattern = "#,###,###,###";
                    format.applyPattern(numberFormatPattern);
                    String formattedNumber = format.format(amount);
                    editText.setText(formattedNumber);
                    editText.setSelection(editText.getText().length());
                }
            } catch (NumberFormatException nfe) {
                // Text that is not a plain integer, such as a decimal point or a value beyond the
                // long range, stays unformatted. The listener is still reattached below.
                nfe.printStackTrace();
            }
            editText.addTextChangedListener(this);
        }

    }
}
