/*
 * Lists three social platforms with their binding state and lets a tap bind or unbind each one
 * through ShareSDK. onActivityCreated initialises the SDK before it builds PlatformAdapter. The
 * adapter both renders the rows and handles the clicks. When a tap starts authorisation, or a
 * bound row has no stored nickname, the fragment registers itself as the action listener and calls
 * showUser. The SDK's onComplete, onError and onCancel callbacks each pack their outcome into a
 * Message and pass it through UIHandler to handleMessage, which reports the result and refreshes
 * the list.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BindThirdFragment extends Fragment implements Handler.Callback,
        PlatformActionListener {

    private ListView platformList;
    /**
     * Kept as a field so handleMessage can call notifyDataSetChanged after each platform callback.
     */
    private PlatformAdapter platformAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No view is inflated without a container, and onActivityCreated needs a view for
        // findViewById, so this fragment must be attached with a container.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.authorthird, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before PlatformAdapter is built, because the adapter's constructor asks
        // ShareSDK for each Platform.
        ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY");
        platformList = (ListView) getView().findViewById(R.id.lvplatlist);
        platformAdapter = new PlatformAdapter();
        platformList.setAdapter(platformAdapter);
        // The adapter is also the click listener, so a click can look up the Platform at the row's
        // position.
        platformList.setOnItemClickListener(platformAdapter);
    }

    private class PlatformAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        /**
         * getView indexes these arrays and the platforms list with the same row position. A
         * platform added in the constructor therefore needs a name and an icon at the same index,
         * or getView goes past the end of an array.
         */
        String[] platformNames = {"新浪微博", "腾讯微博", "人人网"};
        //注意：顺序必须与上面的数组保持一致
        int[] platformIcons = {R.drawable.xxinlang, R.drawable.xtengxun, R.drawable.xrenren};

        private ArrayList<Platform> platforms = new ArrayList<Platform>();

        public PlatformAdapter() {
            platforms.add(ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME));
            platforms.add(ShareSDK.getPlatform(getActivity(), TencentWeibo.NAME));
            platforms.add(ShareSDK.getPlatform(getActivity(), Renren.NAME));
        }

        @Override
        public int getCount() {
            return platforms == null ? 0 : platforms.size();
        }

        @Override
        public Object getItem(int position) {
            return getPlatform(position);
        }

        public Platform getPlatform(int position) {
            return platforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set again on each call to replace values
            // left over from another platform.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.authorplatitem, null);
            }

            final Platform plat = getPlatform(position);

            // 初始化平台logo
            TextView tvplat = (TextView) convertView.findViewById(R.id.tvplat);
            tvplat.setText(platformNames[position]);
            tvplat.setCompoundDrawablesWithIntrinsicBounds(platformIcons[position], 0, 0, 0);

            //初始化 checkbox   (是否已经授权)
            CheckedTextView cbauthor = (CheckedTextView) convertView.findViewById(R.id.cbauthor);
            // A valid platform counts as bound, so it is shown checked.
            cbauthor.setChecked(plat.isValid());

            cbauthor.setChecked(plat.isValid());
            if (plat.isValid()) {
                String nickname = plat.getDb().get("nickname");
                // A stored nickname that is null, empty or the literal text "null" counts as
                // missing.
                if (nickname != null && nickname.length() > 0 && !("null".equals(nickname))) {
                    cbauthor.setText(nickname);
                } else {
                    // Without a nickname the row shows the platform's localised name and asks the
                    // SDK for the user's profile. When that call finishes, handleMessage refreshes
                    // the list and this method runs again, so it can show the nickname if the SDK
                    // has stored one.
                    String platformLabel = getPlatformLabel(plat);
                    plat.setPlatformActionListener(BindThirdFragment.this);
                    plat.showUser(null);
                    cbauthor.setText(platformLabel);
                }

            } else {
                cbauthor.setText(R.string.notauthor);
            }
            return convertView;
        }

        /**
         * Returns an empty string for a null platform or a null name; otherwise it looks up the
         * platform name as a string resource through the SDK's resource helper.
         */
        private String getPlatformLabel(Platform plat) {
            String label;
            if (plat == null) {
                label = "";
            } else {
                if (plat.getName() == null) {
                    label = "";
                } else {
                    int strId = cn.sharesdk.framework.utils.R.getStringRes(getActivity(), plat.getName());
                    label = getActivity().getString(strId);
                }
            }
            return label;
        }

        /**
         * A tap toggles binding. A bound platform has its account removed and its row unchecked at
         * once. An unbound platform starts authorisation through showUser, and the result comes
         * back through the fragment's listener callbacks, which refresh the list.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            final Platform plat = getPlatform(position);
            // The clicked row is updated directly, so an unbind shows without waiting for a
            // refresh.
            CheckedTextView cbauthor = (CheckedTextView) view.findViewById(R.id.cbauthor);
            if (plat == null) {
                cbauthor.setChecked(false);
                cbauthor.setText(R.string.notauthor);
            } else {
                if (plat.isValid()) {
                    plat.removeAccount();
                    cbauthor.setChecked(false);
                    cbauthor.setText(R.string.notauthor);
                } else {
                    plat.setPlatformActionListener(BindThirdFragment.this);
                    plat.showUser(null);
                }
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Each callback encodes its outcome in arg1 (1 complete, 2 error, 3 cancel), the SDK
        // action in arg2 and the platform in obj; handleMessage decodes these same three codes.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Decodes messages built by the three callbacks. Success and cancel each show a toast, while
     * an error only clears the stored account. Every case ends by refreshing the list, so getView
     * re-reads each platform's state. Returning false lets the Handler also run its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Platform platform = (Platform) msg.obj;
        String text = actionName(msg.arg2);
        switch (msg.arg1) {
            case 1: {
                AppUtils.logDebug("成功", platform.getName() + " completed at " + text);

                Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();

            }
            break;
            case 2: {
                AppUtils.logDebug("失败", platform.getName() + " caught error at " + text);
                // Removing the account makes isValid false, so the refreshed row reads as not
                // authorised.
                platform.removeAccount();

            }
            break;
            case 3: {
                AppUtils.logDebug("取消", platform.getName() + " canceled at " + text);

                Toast.makeText(getActivity(), "取消授权", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        platformAdapter.notifyDataSetChanged();
        return false;
    }


    /**
     * Turns an SDK action code into a label for the debug log lines above. Codes 1, 2 and 5 to 9
     * have labels; any other value, such as 3, gives "UNKNOWN".
     */
    public String actionName(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
        }
        return "UNKNOWN";

    }
}
