/*
 * Views bind their widgets first, then load data; release is an optional no-op hook.
 */
package com.sylabex.moneymanager.base;

import android.view.View;

public interface ViewContract {
    void bindView(View view);

    void loadData();

    default void release() {
    }
}
