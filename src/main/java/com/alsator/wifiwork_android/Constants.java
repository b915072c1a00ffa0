/*
 * Empty final class with no members or behaviour.
 */
package com.alsator.wifiwork_android;

public final class Constants {

}
