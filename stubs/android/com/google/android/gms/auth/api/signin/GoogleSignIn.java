// Stand-in for Play services' GoogleSignIn: reads the account chosen in the sign-in intent's result and remembers it as the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ID = "googleSignInAccountId";
    private static final String EXTRA_EMAIL = "googleSignInAccountEmail";
    private static final String EXTRA_STATUS = "googleSignInStatus";
    private static Context appContext;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context, options);
    }

    /** The result data of a sign-in where the user chose this account. */
    public static Intent resultForAccount(String id, String email) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email);
    }

    /** The result data of a failed sign-in, e.g. GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    public static Intent resultForStatus(int statusCode) {
        return new Intent().putExtra(EXTRA_STATUS, statusCode);
    }

    /** No data, or data without an account, fails with the status it carries (cancelled if none). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return new Task<>(null, new ApiException(status, "sign-in failed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL));
        // The account is stored only if getClient ran earlier in this process, since only
        // getClient sets appContext.
        if (appContext != null) {
            prefs(appContext).edit().putString("id", account.getId()).putString("email", account.getEmail()).apply();
        }
        return new Task<>(account, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences sp = prefs(context);
        // Only accounts that getSignedInAccountFromIntent stored in the app's own google_sign_in
        // preferences are found; device accounts and Play services are never consulted.
        String id = sp.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, sp.getString("email", null));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
