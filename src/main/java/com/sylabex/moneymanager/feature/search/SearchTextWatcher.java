/*
 * Keeps SearchActivity.searchText in step with the search box as the user types. clearSearchButton
 * is shown only while the text is non-empty. Typing alone starts no search.
 */
package com.sylabex.moneymanager.feature.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.searchText = s.toString();
        // Empty text hides the clear button and leaves searchText as an empty string.
        if (this.activity.searchText.isEmpty()) {
            this.activity.clearSearchButton.setVisibility(View.GONE);
            this.activity.searchText = "";
            return;
        }
        this.activity.clearSearchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
