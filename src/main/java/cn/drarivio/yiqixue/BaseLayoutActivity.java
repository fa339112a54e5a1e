/*
 * Base activity that sets as its content view the layout id given to its constructor. It asks for
 * confirmation before leaving when Back is pressed, and it reports each resume and pause to
 * TCAgent.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TCAgent;

class BaseLayoutActivity extends FragmentActivity {
    private int layoutId;

    /**
     * Subclasses pass their layout resource here. onCreate hands it to setContentView, so it must
     * be a valid layout id.
     */
    public BaseLayoutActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed by returning true, so the activity never closes directly. The
                // confirm dialog decides instead.
                cn.drarivio.yiqixue.tool.AppUtils.buildConfirmDialog(this).show();
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

}
