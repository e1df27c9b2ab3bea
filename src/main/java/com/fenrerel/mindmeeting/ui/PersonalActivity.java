package com.fenrerel.mindmeeting.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.utils.LocalLang;

public class PersonalActivity extends AppCompatActivity {
    private ImageView backIcon;
    private WebView webView;
    private String title;
    private String lang;
    private TextView tvTitle;
    /**
     * Reads the values before super.onStart so they are set by the time onResume runs; a language
     * change is picked up on the next start.
     */
    @Override
    protected void onStart() {
        title = getIntent().getStringExtra("describeText");
        lang = LocalLang.getCurrentLang();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        backIcon = findViewById(R.id.iv_item0);
        backIcon.setOnClickListener(v -> {
            finish();
        });

        webView = findViewById(R.id.webView);
        // JavaScript and file access are turned on for the asset pages this screen loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
    }

    @Override
    protected void onResume() {
        // 拼接完整的文件路径
        String fullPath = "file:///android_asset/" + title + "_" + lang + ".html";
        webView.loadUrl(fullPath);
        super.onResume();
    }
}
