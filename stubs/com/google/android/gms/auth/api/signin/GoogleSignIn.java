// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth, not served): signs in an account of
// this device, no Google servers. The account picked in the sign-in screen comes back in the result
// intent as AccountManager.KEY_ACCOUNT_NAME; the signed-in account is kept in a preferences file.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Set by getClient: the sign-in result arrives without a context. */
    private static Context appContext;

    static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = store(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    /**
     * Signs in the account named in the sign-in screen's result; fails when none was picked.
     * A client must have been made first (its screen picked the account).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        store(appContext).edit().putString("account", name).commit();
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
