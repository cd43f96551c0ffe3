/*
 * Calls the SDK exit with the current role details from SnakeRoleInfo, and once the SDK reports
 * exit, revokes any stored token before telling the game. With no token the exit callback runs at
 * once. Otherwise the logout request runs first, the token is cleared in its completion handler
 * whatever the response, and only then is onExitSuccess called.
 */
package com.galravia.snake;

import android.app.Activity;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.GameInfo;
import com.cgamex.usdk.api.IExitGameListener;
import com.galravia.snake.common.DataUtil;
import com.galravia.snake.common.util.DataService;

public class SnakeExitProxy implements SnakeExit{

    @Override
    public void exit(final Activity activity, final SnakeExitCallback callback) {
        SnakeRoleInfo roleInfo = SnakeRoleInfo.getInstance();
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleInfo.getRole_id());
        gameInfo.setRoldName(roleInfo.getRole_name());
        gameInfo.setRoleLevel(roleInfo.getRole_level());
        gameInfo.setServerId(roleInfo.getServer_id());
        gameInfo.setServerName(roleInfo.getServer_name());
        CGamexSDK.exit(activity, gameInfo, new IExitGameListener() {
            @Override
            public void onSdkExit() {
                if (DataUtil.getSnakeToken(activity) == null) {
                    callback.onExitSuccess();
                } else {
                    DataService dataService = new DataService(activity, "https://sdk.service.example:8080/");
                    dataService.logout(dataService.new ServiceCallback<DataService.SnakeResponse>() {
                        @Override
                        public void onFinished(int responseCode, String errorMsg, DataService.SnakeResponse responseObj) {
                            // The superclass handler runs first, then the token is cleared so a
                            // later exit or logout skips the request.
                            super.onFinished(responseCode, errorMsg, responseObj);

                            DataUtil.setSnakeToken(activity, null);
                            callback.onExitSuccess();
                        }
                    });
                }
            }
        });
    }
}
