/*
 * Static device probes: the IMEI, "Android" plus the release string, the model, and an IPv4
 * address. The IMEI and IP probes log under the tag snake and return "" on any failure instead of
 * throwing.
 */
package com.galravia.snake.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class InfoUtil {
  //设备IMEI，没有电话权限时为空
  public static String getIMEI(Context context) {
    // A thrown exception and a null id both end as "", so callers always get a non-null string.
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String imei = tm.getDeviceId();
      return imei == null ? "" : imei;
    } catch (Exception e) {
      Log.e("snake", "read imei failed");
      return "";
    }
  }

  public static String getOS() {
    // For example, a release of 13 gives "Android 13".
    return "Android " + Build.VERSION.RELEASE;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  //第一个非回环的IPv4地址
  public static String getIP(Context context) {
    try {
      // When several networks are up, enumeration order decides which address wins. IPv6-only
      // devices and a null interface list both end as "".
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
      Log.e("snake", "read ip failed");
    }
    return "";
  }
}
