// Stand-in for Play services' GoogleSignInClient: builds the sign-in intent (answered by a test) and signs out by forgetting the stored account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** No activity answers this action here; the caller's result arrives from the test (GoogleSignIn.resultForAccount). */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.email)
                .putExtra("requestProfile", options.profile);
    }

    public Task<Void> signOut() {
        // Only the locally stored account is cleared; nothing reaches Play services.
        GoogleSignIn.prefs(context).edit().clear().apply();
        return new Task<>(null, null);
    }
}
