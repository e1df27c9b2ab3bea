/*
 * Shows a summary in an editable field, with a live character count under it. The text arrives as
 * a fragment argument read in onCreate, or later through onSummaryReceive. Calls made before
 * onViewCreated are handed to ReadyCallBack.add and replayed through the listener passed to its
 * onReady, so the EditText is only set after it has been inflated. The latest text is also stored
 * in summaryText, so a recreated view is filled again.
 */
package com.fenrerel.mindmeeting.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.utils.NumberFormatUtils;
import com.fenrerel.mindmeeting.utils.ReadyCallBack;
import com.fenrerel.mindmeeting.utils.Readylistener;

import java.util.List;

/**
 * AI总结界面的Fragment
 */
public class AiSummaryFragment extends Fragment {

    private static final String KEY_SUMMARY = "KEY_SUMMARY";

    private EditText etTranscript;
    private TextView tvWordCount;

    private String summaryText;

    /**
     * Set in onViewCreated and not reset in this class; onSummaryReceive uses it to choose between
     * applying the text at once and queueing it.
     */
    private boolean isInit = false;

    private ReadyCallBack readyCallBack = new ReadyCallBack();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to an empty string, which initViews skips through TextUtils.isEmpty.
            summaryText = getArguments().getString(KEY_SUMMARY, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ai_summary, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        etTranscript = rootView.findViewById(R.id.etTranscript);
        tvWordCount = rootView.findViewById(R.id.tvWordCount);

        // 初始化文本变化监听
        initTextListener();

        // 设置总结文本
        if (!TextUtils.isEmpty(summaryText)) {
            // This runs after the watcher is attached, so setting the text also fires
            // onTextChanged and fills the count label.
            etTranscript.setText(summaryText);
        }
    }

    private void initTextListener() {
        etTranscript.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the UTF-16 characters of the whole text after each edit; for example, a
                // text of 1234 characters passes 1234 to formatNumber before it is put into the
                // txt_word_count string.
                int currentCount = s.length();
                String formattedNumber = NumberFormatUtils.formatNumber(currentCount);
                tvWordCount.setText(getString(R.string.txt_word_count, formattedNumber));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is raised before the queue is replayed, so any later onSummaryReceive applies
        // its text directly.
        isInit = true;
        if (readyCallBack != null) {
            readyCallBack.onReady(new Readylistener() {
                @Override
                public void onReady(List<Runnable> readyCallBacks) {
                    for (Runnable runnable : readyCallBacks) {
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * May be called before the view exists; in that case the update is added to readyCallBack and
     * replayed from onViewCreated.
     */
    public void onSummaryReceive(String summary) {
        Log.d("AiSummaryFragment", "onSummaryReceive: " + summary);
        if (isInit) {
            _onSummaryReceive(summary);

        } else {
            readyCallBack.add(() -> _onSummaryReceive(summary));
        }
    }

    private void _onSummaryReceive(String summary) {
        // Kept for a view made again later (back stack), which initViews fills from summaryText.
        summaryText = summary;
        try {
            etTranscript.setText(summary);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 创建新实例的静态方法
     */
    public static AiSummaryFragment newInstance(String summary) {
        AiSummaryFragment fragment = new AiSummaryFragment();
        Bundle args = new Bundle();
        // Stored under KEY_SUMMARY, the key onCreate reads back.
        args.putString(KEY_SUMMARY, summary);
        fragment.setArguments(args);
        return fragment;
    }
}
