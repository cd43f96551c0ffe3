package com.galravia.sdk.mobile;

/**
 * One daily notification: t_notify_time is hour_minute_second; t_day -1 repeats daily, above 0
 * fires once that many days ahead.
 */
public class Notify {
	public int t_id;
	public String t_notify_time;
	public int t_day;
}
