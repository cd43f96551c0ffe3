/*
 * One lazily created instance holds the current role, with every field a string. Each setter
 * overwrites one field, so updating a few fields keeps the rest from earlier calls. game, vip,
 * balance and party_name can be set but have no getter here; the role and server ids, the names
 * and the level can be read back.
 */
package com.galravia.snake;

/**
 * The game's current role, as the last setExtraData stored it.
 */
public class SnakeRoleInfo {
    private static SnakeRoleInfo instance;
    private String game;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * The level is kept as a string, so any numeric check is left to whoever reads it.
     */
    private String role_level;
    private String vip;
    private String balance;
    private String party_name;

    public static SnakeRoleInfo getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null)
            instance = new SnakeRoleInfo();
        return instance;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }
}
