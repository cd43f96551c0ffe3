/*
 * Translates SDK event codes delivered to handleEvent into calls on the game's own callbacks,
 * which it finds through the GlobalConstantPool singleton rather than holding them itself. Login
 * results go to the registered user manager and payment results go to the pay callback held by the
 * registered pay object. A platform logout first clears any stored token, through a logout request
 * when one exists, before notifying the game. The user manager, pay and account-switch objects
 * must already be set in the pool as the proxy types before events arrive, because each branch
 * casts them.
 */
package com.galravia.snake;

import android.content.Context;
import android.os.Bundle;

import com.cgamex.usdk.api.IEventHandler;
import com.cgamex.usdk.api.UserInfo;
import com.galravia.snake.common.DataUtil;
import com.galravia.snake.common.util.DataService;

public class CGamexEventHandler implements IEventHandler{
    private Context ctx;
	public CGamexEventHandler(Context ctx) {
	    this.ctx = ctx;
    }

	@Override
	public void handleEvent(int what, Bundle args) {
		switch(what) {
         // login succeeded
         case 17:
            // The logged-in user arrives as a Serializable under "key_user" and is handed to the
            // user manager proxy unchanged.
            UserInfo info = (UserInfo)args.getSerializable("key_user");
            SnakeUserManagerProxy snakeUserManagerProxy = (SnakeUserManagerProxy) GlobalConstantPool.getInstance().getSnakeUserManager();
            snakeUserManagerProxy.cgamexInfoUpload(info);
			break;

		 // login failed
		 case 18:
            SnakeUserManagerProxy proxy = (SnakeUserManagerProxy) GlobalConstantPool.getInstance().getSnakeUserManager();
            proxy.platformUserInfoGetFailed("failed");
			break;

         // pay succeeded
         case 20:
             SnakePayProxy payProxy = (SnakePayProxy) GlobalConstantPool.getInstance().getSnakePay();
             // Success hands back the callbackInfo the pay proxy holds; failure and cancel both
             // use onPayFailed and differ only in the message string.
             payProxy.getPayCallback().onPaySuccess(payProxy.getCallbackInfo());
             break;
         // pay failed
         case 21:
             ((SnakePayProxy)GlobalConstantPool.getInstance().getSnakePay()).getPayCallback().onPayFailed("failed");
             break;
         // pay canceled
         case 22:
             ((SnakePayProxy)GlobalConstantPool.getInstance().getSnakePay()).getPayCallback().onPayFailed("cancel");
             break;
         // logged out by the platform
         case 23:
             // With no stored token the game is notified at once; otherwise the token is cleared
             // and the game notified only after the logout request finishes, whatever its response
             // code.
             if (DataUtil.getSnakeToken(ctx) == null) {
                 accountLogout();
             } else {
                 DataService dataService = new DataService(ctx, "https://sdk.service.example:8080/");
                 dataService.logout(dataService.new ServiceCallback<DataService.SnakeResponse>() {
                     @Override
                     public void onFinished(int responseCode, String errorMsg, DataService.SnakeResponse responseObj) {
                         super.onFinished(responseCode, errorMsg, responseObj);

                         DataUtil.setSnakeToken(ctx, null);
                         accountLogout();
                     }
                 });
             }
             break;
         default:
             break;
		}
	}

    /**
     * Prefers the logout callback, and only when none is set falls back to reporting an account
     * switch with a null argument; if neither is set the event is dropped.
     */
    private void accountLogout() {
        SnakeUserManagerProxy snakeUserManagerProxy = (SnakeUserManagerProxy) GlobalConstantPool.getInstance().getSnakeUserManager();
        SnakeLogoutCallback callback = snakeUserManagerProxy.getLogoutCallback();
        if (callback != null) {
            callback.onLogoutSuccess();
        } else {
            SnakeAccountSwitchProxy snakeAccountSwitchProxy = (SnakeAccountSwitchProxy)GlobalConstantPool.getInstance().getSnakeAccountSwitch();
            SnakeAccountSwitchCallback accountSwitchCallback = snakeAccountSwitchProxy.getCallback();
            if (accountSwitchCallback != null) {
                accountSwitchCallback.accountSwitchSuccess(null);
            }
        }
    }
}
