// Stand-in for Play services' GoogleApiAvailability: the sign-in stand-in is part of the app, so it is always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always reports SUCCESS here, while Play services reports a missing, disabled or outdated
        // install with other codes.
        return ConnectionResult.SUCCESS;
    }
}
