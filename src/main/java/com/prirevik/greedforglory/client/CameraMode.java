/*
 * Lists the camera modes GameCamera switches between; its update eases values only in USER and
 * FOLLOW.
 */
package com.prirevik.greedforglory.client;

public enum CameraMode {
    FOLLOW,
    USER,
    AUTO
}
