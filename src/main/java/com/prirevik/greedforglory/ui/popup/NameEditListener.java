/*
 * When the dialog's text box is clicked, opens a NameInputDialog on the builder's stage. The
 * editing flag blocks a second one until NameEditResultCallback clears it on submit.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.client.CityBuilder;

class NameEditListener extends ClickListener {
    final DiamondUpsaleDialog dialog;
    final Skin skin;
    final CityBuilder builder;
    /**
     * True from opening the input dialog until a value is submitted.
     */
    boolean editing = false;

    NameEditListener(DiamondUpsaleDialog dialog_, Skin skin_, CityBuilder builder_) {
        dialog = dialog_;
        skin = skin_;
        builder = builder_;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!editing) {
            new NameInputDialog(skin, new NameEditResultCallback(this), 255).show(builder.getStage());
            editing = true;
        }
    }
}
