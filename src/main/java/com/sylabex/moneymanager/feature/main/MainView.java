package com.sylabex.moneymanager.feature.main;

import com.sylabex.moneymanager.base.BaseView;

/**
 * Adds nothing to BaseView; it gives MainPresenter its own view type.
 */
public interface MainView extends BaseView {
}
