/*
 * Shows a generated mind map, PPT or spreadsheet page in a WebView and lets the user either copy
 * its link or download it as a file. The intent extra "en" carries the page URL, and "file_id"
 * (100, 101 or 102) picks the title and what the download button does. A download first asks the
 * reward presenter for a file address and stores it in downLoadUrl and uniqueFileName. It then
 * passes a storage-permission gate that depends on the Android version. Whether granted at once or
 * later through the permission or activity-result callbacks, it continues to
 * checkFileExistsAndDownload. That step either offers the cached copy or fetches it on a
 * background thread into the public Downloads folder, then hands it to a viewer app through a
 * FileProvider URI.
 */
package com.fenrerel.mindmeeting.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.dialog.TopPermissionDialog;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class MindMapActivity extends AppCompatActivity {
    private ImageView imageView;
    private WebView webView;
    private ImageView btnEdit;


    /**
     * Address of the file to fetch; set by the download callbacks before the permission check and
     * read once permission is granted.
     */
    private String downLoadUrl;
    private ProgressDialog progressDialog1;
    /**
     * MD5-based name of the local copy, derived from downLoadUrl by generateFileName at the same
     * moment it is set.
     */
    private String uniqueFileName;
    /**
     * Request codes tie each asynchronous reply to its branch: 100 and 101 return through
     * onRequestPermissionsResult, 102 through onActivityResult because it opens a settings screen.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 100;
    private static final int REQUEST_MEDIA_PERMISSION = 101;
    private static final int REQUEST_MANAGE_STORAGE = 102;
    /**
     * Kept as a string extra and parsed to an int wherever a branch depends on it: 100, 101 and
     * 102 select the three title strings and the download behaviour.
     */
    private String fileId;
    private TextView tv_title;

    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    /**
     * Stays null when no login is stored; it is passed to the presenter as it is.
     */
    private LoginYzm.RDTO rdto;
    /**
     * Page-loading dialog, separate from progressDialog1, which shows file download progress.
     */
    private CustomProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mindmap);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true) // 设置状态栏字体为深色
                .init();
        imageView = findViewById(R.id.iv_item0);
        btnEdit = findViewById(R.id.btnEdit);
        webView = findViewById(R.id.webView);
        tv_title = findViewById(R.id.tv_title3);
        // Without a URL nothing is loaded and the edit button does nothing.
        String url = getIntent().getStringExtra("en");
        fileId = getIntent().getStringExtra("file_id");
        // Any other id leaves the title set by the layout.
        if (Integer.parseInt(fileId) == 100) {
            tv_title.setText(getString(R.string.text_intelligence_type7));
        } else if (Integer.parseInt(fileId) == 101) {
            tv_title.setText(getString(R.string.text_intelligence_type8));

        } else if (Integer.parseInt(fileId) == 102) {
            tv_title.setText(getString(R.string.text_intelligence_type9));
        }
        if (!TextUtils.isEmpty(url)) {
            // The dialog exists only when a URL is loaded; the page-finished callback below hides it
            // and onDestroy dismisses it.
            progressDialog = new CustomProgressDialog(MindMapActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.help_order_more));
            progressDialog.show();
            WebSettings webSettings = webView.getSettings();
            //启用JavaScript
            webSettings.setJavaScriptEnabled(true);
            //启用、禁用WebView的缩放机制
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);  //隐藏缩放按钮
            // Together with the wide viewport, this opens the page zoomed out so its full width
            // fits the screen; pinch zoom stays available without on-screen buttons.
            webView.setInitialScale(1);
            //支持viewport宽度
            webSettings.setUseWideViewPort(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressDialog.hide();
                }
            });
            webView.loadUrl(url);
        }
        btnEdit.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                showShareDialog(url);
            }
        });
        imageView.setOnClickListener(v -> {
            finish();
        });
        // Scoped to this activity, so the same ViewModel and its LiveData survive a configuration
        // change.
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);

        rewardViewModel.getLiveData().observe(this, error -> {
            if ("biz_reward_exceed_max".equals(error)) {


            }
        });
        // The delegate supplies the presenter used by the download calls and is cleaned in
        // onDestroy.
        rewardPointDelegate = new RewardPointDelegate(this, rewardViewModel);
        // The stored login is JSON saved under "userLogin"; it is parsed into rdto only when
        // present.
        String s = SPManager.getInstance(this).getString("userLogin");

        if (!TextUtils.isEmpty(s)) {
            rdto = GsonUtils.fromJson(s, LoginYzm.RDTO.class);
        }
    }

    TopPermissionDialog topPermissionDialog;

    /**
     * Builds a fresh top banner explaining the permission unless one is already showing, so
     * repeated requests never stack two. It is shown beside the system prompt and dismissed when
     * the permission or settings result comes back.
     */
    private void showPermissionExplanationDialog() {
        if (topPermissionDialog != null) {
            if (!topPermissionDialog.isShowing()) {
                topPermissionDialog = new TopPermissionDialog(MindMapActivity.this, getString(R.string.recording_permission_description), getString(R.string.input_file_permission_hint));
                topPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);         //在这句前设置
                topPermissionDialog.show();
            }
        } else {
            topPermissionDialog = new TopPermissionDialog(MindMapActivity.this, getString(R.string.recording_permission_description), getString(R.string.input_file_permission_hint));
            topPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);         //在这句前设置
            topPermissionDialog.show();
        }

    }

    /**
     * Bottom sheet with three actions. For id 100 the download button is hidden, so only copying
     * the link is left. For 101 the button downloads a PPT and for 102 an Excel file. The copy
     * action puts the page URL on the clipboard 500 ms after the sheet closes. Tapping outside
     * does not close the sheet.
     */
    private void showShareDialog(String url) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MindMapActivity.this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.bottom_down_dialog_layout);

        Button btnShareText = bottomSheetDialog.findViewById(R.id.btnShareText);
        Button btnShareSummary = bottomSheetDialog.findViewById(R.id.btnShareSummary);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);
        if (Integer.parseInt(fileId) == 100) {
            btnShareText.setVisibility(View.GONE);
        } else {
            btnShareText.setVisibility(View.VISIBLE);

        }
        btnShareText.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            if (Integer.parseInt(fileId) == 102) {
                //下载Excel
                downLoadExcel(url, rdto);
            } else if (Integer.parseInt(fileId) == 101) {
                //下载PPT
                downLoadPPT(url, rdto);
            }

        });

        btnShareSummary.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            new Handler().postDelayed(() -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShort(getString(R.string.txt_help_log_off_naotu));
            }, 500);
        });

        btnCancel.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * Asks the presenter to turn the page into a PPT file address. Only a successful reply with
     * non-empty data starts the permission and download chain; any other reply ends the flow with
     * no message.
     */
    public void downLoadPPT(String pageUrl, LoginYzm.RDTO loginYzm) {
        rewardPointDelegate.getPointPresenter().downLoadPPT(pageUrl, loginYzm, tResult -> {
            if (tResult.isSuccess()) {
                if (!TextUtils.isEmpty(tResult.getData())) {
                    downLoadUrl = tResult.getData();
                    uniqueFileName = generateFileName(downLoadUrl);
                    checkStoragePermission();
                }
            }
        });
    }

    /**
     * Same chain as downLoadPPT, but the presenter is asked for an Excel file address.
     */
    public void downLoadExcel(String pageUrl, LoginYzm.RDTO loginYzm) {
        rewardPointDelegate.getPointPresenter().downLoadExcel(pageUrl, loginYzm, tResult -> {
            if (tResult.isSuccess()) {
                if (!TextUtils.isEmpty(tResult.getData())) {
                    downLoadUrl = tResult.getData();
                    uniqueFileName = generateFileName(downLoadUrl);
                    checkStoragePermission();
                }

            }
        });
    }


    //================= 权限处理 =================//
    private boolean needToRequestMediaPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Gate before writing into the shared Downloads folder. On Android 13 and later it uses the
     * two media permissions. On Android 11 and 12 it needs all-files access, which is granted on a
     * settings screen. On older versions it uses WRITE_EXTERNAL_STORAGE. If the permission is
     * already held, the download starts at once; otherwise it resumes only from the matching
     * callback.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            if (needToRequestMediaPermissions()) {
                showPermissionExplanationDialog();
                requestMediaPermissions();
            } else {
                checkFileExistsAndDownload();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+
            if (!Environment.isExternalStorageManager()) {
                showPermissionExplanationDialog();
                requestManageStoragePermission();
            } else {
                checkFileExistsAndDownload();
            }
        } else {
            // Android 10及以下
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // When the system asks for a rationale, both the banner and a confirm dialog
                // appear. Choosing no closes the banner and sends no request, so the download
                // simply stops.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionExplanationDialog();
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.text_download_required)
                            .setMessage(R.string.text_download_accessing)
                            .setPositiveButton(R.string.templet_select_yes, (dialog, which) ->
                                    requestLegacyPermission())
                            .setNegativeButton(R.string.templet_select_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (topPermissionDialog != null && topPermissionDialog.isShowing())
                                        topPermissionDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    requestLegacyPermission();
                }
            } else {
                checkFileExistsAndDownload();
            }
        }
    }

    private void requestLegacyPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION);
    }

    /**
     * Requests only the media permissions still missing; if none are missing, it goes straight to
     * the download.
     */
    private void requestMediaPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissions.toArray(new String[0]),
                    REQUEST_MEDIA_PERMISSION);
        } else {
            checkFileExistsAndDownload();
        }
    }

    /**
     * All-files access is not a runtime permission, so the app's own settings page for it is
     * opened and the outcome is read in onActivityResult.
     */
    private void requestManageStoragePermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
    }

    //================= 权限回调处理 =================//
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the outcome, the explanation banner has served its purpose once a reply
        // arrives.
        if (topPermissionDialog != null && topPermissionDialog.isShowing())
            topPermissionDialog.dismiss();
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // An empty result array, as happens when the request is interrupted, counts as a
                // denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkFileExistsAndDownload();
                } else {
                    handlePermissionDenied();
                }
                break;

            case REQUEST_MEDIA_PERMISSION:
                // Every requested media permission must be granted; a single denial stops the
                // download and shows the settings prompt.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        handlePermissionDenied();
                        return;
                    }
                }
                checkFileExistsAndDownload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (topPermissionDialog != null && topPermissionDialog.isShowing())
            topPermissionDialog.dismiss();
        // The result code is ignored; the access itself is checked again, which needs Android 11
        // for isExternalStorageManager.
        if (requestCode == REQUEST_MANAGE_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                checkFileExistsAndDownload();
            } else {
                handlePermissionDenied();
            }
        }
    }

    /**
     * Offers the app-details settings page after a denial; the user must start the download again
     * afterwards.
     */
    private void handlePermissionDenied() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_download_rejected)
                .setMessage(R.string.text_download_permissions_enable)
                .setPositiveButton(R.string.text_download_go, (dialog, which) -> openAppSettings())
                .setNegativeButton(R.string.text_cencle1, null)
                .show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    //================= 文件操作核心逻辑 =================//
    private void checkFileExistsAndDownload() {
        // The name comes from the URL, so the same URL always maps to the same file. A non-empty
        // existing copy is offered instead of being downloaded again, while a zero-length one is
        // overwritten. A failed download leaves no file.
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        // Creates the public Downloads folder when it is missing before the file is opened for
        // writing.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        File file = new File(downloadDir, uniqueFileName);
        if (file.exists() && file.length() > 0) {
            promptOpenFile(file);
        } else {
            downloadFile(downLoadUrl, file);
        }
    }

    /**
     * The progress dialog is created on the UI thread and cannot be cancelled. The network read
     * and file write run on a new thread, and every dialog update is posted back with
     * runOnUiThread. The dialog is closed only through the success or failure path.
     */
    private void downloadFile(String url, File file) {
        progressDialog1 = new ProgressDialog(this);
        progressDialog1.setTitle(R.string.text_download_loding);
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.connect();

                // HttpURLConnection returns -1 when the server sends no length, and that value
                // goes to the progress maximum as it is.
                int fileLength = connection.getContentLength();
                runOnUiThread(() -> progressDialog1.setMax(fileLength));

                try (InputStream input = connection.getInputStream();
                     FileOutputStream output = new FileOutputStream(file)) {

                    // Copies 4096 bytes at most per read and posts the running total after each
                    // one; a 10000-byte body read in full chunks reports 4096, 8192 and 10000.
                    byte[] data = new byte[4096];
                    int count, total = 0;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                        total += count;
                        // The lambda needs an effectively final copy because total keeps changing
                        // in the loop.
                        int finalTotal = total;
                        runOnUiThread(() -> progressDialog1.setProgress(finalTotal));
                    }
                }

                // Runs after try-with-resources has closed the stream, so the file is complete
                // before it is offered. A screen closed meanwhile shows nothing; onDestroy has
                // dismissed the dialog.
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    progressDialog1.dismiss();
                    promptOpenFile(file);
                });

            } catch (Exception e) {
                // A partial file would later be offered as complete.
                file.delete();
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    progressDialog1.dismiss();
                    ToastUtils.showShort(R.string.text_download_error);
                    Log.e("hpf", "downloadFileError: " + e.getMessage());
                });
            }
        }).start();
    }

    /**
     * Final step of both paths, whether the file was cached or freshly downloaded; nothing opens
     * until the user confirms.
     */
    private void promptOpenFile(File file) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_file_ready)
                .setMessage(R.string.text_open_immediately)
                .setPositiveButton(R.string.text_open1, (dialog, which) -> openFile(file))
                .setNegativeButton(R.string.text_cencle1, null)
                .show();
    }

    /**
     * The file is exposed as a content URI under the authority "<package>.fileprovider", which
     * must match the provider this app declares. The read flag lets the chosen viewer open it.
     */
    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", file);

        String mimeType = getMimeType(file.getName());
        intent.setDataAndType(fileUri, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Reached mainly when no installed app handles the type.
            Toast.makeText(this, R.string.text_not_app, Toast.LENGTH_SHORT).show();
        }
    }

    //================= 工具方法 =================//
    private String getMimeType(String fileName) {
        // Takes the text after the last dot, lowercased, so "a.PPTX" gives "pptx". With no dot,
        // lastIndexOf gives -1 and the whole name is used, which usually maps to no type.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private String generateFileName(String downLoadUrl) {
        // The extension is taken from the last segment of the URL's path, without query or
        // fragment. A URL ending in report.pptx?e=1 yields 32 hex characters followed by ".pptx";
        // with no dot in that segment the name has no extension.
        String name = Uri.parse(downLoadUrl).getLastPathSegment();
        String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
        return md5(downLoadUrl) + extension;
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex characters. The same input therefore always gives the same name.
     */
    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] checksum = md.digest(input.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : checksum) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
                // "ff" instead of a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is a standard algorithm on Android, so the checked exception is rethrown
            // unchecked instead of being declared.
            throw new RuntimeException(e);
        }
    }

    /**
     * Pending replies are dropped and the dialogs dismissed, so nothing shows on a closed screen; a
     * running download finishes without one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardPointDelegate.clean();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (progressDialog1 != null) {
            progressDialog1.dismiss();
        }
    }
}
