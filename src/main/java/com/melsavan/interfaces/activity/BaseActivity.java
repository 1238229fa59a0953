/*
 * Base class for screens. It applies shared window setup and registers each instance with
 * ActivityManager for its lifetime. onCreate removes the title bar, picks landscape or portrait
 * from a stored flag, and adds the activity to both tracking lists; onDestroy removes it. Helper
 * methods close every tracked activity and clear the account, view and cashier caches, open or
 * hide the soft keyboard, and show a reusable centred toast.
 */
package com.melsavan.interfaces.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melsavan.core.resource.ResourceCleaner;
import com.melsavan.interfaces.authentactor.AccountCacheHelper;
import com.melsavan.interfaces.bean.ViewInfoCache;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.confighelper.PreferencesHelper;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
    PreferencesHelper mHelper;
    private Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, which is why it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A stored mark_landscape of 0 selects landscape. Any other value, or a missing value
        // (default 1), selects portrait.
        int orientation = getSharedPreferences("iapppay_config", Context.MODE_PRIVATE).getInt("mark_landscape", 1);
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityManager.getInstance( ).addActivity(this);
        if (ActivityManager.listActivity != null) {
            ActivityManager.listActivity.add(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume( );
    }

    @Override
    protected void onPause() {
        super.onPause( );
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops both tracking lists from keeping a destroyed activity.
        ActivityManager.getInstance( ).removeActivity(this);
        super.onDestroy( );
    }

    /**
     * 结束所有Activity
     */
    public void finishFullPyaHub() {
        // Resources are released and all tracked activities are asked to finish before the cached
        // account, view and cashier data are destroyed.
        ResourceCleaner.release( );
        ActivityManager.getInstance( ).finishAllActivity( );

        AccountCacheHelper.getInstance( ).destroy( );
        ViewInfoCache.destroy( );
        Cashier.destroy( );
    }

    /**
     * 弹出软键盘
     * @param edit
     */
    public void showSoftKeyBoard(final EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus( );
        // The input method is called after a 200 ms delay, on the Timer's own background thread
        // rather than the UI thread.
        Timer timer = new Timer( );
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) edit.getContext( ).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit, 0);
            }
        }, 200);
    }

    /**
     * 关闭软键盘
     */
    public void closedSoftKeyBoard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (this.getCurrentFocus( ) != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus( ).getWindowToken( ), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 在屏幕中间Toast
     * @param text
     */
    public void showToastAtCenter(String text) {
        // One Toast is reused, so a new message replaces the current text instead of queuing
        // another toast. It is built on the application context, so it does not hold this
        // activity.
        if (toast == null)   //判断toast是否为空,如果为空则创建一个Toast
        {
            toast = Toast.makeText(getApplicationContext( ), text, Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);  //设置要显示的位置
        toast.show( );   //显示
    }

}
