// Stand-in for the private com.dlc.dlctreeselector library (not served here): only what the app uses.
package com.dlc.dlctreeselector;

/** Where a {@link SelectDialog} sits: BOTTOM = full width at the bottom of the screen (else centred). */
public enum DialogStyle {
    BOTTOM
}
