/*
 * Names the kinds of contact data that ContactLoader.queryContactField can look up for a single
 * contact.
 */
package com.alsator.wifiwork_android.util;

enum ContactField {SURNAME, FIRSTNAME, MIDNAME, PHONE, EMAIL, NICKNAME, ADDRESS}
