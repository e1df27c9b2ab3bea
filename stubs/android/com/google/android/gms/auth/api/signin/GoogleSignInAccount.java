// Stand-in for Play services' GoogleSignInAccount: the chosen account's id and email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;

    /**
     * Only id and email are held; there is no id token or display name.
     */
    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
