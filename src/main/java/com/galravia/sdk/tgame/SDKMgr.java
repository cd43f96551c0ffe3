/*
 * Bridges the Unity game and a channel SDK. A single lazily created instance picks a
 * BaseSDKHandler from Channel, and most public methods forward to that handler with the stored
 * Activity, either directly, on the UI thread, or posted to the Handler given to init. init must
 * run before login, logout, exit, pay, callFunction, userCenter and customerCenter, because they
 * use the Handler and Activity it stores; onDestroy clears the Activity again. The class also
 * schedules local notifications through AlarmManager, keyed by notification id plus startTag,
 * saves their text in per-id preferences, and gathers device details into a JSON string.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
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
import com.galravia.snake.SnakeSDK;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Pattern;

public class SDKMgr {
	
	public static final String LogTag = "qqzAndroid:";
	public static final String GameObject = "GameManager";
	public static final String PREFS_NAME = "DailyNotify_";
	public static final String PREFS_NAME_0 = PREFS_NAME + "0";
	public static final String PREFS_NAME_1 = PREFS_NAME + "1";
	public static final String PREFS_NAME_2 = PREFS_NAME + "2";
	/**
	 * Read only by the constructor, so it must hold the channel name before the first call to
	 * Instance(); "quicksdk" selects QuickSDKHandler and any other value selects the Snake
	 * handler.
	 */
	public static String Channel = "";
	/**
	 * Offset added to every notification id to form the alarm request code, the notifyCode extra
	 * and the preferences name; for id 3 these are 13, 13 and "DailyNotify_13".
	 */
	private static final int startTag = 10;
	
	private static SDKMgr mInstance = null;
	
	private Handler mHandler;
	private Activity mActivity = null;
	private boolean mIsInited = false;
	private BaseSDKHandler mSDKHandler = null;
	
	/**
	 * Creates the instance on the first call; the handler chosen then stays for the life of the
	 * process, even if Channel changes later.
	 */
	public static SDKMgr Instance()
	{
		if(SDKMgr.mInstance == null)
		{
			SDKMgr.mInstance = new SDKMgr();
		}
		return SDKMgr.mInstance;
	}
	
	SDKMgr()
	{
		if ("quicksdk".equals(Channel)) {
			this.mSDKHandler = new QuickSDKHandler();
		} else {
			// default channel is snake
			this.mSDKHandler = new SnakeSDKHandler();			
		}
	}

	public boolean isInited()
	{
		return this.mIsInited;
	}
	
	public void setInited(boolean value)
	{
		this.mIsInited = value;
	}
	
	public Handler handler() {
        return this.mHandler;
    }
	
	public Activity activity() {
        return this.mActivity;
    }
	
	/**
	 * Stores the Handler and Activity that later calls depend on, then on the UI thread sets the
	 * share and regular notifiers before initialising the SDK handler.
	 */
	public void init(Handler handler, Activity act)
	{
		this.mHandler = handler;
		this.mActivity = act;
		
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setZaloShareNotifier();
				setNotifiers();
			
				// The string resource is looked up by name at runtime; only the exact text "true"
				// sets the flag, so "True" or an empty value gives false.
				String xianxingFlag = mActivity.getResources().getString(CPResourceUtil.getStringId(mActivity, "xianxing_flag"));
				boolean isXianxing = xianxingFlag.equals("true");
				
				mSDKHandler.init(mActivity, isXianxing);
			}
		});
	}
	
	public void reInitSDK()
	{
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKHandler.reInit(mActivity);
			}
		});
	}
	
	public void setGameRoleInfo(String srvId, String srvName, String rId, String rName, String rLevel,
			String rBalance, String vipLevel, String partyName, String roleCTime, boolean roleCreate) {
		mSDKHandler.setGameRoleInfo(mActivity, srvId, srvName, rId, rName, 
				rLevel, rBalance, vipLevel, partyName, roleCTime, roleCreate);
	}
	
	private void setNotifiers()
	{
		mSDKHandler.setNotifiers(mActivity);
	}
	
	private void setZaloShareNotifier()
	{
		mSDKHandler.setZaloShareNotifier(mActivity);
	}

    public void onStart(Activity activity) {
    	mSDKHandler.onStart(activity);
    }
    
    public void onResume(Activity activity) {
    	mSDKHandler.onResume(activity);
    }   

    public void onDestroy(Activity activity) {
    	mSDKHandler.onDestroy(activity);
        // Calls that use the Activity need a fresh init after this.
        mActivity = null;
    }
    
    public void onRestart(Activity activity) {
    	mSDKHandler.onRestart(activity);
    }  
	
	public void onStop(Activity activity) {
		mSDKHandler.onStop(activity);
	}
	
	public void onPause(Activity activity) {
		mSDKHandler.onPause(activity);
		// Tells the Unity GameManager object that the app is pausing, after the SDK handler has
		// seen the pause.
		UnityPlayer.UnitySendMessage(GameObject, "OnMainPause", "YES");
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		mSDKHandler.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public void onNewIntent(Intent intent) {
		mSDKHandler.onNewIntent(intent);
	}
	
    public void onCreate(final Activity activity) {
    	mSDKHandler.onCreate(activity);
    }
	
	public void login()
	{
		// Posted rather than run inline so the SDK call happens on the Handler's thread, whatever
		// thread Unity calls from.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				mSDKHandler.login(mActivity);
			}
		});
	}

	public void exit(final String okStr, final String cancelStr, final String titleStr, final String msg)
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Handlers that show their own exit prompt are called straight away; otherwise
				// this class shows a dialog and exits only on the positive button.
				if(mSDKHandler.hasExitConfirm())
				{
					mSDKHandler.exit(mActivity);
				}
				else
				{
					showExitConfirm(okStr, cancelStr, titleStr, msg);
				} 
			}
		});
	}
	
	private void showExitConfirm(final String okStr, final String cancelStr, final String titleStr, final String msg) {
		
		AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
		dlg.setTitle(titleStr);
		dlg.setMessage(msg);
		dlg.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mSDKHandler.exit(mActivity);
			}
		});
		
		// The negative button only dismisses the dialog, leaving the game running.
		dlg.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		
		dlg.create().show();

	}
	
	public void logout()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mSDKHandler.logout(mActivity);
			}
		});
	}
	
	public void quit()
	{
		// Unlike exit, this runs on the caller's thread with no confirmation.
		mSDKHandler.quit(mActivity);
	}
	
	public void pay(final String roleServerId, final String roleServerName,
			final String rId, final String rName, final String rLevel, final String rBalance,
			final String vipLevel, final String partyName, final String itemId, final String itemName,
			final String itemDesc, final String orderId, final double usdPrice, final int count,
			final double localPrice, final String callbackUrl, final String extras, final String quantifier) 
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				mSDKHandler.pay(mActivity, roleServerId, roleServerName, rId, rName, rLevel, rBalance, vipLevel, partyName,
					itemId, itemName, itemDesc, orderId, usdPrice, count, localPrice, callbackUrl, extras, quantifier);
			}
		});
	}
	
	public int getChannelType() {
		return mSDKHandler.getChannelType();
	}
	
	public String getChannelId() {
		return mSDKHandler.getChannelId(mActivity);
	}
	
	public boolean isFunctionSupported(int funcCode)
	{
		return mSDKHandler.isFunctionSupported(funcCode);
	}

	/**
	 * Returns "YES" as soon as the work is posted, before the handler runs it, so the value says
	 * nothing about the function's outcome.
	 */
	public String callFunction(final int funcCode){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mSDKHandler.callFunction(mActivity, funcCode);
			}
		});
		
		return "YES";
	}
	
	public boolean isLogin(){
		return mSDKHandler.isLogin(mActivity);
	}
	
    /*
    * 获得手机参数
    * String 类型
    *****************************/
    public String getMobileInfo()
    {
        // Fills one MobileInfo from Build, telephony, display metrics and /proc/cpuinfo, then
        // serialises it with Tools; fields that a step cannot read keep their defaults.
        MobileInfo info=new MobileInfo();
        getMobileModel(info);
        getResolution(info);
        getCpuInfo(info);

        String infoJson = Tools.parseObjToJson(info);
        if (infoJson=="" || infoJson==null)
        {
        	Log.d("mobile info", "not found");
        }
                
        return infoJson; //Json格式
    }
    /*
    * 获得手机型号
    *****************************/
    private void getMobileModel(MobileInfo info)
    {
        info.MobileBrand=Build.BRAND;      //品牌
        info.MobileModel=Build.MODEL;      //机型
        info.OSVesion=Build.VERSION.RELEASE;  //操作系统版本
        
        TelephonyManager tm=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SecurityException is caught so UUID stays unset while the other fields are still
        // returned.
        try {
            info.UUID= tm.getDeviceId();       //唯一设备ID
        } catch (SecurityException e) {
            // Android 10+ keeps it for privileged apps, older versions ask for phone-state permission
        }
    }
    
    /*
     * 获取分辨率
     *****************************/
     private void getResolution(MobileInfo info)
     {
         Display display=mActivity.getWindowManager().getDefaultDisplay();

         DisplayMetrics metric = new DisplayMetrics();
         display.getMetrics(metric);
         // density is the scale factor relative to a 160 dpi screen, for example 2.0 on a 320 dpi
         // device, not a dpi value.
         info.ScreenDpi=metric.density;
         info.ScreenW=metric.widthPixels;  // 屏幕宽度（像素）
         info.ScreenH=metric.heightPixels;  // 屏幕高度（像素）
     }
     /*
      * 获取cpu信息
      *******************************/
      private void getCpuInfo(MobileInfo info)
      {
          String cpuinfoLoc="/proc/cpuinfo";

          String[] cpuInfo={"",""};  //1-cpu型号 //2-cpu频率
          String[] arrayOfString;
          try {
              FileReader fr = new FileReader(cpuinfoLoc);
              BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
              // A first line such as "Processor : ARMv7 rev 1" splits into five tokens; joining
              // from index 2 skips the label and colon and gives "ARMv7 rev 1 " with a trailing
              // space.
              arrayOfString = localBufferedReader.readLine().split("\\s+");
              for(int i=2;i<arrayOfString.length;i++){
                  cpuInfo[0]+=arrayOfString[i]+" ";
              }

              arrayOfString = localBufferedReader.readLine().split("\\s+");
              // Only the third token of the second line is kept as the frequency; a missing line
              // or a short array throws, is caught below, and leaves whatever was already
              // gathered.
              cpuInfo[1]+=arrayOfString[2]; 
              localBufferedReader.close();
          } catch(IOException | RuntimeException e) {
              Log.d("cpu info", e.getMessage());
          }
          Log.i("Unity", "cpuinfo:" + cpuInfo[0] + " " + cpuInfo[1]);
          info.CpuType=cpuInfo[0];  //cpu类型
          info.CpuFrequency=cpuInfo[1]; //cpu频率

      }
      
  	/**
  	 * Cancels alarms for ids joined by "+", so "1+2" cancels request codes 11 and 12; a null or
  	 * empty string does nothing, and a non-numeric piece throws NumberFormatException, leaving the
  	 * later ids scheduled.
  	 */
  	public void clearExtraNotifaction(String extras)
  	{
		Intent myIntent = new Intent(mActivity, BYDailyNotifyReceiver.class);
		if (extras==null || extras.isEmpty())
		{
			return;
		}
		// Pattern.quote is needed because split takes a regex, and a bare "+" is not a valid
		// pattern.
		String[] vals = extras.split(Pattern.quote("+"));
		for(int i=0; i<vals.length; ++i)
		{
	
			int t_id = Integer.parseInt(vals[i]);
			myIntent.putExtra("notifyCode", t_id + SDKMgr.startTag);
			
			// AlarmManager.cancel matches on request code and an intent for the same receiver, and
			// extras take no part in the match, so this removes the alarm initNotification set for
			// the same id.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, t_id + SDKMgr.startTag, myIntent, 0);
			AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Service.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
  	}
      
	/**
	 * Parses a JSON NotifyContainer and schedules one alarm per entry whose t_notify_time has at
	 * least three "_"-separated parts; entries with no time or fewer parts are skipped.
	 */
	public void initNotification(final String extras)
	{
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Intent myIntent = new Intent(mActivity, BYDailyNotifyReceiver.class);
				if(extras == null || extras == "")
					return;
			
				NotifyContainer notifies = Tools.parseJsonToObj(extras, NotifyContainer.class);
				if(notifies == null || notifies.notifies == null || notifies.notifies.size() <= 0)
				{
					Log.d("Unity", extras);
					return;
				}
			
				for(int i=0; i<notifies.notifies.size(); i++)
				{
					Notify notify = notifies.notifies.get(i);
					if(notify.t_notify_time == null || notify.t_notify_time == "")
						continue;
					// t_notify_time is hour_minute_second, so "20_30_00" sets today's date to
					// 20:30:00.
					String[] vals = notify.t_notify_time.split("_");
					if(vals != null && vals.length >= 3)
					{
						int hour = Integer.parseInt(vals[0]);
						int minute = Integer.parseInt(vals[1]);
						int second = Integer.parseInt(vals[2]);
					
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, hour);
						cal.set(Calendar.MINUTE, minute);
						cal.set(Calendar.SECOND, second);
						// A t_day above zero moves the alarm that many days ahead, so 2 fires two
						// days from today at the given time; 0 keeps today's date.
						if(notify.t_day > 0)
						{
							cal.add(Calendar.DAY_OF_MONTH, notify.t_day);
						}
						// -1 means daily: if today's time has already passed, the first alarm
						// starts tomorrow.
						if(notify.t_day == -1)
						{
							if( cal.getTimeInMillis() < System.currentTimeMillis())
							{
								cal.add(Calendar.DAY_OF_MONTH, 1);
							}	
						}
					
						myIntent.putExtra("notifyCode", notify.t_id + SDKMgr.startTag);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, notify.t_id + SDKMgr.startTag, myIntent, 0);
						AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Service.ALARM_SERVICE);
						// Any alarm already set with the same request code is cancelled first, so
						// calling this again replaces alarms rather than adding to them.
						alarmManager.cancel(pendingIntent);
						
						if(notify.t_day == -1)
						{
							// RTC, not RTC_WAKEUP, so a sleeping device delivers the alarm when it
							// next wakes.
							alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
						}
						else
						{
							alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), pendingIntent);
						}
					}
				}
			}
		});					
	}
	
	/**
	 * Saves the notification text in a preferences file named per id with startTag added; id 3
	 * writes to "DailyNotify_13", which matches notifyCode 13 on the alarm, and ticker is stored
	 * under the key "Day".
	 */
	public void setNotifyAppearance(final String title, final String content, final String ticker, final int id)
	{
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences pref = mActivity.getSharedPreferences(PREFS_NAME + (SDKMgr.startTag + id), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("Title", title);
				editor.putString("Content", content);
				editor.putString("Day", ticker);
				editor.commit();
			}
		});
	}
	
	/**
	 * Returns 2 when the handler has no user center and 0 once the call is posted; 0 does not mean
	 * the center actually opened.
	 */
	public int userCenter()
	{
		int result = 0;
		
		if(!mSDKHandler.hasUserCenter())
		{
			result = 2;
		}
		else
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mSDKHandler.userCenter(mActivity);
				}
			});
		}
		return result;
	}
	
	/**
	 * Same contract as userCenter: 2 when unsupported, 0 after posting.
	 */
	public int customerCenter()
	{
		int result = 0;
		if(!mSDKHandler.hasCustomerCenter())
		{
			result = 2;
		}
		else
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mSDKHandler.customerCenter(mActivity);
				}
			});
		}
		return result;
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Goes straight to SnakeSDK rather than through mSDKHandler, so permission results reach
		// it whichever channel was chosen.
		SnakeSDK.getInstance().onRequestPermissionsResult(this.mActivity, requestCode, permissions, grantResults);
	}
	
}
