/*
 * Parses a JSON string of role data into the shared SnakeRoleInfo. On the first call after
 * SnakeChannelProxy.onCreate has set the entered flag, it also submits the role, server and level
 * to the SDK.
 */
package com.galravia.snake;

import android.app.Activity;
import android.util.Log;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SnakeExtraDataProxy implements SnakeExtraData {
    @Override
    public void setExtraData(Activity activity, String data) {
        try {
            // Every key is read with getString, so one missing key throws JSONException. Fields
            // set before it keep their new values, later ones stay unchanged, and nothing is
            // submitted.
            JSONObject jsonObject = new JSONObject(data);
            SnakeRoleInfo roleInfo = SnakeRoleInfo.getInstance();
            roleInfo.setGame(jsonObject.getString("game"));
            roleInfo.setRole_id(jsonObject.getString("role_id"));
            roleInfo.setRole_name(jsonObject.getString("role_name"));
            roleInfo.setServer_id(jsonObject.getString("server_id"));
            roleInfo.setServer_name(jsonObject.getString("server_name"));
            roleInfo.setRole_level(jsonObject.getString("role_level"));
            roleInfo.setVip(jsonObject.getString("vip"));
            roleInfo.setBalance(jsonObject.getString("balance"));
            roleInfo.setParty_name(jsonObject.getString("party_name"));
            // The flag is cleared before submitting, so later calls only update SnakeRoleInfo
            // until the next onCreate.
            if (GlobalConstantPool.getInstance().isEnterGame()) {
                GlobalConstantPool.getInstance().setEnterGame(false);
                GameInfo gameInfo = new GameInfo();
                gameInfo.setRoleId(roleInfo.getRole_id());
                gameInfo.setRoldName(roleInfo.getRole_name());
                gameInfo.setRoleLevel(roleInfo.getRole_level());
                gameInfo.setServerId(roleInfo.getServer_id());
                gameInfo.setServerName(roleInfo.getServer_name());
                CGamexSDK.submitGameInfo(gameInfo);
            }
        } catch (JSONException e) {
            Log.e("snake", "extra data save failed");
        }
    }
}
