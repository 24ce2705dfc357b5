/*
 * Splash screen that asks for the phone-state permission while the splash shows and opens the
 * game's player activity once the splash has ended and the permission step allows it. onCreate
 * starts the request. onSplashStop sets isStopSplash and moves on at once if permission is already
 * granted or the request has already come back. Otherwise onRequestPermissionsResult moves on when
 * the phone-state request returns after the splash has ended. Static helpers carry the request,
 * the rationale dialog and an optional static callback.
 */
package com.pellalix.xy2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSdkSplashActivity;

public class XYPhoneSplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        // Opaque white in ARGB.
        return 0xffffffff;
    }

    /*  闪屏结束进入Activity
    *  onSplashStop方法用来控制SplashActivity开启之后何时进入自己的Activity */

    boolean isStopSplash = false;
    // Set once the phone-state request has come back, granted or not.
    boolean isPermissionAnswered = false;

    @Override
    public void onSplashStop() {
        // Set first so that a permission result arriving later knows the splash has finished.
        isStopSplash = true;
        if (hasPhoneStatePermission(this) || isPermissionAnswered) {
            //跳转游戏主界面
            NextActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the result comes back before the splash ends, onSplashStop moves on once it does.
        if (!hasPhoneStatePermission(this)) {
            requestPhoneStatePermission(this);
        }
    }


    public static boolean hasPhoneStatePermission(Activity activity) {
        // Uses Activity.checkSelfPermission directly, which exists from API level 23.
        return activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static final String[] PHONE_STATE_PERMISSION = {
            Manifest.permission.READ_PHONE_STATE
    };
    public static final int REQ_PHONE_STATE = 1001;
    public static final int REQ_LOCATION_FOREGROUND = 1002;
    public static final int REQ_LOCATION_BACKGROUND = 1003;
    public static final int REQ_LOCATION_ALL = 1004;

    // ==================== 回调接口 ====================
    public interface PermissionCallback {
        void onPhoneStateGranted();

    }

    /**
     * Static, so one callback is shared across instances and stays set until it is replaced.
     */
    private static PermissionCallback callback;

    /**
     * 设置权限回调
     */
    public static void setCallback(PermissionCallback c) {
        callback = c;
    }

    // ==================== 电话状态权限 ====================
    private static void notifyPhoneStateGranted() {
        if (callback != null) callback.onPhoneStateGranted();
    }

    /**
     * 请求电话状态权限
     */
    public static void requestPhoneStatePermission(Activity activity) {
        if (hasPhoneStatePermission(activity)) {
            // The callback fires only on this already-granted branch, not from
            // onRequestPermissionsResult.
            notifyPhoneStateGranted();
            return;
        }

        if (shouldShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            // Tapping 拒绝 makes no request and answers as a denial.
            showRationaleDialog(activity, "设备识别权限",
                    "需要读取电话状态以识别您的设备，用于账号安全保护。",
                    () -> doRequest(activity, PHONE_STATE_PERMISSION, REQ_PHONE_STATE),
                    () -> activity.onRequestPermissionsResult(REQ_PHONE_STATE, PHONE_STATE_PERMISSION,
                            new int[]{PackageManager.PERMISSION_DENIED}));
        } else {
            doRequest(activity, PHONE_STATE_PERMISSION, REQ_PHONE_STATE);
        }
    }

    //跳转游戏主界面
    private void NextActivity() {
        Intent intent = new Intent(XYPhoneSplashActivity.this, NirvanaPlayerActivity.class);
        startActivity(intent);
        // Finishing removes the splash so that Back does not return to it.
        finish();
    }

    // ==================== 结果回调 ====================
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {


        // grantResults is not read, so a denied request also leads on once the splash has stopped.
        if (requestCode == REQ_PHONE_STATE) isPermissionAnswered = true;
        if (requestCode == REQ_PHONE_STATE && isStopSplash) {
            NextActivity();
        }
    }


    // ==================== 工具方法 ====================
    private static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    private static void doRequest(Activity activity, String[] perms, int code) {
        activity.requestPermissions(perms, code);
    }

    private static void showRationaleDialog(Activity activity, String title, String msg, Runnable onAllow, Runnable onDeny) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("允许", (d, w) -> onAllow.run())
                .setNegativeButton("拒绝", (d, w) -> onDeny.run())
                .setCancelable(false)
                .show();
    }

    private static void showGoToSettingsDialog(Activity activity, String title, String msg, Runnable onGo) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("去设置", (d, w) -> onGo.run())
                .setNegativeButton("取消", null)
                .show();
    }


}
