/*
 * Sits in front of another libGDX gesture listener for CameraInputAdapter. Tap and long press
 * first ask the world map whether the selected unit type fits at the touch point, and that check
 * writes the point into the owner's shared worldPoint. A valid tap deploys there. A valid long
 * press instead switches on the owner's panning flag with a repeat timer, after which every
 * callback here reports the gesture as handled. Touches on invalid spots fall through to the
 * wrapped listener.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

/**
 * Lets unit deployment handle a gesture before the wrapped listener does.
 * While the owner is panning, every gesture is consumed.
 */
public class GestureDelegate implements GestureDetector.GestureListener {
    final CameraInputAdapter owner;
    private final GestureDetector.GestureListener delegate;

    public GestureDelegate(CameraInputAdapter owner, GestureDetector.GestureListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning true tells GestureDetector the event is consumed; while panning is off, the
        // wrapped listener decides.
        return this.owner.panning || this.delegate.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (this.owner.panning) {
            return true;
        }
        UnitType unit = this.owner.worldMap.getSelectedUnitType();
        // With no unit type selected, the tap is swallowed. The wrapped listener only sees taps
        // when a unit is selected and the spot is invalid.
        if (unit == null) {
            return true;
        }
        // owner.worldPoint is passed to the check and then handed to deployAt, so keep the
        // check before the deploy.
        boolean validSpot = this.owner.worldMap.tryDeployAt(unit, x, y, this.owner.worldPoint);
        if (validSpot) {
            this.owner.worldMap.deployAt(this.owner.worldPoint);
            return true;
        } else {
            // The error popup appears only while units are still queued; either way, the tap goes
            // on to the wrapped listener.
            if (this.owner.worldMap.hasQueuedUnits()) {
                ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.INVALID_UNIT_DEPLOY_SPOT), false);
            }
            return this.delegate.tap(x, y, count, button);
        }
    }

    @Override
    public boolean longPress(float x, float y) {
        if (this.owner.panning) {
            return true;
        }
        UnitType unit = this.owner.worldMap.getSelectedUnitType();
        if (unit == null) {
            return true;
        }
        boolean validSpot = this.owner.worldMap.tryDeployAt(unit, x, y, this.owner.worldPoint);
        if (validSpot) {
            // A valid long press clears pointer 0 on the owner before starting to pan; both
            // branches below report the press as handled.
            this.owner.removePointer(0);
            if (!this.owner.panning) {
                this.owner.panning = true;
                this.owner.repeatTimer = 0.1125f;
                return true;
            }
            return true;
        }
        // Unlike tap, an invalid long press shows no error popup before reaching the wrapped
        // listener.
        return this.delegate.longPress(x, y);
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return this.owner.panning || this.delegate.fling(velocityX, velocityY, button);
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return this.owner.panning || this.delegate.pan(x, y, deltaX, deltaY);
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return this.owner.panning || this.delegate.panStop(x, y, pointer, button);
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return this.owner.panning || this.delegate.zoom(initialDistance, distance);
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return this.owner.panning || this.delegate.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
    }
}
