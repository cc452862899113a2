// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, not served): a signed-in
// account of this device, named by its e-mail address; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /** No profile is fetched, so the name shown is the address. */
    public String getDisplayName() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
