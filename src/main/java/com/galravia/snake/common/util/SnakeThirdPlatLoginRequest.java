/*
 * The constructor fixes type, platform, app id, channel id and device. data is attached later with
 * setData; until then it stays null, and Gson leaves it out.
 */
package com.galravia.snake.common.util;

public class SnakeThirdPlatLoginRequest {
  private int type;
  private String platform;
  private String appid;
  private String channel_id;
  private DeviceInfo device;
  private SnakeThirdPlatInfo data;

  public SnakeThirdPlatLoginRequest(int type, String platform, String appid, String channel_id, DeviceInfo device) {
    this.type = type;
    this.platform = platform;
    this.appid = appid;
    this.channel_id = channel_id;
    this.device = device;
  }

  public void setData(SnakeThirdPlatInfo data) {
    this.data = data;
  }
}
