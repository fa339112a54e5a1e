/*
 * Hosts a LoginFragment made by newInstance(false) in the FrameLayout container. When a
 * NoNetWorkFragment asks for a retry, it calls attemptLogin on the fragment found in that
 * container.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.LoginFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;

/**
 * 登录页面
 */
public class LoginActivity extends FragmentActivity implements NoNetWorkFragment.OnRetryListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout, LoginFragment.newInstance(false)).commitAllowingStateLoss();
    }

    @Override
    public void onRetry(String tag) {
        // The tag is ignored. The retry only acts when the container holds a fragment, which is
        // cast to LoginFragment.
        if ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.FrameLayout) != null) {
            ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.FrameLayout)).attemptLogin();
        }
    }

}
