/*
 * Empty interface; DepartmentExpandableAdapter keeps one through setSelectionListener.
 */
package com.alsator.wifiwork_android.adapter;

public abstract interface SelectionListener
{
}
