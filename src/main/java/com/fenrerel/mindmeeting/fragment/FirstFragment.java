/*
 * Lets the user edit a transcript, see its character count and request a summary built from a
 * chosen template. The initial content is an argument in which the text and a template id may be
 * joined by ---; it is split in initViews and again on the first onResume. The summary button
 * requires non-empty text and sends a user with no stored login to LoginActivity; otherwise it
 * opens MasterplateActivity with request code 1. onActivityResult decodes the chosen template,
 * getSummarizeInfo sends prompt plus text through the reward point presenter, and a successful
 * result reaches the host through OnFragmentActionListener. triggerSummary clicks the button from
 * code, queueing the click until onViewCreated when needed.
 */
package com.fenrerel.mindmeeting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.dialog.CustomDialogFragment;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.entity.dto.SummaryGetResp;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.ui.LoginActivity;
import com.fenrerel.mindmeeting.ui.MasterplateActivity;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.ChunkUploader;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.NumberFormatUtils;
import com.fenrerel.mindmeeting.utils.ReadyCallBack;
import com.fenrerel.mindmeeting.utils.Readylistener;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FirstFragment extends Fragment {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String KEY_CONTENT = "KEY_CONTENT";

    private ImageView ivBottom;
    private EditText etTranscript;
    private Button aiSummaryButton;
    private TextView tvWordCount;
    // UI交互监听器
    private OnFragmentActionListener listener;


    /**
     * Raw argument text, either a plain transcript or transcript---templateId.
     */
    private String wordContent;
    /**
     * Decoded from the stored userLogin string on each onResume; it stays null until a non-empty
     * value is found, and showConfirmDialog treats null as not logged in.
     */
    private LoginYzm.RDTO rdto;
    /**
     * showConfirmDialog and the failure branch of getSummarizeInfo read getVip on this, so it must
     * be loaded before either runs.
     */
    private UserMessage.RDTO userVipMessage;
    private CustomProgressDialog progressDialog;
    private ChunkUploader uploader;
    /**
     * Template id taken from the argument or from the last chosen template; it is passed to
     * MasterplateActivity and appended to the text sent back to the host.
     */
    private String templetId;
    private boolean isInit = false;
    private ReadyCallBack readyCallBack = new ReadyCallBack();

    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wordContent = getArguments().getString(KEY_CONTENT, "");
        }

        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        // Only the biz_reward_exceed_max code is checked, and that branch just returns, so no
        // observed code changes the UI here.
        rewardViewModel.getLiveData().observe(this, code -> {
            if ("biz_reward_exceed_max".equals(code)) {
                // 任务积分达上限
                return;
            }
        });

        // It is built with requireActivity(), so the fragment must already be attached; onDestroy
        // calls its clean().
        rewardPointDelegate = new RewardPointDelegate(requireActivity(), rewardViewModel);
    }

    /**
     * Guards the second pass over wordContent, so coming back from LoginActivity or
     * MasterplateActivity does not overwrite the user's edits.
     */
    private boolean isFirstResume = true;   // 标志：是否第一次进入 onResume

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        initViews(rootView);
        setupClickListeners();

        // A new uploader is made with each view and cancelled in onDestroyView, which ties its
        // lifetime to the view.
        uploader = new ChunkUploader(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Raised before queued triggerSummary calls are replayed, so later calls run at once.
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

    private void initViews(View rootView) {
        etTranscript = rootView.findViewById(R.id.etTranscript);
        aiSummaryButton = rootView.findViewById(R.id.aiSummaryButton);
        tvWordCount = rootView.findViewById(R.id.tvWordCount);
        ivBottom = rootView.findViewById(R.id.iv_bottom);

        // 初始化文本变化监听
        initTextListener();
        // The text before --- goes to the field, and the part after becomes templetId, only when
        // the split gives exactly two pieces. For example, hello---12 gives hello and 12. Both
        // a---b---c and hello--- keep the whole string as text, because split drops the empty
        // trailing piece and leaves one element.
        if (!TextUtils.isEmpty(wordContent)) {
            if (wordContent.contains("---")) {
                String[] split = wordContent.split("---");
                if (split.length == 2) {
                    etTranscript.setText(split[0]);
                    templetId = split[1];
                } else {
                    etTranscript.setText(wordContent);
                }
            } else {
                etTranscript.setText(wordContent);
            }
        }
    }

    private void initTextListener() {
        // 文本变化监听
        etTranscript.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int st, int before, int count) {
                // 更新字数统计
                int currentCount = s.length();
                String formattedNumber = NumberFormatUtils.formatNumber(currentCount);
                tvWordCount.setText(getString(R.string.txt_word_count, formattedNumber));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupClickListeners() {
        aiSummaryButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(requireContext(), "member_AIsummary");

            // This checks the untrimmed length; getSummarizeInfo trims the text only later.
            if (etTranscript.length() == 0) {
                showReturnDialog(getString(R.string.txt_text_no_content_to_summary), getString(R.string.txt_return));
                return;
            }
            showConfirmDialog();
        });


        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etTranscript.setSelection(etTranscript.getText().length());
            }
        });
    }


    private void showConfirmDialog() {
        // rdto stays null until onResume finds a stored login, so a user who has never logged in
        // is sent to log in instead of choosing a template.
        if (rdto == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            //启动选择模板activity
            Intent intent = new Intent(getActivity(), MasterplateActivity.class);
            intent.putExtra("templetId", templetId);
            intent.putExtra("vipType", String.valueOf(userVipMessage.getVip()));
            // Request code 1 is the code onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    }

    public void showReturnDialog(String message, String okText) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance("", message, "", okText);
        // Uses getActivity(), so this only works while the fragment is attached.
        dialogFragment.show(getActivity().getSupportFragmentManager(), "ReturnDialog");
    }


    @Override
    public void onResume() {


        // 1. 每次 onResume 都更新登录信息 / user message
        String userLogin = SPManager.getInstance(requireActivity()).getString("userLogin");
        // This is read on every resume, so a login completed in LoginActivity is picked up on
        // return. An empty string leaves the previous rdto in place.
        if (!TextUtils.isEmpty(userLogin)) {
            rdto = GsonUtils.fromJson(userLogin, LoginYzm.RDTO.class);
        }

        String userMessage = SPManager.getInstance(requireActivity()).getString("userMessage");
        if (!TextUtils.isEmpty(userMessage)) {
            userVipMessage = GsonUtils.fromJson(userMessage, UserMessage.RDTO.class);
        }

        // 2. 仅第一次进入才处理 wordContent
        if (isFirstResume) {
            isFirstResume = false;

            // Repeats the parsing from initViews once; with the same wordContent, it gives the
            // same text and templetId.
            if (!TextUtils.isEmpty(wordContent)) {
                if (wordContent.contains("---")) {
                    String[] split = wordContent.split("---");
                    if (split.length == 2) {
                        etTranscript.setText(split[0]);
                        templetId = split[1];
                    } else {
                        etTranscript.setText(wordContent);
                    }
                } else {
                    etTranscript.setText(wordContent);
                }
            }
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The uploader is created in onCreateView, so it is set here for any view that was
        // created.
        uploader.cancel();
        super.onDestroyView();
    }

    /**
     * May be called before the view exists; then the click is queued and run from onViewCreated.
     */
    public void triggerSummary() {
        if (isInit) {
            _triggerSummary();
        } else {
            readyCallBack.add(this::_triggerSummary);
        }
    }

    private void _triggerSummary() {
        try {
            // post defers the click until after the current work on the UI thread. It then goes
            // through the same empty-text and login checks as a user tap.
            aiSummaryButton.post(() -> {
                aiSummaryButton.performClick();
            });
        } catch (Exception e) {
        }
    }


    // 数据接收监听器
    public interface OnFragmentActionListener {
        /**
         * 当按钮被点击时触发
         */
        void onButtonClicked(String buttonName);

        /**
         * 当数据已接收时触发
         */
        void onDataReceived(String dataString, String content);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // 初始化监听器
        try {
            // The host activity must implement OnFragmentActionListener; any other host fails at
            // attach time with a ClassCastException that names the context.
            listener = (OnFragmentActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " need OnFragmentActionListener");
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Cleared so that handleDataReceived drops any callback that arrives after detach.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardPointDelegate != null) {
            rewardPointDelegate.clean();
        }
    }

    // UI事件处理方法
    private void handleDataReceived(String dataString, String content) {
        // 通过监听器通知宿主Activity
        if (listener != null) {
            listener.onDataReceived(dataString, content);
        }

    }

    // 如需数据传递功能，可用此静态方法创建实例
    public static FirstFragment newInstance(String content) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data for request code 1 is used, and its result extra is decoded
        // as a template in JSON.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            MasterplateMessage.ListObjsDTO selectedTemplate = GsonUtils.fromJson(result, MasterplateMessage.ListObjsDTO.class);
            // Template id 100 only shows a toast and leaves templetId unchanged; any other id is
            // stored and sent for summary.
            if (selectedTemplate.getId() == 100) {
                ToastUtils.showShort("脑图待定中");
            } else {
                templetId = String.valueOf(selectedTemplate.getId());
                getSummarizeInfo(selectedTemplate);
            }
        }
    }

    //获取总结内容
    private void getSummarizeInfo(MasterplateMessage.ListObjsDTO templetInfo) {
        progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.help_order_more1));
        progressDialog.show();
        String prompt = "";
        //根据当前的语言类型获取提供的prompt
        String currentLang = LocalLang.getCurrentLang();
        // Any language other than zh uses the English prompt, so en and ja both get getPromptEn.
        if (currentLang.equals("zh")) {
            prompt = templetInfo.getPromptZh();
        } else {
            prompt = templetInfo.getPromptEn();
        }

        String data = etTranscript.getText().toString().trim();
        // The prompt is prefixed with no separator, so a prompt of Summarize: and a text of abc
        // give Summarize:abc.
        String textContent = prompt + data;
        // progressDialog is shown here and handed to the presenter; this method does not dismiss
        // it itself.
        rewardPointDelegate.getPointPresenter().summaryContentNoAi(templetInfo.getId(), progressDialog, getActivity(), rdto, textContent, result -> {
            if (result.isSuccess()) {
                SummaryGetResp summaryGetResp = result.getData();
                if (summaryGetResp == null) {
                    return;
                }
                // The host gets the trimmed text joined to the template id as text---id, the same
                // format wordContent parses, along with the summary content.
                handleDataReceived(data + "---" + templetId, summaryGetResp.getContent());
            } else {
                // On failure, vip values 1 and 2 get a plain error toast; every other value gets a
                // dialog that offers OpenVipActivity1 with isSvip set to true.
                if (userVipMessage.getVip() != 1 && userVipMessage.getVip() != 2) {
                    // 请求失败且非VIP时提示开通会员
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.txt_kindly_tip)
                            .setMessage(R.string.templet_select_time_limit)
                            .setPositiveButton(R.string.txt_alert_file_rename_btn_posi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), OpenVipActivity1.class);
                                    intent.putExtra("isSvip", true);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.txt_alert_file_rename_btn_cancel, null)
                            .show();
                } else {
                    Toast.makeText(getActivity(), R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
