/*
 * Process-wide singleton that holds the app id, channel id and screen orientation read from the
 * XML config, the user manager, account-switch and pay objects that other classes register and
 * look up, and a flag marking that the game has been entered. init must run before the config
 * getters are used, otherwise they return null.
 */
package com.galravia.snake;

import android.content.Context;

import com.galravia.snake.common.Config;

public class GlobalConstantPool {
	private static GlobalConstantPool instance;
	private String appid;
	private String channelID;
	private String screenOrientation;
	private SnakeUserManager snakeUserManager;
    private SnakeAccountSwitch snakeAccountSwitch;
	private SnakePay snakePay;

	/**
	 * Set true by SnakeChannelProxy.onCreate and cleared by SnakeExtraDataProxy after it submits,
	 * so role info is sent once per entry.
	 */
	private boolean isEnterGame = false;

	public static GlobalConstantPool getInstance() {
		if(instance == null)
			instance = new GlobalConstantPool();
		return instance;
	}

	public void init(Context mContext) {
		appid = Config.getXMLConfig(mContext, "appid");
		channelID = Config.getXMLConfig(mContext, "channel_id");
		screenOrientation = Config.getXMLConfig(mContext, "screen_orientation");
	}

	public String getAppid() {
		return appid;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getScreenOrientation() {
		return screenOrientation;
	}

	public SnakeUserManager getSnakeUserManager() {
		return snakeUserManager;
	}

	public void setSnakeUserManager(SnakeUserManager snakeUserManager) {
		this.snakeUserManager = snakeUserManager;
	}

    public SnakeAccountSwitch getSnakeAccountSwitch() {
        return snakeAccountSwitch;
    }

    public void setSnakeAccountSwitch(SnakeAccountSwitch snakeAccountSwitch) {
        this.snakeAccountSwitch = snakeAccountSwitch;
    }

    public SnakePay getSnakePay() {
		return snakePay;
	}

	public void setSnakePay(SnakePay snakePay) {
		this.snakePay = snakePay;
	}

	public boolean isEnterGame() {
		return isEnterGame;
	}

	public void setEnterGame(boolean enterGame) {
		isEnterGame = enterGame;
	}
}
