/*
 * Builds the main screen as a TabHost with four tabs, each showing its own activity through an
 * Intent, and switches between them from a RadioGroup. Each radio id maps to one of the tab tags
 * iHome, iSearch, iMe and iMore, so a tag renamed in onCreate must also change in
 * onCheckedChanged. Creation also starts an UpdateChecker and initialises ShareSDK.
 */
package cn.drarivio.yiqixue;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import cn.sharesdk.framework.ShareSDK;
import cn.drarivio.yiqixue.request.UpdateChecker;

/**
 * Tab页面
 *
 */
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    private TabHost tabHost;
    /**
     * Drives tab selection: onCheckedChanged translates its checked button ids into tab tags.
     */
    private RadioGroup tabGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        tabGroup.setOnCheckedChangeListener(this);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // 创建Intent对象
        Intent iHome = new Intent(this, Tab_Home_Activity.class);
        // The tag string given here is what onCheckedChanged uses to select this tab. The
        // indicator text and icon come from resources.
        TabSpec ts1 = tabHost.newTabSpec("iHome")
                .setIndicator(getResources().getString(R.string.menu_main), getResources().getDrawable(R.drawable.tab_button_main))
                .setContent(iHome);

        tabHost.addTab(ts1);

        Intent iSearch = new Intent(this, TabSearchActivity.class);
        TabSpec ts2 = tabHost.newTabSpec("iSearch")
                .setIndicator(getResources().getString(R.string.menu_search), getResources().getDrawable(R.drawable.tab_button_search))
                .setContent(iSearch);
        tabHost.addTab(ts2);

        Intent iMe = new Intent(this, Tab_Me_Activity.class);
        TabSpec ts3 = tabHost.newTabSpec("iMe")
                .setIndicator(getResources().getString(R.string.menu_me), getResources().getDrawable(R.drawable.tab_button_mine))
                .setContent(iMe);
        tabHost.addTab(ts3);

        Intent iMore = new Intent(this, MoreActivity.class);
        TabSpec ts4 = tabHost.newTabSpec("iMore")
                .setIndicator(getResources().getString(R.string.menu_more), getResources().getDrawable(R.drawable.tab_button_more))
                .setContent(iMore);
        tabHost.addTab(ts4);

        // Runs each time this activity is created, with the flag false, whereas MoreActivity's
        // update button passes true.
        new UpdateChecker(this, false).execute();
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APPKEY");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than the four radio buttons falls through and leaves the current tab
        // unchanged.
        switch (checkedId) {
            case R.id.rb_home:
                tabHost.setCurrentTabByTag("iHome");
                break;


            case R.id.rb_search:
                tabHost.setCurrentTabByTag("iSearch");
                break;

            case R.id.rb_me:
                tabHost.setCurrentTabByTag("iMe");
                break;

            case R.id.rb_more:
                tabHost.setCurrentTabByTag("iMore");
                break;
        }
    }

}
