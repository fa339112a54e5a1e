/*
 * Settings screen whose buttons share one click handler: sharing (behind a login), feedback,
 * update check, two web pages, a service phone dialog and cache clearing. The picture checkbox
 * shows the inverse of the showpicture flag in the 2g3gsp preferences, and MoreShowPictureListener
 * handles its changes. If sharing needs a login, LoginActivity is started with request code 123,
 * and onActivityResult opens the share list on RESULT_OK.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.UpdateChecker;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.io.File;

/**
 * 更多设置页面
 *
 */
public class MoreActivity extends BaseLayoutActivity implements View.OnClickListener {
    SharedPreferences preferences;

    public MoreActivity() {
        super(R.layout.more_activity);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.sharefriendBtn).setOnClickListener(this);
        findViewById(R.id.UpdateBtn).setOnClickListener(this);
        findViewById(R.id.feedbackBtn).setOnClickListener(this);

        preferences = getSharedPreferences("2g3gsp", Context.MODE_PRIVATE);
        // The default true means that with no stored value the box starts unchecked. A checked box
        // therefore stands for pictures turned off.
        boolean showPicture = preferences.getBoolean("showpicture", true);
        ((CheckBox) findViewById(R.id.CBimage_set)).setChecked(!showPicture);
        ((CheckBox) findViewById(R.id.CBimage_set)).setOnCheckedChangeListener(new MoreShowPictureListener(this));
        findViewById(R.id.aboutus).setOnClickListener(this);
        findViewById(R.id.servicephone).setOnClickListener(this);
        findViewById(R.id.mianze).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);

        String version = AppUtils.getVersionName(this);
        SpannableString str = new SpannableString(getString(R.string.Update)
                + " (当前版本 " + version + " )");
        // The italic span runs from index 4 to the end, so only the first four characters of the
        // label stay upright. For example, with a four-character Update label, exactly the version
        // suffix is italic.
        str.setSpan(new StyleSpan(Typeface.ITALIC), 4, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.UpdateBtn)).setText(str);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear:
                clearCache();
                break;
            case R.id.sharefriendBtn:
                // Without a logged-in user, the login screen is started for result. With one, the
                // share list opens directly.
                if (StudyApp.getInstance().getLoginUser() == null) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 123);
                } else {
                    startActivity(new Intent(this, ShareListActivity.class));
                }
                break;
            case R.id.feedbackBtn:// 意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.UpdateBtn:// 检查更新
                new UpdateChecker(this, true).execute();
                break;
            case R.id.mianze:
                // ShowWeb picks its page from the type extra: 0 here, and 2 for aboutus below.
                startActivity(new Intent(this, ShowWeb.class).putExtra("type", 0));
                break;
            case R.id.servicephone:
                new AlertDialog.Builder(this).setTitle("客服电话").setMessage(getString(R.string.serverphone))
                        .setPositiveButton(R.string.ok_phonecall, new MoreCallServerListener(this))
                        .setNegativeButton(R.string.alert_dialog_cancel, new MoreDialogCancelListener(this)).create().show();
                break;
            case R.id.aboutus:
                startActivity(new Intent(this, ShowWeb.class).putExtra("type", 2));
                break;
        }

    }

    /**
     * Shared by every level of deleteOldFiles recursion, and reset at the start of each
     * clearCache.
     */
    private int clearedCount = 0;

    private void clearCache() {
        clearedCount = 0;

        // With the current time as expire, a file qualifies whenever its lastModified is not later
        // than now.
        deleteOldFiles(getCacheDir(), System.currentTimeMillis());

        deleteDatabase("WebView.db");

        deleteDatabase("WebViewCache.db");

        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // External paths are touched only while storage reports MEDIA_MOUNTED: the ShareSDK
            // cache path and the 189study folder.
            File file = new File(cn.sharesdk.framework.utils.R.getCachePath(this, null));
            deleteRecursively(file);
            File file2 = new File(android.os.Environment.getExternalStorageDirectory() + "/189study/");
            deleteRecursively(file2);
        }
        showToast("缓存已清理！");
    }

    /**
     * Walks dir depth-first and deletes each child whose lastModified is at or before expire.
     * Contents are handled before the directory itself, so an emptied subdirectory can then be
     * removed too.
     */
    private int deleteOldFiles(File dir, long expire) {
        if (dir == null || !dir.isDirectory()) {
            return clearedCount;
        }

        // Any exception during the walk is printed and ends this directory's loop. The count
        // reached so far is still returned.
        try {
            File[] children = dir.listFiles();
            for (File child : children) {
                if (child.isDirectory()) {
                    clearedCount += deleteOldFiles(child, expire);
                }
                // 删除文件
                if (child.lastModified() <= expire) {
                    if (child.delete()) {
                        clearedCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clearedCount;
    }

    /**
     * Deletes children before their directory, since a non-empty directory cannot be deleted. A
     * path that is neither a file nor a directory, such as a missing one, is left alone.
     */
    public void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles(); // 遍历目录下所有的文件
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]); // 递规的方式删除文件夹
            }
            f.delete(); // 删除目录本身
        }
    }

    private void showToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }


    /**
     * Only request 123 from the share button is handled, and a cancelled login does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        startActivity(new Intent(this, ShareListActivity.class));
                        break;
                    case Activity.RESULT_CANCELED:

                        break;

                }
                break;

        }
    }
}
