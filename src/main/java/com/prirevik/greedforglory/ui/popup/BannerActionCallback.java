/*
 * Single no-argument hook run when the banner's button fires.
 */
package com.prirevik.greedforglory.ui.popup;

public interface BannerActionCallback {

    public void onAction();

}
