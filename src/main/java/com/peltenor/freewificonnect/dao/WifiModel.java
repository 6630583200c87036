/*
 * Immutable value holder for one network. The password, signal level and capability string are
 * fixed in the constructor and can only be read back.
 */
package com.peltenor.freewificonnect.dao;

/**
 * A Wi-Fi network: its shared password (null when none), signal level and security capability.
 */
public class WifiModel {
    private final String password;
    private final int level;
    private final String capability;

    public WifiModel(String password, int level, String capability) {
        this.password = password;
        this.level = level;
        this.capability = capability;
    }

    public String getPassword() {
        return password;
    }

    public int getLevel() {
        return level;
    }

    public String getCapability() {
        return capability;
    }
}
