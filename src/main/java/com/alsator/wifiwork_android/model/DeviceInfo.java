/*
 * Plain holder for a device's operating system, model and device id.
 */
package com.alsator.wifiwork_android.model;

public class DeviceInfo {

    public String mOs;
    public String mModel;
    public String mDeviceID;
}
