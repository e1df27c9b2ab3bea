/*
 * Wraps Google Sign-In for one activity or fragment and reports every outcome through
 * GoogleAuthListener. The constructor builds sign-in options that request an ID token for the
 * server client id, plus email and profile. It then creates the client and registers an
 * activity-result launcher against the host's lifecycle. oneTapLogin reuses a cached account when
 * one exists and otherwise falls through to startLoginFlow, whose result returns through
 * handleActivityResult and handleSignInResult to the listener. The helper observes the lifecycle:
 * it registers the launcher on creation and drops the listener, context and observer on destroy,
 * after which every listener callback is skipped.
 */
package com.fenrerel.mindmeeting.ui.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.fenrerel.mindmeeting.R;

public class GoogleAuthHelper implements LifecycleEventObserver {

    private static final String TAG = "GoogleAuthHelper";
    /**
     * Created once in the constructor and left in place by clearReferences, so signOut can still
     * run on it later.
     */
    private final GoogleSignInClient signInClient;
    private Context context;
    private LifecycleOwner lifecycleOwner;
    /**
     * Stays null until registerLauncher succeeds; while it is null, startLoginFlow reports an
     * error instead of launching.
     */
    private ActivityResultLauncher<Intent> signInLauncher;
    /**
     * Set to null by clearReferences, which is why each call site checks it before calling back.
     */
    private GoogleAuthListener listener;

    /**
     * Cancellation, failed launcher registration and sign-in API failures all arrive through
     * onLoginError, each wrapped in or passed as an Exception.
     */
    public interface GoogleAuthListener {
        void onLoginSuccess(GoogleSignInAccount account);
        void onLoginError(Exception e);
        void onLogoutSuccess();
    }

    /**
     * The context must be assigned before buildSignInOptions runs, because the ID token request
     * reads the server client id from a string resource through it.
     */
    public GoogleAuthHelper(AppCompatActivity activity, GoogleAuthListener listener) {
        this.context = activity;
        this.listener = listener;
        this.lifecycleOwner = activity;

        GoogleSignInOptions gso = buildSignInOptions();
        this.signInClient = GoogleSignIn.getClient(context, gso);

        initSignInLauncher(activity);
    }

    /**
     * requireContext needs the fragment attached and getViewLifecycleOwner needs its view to
     * exist; initSignInLauncher then replaces that owner with the fragment itself, so registration
     * and observation follow the fragment's own lifecycle.
     */
    public GoogleAuthHelper(Fragment fragment, GoogleAuthListener listener) {
        this.context = fragment.requireContext();
        this.listener = listener;
        this.lifecycleOwner =fragment.getViewLifecycleOwner();

        GoogleSignInOptions gso = buildSignInOptions();
        this.signInClient = GoogleSignIn.getClient(context, gso);

        initSignInLauncher(fragment);
    }

