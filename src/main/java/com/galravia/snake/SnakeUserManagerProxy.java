/*
 * Logs in through the CGamex SDK and then trades the CGamex user details for a game-server token.
 * login saves the application context and the pass-through object and starts the SDK login.
 * cgamexInfoUpload builds a third-party login request from the SDK user info, device data and
 * pooled app and channel ids, sends it, and on success stores the returned token and reports a
 * SnakeUserInfo. It uses the context saved by login, so login must have run first. Every outcome
 * goes to the login callback from the base class, always paired with the saved pass-through
 * object.
 */
package com.galravia.snake;

import android.app.Activity;
import android.content.Context;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.UserInfo;
import com.galravia.snake.common.DataUtil;
import com.galravia.snake.common.Entity;
import com.galravia.snake.common.util.DataService;
import com.galravia.snake.common.util.DeviceInfo;
import com.galravia.snake.common.util.SnakeLoginInfo;
import com.galravia.snake.common.util.SnakeLoginResponse;
import com.galravia.snake.common.util.SnakeThirdPlatInfo;
import com.galravia.snake.common.util.SnakeThirdPlatLoginRequest;

public class SnakeUserManagerProxy extends SnakeUserCheckProxy {

    /**
     * Application context captured by login and reused for device info, the data service and token
     * storage.
     */
    private Context context;

    /**
     * Returned untouched with every login result; both login and setPenetrateObject overwrite it.
     */
    private Object penetrateObject;

    /**
     * Only stored here for getLogoutCallback; logout itself never invokes it.
     */
    private SnakeLogoutCallback logoutCallback;

    /**
     * Filled in cgamexInfoUpload and read again in the reply handler to build the SnakeUserInfo.
     */
    private String appid;

    private String channelId;


    @Override
    public void login(Activity activity, Object penetrateObject) {
        context = activity.getApplicationContext();
        this.penetrateObject = penetrateObject;
        // The SDK login result is not returned here; the user details later reach cgamexInfoUpload
        // as a UserInfo.
        CGamexSDK.login(activity);
    }

    @Override
    public void logout(Activity activity, SnakeLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        CGamexSDK.logout(activity);
    }

    public void setPenetrateObject(Object penetrateObject) {
        this.penetrateObject = penetrateObject;
    }

    public SnakeLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * With no login callback set, the result is dropped silently.
     */
    public void platformUserInfoGetSuccess(SnakeUserInfo snakeUserInfo) {
        if (getLoginCallback() != null) {
            getLoginCallback().onLoginSuccess(snakeUserInfo, penetrateObject);
        }
    }

    public void platformUserInfoGetFailed(String errorMsg) {
        if (getLoginCallback() != null) {
            getLoginCallback().onLoginFailed(errorMsg, penetrateObject);
        }
    }

    public void cgamexInfoUpload(UserInfo info) {
        appid = GlobalConstantPool.getInstance().getAppid();
        channelId = GlobalConstantPool.getInstance().getChannelID();
        DeviceInfo deviceInfo = new DeviceInfo(context);
        // The request carries the platform name, pooled ids and device info; the CGamex token and
        // user fields are attached below.
        SnakeThirdPlatLoginRequest request = new SnakeThirdPlatLoginRequest(Entity.PLATFORM_LOGIN_MANUALLY, "cgamex", appid, channelId, deviceInfo);

        SnakeThirdPlatInfo thirdPlatInfo = new SnakeThirdPlatInfo();
        thirdPlatInfo.setToken(info.getToken());
        thirdPlatInfo.setChannel_uid(info.getUserId());
        thirdPlatInfo.setAppid(appid);
        thirdPlatInfo.setName(info.getUserName());
        request.setData(thirdPlatInfo);

        DataService dataService = new DataService(context, "https://sdk.gameapi.example:8080/");

        dataService.thirdPlatLogin(request, dataService.new ServiceCallback<SnakeLoginResponse>() {
            @Override
            public void onFinished(int code, String errorInfo, SnakeLoginResponse response) {
                super.onFinished(code, errorInfo, response);
                // Failure reasons go in this order: network error, missing response, a non-success
                // server code, then a missing user payload.
                if (code == 200) {
                    if (null == response) {
                        platformUserInfoGetFailed("response is null");
                    }
                    else if (response.getCode() == Entity.SNAKE_MUTUAL_SUCCESS) {
                        SnakeLoginInfo userInfo = response.getData();
                        if (null == userInfo) {
                            platformUserInfoGetFailed("userInfo is null");
                        }
                        else {
                            final String token = userInfo.getToken();
                            // The token is saved before the success callback, so a listener
                            // reading the stored token already sees the new value.
                            DataUtil.setSnakeToken(context,token);
                            SnakeUserInfo snakeUserInfo = new SnakeUserInfo(appid, token, channelId);
                            platformUserInfoGetSuccess(snakeUserInfo);
                        }
                    }
                    else {
                        platformUserInfoGetFailed("error");
                    }
                } else {
                    platformUserInfoGetFailed("network error");
                }
            }
        });
    }
}
