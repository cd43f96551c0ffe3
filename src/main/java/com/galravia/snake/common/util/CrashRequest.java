/*
 * Carries one crash report as an app id, a channel id, the crash text and a DeviceInfo, all set
 * once by the constructor.
 */
package com.galravia.snake.common.util;

public class CrashRequest {
  private String appid;
  private String channel_id;
  private String crash;
  private DeviceInfo device;

  public CrashRequest(String appid, String channel_id, String crash, DeviceInfo device) {
    this.appid = appid;
    this.channel_id = channel_id;
    this.crash = crash;
    this.device = device;
  }
}
