package com.alsator.wifiwork_android;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): ViewAnimator and ViewFlipper run Android's own code.
 * Robolectric's shadow of them does not wrap the shown child's index as Android does, so a month
 * grid added at index 0 stayed hidden.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
