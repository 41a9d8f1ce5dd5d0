/*
 * Plain enum of app bar states: EXPANDED, COLLAPSED and IDLE.
 */
package com.mitanix.feature_event.ui.view;

public enum AppBarStateChangeListener$State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
