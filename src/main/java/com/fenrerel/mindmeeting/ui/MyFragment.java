/*
 * Shows the account page. getUserInfo reads the saved login JSON under "userLogin"; when it is
 * present the presenter fetches the profile and fills in the name, avatar, badge and VIP texts,
 * and otherwise the page shows the signed-out state. getUserInfo writes to the bound views, so it
 * runs only after initViews: once in onViewCreated, again on each onResume, and when the pager
 * makes the page visible. The click handlers open LoginActivity while the rdto field is null and
 * open the feature screens otherwise. Logout takes the Google or the code sign-out path from the
 * stored "login_Method"; the code path calls outlogin directly, and onLogoutSuccess calls it for
 * the Google path.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.ui.google.GoogleAuthHelper;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

import java.util.Locale;

/**
 * Acts as its own language spinner listener and as the Google auth listener; of the auth callbacks
 * only onLogoutSuccess does any work.
 */
public class MyFragment extends Fragment implements AdapterView.OnItemSelectedListener, GoogleAuthHelper.GoogleAuthListener {

    private TextView userNameText;
    private TextView vipStatusText;
    private TextView openVipText;
    private TextView helpOrderText;
    private AppCompatSpinner spinner;
    private TextView inviteText;
    private TextView shareText;
    private TextView meText;
    private LinearLayout logoutLayout;
    //处理头像布局
    private LinearLayout ll_login;
    private ImageView avatarIcon;
    private ImageView vipBadge;
    /**
     * Profile from the last successful getUserMessage call, nulled again by a failed fetch or a
     * logout; setUserMessage dereferences it without a check, so it has to be assigned first.
     */
    private UserMessage.RDTO resp;
    private GoogleAuthHelper googleAuthHelper;
    private RewardViewModel rewardViewModel;
    private RewardPointDelegate rewardPointDelegate;
    private ActivityResultLauncher<Intent> signInLauncher;
    /**
     * Login record parsed from "userLogin"; every login-gated click treats null as signed out.
     */
    private LoginYzm.RDTO rdto;
    private TextView tvContent;
    private TextView tvItemRedeem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
        getUserInfo();
        // Created after getUserInfo; it is used only by the logout dialog, and onDestroy checks it
        // for null.
        googleAuthHelper = new GoogleAuthHelper(this, this);

    }
    /**
     * Builds a new view model link and a new presenter delegate on every call, then picks the
     * signed-in or signed-out display. On first display it runs from both onViewCreated and
     * onResume.
     */
    private void getUserInfo() {
        // Activity-scoped, so this is the same RewardViewModel instance that any other owner gets
        // from the same activity's provider.
        rewardViewModel = new ViewModelProvider(requireActivity())
                .get(RewardViewModel.class);
        rewardViewModel.getLiveData().observe(requireActivity(), value -> "biz_reward_exceed_max".equals(value));
        rewardPointDelegate = new RewardPointDelegate(requireActivity(), rewardViewModel);
        // TextUtils.isEmpty treats a missing (null) value the same as an empty one, so either case
        // takes the signed-out branch.
        String loginRDTO = SPManager.getInstance(requireActivity()).getString("userLogin");
        if (!TextUtils.isEmpty(loginRDTO)) {
            rdto = GsonUtils.fromJson(loginRDTO, LoginYzm.RDTO.class);
            // Asynchronous: the signed-in views are filled in later, from the callback.
            getUserMessage( rdto);
        } else {
//            声明还未登录
            avatarIcon.setImageResource(R.drawable.icon_toux);
            // Signed-out display: the default avatar and badge, the no-VIP texts, a hidden logout
            // row, the login prompt in place of the name, and the tv_content hint shown.
            vipBadge.setImageResource(R.drawable.icon_help_vip_no);
            vipStatusText.setText(getResources().getText(R.string.help_update_vip_typ1));
            openVipText.setText(getResources().getText(R.string.help_update_vip_open_type1));
            logoutLayout.setVisibility(View.GONE);
            userNameText.setText(getResources().getText(R.string.help_login));
            tvContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads user info when this becomes the visible page of the pager, once its views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("hpf", "setUserVisibleHint: "+this.getUserVisibleHint() );
        // The pager can call this before onCreateView has run, when the view fields are still
        // null; the getView check keeps getUserInfo from touching them then.
        if (this.getUserVisibleHint() && getView() != null) {
            getUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a screen this page opened resumes the fragment, so this refresh shows
        // whatever those screens saved to SPManager.
        getUserInfo();

    }

    /**
     * Binds every view field from fragment_help. It must run before initListeners and getUserInfo,
     * which dereference these fields, and it calls setupLanguage last because that needs the
     * spinner bound.
     */
    private void initViews(View view) {
        tvContent =  view.findViewById(R.id.tv_content);

        userNameText = view.findViewById(R.id.tv_item0);
        vipStatusText = view.findViewById(R.id.tv_item1);
        openVipText = view.findViewById(R.id.tv_item2);
        helpOrderText = view.findViewById(R.id.tv_item3);
        tvItemRedeem = view.findViewById(R.id.tv_item_redeem);
        spinner = view.findViewById(R.id.tv_item4);
        inviteText = view.findViewById(R.id.tv_item5);

        meText = view.findViewById(R.id.tv_item7);
        shareText = view.findViewById(R.id.tv_item8);

        logoutLayout = view.findViewById(R.id.tv_item9);
//        头像
        avatarIcon = view.findViewById(R.id.iv_item0);
        vipBadge = view.findViewById(R.id.iv_item1);
        ll_login = view.findViewById(R.id.ll_login);
        setupLanguage();
    }

    /**
     * The order of R.array.languages has to match onItemSelected, where position 0 applies "en"
     * and position 1 applies "zh". The listener is attached before the selection is set, so the
     * initial selection can reach onItemSelected and reapply the current language.
     */
    private void setupLanguage() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.languages));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // 设置当前选中的语言项
        String currentLang = LocalLang.getCurrentLang();
        // Any language other than English or Chinese leaves the spinner on its default first item.
        if (Locale.ENGLISH.getLanguage().equals(currentLang)) {
            spinner.setSelection(0);
        } else if (Locale.CHINESE.getLanguage().equals(currentLang)) {
            spinner.setSelection(1);
        }
    }

    /**
     * Most handlers follow one rule: with no rdto the click opens LoginActivity. The me and share
     * rows open without a login check, and the avatar row and the name do nothing once the user is
     * signed in.
     */
    private void initListeners() {
        ll_login.setOnClickListener(v -> {
            if (rdto == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        userNameText.setOnClickListener(v -> {
            //            判断用户是否登录，没有登录跳转登录页面登录
            if (rdto == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        openVipText.setOnClickListener(v -> {
//            判断用户是否登录，没有登录在跳转开通会员去登录页面
            if (rdto == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), OpenVipActivity1.class));
            }
        });
        //兑换码
        tvItemRedeem.setOnClickListener(v -> {
            //            判断用户是否登录，没有登录跳转登录页面登录
            if (rdto == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else {
                startActivity(new Intent(getActivity(), RedeemCodeActivity.class));
            }
        });

        helpOrderText.setOnClickListener(v -> {
//            判断用户是否登录，没有登录跳转登录页面登录
            if (rdto == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent();
                // The login record is serialized with GsonUtils, the same way it is stored under
                // "userLogin", and travels in the "zh" extra.
                intent.putExtra("zh", GsonUtils.toJson(rdto));
                intent.setClass(getActivity(), HelpOrderActivity.class);
                startActivity(intent);
            }
        });
        inviteText.setOnClickListener(v -> {
            //            邀请好友
//            判断用户是否登录，没有登录跳转登录页面登录
            if (rdto == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent();
                intent.putExtra("zh", GsonUtils.toJson(rdto));
                intent.setClass(getActivity(), HelpInviteActivity.class);
                startActivity(intent);
            }
        });

        meText.setOnClickListener(v -> startActivity(new Intent(getActivity(), MeActivity.class)));
        shareText.setOnClickListener(v -> startActivity(new Intent(getActivity(), ShareImageActivity.class)));
        // On confirm, a "google_Login" method signs out through the helper and "yzm_Normal_Login"
        // calls outlogin; any other stored value, including none, just closes the dialog.
        logoutLayout.setOnClickListener(v -> {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.txt_help_log_off)
                    .setMessage(R.string.txt_help_log_off_message)
                    .setPositiveButton(R.string.txt_record_alert_exit_btn_posi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String login_method = SPManager.getInstance(getActivity()).getString("login_Method");
                            if (TextUtils.equals(login_method, "google_Login")) {
                                Log.e("hpf", "onClick: 谷歌方式登录，谷歌退出");
                                googleAuthHelper.signOut();
                            } else if (TextUtils.equals(login_method, "yzm_Normal_Login")) {
                                Log.e("hpf", "onClick: 验证码方式登录，正常退出");
                                outlogin();
                            }
                        }
                    })
                    .setNegativeButton(R.string.txt_record_alert_edit_btn_nega, null)
                    .show();
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserMessage( LoginYzm.RDTO rdto) {
        // On success the profile is cached as JSON under "userMessage" and then drawn. On failure
        // the local login is dropped: both fields are nulled, "userLogin" is removed, a toast is
        // shown and LoginActivity opens.
        rewardPointDelegate.getPointPresenter().getUserMeesage(getActivity(), rdto, new Result.callBack() {
            @Override
            public void requestCallBack(Result result) {
                if (result.isSuccess()) {
                    resp = (UserMessage.RDTO) result.getData();
                    SPManager.getInstance(requireActivity()).put("userMessage", GsonUtils.toJson(resp));
                    setUserMessage();
                } else {
                    resp =null;
                    MyFragment.this.rdto =null;
                    // With "userLogin" gone, the next getUserInfo takes the signed-out branch.
                    SPManager.getInstance(requireActivity()).remove("userLogin");
                    ToastUtils.showShort(requireActivity().getString(R.string.help_update_vip_open_type3));
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Needs resp to be non-null. The name shows the phone number, or the user id when the phone is
     * empty, so id 42 with no phone shows "42". Cases 1 and 2 share the status and open-VIP texts
     * and differ only in the badge image; any vip value outside 0–2 leaves the avatar, badge and
     * VIP texts as they were.
     */
    private void setUserMessage() {
        logoutLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        userNameText.setText(TextUtils.isEmpty(resp.getPhone()) ? resp.getUserId() + "" : resp.getPhone());

        boolean inFree = resp.getInFree();
        int vip = resp.getVip();
        switch (vip) {
            case 0:
                //                设置头像
                avatarIcon.setImageResource(R.drawable.icon_toux);
                vipBadge.setImageResource(R.drawable.icon_help_vip_no);

                // During the free period the status text gets the free end time appended after a
                // colon; otherwise it shows the plain no-VIP text.
                if (inFree) {
//                    用户还处于免费体验会员使用阶段
                    vipStatusText.setText(getResources().getText(R.string.help_update_vip_type3) + ":" + resp.getFreeEndTimeStr());
                } else {
                    vipStatusText.setText(getResources().getText(R.string.help_update_vip_typ1));
                }
                openVipText.setText(getResources().getText(R.string.help_update_vip_open_type1));
                break;
            case 1:
//                普通会员
//                设置头像
                avatarIcon.setImageResource(R.drawable.icon_help_huanguan);
                vipBadge.setImageResource(R.drawable.icon_help_vip);

                vipStatusText.setText(getResources().getText(R.string.help_update_vip_type2) + ":" + resp.getVipEndTimeStr());
                openVipText.setText(getResources().getText(R.string.help_update_vip_open_type2));
                break;
            case 2:
//                超级会员
                avatarIcon.setImageResource(R.drawable.icon_help_huanguan);
                vipBadge.setImageResource(R.drawable.icon_help_svip);

                vipStatusText.setText(getResources().getText(R.string.help_update_vip_type2) + ":" + resp.getVipEndTimeStr());
                openVipText.setText(getResources().getText(R.string.help_update_vip_open_type2));
                break;
        }
    }

    /**
     * Ends the session on the server for rdto. Only on success does it null both fields, call
     * SPManager.clear() rather than removing single keys, and open LoginActivity; a failed request
     * leaves the user signed in and shows a long toast.
     */
    private void outlogin() {
        rewardPointDelegate.getPointPresenter().getLoginOut(rdto, new Result.callBack() {
            @Override
            public void requestCallBack(Result result) {
                if(result.isSuccess()){
                    resp =null;
                    rdto =null;
                    ToastUtils.showShort(getString(R.string.text_etit_ok));
                    
//                    清除SP
                    SPManager.getInstance(requireActivity()).clear();
                    
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(requireActivity(), R.string.txt_remote_request_bad, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the R.array.languages order set up in setupLanguage; any other position
        // does nothing.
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
    }

    /**
     * 复制用户名到剪贴板
     */
    public void contrliC() {
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.txt_kindly_tip)
                .setMessage(R.string.txt_help_log_off_user_name)
                .setPositiveButton(R.string.txt_record_alert_exit_btn_posi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", userNameText.getText().toString().trim());
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort(requireActivity().getString(R.string.txt_help_log_off_user_name_ok));
                    }
                })
                .setNegativeButton(R.string.txt_record_alert_edit_btn_nega, null)
                .show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Both checks cover a pause that comes before getUserInfo has built the delegate; the next
        // getUserInfo, on resume, replaces the delegate.
        if (rewardPointDelegate != null && rewardPointDelegate.getPointPresenter() != null) {
            rewardPointDelegate.getPointPresenter().clean();
        }
    }

    /**
     * Sign-in results are not used on this page.
     */
    @Override
    public void onLoginSuccess(GoogleSignInAccount account) {

    }

    @Override
    public void onLoginError(Exception e) {

    }

    /**
     * When the Google sign-out finishes, the server logout continues in outlogin.
     */
    @Override
    public void onLogoutSuccess() {
        outlogin();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only once onViewCreated has run, so a fragment destroyed before that
        // skips this step.
        if (googleAuthHelper != null) {
            googleAuthHelper.clearReferences(); // 清除资源引用
        }
    }
}
