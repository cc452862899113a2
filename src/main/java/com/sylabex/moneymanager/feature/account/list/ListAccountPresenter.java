/*
 * Presenter for the account list: it stores the context and, on attach, calls the view's hideEmpty
 * and then showProgress, in that order.
 */
package com.sylabex.moneymanager.feature.account.list;

import android.content.Context;

import com.sylabex.moneymanager.base.ContextAware;

public class ListAccountPresenter implements ContextAware {

    private Context context;
    private ListAccountView view;

    public ListAccountPresenter(ListAccountView view) {
        this.view = view;
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        this.view.hideEmpty();
        this.view.showProgress();
    }

}
