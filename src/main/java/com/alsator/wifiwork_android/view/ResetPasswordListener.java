/*
 * Callback with a no-argument resetPwd method for implementers to handle.
 */
package com.alsator.wifiwork_android.view;

public interface ResetPasswordListener {

    public void resetPwd();
}
