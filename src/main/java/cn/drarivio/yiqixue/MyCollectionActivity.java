/*
 * Two-tab collections screen: a ViewPager fed by CollectionFragmentAdapter, two text tabs that
 * select pages 0 and 1, and an underline image under the selected tab. initCursor sizes and places
 * the underline from the screen width. onPageSelected slides it by cursorOffset per page and
 * records currentPage, so tab clicks and swipes both move it through that one listener.
 */
package cn.drarivio.yiqixue;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.adapter.CollectionFragmentAdapter;

public class MyCollectionActivity extends FragmentActivity {
    private ViewPager viewPager; // 页卡内容
    private ImageView cursorImage; // 动画图片
    private TextView schoolTab;
    private TextView courseTab;
    /**
     * Half the screen width: the distance the underline moves per page index.
     */
    private int cursorOffset; // 动画图片偏移量
    /**
     * Page the underline currently sits under, which is the start point of the next animation.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercollections2);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        viewPager.setAdapter(new CollectionFragmentAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        initCursor();
        bindTabs();
    }

    private void bindTabs() {
        schoolTab = (TextView) findViewById(R.id.TvSchool);
        courseTab = (TextView) findViewById(R.id.tvCourse);
        schoolTab.setOnClickListener(new TabClickListener(0));
        courseTab.setOnClickListener(new TabClickListener(1));
    }

    @SuppressLint("NewApi")
    private void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.iv_bottom_line);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // On a 1080 px screen the offset is 540, the underline 270 wide and its start x 135. That
        // centres it in the left half, since 135 + 270 + 135 = 540.
        cursorOffset = (int) (width / 2.0);

        LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(cursorOffset / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        cursorImage.setLayoutParams(cursorParams);

        // setX exists only from API 11, so older devices get the same x through a left margin
        // instead.
        if (Build.VERSION.SDK_INT >= 11) {
            cursorImage.setX(width / 8.0f);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorImage.getLayoutParams();
            layoutParams.setMargins(width / 8, 0, 0, 2);
            cursorImage.setLayoutParams(layoutParams);
        }

    }

    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int pos) {
            this.tabIndex = pos;
        }

        @Override
        public void onClick(View v) {

            // Changing the pager page fires onPageSelected, which moves the underline.
            viewPager.setCurrentItem(tabIndex);
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Animates from the old page's offset to the new one, for example 0 to 540 px when
            // going from page 0 to page 1. fillAfter keeps the image at the end point, since the
            // view's own position is not changed.
            if (position != currentPage) {
                Animation animation = new TranslateAnimation(cursorOffset * currentPage, cursorOffset * position, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                cursorImage.startAnimation(animation);
                currentPage = position;
            }

        }

    }

}
