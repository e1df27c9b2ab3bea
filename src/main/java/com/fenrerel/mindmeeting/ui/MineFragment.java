/*
 * Profile tab that shows the user's point total, a language spinner and rows that open
 * PersonalActivity. Each row passes a "describeText" key that names the document to show.
 * onViewCreated runs initViews first because the point display, the spinner setup and the
 * listeners all use the view fields it assigns.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.NumberFormatUtils;
import com.fenrerel.mindmeeting.utils.PointManger;

import java.util.Locale;

public class MineFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private TextView tvAgreement, tvPrivacy, tvService, tvAbout, tvComplaints, tvTokens;
    private Button btnContactSupport;
    private AppCompatSpinner spinner;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initPoints();
        initListeners();

    }

    /**
     * The total is read once when the view is created and formatted for display; it is not
     * refreshed while the view stays on screen.
     */
    private void initPoints() {
        int totalPoint = PointManger.getInstance().getTotalPoint();
        tvTokens.setText(NumberFormatUtils.formatNumber(totalPoint));
    }

    private void initViews(View view) {
        tvTokens = view.findViewById(R.id.tvTokens);
        tvAgreement = view.findViewById(R.id.tvAgreement);
        tvPrivacy = view.findViewById(R.id.tvPrivacy);
        tvService = view.findViewById(R.id.tvService);
        tvAbout = view.findViewById(R.id.tvAbout);
        tvComplaints = view.findViewById(R.id.tvComplaints);
        spinner = view.findViewById(R.id.spinner_language);

        setupLanguage();
    }

    /**
     * Spinner positions are fixed: 0 is English and 1 is Chinese, so R.array.languages must list
     * them in that order. Because the listener is attached before the selection is set, the
     * initial selection can also reach onItemSelected, which applies the same language again.
     */
    private void setupLanguage() {
        // 设置Spinner适配器
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.languages)
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // 初始化当前语言
        String currentLang = LocalLang.getCurrentLang();
        // A language other than English or Chinese leaves the spinner on its default first entry.
        if (Locale.ENGLISH.getLanguage().equals(currentLang)) {
            spinner.setSelection(0);
        } else if (Locale.CHINESE.getLanguage().equals(currentLang)) {
            spinner.setSelection(1);
        }
    }

    private void initListeners() {

        tvAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            // The agreement row sends an empty key, unlike the other rows, which send a named
            // page.
            intent.putExtra("describeText", "");
            startActivity(intent);
        });

        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            intent.putExtra("describeText", "privacypolicy");
            startActivity(intent);

        });
        // 服务条款
        tvService.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            intent.putExtra("describeText", "termsofservice");
            startActivity(intent);

        });
        //关于我们
        tvAbout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            intent.putExtra("describeText", "contactus");
            startActivity(intent);

        });

        //投诉与建议
        tvComplaints.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            intent.putExtra("describeText", "complaints");
            startActivity(intent);
        });

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the spinner position to a language code for LocalLang; any other position changes
        // nothing.
        switch (position) {
            case 0:
                LocalLang.applyLang("en");
                break;
            case 1:
                LocalLang.applyLang("zh");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // 不用处理
    }

}
