/*
 * Base fragment that, on attach, keeps the attach-time context and a layout inflater built from it
 * in protected fields for subclasses; the other lifecycle overrides only call through to Fragment.
 */
package com.sylabex.moneymanager.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected BaseActivity hostActivity;
    protected Context context;
    protected LayoutInflater inflater;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        // The inflater is built from the attach-time context, so both fields are null until
        // onAttach has run.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment no longer reaches its activity.
        hostActivity = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
