/*
 * Shows a share poster with a background that depends on the current language, and lets the user
 * save the poster to the gallery. For a logged-in user it also fetches an invitation code from the
 * reward presenter and displays it as a QR code and a text label. The login JSON is read only
 * once, in onCreate; without it no code is requested. Saving draws captureContainer into a bitmap.
 * From Android 10 it saves straight away, while earlier versions need WRITE_EXTERNAL_STORAGE,
 * which is requested alongside an explanation dialog that the permission callback closes.
 */
package com.fenrerel.mindmeeting.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.dialog.TopPermissionDialog;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.ImageSaveUtils;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

public class ShareImageActivity extends AppCompatActivity {

    private ImageView backButton;
    private ImageView backgroundImage;
    private ImageView qrCodeImage;
    private TextView saveButton;
    private static final int REQUEST_CODE_STORAGE = 101;
    private TextView inviteCodeText;
    private FrameLayout captureContainer;
    private LoginYzm.RDTO rdto;
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    private TopPermissionDialog topPermissionDialog;
    /**
     * Holds the current language code, set in setBackgroundImage and read again when the
     * invitation code arrives.
     */
    private String LocalLangMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        String json = SPManager.getInstance(this).getString("userLogin");
        if (!TextUtils.isEmpty(json)) {
             rdto = GsonUtils.fromJson(json, LoginYzm.RDTO.class);
        }
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(this, errorCode -> {
            if ("biz_reward_exceed_max".equals(errorCode)) {
                //TODO 用户积分超过最大限制后，待定
            }
        });
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        initView();
        // This must run before getExpiringcode, because that callback compares LocalLangMessage,
        // which is assigned only here.
        setBackgroundImage();
        if (rdto != null) {
            getExpiringcode();
        }
    }

    private void setBackgroundImage() {

        int imageRes;
        LocalLangMessage = LocalLang.getCurrentLang();
        // Any language other than "en", including a null result, gets the zh artwork, since
        // "en".equals(null) is false.
        if(!"en".equals(LocalLangMessage))
            imageRes = R.drawable.icon_help_share_zh;
         else
            imageRes = R.drawable.icon_help_share_en;

        Glide.with(this)
                .load(imageRes)
                .into(backgroundImage);
    }

    private void getExpiringcode() {
        // On failure the callback changes nothing, so the QR image and text keep whatever the
        // layout shows.
        rewardPointDelegate.getPointPresenter().applyForInvitationCode(rdto, result -> {
            if (result.isSuccess()) {
                String code = result.getData();
                //生成二维码
                qrCodeImage.setImageBitmap(ImageSaveUtils.createQRCode(code , 150, 150, null));
                // Uses the same language test as the background, so every non-"en" language gets
                // the Chinese label.
                if(!"en".equals(LocalLangMessage)){
                    inviteCodeText.setText("邀请码:"+code);
                }else{
                    inviteCodeText.setText("Code :"+code);
                }
            }
        });

    }

    private void initView() {
        backButton = findViewById(R.id.iv_item0);
        backgroundImage = findViewById(R.id.iv_item1);
        qrCodeImage = findViewById(R.id.iv_item2);
        saveButton = findViewById(R.id.tv_item1);
        inviteCodeText = findViewById(R.id.tv_item0);
        captureContainer = findViewById(R.id.fl0);

        backButton.setOnClickListener(v -> finish());
        saveButton.setOnClickListener(v -> checkStoragePermission());
    }

    private void checkStoragePermission() {
        // On API 29 and above the code saves without any runtime storage permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 直接保存
            saveImageToGallery();
        } else {
            // 动态申请存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                saveImageToGallery();
            } else {
                // 展示说明对话框
                showPermissionExplanation();
            }
        }
    }

    private void showPermissionExplanation() {
        // The explanation dialog is shown at the same moment the system prompt is requested, and
        // it stays up until onRequestPermissionsResult dismisses it.
        topPermissionDialog = new TopPermissionDialog(this, getString(R.string.recording_permission_description), getString(R.string.input_file_permission_share));
        topPermissionDialog.show();
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_STORAGE
        );
    }

    // 权限结果回调
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is closed before the request code is checked, so it is dismissed after any
        // permission result.
        if(topPermissionDialog != null && topPermissionDialog.isShowing()){
            topPermissionDialog.dismiss();
        }
        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty grantResults array, as when the request is interrupted, leads to the denial
            // message.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                saveImageToGallery();
            } else {
                handlePermissionDenied();
            }
        }
    }

    private void saveImageToGallery() {
        // post runs the capture on the UI thread after the messages already queued, such as
        // layout, so the container has been measured before it is drawn to a bitmap.
        captureContainer.post(() -> {
            Toast.makeText(this, R.string.share_preserve_loding, Toast.LENGTH_SHORT).show();
            ImageSaveUtils imageSaveUtils = new ImageSaveUtils();
            Bitmap bitmap = imageSaveUtils.viewToBitmap(captureContainer);
            // When the container cannot be turned into a bitmap, an error toast is shown and
            // nothing is saved.
            if (bitmap != null) {
                imageSaveUtils.saveImageToGallery(this, bitmap);
            } else {
                Toast.makeText(this, R.string.share_preserve_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handlePermissionDenied() {
        Toast.makeText(
                this,
                R.string.share_permission_open_save,
                Toast.LENGTH_LONG
        ).show();
    }
}
