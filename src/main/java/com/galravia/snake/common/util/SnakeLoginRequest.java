/*
 * Request body for a login call, filled once in the constructor and never changed afterwards. No
 * field has a getter, so the values leave the object only through serialization.
 */
package com.galravia.snake.common.util;

public class SnakeLoginRequest {
  private int type;
  private String name;
  private String password;
  private String phone;
  private String verify_code;

  private String appid;
  private String channel_id;
  private String sn;
  private String cipher;

  private DeviceInfo device;

  public SnakeLoginRequest(int type, String name, String password, String phone, String verify_code,
                           String appid, String channel_id, String sn, String cipher, DeviceInfo device) {
    this.type = type;
    this.name = name;
    this.password = password;
    this.phone = phone;
    this.verify_code = verify_code;

    this.appid = appid;
    this.channel_id = channel_id;
    this.sn = sn;
    this.cipher = cipher;

    // Stores the given DeviceInfo by reference, not a copy.
    this.device = device;
  }
}
