/* Stand-in for Google Sign-In, a sign-in service that needs Google Play services and Google's servers. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options.serverClientId);
    }

    /**
     * Google Sign-In reads the result that Play services put into the intent. This stub instead
     * fails when the intent's statusCode extra is nonzero, treats a null intent as cancelled, and
     * otherwise builds the account from the intent's extras.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int statusCode = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED : data.getIntExtra("statusCode", 0);
        if (statusCode != 0) {
            return Tasks.forException(new ApiException(new Status(statusCode)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data));
    }
}
