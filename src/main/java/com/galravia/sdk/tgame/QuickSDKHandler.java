/*
 * Adapts the QuickSDK channel library to the BaseSDKHandler contract, so game-side calls for init,
 * login, payment, logout, exit and the user center become calls on the QuickSDK singletons (Sdk,
 * User, Payment, Extend). Results come back asynchronously through the notifiers registered in
 * setNotifiers and through a broadcast receiver. Both forward to the Unity object "GameManager"
 * via UnitySendMessage as plain strings, such as "YES", "NO" or "CANCEL", or fields joined by
 * "#_&_#". The product code and key are read in init and kept in fields so reInit can pass the
 * same credentials again. The Activity lifecycle methods forward each callback to Sdk unchanged.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.unity3d.player.UnityPlayer;

class QuickSDKHandler extends BaseSDKHandler
{
	/**
	 * Filled only by init when channel login is enabled; otherwise both stay null on the first
	 * init, and null is what Sdk.init and reInit receive.
	 */
	private String			mProductCode;
	private String			mProductKey;
	/**
	 * Function type id passed to Extend for the user center; hasCustomerCenter and customerCenter
	 * also rely on it through hasUserCenter and userCenter.
	 */
	private static final int typeUserCenter = 102;// 用户中心接口
	// 接收 Zalo 登录结果广播并转发给 Unity
	private BroadcastReceiver zaloLoginReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        String app_id = intent.getStringExtra("app_id");
        String app_secret = intent.getStringExtra("app_secret");
        String code = intent.getStringExtra("code");
        String token_id = intent.getStringExtra("token_id");
        String uid = intent.getStringExtra("uid");
        // Fields are joined in the fixed order app_id, app_secret, code, token_id, uid, giving
        // "a#_&_#b#_&_#c#_&_#d#_&_#e". A missing extra is concatenated as the text "null", so
        // Unity still receives five fields.
        String ZALO_PARAM_STRING = "#_&_#";
        UnityPlayer.UnitySendMessage("GameManager", "OnZaloLoginResult",
                               app_id + ZALO_PARAM_STRING + app_secret + ZALO_PARAM_STRING + code + ZALO_PARAM_STRING +token_id + ZALO_PARAM_STRING +uid);
    }
};
	@Override
	public void init(Activity activity, boolean enableChannelLogin) {
		Log.i("qqzAndroid:", "quicksdk init...................");
		
		// When false, the fields keep whatever an earlier init stored, which is null if none did.
		if(enableChannelLogin)
		{
			mProductCode = SDKXMLConfig.instance(activity).get("product_code");
			mProductKey = SDKXMLConfig.instance(activity).get("product_key");
		}
		
		// Landscape mode is set before Sdk.init so that it is already in place when the SDK
		// initializes.
		QuickSDK.getInstance().setIsLandScape(true);// 横屏显示
		
		// The outcome is reported later through the InitNotifier installed by setInitNotifier, not
		// by a return value.
		Sdk.getInstance().init(activity, mProductCode, mProductKey);
	}
	
	@Override
	public void reInit(Activity activity) {
		// Reuses the stored code and key without reading SDKXMLConfig again, so it depends on an
		// earlier init having set them.
		Sdk.getInstance().init(activity, mProductCode, mProductKey);
	}
	
	@Override
	public void setGameRoleInfo(Activity activity, String serverId,String serverName, 
			                    String roleId, String roleName,  String roleLevel , 
			                    String gold, String vipLevel, String party, String createAt,
			                    boolean create){

		// A fresh role object is built on each call, and the create flag is passed through so the
		// SDK can tell a newly created role from an update.
		GameRoleInfo roleInfo = new GameRoleInfo();

		roleInfo.setServerName(serverName); // 区服名称
		roleInfo.setServerID(serverId); // 服务器id
		roleInfo.setGameRoleID(roleId); // 角色id
		roleInfo.setGameRoleName(roleName); // 角色名字
		roleInfo.setGameBalance(gold);// 玩家游戏币数量
		roleInfo.setGameUserLevel(roleLevel);// 玩家游戏角色等级
		roleInfo.setVipLevel(vipLevel); // 玩家VIP等级
		roleInfo.setPartyName(party); // 玩家所属帮派
		roleInfo.setRoleCreateTime(createAt); // 角色创建时间
	
		Log.i("qqzAndroid:", "quicksdk setGameRoleInfo...................createdAt："+createAt);
		User.getInstance().setGameRoleInfo(activity, roleInfo, create);
	}

	@Override
	public void onStart(Activity activity)
	{
		Sdk.getInstance().onStart(activity);
	}

	@Override
	public void onResume(Activity activity)
	{
		Sdk.getInstance().onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity)
	{
		Sdk.getInstance().onDestroy(activity);
	}

	@Override
	public void onRestart(Activity activity)
	{
		Sdk.getInstance().onRestart(activity);
	}

	@Override
	public void onStop(Activity activity)
	{
		Sdk.getInstance().onStop(activity);
	}

	@Override
	public void onPause(Activity activity)
	{
		Sdk.getInstance().onPause(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onCreate(Activity activity)
	{
		Sdk.getInstance().onCreate(activity);
	}

	@Override
	public void login(Activity activity)
	{
		//登陆结果通过 LoginNotifier 回调
		User.getInstance().login(activity);
	}
	
	@Override
	public void exit(Activity activity)
	{
		Sdk.getInstance().exit(activity);
	}
	
	@Override
	public void pay(Activity activity, String serverId, String serverName,
			                            String roleId, String roleName, String roleLevel, 
			                            String money, String vipLevel, String party, 
			                            String productId, String productName, String productDesc , String orderId ,
			                            double unitPrice, int quantity, double totalPrice, String callbackURL,
			                            String extras, String quantifier) {

		// Unlike setGameRoleInfo, the role sent with a payment carries no creation time.
		GameRoleInfo roleInfo = new GameRoleInfo();
		
		roleInfo.setServerID(serverId);// 游戏区服id
		roleInfo.setServerName(serverName);// 游戏区服名称
		roleInfo.setGameRoleID(roleId);// 游戏角色id
		roleInfo.setGameRoleName(roleName);// 游戏角色名称
		roleInfo.setGameBalance(money);// 玩家拥有的游戏货币
		roleInfo.setGameUserLevel(roleLevel);// 玩家游戏角色等级 
		roleInfo.setVipLevel(vipLevel);// 玩家vip等级
		roleInfo.setPartyName(party);// 玩家所属帮派
		
		Log.d("qqzAndroid:",roleInfo.getServerName() + "_"+roleInfo.getGameRoleName()  + "_"+ roleInfo.getGameRoleID() + "_"+roleInfo.getGameBalance()
				+ "_"+roleInfo.getGameRoleLevel() + "_"+ roleInfo.getVipLevel() + "_"+roleInfo.getPartyName());
		
		// Unit price, quantity and total are copied as given and not checked against each other.
		// For example, 6.0 × 2 is expected to arrive with a totalPrice of 12.0.
		OrderInfo orderInfo = new OrderInfo();
		
		orderInfo.setCpOrderID(orderId);// 订单号
		orderInfo.setGoodsName(productName);// 商品名称
		orderInfo.setGoodsDesc(productDesc);// 商品描述
		orderInfo.setCount(quantity);// 商品数量
		orderInfo.setPrice(unitPrice);// 商品单价
		orderInfo.setAmount(totalPrice);// 订单总金额
		orderInfo.setGoodsID(productId);// 商品ID
		orderInfo.setCallbackUrl(callbackURL);
		orderInfo.setExtrasParams(extras);// 自定义参数
		orderInfo.setQuantifier(quantifier);//商品数量单位：金币元宝等
		
		Log.d("qqzAndroid:", orderInfo.getCpOrderID() + "_"+ orderInfo.getGoodsName()  + "_" + orderInfo.getGoodsName() + "_"
				+orderInfo.getGoodsDesc() + "_" + orderInfo.getCount() + "_" + orderInfo.getPrice() + "_" 
				+ orderInfo.getAmount() + "_" + orderInfo.getGoodsID()+ "_"+ orderInfo.getCallbackUrl() +"_"
				+ orderInfo.getExtrasParams());

		// The result arrives through the PayNotifier, which tells Unity only the outcome and not
		// the order ids.
		Payment.getInstance().pay(activity, orderInfo, roleInfo);

	}
	
	@Override
	public int getChannelType() {
		// The channel type comes from the SDK at runtime, while getChannelId below reads the
		// channel id from the local XML config.
		return Extend.getInstance().getChannelType();
	}
	
	@Override
	public String getChannelId(Activity activity)
	{
		return SDKXMLConfig.instance(activity).get("channel_id");
	}
	
	@Override
	public boolean isFunctionSupported(int type)
	{
		return Extend.getInstance().isFunctionSupported(type);
	}
	
	@Override
	public void callFunction(Activity activity, int type) {
		Extend.getInstance().callFunction(activity, type);
	}
	
	//接口类回调处理
	@Override
	public void setNotifiers(final Activity activity)
	{
		// Each call hands a new anonymous notifier to the QuickSDK instance. The notifiers capture
		// the activity, which the exit notifier later finishes.
		setInitNotifier(activity);
		setLoginNotifier(activity);
		setLogoutNotifier(activity);
		setPayNotifier(activity);
		setExitNotifier(activity);
	}
	
	private void setInitNotifier(final Activity activity)
	{
		 QuickSDK.getInstance().setInitNotifier(new InitNotifier(){
	            // 初始化成功
	            public void onSuccess() {
	                Log.d("qqzAndroid:", "init success");
	    			// The SDKMgr inited flag is set before Unity is told, so code reacting to
	    			// OnInitializeCompleted sees the updated state.
	    			SDKMgr.Instance().setInited(true);
					UnityPlayer.UnitySendMessage("GameManager", "OnInitializeCompleted", "YES");
	            }
	            // 初始化失败
	            public void onFailed(String msg, String arg1) {
	                Log.d("qqzAndroid:", "init failed:" + msg);
	                SDKMgr.Instance().setInited(false);
	    			// On failure, Unity receives the SDK's message text instead of "YES", and
	    			// SDKMgr is then asked to initialize again.
	    			UnityPlayer.UnitySendMessage("GameManager", "OnInitializeCompleted", msg);
	                // 重新初始化
	                SDKMgr.Instance().reInitSDK();
	            }
	        });
	}
	
	private void setLoginNotifier(final Activity activity)
	{
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier(){
            // 登录成功
            public void onSuccess(UserInfo user) {
            	Log.d("qqzAndroid:", "login onSuccess");
            	// A null user ends the callback without any Unity message, so the game receives no
            	// OnLoginCompleted in that case.
            	if(user == null)
            		return;
            
            	Log.d("login info", "uid:" + user.getUID() + " name:" + user.getUserName());
    			// Sends token, UID and user name in that order, joined by the same separator the
    			// broadcast receiver uses.
    			UnityPlayer.UnitySendMessage("GameManager", "OnLoginCompleted", user.getToken() + "#_&_#" + user.getUID() + "#_&_#" + user.getUserName());
            }
            // 取消登录
            public void onCancel() {
        		UnityPlayer.UnitySendMessage("GameManager", "OnLoginCompleted", "CANCEL");
            }
            // 登录失败
            public void onFailed(final String msg, String arg1) {
            	// Unlike success and cancel, failure is posted as a Runnable to SDKMgr's handler,
            	// so it is delivered later on that handler's thread. The SDK message is dropped,
            	// and Unity receives only "NO".
            	SDKMgr.Instance().handler().post(new Runnable() {
					@Override
					public void run() {
		        		UnityPlayer.UnitySendMessage("GameManager", "OnLoginCompleted", "NO");
					}
            	});
            }
        });
	}

	private void setLogoutNotifier(final Activity activity)
	{
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            // 注销成功
            public void onSuccess() {
            	UnityPlayer.UnitySendMessage("GameManager", "OnLogoutCompleted", "YES");
            }
            // 注销失败
            public void onFailed(String msg, String arg1) {
            	// Failure forwards the SDK message text rather than "NO", so Unity has to treat
            	// anything other than "YES" as a failed logout.
            	UnityPlayer.UnitySendMessage("GameManager", "OnLogoutCompleted", msg);
            }
        });	
	}

	private void setPayNotifier(final Activity activity)
	{
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
	            // 支付成功
	            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
	            	// The SDK order id, the game order id and the extras are not forwarded; Unity
	            	// learns only the outcome.
	            	UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", "YES");
	            }
	                
	            // 取消支付
	            public void onCancel(String OrderId ) {
	            	UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", "CANCEL");
	            }
	                
	            // 支付失败
	            public void onFailed(String OrderId, String error, String arg2) {
	            	UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", "NO");
	            }
	            
	        });
	}

	private void setExitNotifier(final Activity activity)
	{
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier(){
	            // 用户确认退出游戏
	            public void onSuccess() {
	                // A confirmed exit finishes the activity directly, and Unity is sent no
	                // OnExitResult in that case.
	                activity.finish();
	            }
	            // 用户取消退出
	            public void onFailed(String msg, String arg1) {
	            	// Unity is told "NO" only when the user cancels, which lets the game keep
	            	// running.
	            	UnityPlayer.UnitySendMessage("GameManager", "OnExitResult", "NO");
	            }

	        });
	}

	@Override
	public void setZaloShareNotifier(final Activity activity)
	{
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.quicksdk.htc.zalo.share.LOGINSUCCESS");
	        // From Android 13 (TIRAMISU) onward, the receiver is registered with
	        // RECEIVER_NOT_EXPORTED, so only broadcasts from within the app reach it. Older
	        // versions use the two-argument overload, which has no flag parameter.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	            activity.registerReceiver(zaloLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	            activity.registerReceiver(zaloLoginReceiver, filter);
	        }
	}
	
	@Override
	public boolean hasExitConfirm()
	{
		// Reports whether the SDK shows its own exit dialog, which lets the caller decide whether
		// to show its own confirmation.
		return QuickSDK.getInstance().isShowExitDialog();
	}

	@Override
	public void logout(Activity activity)
	{
		User.getInstance().logout(activity);
	}

	@Override
	public boolean isLogin(Activity activity)
	{
		return User.getInstance().isLogin(activity);
	}
	
	@Override
	public boolean hasUserCenter()
	{
		// Depends entirely on whether the current channel supports function type 102.
		return isFunctionSupported(typeUserCenter);
	}
	
	@Override
	public void userCenter(Activity activity)
	{
		Extend.getInstance().callFunction(activity, typeUserCenter);
	}

	/**** quicksdk 没有单独的客服中心，使用用户中心代替 ****/
	@Override
	public boolean hasCustomerCenter()
	{
		// Aliases the user center, so the customer-center pair always gives the same answer and
		// opens the same screen as the user-center pair.
		return hasUserCenter();
	}
	
	@Override
	public void customerCenter(Activity activity)
	{
		userCenter(activity);
	}
}
