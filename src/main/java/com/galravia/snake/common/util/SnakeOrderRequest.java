/*
 * Mutable order body, filled by setters and sent as JSON whose keys are the field names, e.g.
 * product_count. Unset String fields and device stay null, and default Gson leaves them out. type,
 * money, real_money and product_count are always sent, as 0 when never set.
 */
package com.galravia.snake.common.util;

public class SnakeOrderRequest {
  private int type;
  private String appid;
  private String channel_id;
  private String pay_platform;
  private String order_platform;
  private String extra;
  /**
   * money and real_money are set independently; nothing here relates them or fixes their unit.
   */
  private int money;
  private int real_money;
  private String role_id;
  private String role_name;
  private String server_name;
  private String server_id;
  private String product_id;
  private int product_count;
  private String product_name;
  private String product_extra;
  private String notify_url;
  /**
   * Serialized as a nested JSON object built from DeviceInfo's own fields.
   */
  private DeviceInfo device;

  public void setType(int type) {
    this.type = type;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public void setChannel_id(String channel_id) {
    this.channel_id = channel_id;
  }

  public void setPay_platform(String pay_platform) {
    this.pay_platform = pay_platform;
  }

  public void setOrder_platform(String order_platform) {
    this.order_platform = order_platform;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setMoney(int money) {
    this.money = money;
  }

  public void setReal_money(int real_money) {
    this.real_money = real_money;
  }

  public void setRole_id(String role_id) {
    this.role_id = role_id;
  }

  public void setRole_name(String role_name) {
    this.role_name = role_name;
  }

  public void setServer_name(String server_name) {
    this.server_name = server_name;
  }

  public void setServer_id(String server_id) {
    this.server_id = server_id;
  }

  public void setProduct_id(String product_id) {
    this.product_id = product_id;
  }

  public void setProduct_count(int product_count) {
    this.product_count = product_count;
  }

  public void setProduct_name(String product_name) {
    this.product_name = product_name;
  }

  public void setProduct_extra(String product_extra) {
    this.product_extra = product_extra;
  }

  public void setNotify_url(String notify_url) {
    this.notify_url = notify_url;
  }

  public void setDevice(DeviceInfo device) {
    this.device = device;
  }
}
