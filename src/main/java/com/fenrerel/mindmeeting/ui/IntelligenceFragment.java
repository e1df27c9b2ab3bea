/*
 * Home tab with five entry tiles: ll0 opens the text summary screen directly, ll1 opens the audio
 * player, and ll2 to ll4 open IntelligenceActivity with the "---" extra set to 0, 1 or 2. Tiles
 * ll1 to ll4 first check rdto, which onResume rebuilds from the saved login JSON, and send a user
 * without a login to LoginActivity. The two title images switch to English variants when the
 * current language is "en".
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.umeng.analytics.MobclickAgent;

public class IntelligenceFragment extends Fragment {


    /**
     * Parsed saved login. Null means no user is logged in, which sends taps on the gated tiles to
     * LoginActivity.
     */
    private LoginYzm.RDTO rdto;

    public static IntelligenceFragment newInstance() {
        return new IntelligenceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public IntelligenceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intelligence, container, false);
    }

    /**
     * The login is read again on every resume, so a login finished in LoginActivity, or a log-out,
     * takes effect when the user returns to this tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userLogin = SPManager.getInstance(requireActivity()).getString("userLogin");
        if (!TextUtils.isEmpty(userLogin)) {
            rdto = GsonUtils.fromJson(userLogin, LoginYzm.RDTO.class);
        } else {
            rdto = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        view.findViewById(R.id.ll0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tile reports an analytics event, and it is sent before the screen
                // opens. This tile needs no login.
                MobclickAgent.onEvent(getActivity(), "home_item_text");
                startActivity(new Intent(getActivity(), AiSummaryActivity1.class));
            }
        });


        view.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rdto reflects the login as of the last onResume.
                if (rdto == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    startActivity(new Intent(getActivity(), AudioPlayerActivity2.class));
                }
            }
        });

        view.findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rdto == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    Intent intent = new Intent(getActivity(), IntelligenceActivity.class);
                    // Mode 0 makes IntelligenceActivity list records whose summary has a non-empty
                    // list.
                    intent.putExtra("---", 0);
                    startActivity(intent);
                }

            }
        });

        view.findViewById(R.id.ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rdto == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    Intent intent = new Intent(getActivity(), IntelligenceActivity.class);
                    // Mode 1 makes IntelligenceActivity list records whose content carries a
                    // masterplate message.
                    intent.putExtra("---", 1);
                    startActivity(intent);
                }

            }
        });

        view.findViewById(R.id.ll4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rdto == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), IntelligenceActivity.class);
                    // Mode 2 makes IntelligenceActivity list records whose summary holds an entry
                    // with id 100.
                    intent.putExtra("---", 2);
                    startActivity(intent);
                }

            }
        });

        ImageView tvImage = view.findViewById(R.id.tvTitle);
        ImageView tvImage1 = view.findViewById(R.id.tvTitle1);
        // 图片配适
        if (!"en".equals(LocalLang.getCurrentLang())) {
            tvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvImage.setImageResource(R.drawable.icon_zhgjx);
            tvImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvImage1.setImageResource(R.drawable.icon_kjsx);

        } else {
            tvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvImage.setImageResource(R.drawable.icon_zhgjx_en);
            tvImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvImage1.setImageResource(R.drawable.icon_kjsx_en);
        }
    }
}