    private GoogleSignInOptions buildSignInOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail()
                .requestProfile()
                .build();
    }

    /**
     * addObserver replays past events to a new observer, so on an owner that is already created
     * ON_CREATE may call registerLauncher from here. The explicit state check then calls it again,
     * and the null guard at its top keeps that second call from registering twice.
     */
    private void initSignInLauncher(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);

        if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            registerLauncher();
        }
    }

    /**
     * ON_CREATE registers the launcher for owners observed before creation; ON_DESTROY drops
     * references so the helper no longer holds the host, its context or the listener.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            registerLauncher();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            clearReferences();
        }
    }

    /**
     * Registration has to happen before the host reaches STARTED; a later call throws
     * IllegalStateException, which is logged and handed to onLoginError instead of propagating.
     */
    private void registerLauncher() {
        if (signInLauncher != null) return;

        try {
            if (lifecycleOwner instanceof AppCompatActivity) {
                signInLauncher = ((AppCompatActivity) lifecycleOwner).registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::handleActivityResult
                );
            } else if (lifecycleOwner instanceof Fragment) {
                signInLauncher = ((Fragment) lifecycleOwner).registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::handleActivityResult
                );
            }
            Log.d(TAG, "ActivityResultLauncher registered successfully");
        } catch (IllegalStateException e) {
            Log.e(TAG, "Failed to register ActivityResultLauncher: " + e.getMessage());
            if (listener != null) listener.onLoginError(e);
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled; any other result code produces no callback.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSignInResult(result.getData());
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            // A failed sign-in also comes back canceled, with the status in its data.
            if (result.getData() != null) {
                handleSignInResult(result.getData());
            } else if (listener != null) listener.onLoginError(new Exception("User canceled login"));
        }
    }

    /**
     * When GoogleSignIn has a cached account, no UI is shown and onLoginSuccess fires
     * synchronously inside this call.
     */
    public void oneTapLogin() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            Log.d(TAG, "Using last signed-in account");
            if (listener != null) listener.onLoginSuccess(account);
        } else {
            // 安全调用：确保 launcher 已初始化
            Log.d(TAG, "No last signed-in account, starting login flow");
            startLoginFlow();
        }
    }

    /**
     * Skips the cached-account check, so it always goes through the sign-in intent.
     */
    public void startLoginFlow() {
        // Null here means registration failed or the owner was never created; the error asks the
        // caller to retry rather than throwing.
        if (signInLauncher == null) {
            Log.e(TAG, "SignInLauncher is not initialized");
            if (listener != null) {
                listener.onLoginError(new IllegalStateException("SignInLauncher not initialized. Try again later."));
            }
            return;
        }
        try {
            Intent signInIntent = signInClient.getSignInIntent();
            // The outcome arrives later through handleActivityResult, not as a return from this
            // call.
            signInLauncher.launch(signInIntent);
        } catch (Exception e) {
            Log.e(TAG, "Error launching sign-in intent", e);
            if (listener != null) listener.onLoginError(e);
        }
    }

    /**
     * getResult with ApiException.class rethrows a failed task's status as ApiException, which
     * becomes a localized message while the original stays attached as the cause.
     */
    private void handleSignInResult(Intent data) {
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Log.d(TAG, "Google login successful");
            if (listener != null) listener.onLoginSuccess(account);
        } catch (ApiException e) {
            Log.e(TAG, "Google login failed: " + e.getStatusCode(), e);
            String errorMsg = getErrorString(e);
            if (listener != null) listener.onLoginError(new Exception(errorMsg, e));
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error during sign-in", e);
            if (listener != null) listener.onLoginError(e);
        }
    }

    /**
     * Starts from the generic message, and the three known status codes replace it. Any other code
     * keeps the generic message and appends a suffix string plus the number: status 10 gives the
     * generic text, then the suffix text, then 10.
     */
    private String getErrorString(ApiException e) {
        String msg = StringUtils.getString(R.string.text_google_login_error);
        switch (e.getStatusCode()) {
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                msg = StringUtils.getString(R.string.text_google_login_cancel);
                break;
            case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                msg = StringUtils.getString(R.string.text_google_login_faile);
                break;
            case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                msg = StringUtils.getString(R.string.text_google_login_progress);
                break;
            default:
                msg += StringUtils.getString(R.string.text_google_login_error_dai) + e.getStatusCode();
                break;
        }
        return msg;
    }

    /**
     * Completes asynchronously; only success reaches the listener, and a failure is just logged
     * with no callback.
     */
    public void signOut() {
        signInClient.signOut().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d(TAG, "Google logout successful");
                if (listener != null) listener.onLogoutSuccess();
            } else {
                Log.e(TAG, "Google logout failed", task.getException());
            }
        });
    }

    /**
     * 清理所有引用，用于生命周期结束时
     */
    public void clearReferences() {
        // Nulling the listener silences every later callback, including results that arrive after
        // destruction; signInClient and signInLauncher are kept as they are.
        listener = null;
        context = null;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            lifecycleOwner = null;
        }
    }

    /**
     * The parameter shadows the context field, so this check still works after clearReferences;
     * only ConnectionResult.SUCCESS counts as available.
     */
    public boolean checkGooglePlayServices(Activity context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Compares Build.MANUFACTURER with a fixed name, ignoring letter case.
     */
    public boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
