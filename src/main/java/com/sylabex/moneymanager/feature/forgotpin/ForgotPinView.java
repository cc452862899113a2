/*
 * Callbacks through which the presenter shows the security question with its answer, and the
 * recovered PIN.
 */
package com.sylabex.moneymanager.feature.forgotpin;

import com.sylabex.moneymanager.base.BaseView;

public interface ForgotPinView extends BaseView {
    void showQuestion(String question, String answer);

    void showPin(String pin);
}
