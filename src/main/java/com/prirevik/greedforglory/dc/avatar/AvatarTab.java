/*
 * Names the two avatar screen tabs; the constant names double as tab button names.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum AvatarTab {
    FEATURES, ACCESSORIES
}
