/*
 * Bridges a Unity game to the QuickSDK channel SDK on Android and schedules local daily
 * notifications. The game calls the public methods to initialise, log in, pay, log out and exit;
 * most SDK calls are posted to the supplied Handler or run on the UI thread. Results come back
 * asynchronously through notifier callbacks, which forward a text result to the Unity GameObject
 * named by mGoName via UnitySendMessage. init must run first, because every later call uses the
 * Handler and Activity it stores. The notification methods share the startTag offset so that alarm
 * request codes and preference file names line up.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.galravia.sdk.mobile.MobileInfo;
import com.galravia.sdk.mobile.Notify;
import com.galravia.sdk.mobile.NotifyContainer;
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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Pattern;

public class QuickSDKMgr {
	/**
	 * Created lazily by Instance(); every caller shares this one object and the Handler and
	 * Activity stored in it.
	 */
	private static QuickSDKMgr mInstance = null; // 单例模式
	private Handler mHandler;
	private Activity mActivity = null;
	
	/**
	 * Each of these fixed names equals PREFS_NAME followed by a number.
	 */
	public static final String PREFS_NAME_0 = "DailyNotify_0";
	public static final String PREFS_NAME_1 = "DailyNotify_1";
	public static final String PREFS_NAME_2 = "DailyNotify_2";
	public static final String PREFS_NAME = "DailyNotify_";
	
	/**
	 * Name of the Unity GameObject that receives every callback sent through UnitySendMessage.
	 */
	private String mGoName = "GameManager";
	private String mProductCode = "YOUR_PRODUCT_CODE";
	private String mProductKey = "YOUR_PRODUCT_KEY";
	
	/**
	 * Set to true or false only by the init notifier's callbacks, so it stays false until the SDK
	 * reports that init succeeded.
	 */
	private boolean mIsInited = false;
	
	//BYDaily 生成的通知id起始偏移
    private final int startTag = 10;
    
    public boolean IsInited(){
    	return mIsInited;
    }

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static QuickSDKMgr Instance() {
		if (mInstance == null) {
			mInstance = new QuickSDKMgr();
		}
		return mInstance;
	}

	/**
	 * The notifiers are registered before Sdk.init so that the init result and any later callback
	 * find a listener in place.
	 */
	public void init(Handler handler, Activity activity) {
		mHandler = handler;
		mActivity = activity;
		
		setInitNotifier();
		setLoginNotifier();
		setLogoutNotifier();
		setPayNotifier();
		setExitNotifier();
		QuickSDK.getInstance().setIsLandScape(true);
		QuickSDK.getInstance().setShowExitDialog(true);
		
		boolean isXianXing = false;
		if(isXianXing){
			mProductCode = "YOUR_PRODUCT_CODE";
			mProductKey = "YOUR_PRODUCT_KEY";
		}
		
		Sdk.getInstance().init(mActivity, mProductCode, mProductKey);
	}
	/**
	 * Repeats only the Sdk.init call on the UI thread with the stored product code and key; the
	 * notifiers registered by init stay in place.
	 */
	public void reInitSDK(){
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Sdk.getInstance().init(mActivity, mProductCode, mProductKey);
			}
			
		});
	}
	
	/**
	 * 角色信息上传，登录成功前、登录成功后等需要上传
	 * 
	 * @param serverID
	 *            服务器ID
	 * @param serverName
	 *            服务器名称
	 * @param gameRoleName
	 *            游戏角色名称
	 * @param gameRoleID
	 *            游戏角色ID
	 * @param gameUserBalance
	 *            角色游戏内余额。无法获取时设为0
	 * @param vipLvel
	 *            游戏用户VIP等级
	 * @param gameUserLevel
	 *            游戏用户游戏内等级
	 * @param partyName
	 *            用户所属帮派，不存在时填none
	 * @param isNew
	 *            true表示创建角色，false表示修改角色
	 */
	public void setGameRoleInfo(String serverID, String serverName,String gameRoleName, String gameRoleID, String gameUserBalance,
			String vipLvel, String gameUserLevel, String partyName,boolean isNew) {		
		// Runs on the caller's thread, unlike onPay, which builds its GameRoleInfo inside a
		// Handler post; isNew is passed through to tell the SDK whether the role is being created
		// or updated.
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerName(serverName);
		roleInfo.setServerID(serverID);
		roleInfo.setGameRoleName(gameRoleName);
		roleInfo.setGameRoleID(gameRoleID);
		roleInfo.setGameBalance(gameUserBalance);
		roleInfo.setGameUserLevel(gameUserLevel);
		roleInfo.setVipLevel(vipLvel);
		roleInfo.setPartyName(partyName);
		Log.i("Unity", "sdk 入口 setGameRoleInfo___"+isNew);
		User.getInstance().setGameRoleInfo(mActivity, roleInfo, isNew);
	}

	private void setInitNotifier() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.d("init test", "init success");
				// Records the result before telling Unity, so a script that reacts to the message
				// and calls IsInited sees the new value.
				mIsInited = true;
				UnityPlayer.UnitySendMessage(mGoName, "OnInitializeCompleted", SDKEnum.YES);
			}
			@Override
			public void onFailed(String message, String trace) {
				Log.d("init test", "init failed:" + message);
				mIsInited = false;
				// On failure Unity receives the SDK's message text instead of SDKEnum.NO, so the
				// receiving script must treat any value other than YES as failure.
				UnityPlayer.UnitySendMessage(mGoName, "OnInitializeCompleted", message);
			}
		});
	}

	private void setLoginNotifier() {
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				Log.d("login test", "login onSuccess");
				
				// A null userInfo sends nothing to Unity, so the game gets no OnLoginCompleted
				// message for that login.
				if (userInfo != null) {
					Log.d("login info", "token:" + userInfo.getToken() + " uid:"
							+ userInfo.getUID() + " name:" + userInfo.getUserName());
					
					// Token, UID and user name are joined with the separator "#_&_#"; for example
					// token "t1", uid "42" and name "bob" give "t1#_&_#42#_&_#bob", which the
					// Unity side has to split on that separator.
					UnityPlayer.UnitySendMessage(mGoName, "OnLoginCompleted", 
							userInfo.getToken() + "#_&_#" +
							userInfo.getUID() + "#_&_#" + userInfo.getUserName());
				}
				
			}

			@Override
			public void onCancel() {
				Log.d("login test", "login onCancel");
				UnityPlayer.UnitySendMessage(mGoName, "OnLoginCompleted", SDKEnum.CANCEL);
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("login test", "login failed:" + message);
				// Only this callback goes through mHandler before messaging Unity; the other
				// callbacks call UnitySendMessage directly on whatever thread the SDK uses.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						UnityPlayer.UnitySendMessage(mGoName, "OnLoginCompleted", SDKEnum.NO);
					}
				});
			}
		});
	}

	private void setLogoutNotifier() {
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.d("logout test", "logout success");
				
				UnityPlayer.UnitySendMessage(mGoName, "OnLogoutCompleted", SDKEnum.YES);
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("logout test", "logout failed:" + message);
				UnityPlayer.UnitySendMessage(mGoName, "OnLogoutCompleted", message);
			}
		});
	}
	
	private void setPayNotifier(){
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID,String cpOrderID, String extrasParams){
				Log.d("pay test", "pay success:"+cpOrderID+" ,extrasParams:"+extrasParams);
				
				// Unity learns only that the payment succeeded; the SDK and game order IDs and the
				// extras are logged but not forwarded.
				UnityPlayer.UnitySendMessage(mGoName, "OnPayResult", SDKEnum.YES);
			}
			@Override
			public void onCancel(String orderID){
				Log.d("pay test", "pay cancel:" + orderID);
				UnityPlayer.UnitySendMessage(mGoName, "OnPayResult", SDKEnum.CANCEL);
			}
			@Override
			public void onFailed(String orderID,String message, String trace){
				Log.d("pay test", "pay failed:" + message);
				UnityPlayer.UnitySendMessage(mGoName, "OnPayResult", message);
			}
		});
	}

	private void setExitNotifier() {
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// When the SDK's exit flow succeeds, the activity is closed here and Unity gets no
				// message.
				mActivity.finish();
			}

			@Override
			public void onFailed(String message, String trace) {
				UnityPlayer.UnitySendMessage(mGoName, "OnExitResult", SDKEnum.NO);
			}
		});
	}
	
	/** 以下是android生命周期调用 **/
	public void onStart(){
		Sdk.getInstance().onStart(mActivity);
	}
	
	public void onResume() {
		Sdk.getInstance().onResume(mActivity);
	}
	

	public void onDestroy(){
		Sdk.getInstance().onDestroy(mActivity);
		// Clears the stored activity, so any later call that uses mActivity throws a
		// NullPointerException until init runs again.
		mActivity = null;
		Log.d("OnDestroy", "Quick SDK onDestroy");
	}

	public void onRestart() {
		Sdk.getInstance().onRestart(mActivity);
	}
	
	public void onStop() {
		Sdk.getInstance().onStop(mActivity);
	}

	public void onPause() {
		Sdk.getInstance().onPause(mActivity);
		// Along with forwarding the pause to the SDK, this tells Unity that the main activity is
		// pausing.
		UnityPlayer.UnitySendMessage(mGoName, "OnMainPause", SDKEnum.YES);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode,
				data);
	}

	public void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}
	
	public void onCreate(){
		Sdk.getInstance().onCreate(mActivity);
	}
	/** 以上是android生命周期调用 **/
	
	/**
	 * 登录：调用账号中心
	 */
	public void onLogin(){
		// The login UI starts from the Handler's thread rather than from the Unity caller; the
		// result arrives later through the login notifier.
		mHandler.post(new Runnable(){
			public void run(){
				 User.getInstance().login(mActivity);
			}
		});
	}
	
	/**
	 * 退出： 主要用于渠道退出框
	 */
	public void exit(){
		mHandler.post(new Runnable(){
			public void run(){
				// Sdk.exit is called only when the exit dialog is enabled; init turns it on, so
				// otherwise this call does nothing.
				if (QuickSDK.getInstance().isShowExitDialog()) {
					Sdk.getInstance().exit(mActivity);
				}
			}
		});
	}
	
	/**
	 * 注销
	 */
	public void onLogout(){
		mHandler.post(new Runnable(){
			public void run(){
				 User.getInstance().logout(mActivity);
			}
		});
	}
	
	/**
	 * 退出游戏
	 */
	public void onQuit(){
		// Closes the activity directly, without the SDK's exit flow or its notifier.
		mActivity.finish();	
	}
	
	public void onPay(final String serverID, final String serverName,final String gameRoleName, final String gameRoleID, 
			final String gameUserBalance,final String vipLvel, final String gameUserLevel, final String partyName, 
			final String productID, final String productName,final String productDescm,
			final String productOrderID, final double price,final int count, final double amount, 
			final String callbackUrl,final String extrasParam, final String quantifier) {
		// Both info objects are built inside the posted runnable, so the final parameters are read
		// on the Handler's thread; the result reaches Unity through the pay notifier as
		// OnPayResult.
		mHandler.post(new Runnable(){
			public void run(){
				GameRoleInfo roleInfo = new GameRoleInfo();
				roleInfo.setServerID(serverID);
				roleInfo.setServerName(serverName);
				roleInfo.setGameRoleName(gameRoleName);
				roleInfo.setGameRoleID(gameRoleID);
				roleInfo.setGameBalance(gameUserBalance);
				roleInfo.setGameUserLevel(gameUserLevel);
				roleInfo.setVipLevel(vipLvel);
				roleInfo.setPartyName(partyName);
				Log.d("roleInfo info", roleInfo.getServerName()+"_"+roleInfo.getGameRoleName()+"_"
				+roleInfo.getGameRoleID()+"_"+roleInfo.getGameBalance()+"_"+roleInfo.getGameRoleLevel()
				+"_"+roleInfo.getVipLevel()+"_"+roleInfo.getPartyName());
				
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setCpOrderID(productOrderID);
				orderInfo.setGoodsName(productName);
				orderInfo.setGoodsDesc(productDescm);
				// Count, price and amount are passed as given; nothing here checks that amount
				// equals price times count.
				orderInfo.setCount(count);
				orderInfo.setPrice(price);
				orderInfo.setAmount(amount);
				orderInfo.setGoodsID(productID);
				orderInfo.setCallbackUrl(callbackUrl);
				orderInfo.setExtrasParams(extrasParam);
				orderInfo.setQuantifier(quantifier);
				Log.d("order info", orderInfo.getCpOrderID()+"_"+orderInfo.getGoodsName()+"_"
								+orderInfo.getGoodsName()+"_"+orderInfo.getGoodsDesc()+"_"+orderInfo.getCount()
								+"_"+orderInfo.getPrice()+"_"+orderInfo.getAmount()+"_"+orderInfo.getGoodsID()
								+"_"+orderInfo.getCallbackUrl() + "_" + orderInfo.getExtrasParams());
				
				Payment.getInstance().pay(mActivity, orderInfo, roleInfo);
			}
		});
	}
	    
	
	/** 以下是addition API **/
	
	/**
	 * 获取渠道类型
	 * 
	 * @return 渠道类型
	 */
	public int getChannelType() {
		// Returns the SDK's channel identifier directly, on the caller's thread.
		return Extend.getInstance().getChannelType();
	}

	/*
	 * 查询是否支持该功能点。
	 * 
	 * @param type 功能点
	 * 
	 * @return true-支持该功能点，false-不支持该功能点。
	 */
	public boolean isFunctionSupported(int type) {
		// Answers on the caller's thread; callers can check support here before calling
		// callFunction with the same type.
		return Extend.getInstance().isFunctionSupported(type);
	}

	/*
	 * 调用该功能点。
	 * 
	 * @param type 功能点
	 */
	public String callFunction(final int type) {
		// Only queues the call; the returned YES means it was posted, not that the function ran or
		// succeeded.
		mHandler.post(new Runnable(){
			public void run(){
				Extend.getInstance().callFunction(mActivity, type);
			}
		});
		
		return SDKEnum.YES;
	}
	
	/** 以上是addition API **/
	
	
	/** 以下为工具函数 **/
	
	/**
	 * 判断用户是否已登陆
	 * 
	 * @return 已登陆返回true 未登陆则返回false
	 */
	public boolean isLogin() {
		// Asks the SDK for the current login state with the stored activity, so it needs init to
		// have run.
		return User.getInstance().isLogin(mActivity);
	}
	
    /**
     * Fills the model, screen and CPU fields in turn, then serialises the object to JSON with
     * Tools.parseObjToJson.
     */
    public String getMobileInfo() {
    	MobileInfo mobileInfo = new MobileInfo();
    	getMobileModel(mobileInfo);
    	getResolution(mobileInfo);
    	getCpuInfo(mobileInfo);
    	
    	String model = Tools.parseObjToJson(mobileInfo);
        if (model == "" || model == null) {
        	Log.d("mobile info", "无法获取设备信息");
        }
        
        return model;
    }
    private void getMobileModel(MobileInfo mobileInfo) {
    	mobileInfo.MobileBrand = Build.BRAND;
    	mobileInfo.MobileModel = Build.MODEL;
    	mobileInfo.OSVesion = Build.VERSION.RELEASE;
    	// A SecurityException from getDeviceId is caught, which leaves UUID unset while the other
    	// fields are still filled.
    	TelephonyManager tm = (TelephonyManager)mActivity.getSystemService(Activity.TELEPHONY_SERVICE);  
        try {
            mobileInfo.UUID = tm.getDeviceId();
        } catch (SecurityException e) {
            // Android 10+ keeps it for privileged apps, older versions ask for phone-state permission
        }
    }
    private void getResolution(MobileInfo mobileInfo) {
    	// 分辨率 像素密度
    	Display disp = mActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);
		
		// density is the display's scale factor relative to a 160 dpi baseline (for example 2.0 on
		// a 320 dpi screen); width and height are in pixels.
		mobileInfo.ScreenDpi = dm.density;
		mobileInfo.ScreenW = dm.widthPixels;
		mobileInfo.ScreenH = dm.heightPixels;
    }
    private void getCpuInfo(MobileInfo mobileInfo) {
    	String path = "/proc/cpuinfo";
    	String[] cpuInfo = {"", ""}; //1-cpu型号，2-cpu频率
 
    	try {
			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr, 8192);
			// The first line is split on runs of whitespace and tokens from index 2 on are joined
			// with a trailing space each, so "Processor : ARMv7 rev 4" gives "ARMv7 rev 4 ", which
			// drops the label and colon.
			String[] arrayOfString = br.readLine().split("\\s+");
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			// Only token 2 of the second line is kept as the frequency; a missing line or a short
			// line throws, is caught below, and leaves whatever was gathered before the throw.
			arrayOfString = br.readLine().split("\\s+");
			cpuInfo[1] += arrayOfString[2];
			br.close();
		} catch (IOException | RuntimeException e) {
			Log.d("cpu info", "无法获取手机CPU信息");
		}
    	
    	Log.i("Unity", "cpuinfo:"+cpuInfo[0]+" "+cpuInfo[1]);
    	// Both fields are always assigned, even after a failure, so they hold empty or partial
    	// strings rather than null.
    	mobileInfo.CpuType = cpuInfo[0];
    	mobileInfo.CpuFrequency = cpuInfo[1];
    }
    /** 以上为工具函数 **/
    
    

	/*********************************** 推送相关代码(Start) *******************************************/
    /**
	 * 清除额外通知
	 * 
	 * @param tagList
	 *        格式0+1+2...(通知id用+号连接)
	 * 
	 */
    public void clearExtraNitifaction(String tagList){
    	// This Intent targets the same receiver as InitNotification, and alarm matching ignores
    	// extras, so a PendingIntent built with the same request code finds the alarm that was set
    	// there.
    	Intent myIntent = new Intent(mActivity, BYDailyNotifyReceiver.class); 
    	if(tagList != null && !tagList.isEmpty()){
    		// 清除指定通知
        	String[] tags = tagList.split(Pattern.quote("+"));
        	for (int i = 0; i < tags.length; i++) {
				// A tag that is not an integer throws NumberFormatException here, which is not
				// caught, so any later tags in the list are not cancelled.
				int notifyCode = Integer.parseInt(tags[i]) + startTag;
				myIntent.putExtra("notifyCode", notifyCode);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, notifyCode, myIntent, 0);  
				AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Activity.ALARM_SERVICE);  
				alarmManager.cancel(pendingIntent);
			}
    	}	
    }
    /**
	 * 初始化推送通知
	 * 
	 * @param extraParam
	 *        json格式，对应NotifyContainer；每条通知的t_notify_time格式为 时_分_秒，
	 *        t_day为-1时每天重复，大于0时延后对应天数
	 */
	
	public void InitNotification(final String extraParam) {
		// The whole schedule is built on the UI thread; a payload that parses to no notifies only
		// logs a message, and a null or empty payload does nothing.
		mActivity.runOnUiThread(new Runnable(){
			public void run()
			{
				Intent myIntent = new Intent(mActivity, BYDailyNotifyReceiver.class); 				
				if(extraParam != null && extraParam != ""){
					@SuppressWarnings("static-access")
					NotifyContainer notifyContainer =  Tools.parseJsonToObj(extraParam, NotifyContainer.class);
					if(notifyContainer != null && notifyContainer.notifies != null && notifyContainer.notifies.size() > 0){
						for (int i = 0; i < notifyContainer.notifies.size(); i++) {
							Notify notify = notifyContainer.notifies.get(i);
							if(notify.t_notify_time != null && notify.t_notify_time != ""){
								String[] timeArr =  notify.t_notify_time.split("_");
								if(timeArr != null && timeArr.length >= 3){
									int hour = Integer.parseInt(timeArr[0]);
									int min = Integer.parseInt(timeArr[1]);
									int second = Integer.parseInt(timeArr[2]);
									
									// Starts from the current date and time and replaces only the
									// hour, minute and second, so "8_30_0" means 08:30:00 today
									// before any day shift.
									Calendar calendar = Calendar.getInstance();  
				
									calendar.set(Calendar.HOUR_OF_DAY, hour);//时 
									calendar.set(Calendar.MINUTE, min);//分 
									calendar.set(Calendar.SECOND, second);//秒 
									
									// A positive t_day moves the alarm that many days ahead, so
									// t_day 2 with "8_30_0" fires once at 08:30 two days from now.
									if(notify.t_day > 0){
										calendar.add(Calendar.DAY_OF_MONTH, notify.t_day);
									}
									// For daily repeats a time already past today is moved to
									// tomorrow, so the first firing is never in the past; the
									// one-shot branches get no such shift.
									if(notify.t_day == -1){
										if(calendar.getTimeInMillis() < System.currentTimeMillis()){
											calendar.add(Calendar.DAY_OF_MONTH, 1);
										}
									}
									
									// Request code is t_id plus startTag, so t_id 1 becomes 11;
									// clearExtraNitifaction uses the same sum to find this alarm.
									int notifyCode = notify.t_id + startTag;
									
									myIntent.putExtra("notifyCode", notifyCode);
									PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, notifyCode, myIntent, 0);  
									AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Activity.ALARM_SERVICE);  
									// Cancelling any alarm already registered under this code
									// first means calling this again replaces a notification
									// instead of adding a duplicate.
									alarmManager.cancel(pendingIntent);
									
									// Repeating alarms fire again every INTERVAL_DAY from the
									// first time; RTC alarms do not wake a sleeping device.
									if(notify.t_day == -1)
										alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);  
									else
										alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent); 
								}
							}
						}
					}
					else
					{
						Log.d("Unity", "解析推送数据失败" + extraParam);
					}
				}
			}
		});
	}
	
	/**
	 * 设置推送通知的外观
	 * 
	 * @param title
	 * @param content
	 * @param day
	 * @param flag
	 */
	@SuppressWarnings("deprecation")
	public void SetNotifyAppearance(final String title, final String content, final String day, final int flag)
	{
		mActivity.runOnUiThread(new Runnable() {
			public void run() {

				// Preference file names add the same startTag offset as alarm request codes, so
				// flag 1 writes to "DailyNotify_11".
				String mPREFS_NAME = PREFS_NAME + (flag + startTag);
				SharedPreferences settings = mActivity.getSharedPreferences(mPREFS_NAME,
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("Title", title);
				editor.putString("Content", content);
				editor.putString("Day", day);

				// commit writes the three values to storage synchronously on the UI thread before
				// the runnable returns.
				editor.commit();
			}
		});
	}
	/*********************************** 推送相关代码(End) ********************************************/

}
