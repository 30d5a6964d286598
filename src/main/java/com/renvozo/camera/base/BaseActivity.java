/*
 * Provides a base activity that keeps the screen on, creates a sound player, saves screen info and
 * registers a close-broadcast receiver in onCreate. It shows a custom layout toast from any thread
 * and records analytics sessions on pause and resume. The receiver registered in onCreate is
 * unregistered in onDestroy through a flag that prevents a second unregister call.
 */
package com.renvozo.camera.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /** 滤镜调整中的音效*/
    protected SoundPlayer displayController = null;
    /**toast view*/
    private Toast toast = null;
    /**广播接收器是否已经注销*/
    private boolean receiverUnregistered = false;
    boolean enabled = true;

    /**close Camera Activity Receiver*/
    private BroadcastReceiver closeReceiver = new CloseActivityReceiver(this);

    /**
     * 供同包的{@link ToastRunnable}调用showToastNow
     * @param activity
     * @param text
     */
    static void accessShowToastNow(BaseActivity activity, CharSequence text) {
        // Static bridge so ToastRunnable, in the same package, can reach the private showToastNow.
        activity.showToastNow(text);
    }

    /**
     * 内部实现的showToast
     * @param text
     */
    private void showToastNow(CharSequence text) {
        try {
            // Only the latest toast is kept in the field, so cancelling it first means at most one
            // toast from this activity is on screen.
            if (toast != null) {
                toast.cancel();
            }

            LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
            View toastView;
            toastView = inflater.inflate(ResourceUtils.getLayoutId("camera_vertical_toast_view"), null);

            toast = new Toast(BaseActivity.this);
            // 90 dp converted to pixels for the offset from the right edge; for example, a density
            // of 2.0 gives 180 px.
            int toastWidth = (int) (90 * DeviceUtils.getDensity());
            toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, toastWidth, 0);

            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_LONG);
            TextView tv = (TextView) toastView.findViewById(ResourceUtils.getViewId("toast_text"));
            tv.setText(text);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showToast调用接口
     * @param text
     */
    public void showToast(CharSequence text) {
        // A Toast must be created on the UI thread, so calls from other threads are posted through
        // runOnUiThread instead.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // 在ui线程才可以直接显示toast
            showToastNow(text);
        } else {
            // 在非ui线程显示toast
            runOnUiThread(new ToastRunnable(this, text));
        }
    }

    /**
     * 设置enabled标志
     * @param enable
     */
    protected void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 取消toast
     */
    public void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    /**
     * 注销关闭广播
     */
    public void unregisterCloseReceiver() {
        // The flag keeps unregisterReceiver from running twice; a second call on an already
        // removed receiver would throw IllegalArgumentException.
        if (!receiverUnregistered) {
            receiverUnregistered = true;
            unregisterReceiver(closeReceiver);
        }
    }

    /**
     * 注册关闭广播
     */
    public void registerCloseReceiver() {
        // Resets the flag so the next unregisterCloseReceiver call goes through.
        receiverUnregistered = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("MT_CAMERA_CLOSE_ACTIVITY_ACTION");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //初始化滤镜调整的音效
        displayController = new SoundPlayer();

        //保存屏幕信息
        DeviceUtils.saveScreenInfo(this);

        //注册广播
        registerCloseReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // displayController is created in onCreate, so this relies on onCreate having run.
        displayController.release();
        //注销广播
        unregisterCloseReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with MobclickAgent.onResume in onResume so the analytics session covers only the
        // visible period.
        MobclickAgent.onPause(this);

        //关闭显示的toast
        cancelToast();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
