package com.sylabex.moneymanager.base;

import android.content.Context;

/**
 * Presenters that keep a context implement attach; the others keep the empty default.
 */
public interface ContextAware {
    default void attach(Context context) {
    }
}
