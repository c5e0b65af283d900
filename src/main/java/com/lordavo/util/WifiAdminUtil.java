/*
 * Wraps the system WifiManager to switch Wi-Fi on or off, read its state, scan, list results, and
 * build and join network configurations. A config from CreateWifiInfo can be passed to addNetWork,
 * which registers it and switches to it.
 */
package com.lordavo.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wifi 管理：开关、扫描、热点列表、按 SSID/密码建配置并连接。
 */
public class WifiAdminUtil {
    private final WifiManager wifiManager;

    public WifiAdminUtil(Context context) {
        // The application context keeps the long-lived manager from holding a short-lived Activity
        // context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        // Only asks for a change when the radio is not already in the wanted state.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /** WifiManager.WIFI_STATE_*：0 正在关闭，1 已关闭，2 正在打开，3 已打开，4 未知。 */
    public int checkState() {
        return wifiManager.getWifiState();
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /** 最近一次扫描到的热点。 */
    public List<ScanResult> getWifiList() {
        return wifiManager.getScanResults();
    }

    /** 加入网络并连接，返回是否开始连接。 */
    public boolean addNetWork(WifiConfiguration config) {
        int netId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, in which case enableNetwork is skipped; passing true
        // disables other networks so the device attempts to connect to this one.
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }

    /**
     * 按 SSID 和密码生成配置。type：1 无密码，2 WEP，3 WPA。已保存的同名配置先删除。
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID in double quotes, e.g. home becomes "home"; saved
        // configs are compared in this same quoted form.
        config.SSID = "\"" + ssid + "\"";
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration existing : saved) {
                if (config.SSID.equals(existing.SSID)) {
                    wifiManager.removeNetwork(existing.networkId);
                }
            }
        }
        // Any type other than 1, 2 or 3 returns a config with only its SSID set.
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.hiddenSSID = true;
            // WEP keys and WPA passphrases are quoted as well, which marks them as ASCII text
            // instead of hex digits.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == 3) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }
}
