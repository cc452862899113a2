/*
 * Callbacks a screen implements to toggle empty and progress states and show messages or errors.
 */
package com.sylabex.moneymanager.base;

public interface BaseView {
    void hideEmpty();

    void showEmpty();

    void hideProgress();

    void showProgress();

    void showMessage(final String msg);

    void showError(final String error);
}
