/*
 * Holds the data part of a login reply; it has only getters and no setters or constructor
 * arguments, so its fields get values only when the reply is deserialized.
 */
package com.galravia.snake.common.util;

public class SnakeLoginInfo {
  private int type;
  private String account;
  private long expire_time;
  private String key;
  private String platform;
  private String third_account;
  private String token;

  public int getType() {
    return type;
  }

  public String getToken() {
    return token;
  }

  public String getAccount() {
    return account;
  }

  public long getExpire_time() {
    return expire_time;
  }

  public String getKey() {
    return key;
  }

  public String getPlatform() {
    return platform;
  }

  public String getThird_account() {
    return third_account;
  }


}
