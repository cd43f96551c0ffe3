/*
 * Reads SDK settings from two sources: the application's manifest meta-data, returned as a string
 * converted by a declared type, and name/value pairs from an XML asset that the XMLConfig
 * singleton parses once.
 */
package com.galravia.snake.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class Config {
  //读取application节点下meta-data中的数据
  public static String getManifestMeta(Context context, String key, int type) {
    // Stays "" when the app has no meta-data, the key is absent, the package lookup fails or the
    // type is unknown, so callers see the same result in every one of these cases.
    String value = "";
    try {
      ApplicationInfo info;
      String pkgName = context.getPackageName();
      info = context.getPackageManager()
          .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
      Bundle b = info.metaData;
      if (b == null) {
        Log.e("snake", "Do not have metaData");
      } else if (b.containsKey(key)) {
        switch (type) {
          case Entity.SNAKE_META_DATA_TYPE_STRING:
            value = b.getString(key);
            if (value == null || value.length() == 0) {
              value = "";
              Log.e("snake", "no meta " + key + " found");
            }
            break;
          case Entity.SNAKE_META_DATA_TYPE_BOOLEAN:
            boolean boolValue = b.getBoolean(key, false);
            value = boolValue + "";
            break;
          case Entity.SNAKE_META_DATA_TYPE_INT:
            // Bundle returns the default when the stored value has another type, so a mistyped int
            // reads as "-1"; boolean and float fall back the same way, giving "false" and "-1.0".
            int intValue = b.getInt(key, -1);
            value = intValue + "";
            break;
          case Entity.SNAKE_META_DATA_TYPE_FLOAT:
            float floatValue = b.getFloat(key, -1);
            value = floatValue + "";
            break;
          default:
            value = "";
            break;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("snake", "read meta " + key + " error");
    }
    return value;
  }

  //读取单个xml数据
  public static String getXMLConfig(Context ctx, String name) {
    // Both XML readers go through the same singleton, so the asset is parsed on the first call
    // only.
    return XMLConfig.instance(ctx).get(name);
  }

  //读取所有xml数据
  public static Map<String, String> getXMLConfig(Context ctx) {
    return XMLConfig.instance(ctx).getMap();
  }
}
