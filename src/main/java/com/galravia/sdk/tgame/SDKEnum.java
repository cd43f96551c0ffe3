package com.galravia.sdk.tgame;

/**
 * Result strings sent to Unity; some failure paths send the SDK message text in place of NO.
 */
public class SDKEnum {
	// bool返回值
	public static final String YES = "YES";// 成功
	public static final String NO = "NO";// 失败
	public static final String CANCEL = "CANCEL";// 取消
}
