/*
 * Marks user activity by storing the current time in the CityBuilder's lastActivityTime on every
 * touch and key press; a touch also hides the onscreen keyboard and clears the stage's keyboard
 * focus.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

class ActivityInputAdapter extends InputAdapter {
    final CityBuilder city;

    ActivityInputAdapter(CityBuilder city2) {
        this.city = city2;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        this.city.lastActivityTime = System.currentTimeMillis();
        Gdx.input.setOnscreenKeyboardVisible(false);
        this.city.stage.setKeyboardFocus(null);
        // Returning false leaves the event unhandled, so later input processors still receive it.
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        this.city.lastActivityTime = System.currentTimeMillis();
        return false;
    }
}
