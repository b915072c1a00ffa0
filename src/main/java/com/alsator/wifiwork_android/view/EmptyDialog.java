package com.alsator.wifiwork_android.view;

/**
 * Concrete BaseDialog with no behaviour of its own.
 */
public class EmptyDialog extends BaseDialog {

}
