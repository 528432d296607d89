package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * Cover over the whole stage while the game swaps the city it shows: it takes every touch and
 * says that the city is loading, until it is hidden.
 */
public class UiAtlasController extends Table {

    public UiAtlasController(CityBuilder game, FallbackSkin skin) {
        setFillParent(true);
        setBackground(skin.getDrawable("popup/blackbg"));
        setTouchable(Touchable.enabled);
        add(new Label(Localization.getGenericString("LOADING"), skin, "screen-title"));
    }

    public void show(Stage stage) {
        stage.addActor(this);
    }

    public void hide() {
        remove();
    }
}
