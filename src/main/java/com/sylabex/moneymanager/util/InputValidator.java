/*
 * Checks an EditText's text against one chosen rule. When the text fails, it focuses the field and
 * shows a red CustomDialog alert with a message. validate returns false on the first failed check
 * and true otherwise, so callers can check fields one by one and stop at the first false. Error
 * dialogs come from showErrorDialog, whose OK button closes them through DismissDialogListener.
 * Any exception while building a dialog is printed and swallowed.
 */
package com.sylabex.moneymanager.util;

import android.content.Context;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.dialog.CustomDialog;

import com.chad.mymoneydiary.R;

import java.util.regex.Pattern;

public class InputValidator {
    /**
     * KODEPOS and SALDO have no case in validate, so they fall to its default branch.
     */
    public enum ValidationType {
        EMPTY, EMAIL, PHONE, PASSWORD, KODEPOS, SALDO, ALPHANUMERIC, PINLENGTH, ZERO, QUESTIONSECURITYEMPTY
    }

    private static void showErrorDialog(Context context, String text) {
        try {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
            builder.setIconResId(android.R.drawable.ic_dialog_alert);
            builder.setContent(text);
            builder.setTitle("");
            builder.setCancelable(false, false);
            builder.setNegativeButton(context.getResources().getString(R.string.ok), new DismissDialogListener());
            builder.setAnimation(7);
            builder.setColors(ContextCompat.getColor(context, R.color.dc_red),
                    ContextCompat.getColor(context, R.color.white),
                    ContextCompat.getColor(context, R.color.dc_red));

            builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the branch for the given type runs. A type without its own case always passes and only
     * clears an error marker on non-empty text.
     */
    public static boolean validate(Context context, EditText view, ValidationType type) {
        switch (type) {
            case EMPTY:
                if (view.getText().toString().isEmpty()) {
                    view.requestFocus();
                    showErrorDialog(context, context.getString(R.string.please_fill_in_the_data));
                    return false;
                }
                break;
            case QUESTIONSECURITYEMPTY:
                if (view.getText().toString().isEmpty()) {
                    view.requestFocus();
                    showErrorDialog(context, context.getString(R.string.security_questions_answers_must_be_filled_in));
                    return false;
                }
                break;
            case PASSWORD:
                // Any text of at least six characters passes; only the length is checked.
                if (view.getText().toString().length() < 6) {
                    view.requestFocus();
                    showErrorDialog(context, "Please input password length 6 characters");
                    return false;
                }
                break;
            case EMAIL:
                Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
                if (!emailPattern.matcher(view.getText().toString()).matches()) {
                    view.requestFocus();
                    showErrorDialog(context, "Silakan masukkan email yang valid");
                    return false;
                }
                break;
            case PHONE:
                String inputnumber = view.getText().toString();
                if (inputnumber.isEmpty()) {
                    view.requestFocus();
                    showErrorDialog(context, "Silahkan isi datanya");
                    return false;
                }
                // The empty case has already returned, so taking the first character cannot go out
                // of range.
                String firstNumberstring = inputnumber.substring(0, 1);

                if (!firstNumberstring.equals("6")) {
                    view.requestFocus();
                    showErrorDialog(context, "Phone number must start with 6");
                    return false;
                }
                // The whole text must also be 13 or 14 digits: a 6 followed by 12 digits passes,
                // while a 12-digit total fails.
                Pattern phonePattern = Pattern.compile("^[+]?[0-9]{13,14}$");
                if (!phonePattern.matcher(view.getText().toString()).matches()) {
                    view.requestFocus();
                    showErrorDialog(context, "Please input valid number");
                    return false;
                }
                break;
            case ALPHANUMERIC:
                // Only lowercase letters and digits are accepted; uppercase, spaces and empty text
                // fail.
                Pattern alphanumeric = Pattern.compile("[a-z0-9]+");
                if (!alphanumeric.matcher(view.getText().toString()).matches()) {
                    view.requestFocus();
                    showErrorDialog(context, "Please input alphanumeric characters");
                    return false;
                }
                break;
            case PINLENGTH:
                // Same six-character minimum as PASSWORD, but with its own message; digits are not
                // enforced.
                if (view.getText().toString().length() < 6) {
                    view.requestFocus();
                    showErrorDialog(context, context.getString(R.string.pin_length_6_digits));
                    return false;
                }
                break;
            case ZERO:
                // Rejects only the exact text "0"; "00" or "0.0" pass.
                if (view.getText().toString().equalsIgnoreCase("0")) {
                    view.requestFocus();
                    showErrorDialog(context, "Silahkan isi datanya");
                    return false;
                }
                break;
            default:
                // Clears an error marker left on a non-empty field. Empty text is left as it is
                // and still passes.
                if (!view.getText().toString().isEmpty()) {
                    view.setError(null);
                }
                break;
        }
        return true;
    }
}
