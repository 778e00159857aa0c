/*
 * Both shadows override nothing: extending ShadowViewGroup keeps Robolectric's view-group handling
 * for TabHost, and the empty nested Spec does the same for TabHost.TabSpec.
 */
package com.calmelin.swackett;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost and TabSpec run: Robolectric's default shadows keep the tab specs
 * in a list and never put their indicator views into the TabWidget, which the tab shell reads. Both
 * classes are named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
