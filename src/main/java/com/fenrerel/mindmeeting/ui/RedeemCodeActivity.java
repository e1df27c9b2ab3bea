/*
 * Lets the user redeem a code, either typed in or scanned, and reports the outcome in a toast.
 * Each request goes through the reward delegate's presenter together with `resp`, the login record
 * that is reread from stored JSON on every resume. Typed codes are sent from the redeem button
 * with usage 1. Scanned codes return from CustomScanActivity through onActivityResult and are sent
 * with usage 0. If camera permission is missing it is requested first, and the permission callback
 * opens the scanner once access is granted.
 */
package com.fenrerel.mindmeeting.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

public class RedeemCodeActivity extends AppCompatActivity {

    private TextView vipServiceLink;
    private EditText codeInput;
    private LinearLayout redeemButton;
    private ImageView backButton;
    private ImageView scan;
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    private CustomProgressDialog progressDialog;
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Holds the parsed login record and is passed as is with each redemption request. It stays
     * null until a non-empty "userLogin" string has been read in onResume.
     */
    private LoginYzm.RDTO resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        // The ViewModel is scoped to this activity and is handed to the delegate below, so errors
        // the delegate posts reach the observer registered here.
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, errorCode -> {
            if ("biz_reward_exceed_max".equals(errorCode)) {
                //TODO 用户积分超过最大限制后，待定
            }
        });
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        // One dialog is created here and reused for every request: it is shown before each
        // redemption call and dismissed in that call's callback.
        progressDialog = new  CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.help_order_more));
         initView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume picks up a login stored while this screen was in the
        // background. If the stored string is empty, `resp` keeps its previous value rather than
        // being cleared.
        String json = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(json)) {
            resp = GsonUtils.fromJson(json, LoginYzm.RDTO.class);
        }
    }

    private void initView() {
        backButton = findViewById(R.id.iv_item0);
        scan = findViewById(R.id.scan);
        codeInput = findViewById(R.id.ed_item0);
        vipServiceLink = findViewById(R.id.tv_item0);
        redeemButton = findViewById(R.id.ll0);

        backButton.setOnClickListener(v -> finish());


        vipServiceLink.setOnClickListener(v -> {
            Intent intent = new Intent(RedeemCodeActivity.this, PersonalActivity.class);
            intent.putExtra("describeText", "vipservice");
            startActivity(intent);

        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScamessage();
            }
        });
        redeemButton.setOnClickListener(v -> {
            // Because the text is trimmed, input made only of spaces counts as empty and shows the
            // toast instead of sending a request.
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort(getResources().getString(R.string.help_redeem_code_null));
                return;
            }
            // Hiding the keyboard before the request means it does not stay open over the progress
            // dialog and the result toast.
            hidInput();
            // Typed codes use usage 1, while the scan path in onActivityResult sends 0 for the
            // same call.
            getRedeemCodeInfo(code, 1);
        });
    }

    private void getRedeemCodeInfo(String code ,  int usage) {
        // The dialog is closed in the callback on both success and failure, so every result path
        // must pass through it.
        progressDialog.show();
        rewardPointDelegate.getPointPresenter().getRedeemCodeInfo(code, usage, resp, result -> {
            progressDialog.dismiss();
            // On failure the toast shows the error message from the result object rather than a
            // fixed string.
            if (result.isSuccess()) {
                Toast.makeText(RedeemCodeActivity.this, R.string.help_redeem_code_ok, Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(RedeemCodeActivity.this, result.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    //隐藏键盘
    private void hidInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus; in that case there is no window
        // token to pass, so nothing is hidden.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }




    private void showScamessage() {

            // 检查相机权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                // Returns without opening the scanner, which onRequestPermissionsResult opens
                // later if the user grants the camera permission.
                return;
            }

            // 打开扫码界面
            Intent intent = new Intent(this, CustomScanActivity.class);
            // Request code 1 is the value onActivityResult checks for to recognise a scan result.
            startActivityForResult(intent, 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as when the prompt is interrupted, is handled the same
            // way as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 打开扫码界面
                Intent intent = new Intent(this, CustomScanActivity.class);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, getResources().getString(R.string.txt_open_vip_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan, where resultCode is not RESULT_OK, is ignored without any message.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            if (scanResult != null && !scanResult.isEmpty()) {
                // 处理扫码结果
                codeInput.setText(scanResult);
                getRedeemCodeInfo(scanResult, 0);
            } else {
                Toast.makeText(this, getResources().getString(R.string.help_redeem_scan_title_clean), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
