/*
 * Shows a full-screen onboarding pager of six images, using the English set when the app language
 * is "en" and the other set otherwise. Touches on the pager go through a GestureDetector. On the
 * last page, a leftward fling records "userGuideMessage" in SPManager, opens NewMainActivity and
 * finishes this screen. Back works normally before the last page and is ignored on it, so the
 * fling is the only way forward from there.
 */
package com.fenrerel.mindmeeting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.SPManager;
import com.fenrerel.mindmeeting.utils.LocalLang;

public class GuideActivity extends AppCompatActivity  {
    private GestureDetector gestureDetector;
    private ViewPager viewPager;

    /**
     * Measured in pixels. Horizontal travel must exceed 200, and vertical drift must stay under
     * half of it (100, by integer division).
     */
    private static final int SWIPE_THRESHOLD = 200;


    /**
     * Builds a new array on every call. The page count, the page images, the fling check and the
     * back check all index it, so both sets must keep the same length.
     */
    private int[] getGuideImages() {
        // 根据当前语言环境加载指南界面图片
        if (!"en".equals(LocalLang.getCurrentLang())) {
            return new int[]{
                    R.drawable.icon_guide1,
                    R.drawable.icon_guide2,
                    R.drawable.icon_guide3,
                    R.drawable.icon_guide4,
                    R.drawable.icon_guide5,
                    R.drawable.icon_guide6
            };
        } else {
            return new int[]{
                    R.drawable.icon_guide_en1,
                    R.drawable.icon_guide_en2,
                    R.drawable.icon_guide_en3,
                    R.drawable.icon_guide_en4,
                    R.drawable.icon_guide_en5,
                    R.drawable.icon_guide_en6
            };
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    // 设置窗口标志，使全屏显示
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        // 配置ViewPager
        viewPager = findViewById(R.id.viewPager);
        // Each page object is the ImageView itself, which is why isViewFromObject compares by
        // identity and destroyItem removes that view from the container.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getGuideImages().length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) { // 创建view
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 裁剪图片铺满视图
                imageView.setImageResource(getGuideImages()[position]); // 设置图片资源
                container.addView(imageView); // 添加到视图中
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        // 手势检测：最后一页向左滑动进入主界面
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings on any page but the last return false, so the ViewPager pages as usual.
                if (viewPager.getCurrentItem() != getGuideImages().length - 1) {
                    return false;
                }
                // diffX is positive when the finger moves left. For example, a fling from x=800 to
                // x=500 gives 300, which is over 200, and it counts only if the vertical change is
                // under 100.
                float diffX = e1.getX() - e2.getX();
                float diffY = Math.abs(e1.getY() - e2.getY());
                if (diffX > SWIPE_THRESHOLD && diffY < SWIPE_THRESHOLD / 2) {
                    showMainActivity();
                    return true;
                }
                return false;
            }
        });
        // An event is consumed only when the detector accepted a fling and the pager is on the
        // last page. Every other event returns false, so the ViewPager still handles it.
        viewPager.setOnTouchListener((v, event) -> {
            boolean result = gestureDetector.onTouchEvent(event);
            return result && viewPager.getCurrentItem() == getGuideImages().length - 1;
        });
    }

    @Override
    public void onBackPressed() {
        // On the last page, back is ignored, so leaving this screen needs the fling to the main
        // screen.
        if (viewPager.getCurrentItem() < getGuideImages().length - 1) {
            super.onBackPressed(); // 非最后一页，正常返回
        } // 最后一页不执行任何操作
    }

    private void showMainActivity() {
        SPManager.getInstance(getApplicationContext()).put("userGuideMessage", "userGuideMessage");
        Intent intent = new Intent(this, NewMainActivity.class);
        startActivity(intent);
        // finish() removes the guide from the back stack, so back from the main screen does not
        // return here.
        finish();
    }
}
