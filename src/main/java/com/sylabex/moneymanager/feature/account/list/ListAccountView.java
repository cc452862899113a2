package com.sylabex.moneymanager.feature.account.list;

import com.sylabex.moneymanager.base.BaseView;

/**
 * Adds nothing beyond BaseView; the list needs only those callbacks.
 */
public interface ListAccountView extends BaseView {
}
