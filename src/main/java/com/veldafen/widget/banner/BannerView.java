/*
 * Shows three fixed pictures in a ViewPager that turns to the next page every four seconds, with a
 * row of dots at the bottom marking the current page. Nothing is shown until setBanner supplies a
 * FragmentManager; each page is then a BannerFragment that carries its picture id in its
 * arguments. A single nextPage runnable reposts itself. restartTurning removes it before posting
 * again, and detaching removes it, so at most one is queued and none runs while the view is off
 * the window. The page listener keeps the dots in step with the pager, whether the timer or the
 * user changed the page.
 */
package com.veldafen.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldafen.smp.R;

/**
 * 首页轮播图：几张固定的图片，每隔几秒翻到下一张，下方圆点标出当前页。
 * 每张图是一个子Fragment，由调用方的FragmentManager管理
 */
public class BannerView extends FrameLayout {

    private static final int[] BANNERS = {R.drawable.widget_banner_1, R.drawable.widget_banner_2, R.drawable.widget_banner_3};
    /**
     * Milliseconds between page turns, used both for the first post and for every repost.
     */
    private static final int INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getAdapter() != null) {
                // Wraps from the last page back to the first: on page 2 of 3, (2 + 1) % 3 gives 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % BANNERS.length);
            }
            // Reposts even while no adapter is set, so the loop keeps running until
            // removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The fragments are added to the pager by its id, so it needs one of its own.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        // Dots are 6 dp wide with 3 dp on each side, and the row sits 12 dp above the bottom edge.
        int dot = dp(6);
        // One dot per picture, so dots and pages stay equal in number as long as both come from
        // BANNERS.
        for (int i = 0; i < BANNERS.length; i++) {
            View dotView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            params.setMargins(dot / 2, 0, dot / 2, 0);
            indicatorLayout.addView(dotView, params);
        }
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = dot * 2;
        addView(indicatorLayout, indicatorParams);
        // Lights the first dot to match the pager's starting page before any page change is
        // reported.
        updateIndicator(0);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Each dot gets its own oval; only the dot at position is white, and the rest take the
            // dot colour.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            int color = i == position ? R.color.widget_white : R.color.widget_banner_dot;
            circle.setColor(ContextCompat.getColor(getContext(), color));
            indicatorLayout.getChildAt(i).setBackground(circle);
        }
    }

    /**
     * Fills the banner; fragmentManager is the host fragment's child FragmentManager.
     */
    public void setBanner(FragmentManager fragmentManager) {
        // Calling this again replaces the adapter, and the timer is then restarted so the next
        // turn comes a full interval after the pages are set.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Pages are created by position, which getCount limits to 0 through BANNERS.length
                // - 1.
                return BannerFragment.newInstance(BANNERS[position]);
            }

            @Override
            public int getCount() {
                return BANNERS.length;
            }
        });
        restartTurning();
    }

    private void restartTurning() {
        // Removing first keeps a second call from queueing a second runnable, which would turn the
        // pages twice as fast.
        removeCallbacks(nextPage);
        // Before attachment nothing is posted; onAttachedToWindow starts the timer instead.
        if (isAttachedToWindow()) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    /**
     * Without a given height the banner is 2/5 as high as it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // At a width of 1080 px this gives a height of 432 px. An exact height from the parent
            // is kept as it is.
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turning so no page change is posted to a view that has left the window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /**
     * One banner picture.
     */
    public static class BannerFragment extends Fragment {

        public static BannerFragment newInstance(int imageRes) {
            BannerFragment fragment = new BannerFragment();
            Bundle bundle = new Bundle();
            // The picture id travels in the arguments bundle under imageRes, which onCreateView
            // reads back.
            bundle.putInt("imageRes", imageRes);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without arguments the image view is returned empty.
            if (getArguments() != null) {
                imageView.setImageResource(getArguments().getInt("imageRes"));
            }
            return imageView;
        }
    }
}
