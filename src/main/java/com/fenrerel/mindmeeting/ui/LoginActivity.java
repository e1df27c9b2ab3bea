/*
 * Drives a login screen with three sign-in paths: a phone number with a four-digit code, an
 * anonymous login keyed on the device's ANDROID_ID, and a Google account. The screen closes once
 * one of them succeeds. Each path checks input locally, shows a progress dialog where it has one,
 * then calls the presenter from RewardPointDelegate, whose callback writes results into SPManager
 * under keys such as userLogin, user_Id and login_Method. The phone path first requests a code
 * through getYzmMessage, which locks the code button behind a 60-second countdown; yzmLogin then
 * fetches a token and hands it to getUserMessage, which finishes the activity. Google sign-in runs
 * through GoogleAuthHelper, which calls back onLoginSuccess or onLoginError, and success forwards
 * the account ID to googleLogin.
 */
package com.fenrerel.mindmeeting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.ServiceManager;
import com.fenrerel.mindmeeting.entity.dto.LoginGoogle;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.google.GoogleAuthHelper;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

/**
 * Implements the GoogleAuthHelper listener so the helper can report sign-in results straight back
 * into this activity.
 */
public class LoginActivity extends AppCompatActivity implements GoogleAuthHelper.GoogleAuthListener {
    private ImageView backIcon;
    private EditText phoneEdit, codeEdit;
    private TextView getCodeButton, termsText, privacyText, tvAnonymous;
    private LinearLayout loginButton;
    private ImageView protocolCheck;
    /**
     * Countdown length in milliseconds, 60 * 1000 = 60000, with ticks every interval of 1000 ms,
     * so the code button label steps down by one second per tick from about 60s.
     */
    private final long startTime = 60 * 1000;
    private final long interval = 1000;
    private CountDownTimer countDownTimer;
    /**
     * Agreement checkbox state, changed only by the protocolCheck click handler; the phone and
     * anonymous logins both refuse to start while it is false.
     */
    private boolean isNextProtocol = false;
    /**
     * progressDialog belongs to the phone login and is created only there, so the anonymous path
     * leaves it null. progressDialog1 belongs to Google sign-in and is created each time the
     * Google button passes the services check.
     */
    private CustomProgressDialog progressDialog, progressDialog1;

    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    private GoogleAuthHelper googleAuthHelper;
    /**
     * Device token sent with every login request; onCreate takes it from
     * SPManager.userDeviceTokens and falls back to the stored userDeviceToken preference when that
     * is empty.
     */
    private String jpushDeviceTokens;
    private SignInButton signInButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first start and again on every return to the foreground, so
        // SPManager's clear is called before each new login attempt.
        SPManager.getInstance(this).clear();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init();
        //获取用户设备标识
        jpushDeviceTokens = SPManager.userDeviceTokens;
        if (TextUtils.isEmpty(jpushDeviceTokens)) {
            // This fallback read happens in onCreate, which runs before the first onResume calls
            // clear on the same SPManager.
            jpushDeviceTokens = SPManager.getInstance(getApplicationContext()).getString("userDeviceToken");
        }
        Log.e("LoginTag", "--LoginActivity" + "jpushDeviceTokens-" + jpushDeviceTokens);
        //在需要使用ViewModel的Activity或Fragment中获取ViewModel实例 + 使用观察者模式监听奖励积分领取状态
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        // The observer is bound to this activity's lifecycle, so values arrive only while the
        // activity is at least started.
        rewardViewModel.getLiveData().observe(this, requestType -> {
            if ("biz_reward_exceed_max".equals(requestType)) {
            }
        });
        //调用奖励委托实例
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        // initView must run before initClickListener, which attaches listeners to the views it
        // looks up.
        initView();////初始化View
        initClickListener();////初始化设置
        googleAuthHelper = new GoogleAuthHelper(this, this);
    }

    private void initClickListener() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                // Accepts only a trimmed value of exactly 11 characters starting with 1. For
                // example, 12345678901 passes, while a 10-digit value or a leading 2 both show the
                // same error toast.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    if (phone.startsWith("1")) {
                        getYzmMessage(phone);
                    } else {
                        ToastUtils.showShort(getResources().getText(R.string.txt_login_error_phone));
                    }
                } else {
                    ToastUtils.showShort(getResources().getText(R.string.txt_login_error_phone));
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String yzm = codeEdit.getText().toString().trim();
                // Checks run in a fixed order: empty phone, phone shape, empty code, a code length
                // of exactly 4, then the agreement flag. The first failure shows its own toast and
                // returns before any dialog is created.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(getResources().getText(R.string.txt_login_phone11));
                    return;
                }
                if (phone.length() == 11 && phone.startsWith("1")) {
                    if (TextUtils.isEmpty(yzm)) {
                        ToastUtils.showShort(getResources().getText(R.string.txt_login_code_null));
                        return;
                    }
                    if (!(yzm.length() == 4)) {
                        ToastUtils.showShort(getResources().getText(R.string.txt_login_error_yzm));
                        return;
                    }
                    if (!isNextProtocol) {
                        ToastUtils.showShort(getResources().getText(R.string.txt_login_error_age));
                        return;
                    }
                    // A new dialog is made for each attempt; yzmLogin's failure branches or
                    // getUserMessage dismiss it.
                    progressDialog = new CustomProgressDialog(LoginActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.help_login_progress));
                    progressDialog.show();
                    yzmLogin(phone, yzm);
                } else {
                    ToastUtils.showShort(getResources().getText(R.string.txt_login_error_phone));
                }
            }
        });
        protocolCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the drawable in the same step, so the checkbox image
                // always matches isNextProtocol.
                isNextProtocol = !isNextProtocol;
                if (isNextProtocol) {
                    protocolCheck.setBackgroundResource(R.drawable.icon_login_yes);
                } else {
                    protocolCheck.setBackgroundResource(R.drawable.icon_login_no);
                }
            }
        });
        //使用协议
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both document links open PersonalActivity and differ only in the describeText
                // extra.
                Intent intent = new Intent(LoginActivity.this, PersonalActivity.class);
                intent.putExtra("describeText", "termsofservice");
                startActivity(intent);
            }
        });
        //隐私政策
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PersonalActivity.class);
                intent.putExtra("describeText", "privacypolicy");
                startActivity(intent);
            }
        });
        tvAnonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //匿名登录
                if (!isNextProtocol) {
                    ToastUtils.showShort(getResources().getText(R.string.txt_login_error_age));
                    return;
                }
                anonymousLogin();
            }
        });
        signInButton.setOnClickListener(view -> {
            // The dialog is shown only when the services check passes; otherwise a toast appears
            // and no login flow starts.
            if (googleAuthHelper.checkGooglePlayServices(LoginActivity.this)) {
                progressDialog1 = new CustomProgressDialog(LoginActivity.this);
                progressDialog1.setMessage(getResources().getString(R.string.help_login_progress));
                progressDialog1.show();
                // The result comes back through onLoginSuccess, which leads to googleLogin, or
                // through onLoginError; both of those dismiss progressDialog1.
                googleAuthHelper.startLoginFlow();
            } else {
                showGooglePlayServicesError();
            }
        });
    }

    private void initView() {
        // The layout ids use generic item names, so these field assignments are what tie each
        // widget to its role.
        backIcon = findViewById(R.id.iv_item0);
        phoneEdit = findViewById(R.id.tv_item0);
        codeEdit = findViewById(R.id.tv_item1);
        getCodeButton = findViewById(R.id.tv_item2);
        loginButton = findViewById(R.id.tv_item3);
        protocolCheck = findViewById(R.id.tv_item4);
        termsText = findViewById(R.id.tv_item5);
        privacyText = findViewById(R.id.tv_item6);
        tvAnonymous = findViewById(R.id.tv_anonymous);
        signInButton = findViewById(R.id.sign_in_button);//google登录按钮

        //关闭界面
        backIcon.setOnClickListener(view -> finish());
        // 设置google登录按钮样式
        setGooglePlusButtonText(signInButton, getString(R.string.text_google_login));
        checkExistingLogin();  // 检查是否已经登录
    }

    private void checkExistingLogin() {
        // 检查是否已经登录
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
    }

    private void startCountdown() {
        // 开始倒计时
        countDownTimer = new CountDownTimer(startTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 倒计时进行中
                int secondsLeft = (int) (millisUntilFinished / 1000);
                getCodeButton.setText(secondsLeft + "s");
            }

            @Override
            public void onFinish() {
                // 倒计时结束
                getCodeButton.setText(getText(R.string.txt_login_get_yzm));
                // This is the only place the code button becomes clickable again after a
                // successful request.
                getCodeButton.setClickable(true);
            }
        }.start();
    }

    private void getYzmMessage(String phone) {
        // The button is locked and the countdown started only on success. A failed request leaves
        // the button usable so the user can retry at once.
        rewardPointDelegate.getPointPresenter().getYzm(phone, result -> {
            if (result.isSuccess()) {
                ToastUtils.showShort(R.string.txt_login_yzm_ok);
                codeEdit.requestFocus();//获取焦点
                //开始倒计时
                getCodeButton.setClickable(false);
                startCountdown();
            } else {
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        }); // 使用奖励委托实例
    }

    private void yzmLogin(String phone, String yzm) {
        Log.e("LoginTag", "--LoginActivity" + "zmLogin-" + jpushDeviceTokens);
        rewardPointDelegate.getPointPresenter().yzmLogin(this, jpushDeviceTokens, phone, yzm, result -> {
            if (result.isSuccess()) {
                LoginYzm.RDTO data = result.getData();
                // A successful response without a token is treated as a failure, and nothing is
                // stored.
                if (TextUtils.isEmpty(data.getToken())) {
                    progressDialog.dismiss();
                    Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                } else {
                    // The login data, user id and login_Method are all written before
                    // getUserMessage runs, so they are already stored even if the follow-up user
                    // request fails.
                    SPManager.getInstance(this).put("userLogin", GsonUtils.toJson(data));//存储登录信息
                    SPManager.getInstance(this).put("user_Id", String.valueOf(data.getUserId()));//存储用户id
                    SPManager.getInstance(this).put("login_Method", "yzm_Normal_Login");
                    //获取用户信息
                    getUserMessage(data);
                }
            } else {
                // Any failed result is reported as a wrong code, whatever caused it.
                progressDialog.dismiss();
                Toast.makeText(this, R.string.txt_login_error_yzm, Toast.LENGTH_LONG).show();
            }
        });
    }

    //获取用户信息
    private void getUserMessage(LoginYzm.RDTO rdto) {
        // Shared by the phone and anonymous paths, this is the step that finishes the activity for
        // both, and only when the user request succeeds.
        rewardPointDelegate.getPointPresenter().getUserMeesage(this, rdto, result -> {
            // 匿名登录时没有创建进度框
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result.isSuccess()) {
                ToastUtils.showShort(getString(R.string.text_login_ok));
                // userMessage holds the returned data serialized to JSON with GsonUtils.
                SPManager.getInstance(this).put("userMessage", GsonUtils.toJson(result.getData()));
                LoginActivity.this.finish();
            } else {
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }

    //匿名登录
    private void anonymousLogin() {
        //登录获取登录 token
        Log.e("LoginTag", "--LoginActivity" + "anonymousLogin-" + jpushDeviceTokens);
        // ANDROID_ID is read through ServiceManager.context rather than this activity; googleLogin
        // reads it the same way.
        String androidId = Settings.Secure.getString(ServiceManager.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        rewardPointDelegate.getPointPresenter().anonymousLogin(this, jpushDeviceTokens, androidId, result -> {
            if (result.isSuccess()) {
                LoginYzm.RDTO data = result.getData();
                // Unlike the phone path, only userLogin is stored here; user_Id and login_Method
                // are not written.
                if (TextUtils.isEmpty(data.getToken())) {
                    Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                } else {
                    SPManager.getInstance(this).put("userLogin", GsonUtils.toJson(data));//存储登录信息
                    getUserMessage(data);
                }
            } else {
                Toast.makeText(this, R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 配置google登录按钮样式
     **/
    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    /**
     * 上传google登录的账号ID到服务器
     **/
    public void googleLogin(Activity activity, String deviceID) {
        Log.e("LoginTag", "--LoginActivity" + "anonymousLogin-" + jpushDeviceTokens);
        String androidId = Settings.Secure.getString(ServiceManager.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The argument order here is androidId, jpushDeviceTokens, deviceID, whereas
        // anonymousLogin passes the token before androidId.
        rewardPointDelegate.getPointPresenter().googlePlayLogin(activity, androidId, jpushDeviceTokens, deviceID, result -> {
            if (result.isSuccess()) {
                // On success the activity finishes directly, with no getUserMessage step, so this
                // path stores no userMessage.
                LoginGoogle.RDTO data = result.getData();
                Log.d("GoogleLogin", "Google返回数据上传服务器成功");
                SPManager.getInstance(this).put("userLogin", GsonUtils.toJson(data));//存储登录信息
                SPManager.getInstance(this).put("user_Id", String.valueOf(data.getUserId()));//存储用户id
                SPManager.getInstance(this).put("login_Method", "google_Login");
                ToastUtils.showShort(getString(R.string.text_login_ok));
                // The dialog dismissed here is the one the Google button handler created before
                // startLoginFlow.
                progressDialog1.dismiss();
                finish();
            } else {
                progressDialog1.dismiss();
                ToastUtils.showShort(getString(R.string.text_google_login_error));
                Log.d("GoogleLogin", "Google返回数据上传服务器失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from updating the button of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 取消倒计时
        }
        if (googleAuthHelper != null) {
            googleAuthHelper.clearReferences(); // 清除引用
        }
    }

    //google账号登录成功
    @Override
    public void onLoginSuccess(GoogleSignInAccount account) {
        // The value comes from getId(), the account ID, despite the variable name; it is what
        // googleLogin receives as deviceID.
        String idToken = account.getId();
        // When the ID is null, nothing is sent and only a warning is logged.
        if (idToken != null) {
            // 发送账号ID到后端
            sendTokenToServer(idToken);
            Log.w("GoogleAuth===========", idToken);
        } else {
            Log.w("GoogleAuth", "ID is null");
        }
    }

    @Override
    public void onLogoutSuccess() {

    }

    //google账号登录失败
    @Override
    public void onLoginError(Exception e) {
        // Builds the message by appending a status-specific suffix to a common prefix. A cancelled
        // sign-in gives the prefix plus the cancel text; any other unlisted code N gives the
        // prefix, the generic error text and then N.
        String msg = getString(R.string.text_google_login_error);
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int statusCode = apiException.getStatusCode();
            switch (statusCode) {
                case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                    msg += getString(R.string.text_google_login_faile);
                    break;
                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                    msg += getString(R.string.text_google_login_cancel);
                    break;
                case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                    msg += getString(R.string.text_google_login_progress);
                    break;
                default:
                    msg += getString(R.string.text_google_login_error_dai) + statusCode;
                    break;
            }
        } else {
            // Errors that are not ApiException append their raw message text instead of a status
            // lookup.
            msg += e.getMessage();
        }
        progressDialog1.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showGooglePlayServicesError() {
        // Chooses between two toasts using the helper's device check; neither branch starts a
        // sign-in.
        if (googleAuthHelper.isHuaweiDevice()) {
            Toast.makeText(this, getString(R.string.text_google_login_use), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.text_google_service_install), Toast.LENGTH_LONG).show();
        }
    }

    private void sendTokenToServer(String idToken) {
        Log.d("GoogleAuth", "Sending ID token to server: " + idToken);
        // Passes this activity as the Activity argument, so the presenter call runs against the
        // login screen itself.
        googleLogin(this, idToken);
    }
}
