/*
 * Keeps the app id, token and channel id given at construction; only the token can be read back.
 */
package com.galravia.snake;

public class SnakeUserInfo {
    private String appid;
    private String token;
    private String channelId;

    public SnakeUserInfo(String appid, String token, String channelId) {
        this.appid = appid;
        this.token = token;
        this.channelId = channelId;
    }

    public String getToken() {
        return token;
    }
}
