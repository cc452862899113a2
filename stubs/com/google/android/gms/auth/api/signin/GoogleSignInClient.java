// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth, not served); see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * The sign-in screen's intent, carrying what the app asks for. Its result names the picked
     * account (AccountManager.KEY_ACCOUNT_NAME).
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("requestEmail", options.requestEmail)
                .putExtra("scopes", options.scopes.toArray(new String[0]));
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context).edit().remove("account").commit();
        return Tasks.forResult(null);
    }
}
