/*
 * Reply to order creation: a result code and the order string.
 */
package com.galravia.snake.common.util;

public class SnakeOrderResponse {
  private int code;
  private String order;

  public int getCode() {
    return code;
  }

  public String getOrder() {
    return order;
  }
}
