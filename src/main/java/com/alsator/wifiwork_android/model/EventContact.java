/*
 * Wraps one message string given at construction; getMsg returns it and nothing changes it
 * afterwards.
 */
package com.alsator.wifiwork_android.model;

public class EventContact {

    public String getMsg() {
        return mMessageString;
    }

    private String mMessageString;

    public EventContact(String msg) {
        mMessageString = msg;
    }
}
