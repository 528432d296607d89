/*
 * Switches the gameplay camera between a close view and a far view whenever the tracked button
 * changes. The choice depends on the button's checked state, not on the event's actor.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CameraSettings;

public class CameraZoomListener extends ChangeListener {

    final BaseGameplayScreen screen;
    Button button;

    public CameraZoomListener(BaseGameplayScreen baseGameplayScreen, Button button) {
        this.screen = baseGameplayScreen;
        this.button = button;
    }

    @Override // com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        // Checked gives distance 10 and rotation 180 over a 0.1 duration. The distance is set on
        // the camera at once and is also passed in the settings handed to follow.
        if (this.button.isChecked()) {
            CameraSettings cameraSettings = new CameraSettings();
            cameraSettings.setDuration(0.1f);
            cameraSettings.setRotation(180.0f);
            cameraSettings.setDistance(10.0f);
            this.screen.camera.setDistance(10.0f);
            this.screen.camera.follow(cameraSettings);
            return;
        }
        // Unchecked gives the far view, distance 40 and rotation 135, with the same 0.1 duration.
        CameraSettings cameraSettings = new CameraSettings();
        cameraSettings.setDuration(0.1f);
        cameraSettings.setDistance(40.0f);
        cameraSettings.setRotation(135.0f);
        this.screen.camera.setDistance(40.0f);
        this.screen.camera.follow(cameraSettings);
    }
}
