/*
 * Screen that recovers a forgotten PIN by asking the stored security question. onCreate creates
 * the presenter, then attaches it, which binds the two input fields through hideEmpty, and then
 * loads the question. That order matters because showQuestion writes into questionInput. The
 * stored answer is kept in securityAnswer. The button handler compares it with the typed answer,
 * ignoring case, before the presenter returns the stored PIN.
 */
package com.sylabex.moneymanager.feature.forgotpin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;

public class ForgotPinActivity extends BaseActivity implements ForgotPinView {
    private ForgotPinPresenter presenter;
    private EditText questionInput, answerInput;
    /**
     * Null until showQuestion runs. It stays null when no question is stored, and then every
     * answer is rejected.
     */
    private String securityAnswer;

    public static void start(Context context) {
        Intent starter = new Intent(context, ForgotPinActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showQuestion(String question, String answer) {
        this.securityAnswer = answer;
        questionInput.setText("" + question);
    }

    @Override
    public void hideEmpty() {
        // The inputs are looked up here, so this must run before showQuestion or onClick; the
        // presenter's attach calls it.
        findViewById(R.id.ibSave).setVisibility(View.GONE);
        questionInput = findViewById(R.id.etQuestion);
        answerInput = findViewById(R.id.etAnswer);
        answerInput.requestFocus();
    }

    @Override
    public void showPin(String pin) {
        // The PIN is passed to showError, appended to a localized label.
        showError(getString(R.string.your_pin) + " : " + pin);
    }


    public void onClick(View view) {
        // equalsIgnoreCase makes "Blue" and "blue" match, but surrounding spaces are not trimmed,
        // so "blue " does not.
        if (securityAnswer == null || !securityAnswer.equalsIgnoreCase(answerInput.getText().toString())) {
            showMessage(getString(R.string.question_is_wrong));
            return;
        }
        presenter.sendPin();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        setToolbarTitle(getString(R.string.forgot_pin));
        setHomeAsUp(true);
        presenter = new ForgotPinPresenter(this);
        presenter.attach(this);
        presenter.loadSecurityQuestion();
    }
}
