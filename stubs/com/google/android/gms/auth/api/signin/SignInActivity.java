// Stand-in for Google Sign-In's sign-in screen (play-services-auth, not served): lists the device's
// Google accounts and hands the tapped one back (AccountManager.KEY_ACCOUNT_NAME) with RESULT_OK; back,
// or a device without a Google account, gives RESULT_CANCELED. It answers GoogleSignInClient's intent
// through its intent filter in the app's manifest.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            TextView none = new TextView(this);
            none.setText("No Google account on this device");
            setContentView(none);
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) names[i] = accounts[i].name;
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, names[position]));
            finish();
        });
        setContentView(list);
    }
}
