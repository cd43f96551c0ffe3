/*
 * Hosts the Unity player and forwards calls from the game to the SDKMgr singleton. onCreate
 * records the screen size, shows a scaled loading image over the player and reads the channel
 * string. It then checks runtime permissions, and initSDK runs either directly or once every
 * requested permission is granted. Lifecycle callbacks, activity results, new intents and
 * permission results go to SDKMgr before the framework's own handling. The loading image and the
 * optional video are added as overlays by showLoadImg and playeVideo and taken off again by
 * removeLogoView, which also recycles the decoded bitmap.
 */
package com.galravia.sdk.tgame;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {

    /**
     * Screen size in pixels, read once in onCreate; showLoadImg scales against it and
     * onConfigurationChanged applies it back to the Unity view.
     */
    private int  width;
    private int  height;

    /**
     * Matched in onRequestPermissionsResult to tell this activity's own permission request apart
     * from other request codes.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    Context mContext = null;
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper; initSDK
     * passes it to SDKMgr.init.
     */
    private Handler mHandler = new Handler();
    /**
     * Reused by isLowMemory, which refills it on every call instead of allocating a new one.
     */
    protected ActivityManager.MemoryInfo mMemInfo;
    private ImageView LoadImg = null;
    /**
     * The decoded source image, not the resized copy shown on screen; removeLogoView keeps it so
     * it can recycle it.
     */
    private Bitmap bitmap;
    private VideoView localVideoView = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.loadLibrary("Buglly");

        Tools.printLog("--------onCreate----------");

        //获取屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These must be set before showLoadImg, whose scaling reads both fields.
        width = dm.widthPixels;
        height = dm.heightPixels;

        // mContext is still null at this point, so showLoadImg gets resources through
        // MainActivity.this rather than mContext.
        showLoadImg();
        mContext = this;
        mMemInfo = new ActivityManager.MemoryInfo();

        // Assigned before initPermissions because that call can reach initSDK within this same
        // onCreate.
        SDKMgr.Channel = getResources().getString(
                CPResourceUtil.getStringId(this, "hqg_sdk_type"));

        initPermissions();
    }

    private void initPermissions() {
        // Below API 23 permissions are granted at install time, so the SDK starts at once; from
        // API 23 on it waits for the runtime permission flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            initSDK();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Puts back the size captured in onCreate, so the Unity view keeps its creation-time pixel
        // size rather than taking the new configuration's dimensions.
        mUnityPlayer.getView().getLayoutParams().width = width;
        mUnityPlayer.getView().getLayoutParams().height = height;
        Log.v("unity", width + " " + height);
        mUnityPlayer.configurationChanged(newConfig);

    }


    /**
     * Adds a full-height video overlay on top of the player surface; removeLogoView later takes it
     * off via the localVideoView field.
     */
    public void playeVideo() {
        UnityPlayer.currentActivity.runOnUiThread(new Thread() {
            public void run() {
                super.run();

                localVideoView = new VideoView(UnityPlayer.currentActivity);
                localVideoView.setVisibility(View.VISIBLE);
                // Builds an android.resource URI from the id of a resource named "movie" of type
                // drawable; getResID returns 0 when no such resource exists.
                String uri = "android.resource://" + MainActivity.this.getPackageName() + "/" + getResID("movie", "drawable");
                localVideoView.setVideoURI(Uri.parse(uri));
                localVideoView.setZOrderOnTop(true);
                localVideoView.start();
                localVideoView.requestFocus();
                localVideoView.setClickable(false);
                // Width wraps the video while height fills the parent.
                ViewGroup.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                UnityPlayer.currentActivity.addContentView(localVideoView, layout);

                localVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });

                localVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    public void showLoadImg() {

        UnityPlayer.currentActivity.runOnUiThread(new Thread() {
            public void run() {
                super.run();
                // Runs on the UI thread because it creates and attaches views; the result is kept
                // in LoadImg so removeLogoView can detach it.
                LoadImg = new ImageView(UnityPlayer.currentActivity);
                LoadImg.setVisibility(View.VISIBLE);
                // MATRIX scale type makes the view draw the bitmap with the translation matrix set
                // further down, which is how the centring offsets take effect.
                LoadImg.setScaleType(ImageView.ScaleType.MATRIX);

                // Offsets that centre the scaled image along whichever axis it does not fill; both
                // stay 0 when the aspect ratios match.
                float px = 0.0f;
                float py = 0.0f;
                {
                    float scaleWidth = 1.0f, scaleHeight = 1.0f;
                    bitmap = BitmapFactory.decodeResource(getResources(), CPResourceUtil.getDrawableId(MainActivity.this, "qqz_load_img"));
                    int bmWidth = bitmap.getWidth();
                    int bmHeight = bitmap.getHeight();
                    // Wider than the screen but shorter: fit to width and centre vertically. For a
                    // 1080x1920 screen and a 1280x720 image, the scale is 1080/1280 = 0.84375 and
                    // py = (1920 - 607.5) / 2 = 656.25.
                    if (bmWidth > width && bmHeight < height) {
                        scaleWidth = 1.0f * width / bmWidth;
                        scaleHeight = scaleWidth;
                        py = (height - bmHeight * scaleHeight) * 1.0f / 2;
                    } else if (bmWidth < width && bmHeight > height) {
                        scaleHeight = 1.0f * height / bmHeight;
                        scaleWidth = scaleHeight;
                        px = (width - bmWidth * scaleWidth) * 1.0f / 2;
                    } else {
                        // Otherwise it takes the smaller of the two ratios so the whole image
                        // fits. For a 2400x1080 screen and a 1920x1080 image, widthPro = 1.25 and
                        // heightPro = 1.0, so the scale is 1.0 and px = (2400 - 1920) / 2 = 240.
                        float widthPro = width * 1.0f / bmWidth;
                        float heightPro = height * 1.0f / bmHeight;
                        float minScale = Math.min(widthPro, heightPro);
                        scaleWidth = minScale;
                        scaleHeight = minScale;
                        if (widthPro > heightPro) {
                            px = Math.abs((width - bmWidth * scaleWidth) * 1.0f) / 2;
                        } else if (widthPro < heightPro) {
                            py = Math.abs((height - bmHeight * scaleHeight) * 1.0f) / 2;
                        }
                    }

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight, width / 2,
                            height / 2);
                    // The scale is baked into a new filtered bitmap, so the view matrix below only
                    // has to translate it.
                    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap,
                            0, 0, bmWidth, bmHeight, matrix, true);
                    LoadImg.setImageBitmap(resizeBitmap);
                }
                Matrix matrix = new Matrix();
                matrix.postTranslate(px, py);
                LoadImg.setImageMatrix(matrix);

                ViewGroup.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                UnityPlayer.currentActivity.addContentView(LoadImg, layout);

            }
        });


    }

    public String getMainDataCode() {
        // Delegates to JNIProcess.readFromAssets with this activity's AssetManager and a fixed
        // asset path.
        return JNIProcess.readFromAssets(getAssets(), "bin/Data/mainData");
    }

    public int getResID(String resName, String type) {
        int id = getResources().getIdentifier(resName, type, getPackageName());
        // getIdentifier returns 0 when nothing matches, so a missing resource is logged and 0 goes
        // back to the caller.
        if (id <= 0) {
            Tools.printLog("找不到资源" + resName);
        } else {
            Tools.printLog("资源ID : " + resName + id);
        }
        return id;
    }


    //===============================sdk interface=====================================
    public boolean isSdkInited() {
        return SDKMgr.Instance().isInited();
    }

    public void initNotification(String packageName) {
        if (packageName != null) {
            // Surrounding whitespace is stripped before SDKMgr sees the name; a null name is
            // passed on unchanged.
            packageName = packageName.trim();
        }
        SDKMgr.Instance().initNotification(packageName);
    }

    public void cancelNotifies(String ids) {
        SDKMgr.Instance().clearExtraNotifaction(ids);
    }

    public void setNotification(String title, String content, String time,
                                int id) {
        SDKMgr.Instance().setNotifyAppearance(title, content, time, id);
    }


    public boolean isLowMemory() {
        // Rebuilt only if the field was cleared; getMemoryInfo then fills it in place.
        if (mMemInfo == null) {
            mMemInfo = new ActivityManager.MemoryInfo();
        }
        // Refresh the memory state before reading it
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mMemInfo);
        return mMemInfo.lowMemory;
    }

    public boolean isLogin() {
        return SDKMgr.Instance().isLogin();
    }

    public boolean isFunctionSupported(int id) {
        return SDKMgr.Instance().isFunctionSupported(id);
    }

    public String callFunction(int id) {
        return SDKMgr.Instance().callFunction(id);
    }

    public void initSDK() {
        SDKMgr.Instance().init(mHandler, this);
        SDKMgr.Instance().onCreate(this);
    }

    public void reInitSDK() {
        SDKMgr.Instance().reInitSDK();
    }

    public void onLogin() {
        SDKMgr.Instance().login();
    }

    public void onLogout() {
        SDKMgr.Instance().logout();
    }

    public void onQuit() {
        finish();
    }

    public void onExit(String okStr, String cancelStr, String titleStr, String msg) {
        SDKMgr.Instance().exit(okStr, cancelStr, titleStr, msg);
    }

    public void onPay(String gAreaID, String gAreaName,
                      String gPlayerName, String gPlayerID,
                      String gGoldNum, String gVipLevel,
                      String gPlayerLevel, String gPartyName,
                      String gProductId, String gProductName,
                      String gProductDesc, String gTransNo, String gProductPrice,
                      int gQuanity, String gExchangeRate, String strCallBackPara, String extrasParam, String payItem) {
        // Both strings are parsed as doubles, so a value that is not numeric throws
        // NumberFormatException before SDKMgr is reached.
        double aPrice = Double.valueOf(gProductPrice);
        double aAmout = Double.valueOf(gExchangeRate);

        Log.i("Unity", "onPay: " + aPrice + "_aAmout: " + aAmout);

        // Arguments reach SDKMgr.pay in its own order (player ID before name, level before gold),
        // not in the order this method receives them, so the two signatures must be kept in step.
        SDKMgr.Instance().pay(gAreaID, gAreaName, gPlayerID, gPlayerName, gPlayerLevel, gGoldNum,
                gVipLevel, gPartyName, gProductId, gProductName, gProductDesc, gTransNo,
                aPrice, gQuanity, aAmout, strCallBackPara, extrasParam, payItem);
    }

    public void setGameRoleInfo(String serverId, String serverName, String roleId,
                                String roleName, String roleLevel, String power,
                                String vip, String partyName, String time, String logo) {
        Log.i("Unity", "setGameRoleInfo___" + logo);
        boolean aLogo = false;
        // Only the exact string "AAA" sets the flag; logo must be non-null because equals is
        // called on it.
        if (logo.equals("AAA")) {
            aLogo = true;
        }

        SDKMgr.Instance().setGameRoleInfo(serverId, serverName, roleId, roleName,
                roleLevel, power, vip, partyName, time, aLogo);
    }

    public String getChannelId() {
        return SDKMgr.Instance().getChannelId();
    }

    public int getChannelType() {
        return SDKMgr.Instance().getChannelType();
    }

    public String getMobileInfo() {
        return SDKMgr.Instance().getMobileInfo();
    }

    public int userCenter() {
        return SDKMgr.Instance().userCenter();
    }

    public void updateApplication(String strDownloadUrl, String strVersion) {
        // The static fields are filled before the intent is started, so they already hold these
        // values when UpdateActivity is created.
        UpdateActivity.DownloadUrl = strDownloadUrl;
        UpdateActivity.AppVersion = strVersion;
        Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public String getInternalStoragePath() {
        // Returns an empty string until onCreate has set mContext, or when no files directory is
        // available.
        if (mContext == null || mContext.getFilesDir() == null) {
            return "";
        }
        return mContext.getFilesDir().getPath();
    }

    public String getWriteAblePath() {
        // Uses the app's external Downloads directory when external storage is mounted, otherwise
        // the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            return mContext.getFilesDir().getPath();
        }

    }

    public void removeLogoView() {

        // Work is posted to the UI thread because views can only be detached there; the log line
        // below is written once the task is posted, possibly before it runs.
        UnityPlayer.currentActivity.runOnUiThread(new Thread() {
            public void run() {
                super.run();

                if (localVideoView != null) {
                    ViewGroup parentView = (ViewGroup) localVideoView.getParent();
                    // Each overlay was attached with addContentView, so it is removed through its
                    // own parent.
                    parentView.removeView(localVideoView);
                }

                if (LoadImg != null) {
                    ViewGroup parentView = (ViewGroup) LoadImg.getParent();
                    parentView.removeView(LoadImg);
                }

                // Only the original decoded bitmap is recycled; clearing the field stops a second
                // call from recycling it again.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle(); //回收图片所占的内存
                    bitmap = null;
                }

            }
        });
        Tools.printLog("Logo view removed end");
    }

    //生命周期
    @Override
    protected void onPause() {
        // Each lifecycle override calls SDKMgr first and the superclass afterwards.
        SDKMgr.Instance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKMgr.Instance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SDKMgr.Instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        SDKMgr.Instance().onStart(this);

        super.onStart();
    }

    @Override
    protected void onResume() {
        SDKMgr.Instance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        SDKMgr.Instance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        SDKMgr.Instance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        SDKMgr.Instance().onStop(this);
        super.onStop();
    }

    public void TakePhoto( String str   ) {
        Intent intent = new
                Intent(mContext,WebViewActivity.class);
        // The string is passed to WebViewActivity as the "type" extra.
        intent.putExtra("type", str);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyToClipBoard(String info){
        // Prepares a looper when the calling thread has none, so the clipboard service can be
        // obtained off the UI thread.
        if(Looper.myLooper() == null){
            Looper.prepare();
        }
        try
        {
            // Tries the older text ClipboardManager API first; any exception falls through to the
            // content ClipboardManager with a plain-text clip labelled "Copy".
            android.text.ClipboardManager c = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(info);
        }catch(Exception e){
            Log.d("HQG_Copy","android.text.ClipboardManager.setText复制异常"+e.toString());
            try {
                android.content.ClipboardManager c = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                c.setPrimaryClip(ClipData.newPlainText("Copy", info));
            } catch (Exception e2) {
                Log.d("HQG_Copy","android.content.ClipboardManager.setText复制异常"+e2.toString());
            }

        }
    }
    // ====================权限获取===========
    @SuppressLint({"InlinedApi", "NewApi"})
    private void requestMissingPermissions() {

        // Collects only the permissions from the list below that are not yet granted.
        List<String> permissionsNeed = new ArrayList<String>();
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.GET_ACCOUNTS);

        for (int i = 0; i < permissions.size(); i++) {
            addPermission(permissionsNeed, permissions.get(i));
        }

        if (permissions.size() > 0) {
            // Requests just the missing permissions; when all are already granted the SDK is
            // initialised without a dialog.
            if (permissionsNeed.size() > 0) {
                requestPermissions(permissionsNeed.toArray(new String[permissionsNeed
                        .size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                initSDK();
            }
        } else {
            initSDK();
        }
    }

    private void showMessageOKCancel(String strMsg, String strTitle,
                                     String strOK, String strCancel,
                                     DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(this)
                .setMessage(strMsg)
                .setTitle(strTitle)
                .setPositiveButton(strOK, okListener)
                .setNegativeButton(strCancel, cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }

    @SuppressLint("NewApi")
    private void addPermission(List<String> permissionsNeed, String permission) {
        // Both branches add the permission, so the rationale check only changes what is logged.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                Log.i("qqz", "shouldShowRequestPermissionRationale is true");
                permissionsNeed.add(permission);
            } else {
                permissionsNeed.add(permission);
            }
        } else {
            Log.i("qqz", permission + "permission is access");
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // SDKMgr sees every permission result, whatever the request code.
        SDKMgr.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();

                for (int i = 0; i < permissions.length; i++ )
                    perms.put(permissions[i], grantResults[i]);

                // With empty result arrays, as when the request is interrupted, neither loop runs
                // and isAllSuccess stays true, so initSDK still runs.
                boolean isAllSuccess = true;
                for (int i = 0; i < permissions.length; i++)
                {
                    int value = perms.get(permissions[i]);
                    if (value != PackageManager.PERMISSION_GRANTED)
                    {
                        isAllSuccess = false;
                    }
                }

                if (isAllSuccess) {
                    initSDK();
                } else {
                    onPermissionFail();
                }
                break;

            }
            default: {
                // Any other request code is handed to the superclass and also triggers initSDK.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                initSDK();
            }
        }
    }

    private void onPermissionFail()
    {
        // Defaults stay empty, so a missing string resource leaves that part of the dialog blank
        // instead of throwing.
        String strMsg = "";
        String strTitle = "";
        String strOk = "";
        String strCancel = "";

        try
        {
            strMsg = getResources().getString(CPResourceUtil.getStringId(this, "hqg_text10000"));
            strTitle = getResources().getString(CPResourceUtil.getStringId(this, "hqg_text10001"));
            strOk = getResources().getString(CPResourceUtil.getStringId(this, "hqg_text10002"));
            strCancel = getResources().getString(CPResourceUtil.getStringId(this, "hqg_text10003"));
        } catch (Exception e) {
            Log.i("qqz", "can not find the value in strings.xml");
        }

        // The dialog cannot be cancelled, so one of the two buttons is the only way out, and both
        // finish the activity.
        showMessageOKCancel(strMsg, strTitle, strOk, strCancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system application management settings and finishes this
                        // activity right after starting it.
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, 1203);
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

}
