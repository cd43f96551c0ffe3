/*
 * Takes the device identifiers once, at construction, from InfoUtil and exposes them through
 * getters; SnakeLoginRequest carries an instance as its device field.
 */
package com.galravia.snake.common.util;

import android.content.Context;

import com.galravia.snake.common.InfoUtil;

public class DeviceInfo {
  private String imei;
  private String os;
  private String model;
  private String ip;

  public DeviceInfo(Context context) {
    imei = InfoUtil.getIMEI(context);
    os = InfoUtil.getOS();
    model = InfoUtil.getModel();
    ip = InfoUtil.getIP(context);
  }

  public String getImei() {
    return imei;
  }

  public String getOs() {
    return os;
  }

  public String getModel() {
    return model;
  }

  public String getIp() {
    return ip;
  }
}
