/*
 * Shows an about screen: the back icon closes it, three text rows open PersonalActivity with
 * "describeText" set to "privacypolicy", "termsofservice" or "complaints", and a fourth row shows
 * the app's version name after a localized label.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrerel.mindmeeting.R;

public class MeActivity extends AppCompatActivity {
    private ImageView imageView0;
    private TextView tv0,tv1,tv2,tv3;
    private ImageView scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        initView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
    }

    private void initView() {
        imageView0 = findViewById(R.id.iv_item0);
        tv0 = findViewById(R.id.tv_item0);
        tv1 = findViewById(R.id.tv_item1);
        tv2 = findViewById(R.id.tv_item2);
        tv3 = findViewById(R.id.tv_item3);

        imageView0.setOnClickListener(view -> {
            finish();
        });
        tv0.setOnClickListener(view -> {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("describeText","privacypolicy");
            startActivity(intent);
        });
        tv1.setOnClickListener(view -> {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("describeText","termsofservice");
            startActivity(intent);
        });
        tv2.setOnClickListener(view -> {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("describeText","complaints");
            startActivity(intent);
        });
        // The version name is looked up for this app's own package; if the package manager throws
        // NameNotFoundException, "1.0.0" is shown after the label instead.
        try {
            String packageName = getApplicationContext().getPackageName();
            String versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;

            tv3.setText(getResources().getString(R.string.txt_contact_version) + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tv3.setText(getResources().getString(R.string.txt_contact_version) + "1.0.0");
        }
    }
}
