/*
 * Third-party login data: token, channel user id, app id and name. Set through setters and
 * attached as the data object of SnakeThirdPlatLoginRequest.
 */
package com.galravia.snake.common.util;

public class SnakeThirdPlatInfo {
  private String token;
  private String channel_uid;
  private String appid;
  private String name;

  public void setToken(String token) {
    this.token = token;
  }

  public void setChannel_uid(String channel_uid) {
    this.channel_uid = channel_uid;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public void setName(String name) {
    this.name = name;
  }
}
