// Stand-in for GoogleAuthUtil (play-services-auth, not served), as GoogleAccountCredential calls it:
// hands out a local access token for the account signed in through the GoogleSignIn stand-in.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getAccount().name.equals(accountName)) {
            throw new GoogleAuthException("Not signed in: " + accountName);
        }
        return "local." + accountName;
    }

    /** Tokens are made afresh on each call, so there is nothing cached to clear. */
    public static void clearToken(Context context, String token) {
    }
}
