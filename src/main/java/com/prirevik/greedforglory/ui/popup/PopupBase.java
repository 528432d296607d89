package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.text.DecimalFormat;

/**
 * A window shown over a screen. While modal it takes every touch, so nothing behind it reacts.
 */
public abstract class PopupBase extends Window {
    protected static final DecimalFormat numberFormat = new DecimalFormat();

    protected PopupBase(String title, Skin skin) {
        super(title, skin);
        setMovable(false);
    }

    public void setPopupModal(boolean modal) {
        setModal(modal);
    }

    public void setPopupTitle(String title) {
        setTitle(title);
    }

    public void setShowing(boolean showing) {
        setVisible(showing);
    }
}
