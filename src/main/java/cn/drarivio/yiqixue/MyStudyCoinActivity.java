/*
 * Hosts the study-coin screen by placing a StudyCoinFragment into a single frame container; the
 * commit allows state loss, so it does not throw if state was already saved.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.StudyCoinFragment;

public class MyStudyCoinActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, new StudyCoinFragment()).commitAllowingStateLoss();
    }
}
