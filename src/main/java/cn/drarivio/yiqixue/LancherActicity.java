/*
 * Launch screen that shows a full-screen layout, starts location lookup, schedules LaunchCheckTask
 * two seconds later and tries an automatic login from the saved user_info preferences. The isthird
 * flag decides which login is tried: the saved third-party type and openid, or the saved username
 * and password. The reply comes back through onResult, which stores the parsed user in StudyApp
 * and notifies the presence service. The location listener keeps the first non-null fix in
 * StudyApp, broadcasts it, stops the client and saves the city name.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.CityPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Timer;

/**
 * 程序启动界面
 *
 */
public class LancherActicity extends Activity implements RequestTask.ResultCallback {

    /**
     * Set by startLocation. Until LocationReceiver stops it after the first non-null location, it
     * keeps reporting at the one-second scan span.
     */
    public LocationClient locationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lancher_layout);
        startLocation();
        // The same preferences object is also handed to LaunchCheckTask.
        final SharedPreferences pre = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // 2秒后执行
        new Timer().schedule(new LaunchCheckTask(this, pre), 2000L);
        // 读取用户信息，自动登陆
        if (pre.getBoolean("isthird", false)) { // 第三方登陆
            String openID = pre.getString("openid", "");
            String type = pre.getString("third_party_type", "");
            // The request is sent only when both saved values are non-empty and StudyApp already
            // holds a login user. Otherwise nothing is sent and no onResult call follows.
            if (!TextUtils.isEmpty(openID) && !TextUtils.isEmpty(type)
                    && StudyApp.getInstance().getLoginUser() != null) {
                new RequestTask(this, 96)
                        .setListener(this).execute(type, openID);
            }

        } else { // 本地账号登陆
            String username = pre.getString("username", "");
            String userpd = pre.getString("userpd", "");
            // The gate is the same as in the third-party branch: a non-empty username and password
            // plus an existing login user. The pair goes to request type 31 in that order.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpd)
                    && StudyApp.getInstance().getLoginUser() != null) {
                RequestTask task = new RequestTask(this, 31);
                task.setListener(this);
                task.execute(username, userpd);
            }
        }

    }


    @Override
    public void onResult(int requestCode, String result) {
        // An empty or null result counts as a network failure; a non-empty result is parsed and
        // replaces the logged-in user, so a reply that is no login document (a password changed
        // elsewhere) leaves nobody logged in and the start goes on.
        if (!TextUtils.isEmpty(result)) {
            LoginResponse response = new LoginResponse().parse(result);
            StudyApp.getInstance().setLoginUser(response);
            try {
                // The presence call needs both a parsed response and a bound presenceService. The
                // user id string is converted to an int for it.
                if (response != null && StudyApp.getInstance().presenceService != null) {
                    StudyApp.getInstance().presenceService.invokeService(8001, Integer.parseInt(response.getUser().getUserId()), 801);
                }
            } catch (RemoteException e) {
                // A RemoteException is only printed, and the login user already stored stays set.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(LancherActicity.this, R.string.error_network,
                    Toast.LENGTH_LONG).show();
        }

    }

    private void startLocation() {

        locationClient = new LocationClient(getApplicationContext());

        locationClient.registerLocationListener(new LocationReceiver());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms. The listener stops the client after the first non-null
        // fix, so the repeats only matter until then.
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Runs for each delivered location. A null location is ignored, so the client keeps scanning.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                StudyApp.getInstance().setLocation(location);
                sendBroadcast(new Intent("com.wanxiao.broadcast.location"));
                // Stopping here means later scan intervals deliver no further fixes to this
                // listener.
                locationClient.stop();
                CityPreferences.setLocationCityName(LancherActicity.this, location.getCity());
            }
        }

        @Override
        public void onReceivePoi(BDLocation location) {

        }

    }

}
