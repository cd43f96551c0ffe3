/*
 * Login reply: a result code, an error text and the SnakeLoginInfo payload, all read through
 * getters.
 */
package com.galravia.snake.common.util;

public class SnakeLoginResponse {
  private int code;
  private String error;
  private SnakeLoginInfo data;

  public int getCode() {
    return code;
  }

  public String getError() {
    return error;
  }

  public SnakeLoginInfo getData() {
    return data;
  }

}
