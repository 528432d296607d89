/*
 * Builds one stat row for the upgrade popup: a skin icon on the left and, beside it, a title label
 * stacked above a subtitle label in a nested two-row table.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ResourceInfoTable extends Table {
    public ResourceInfoTable(Skin skin, String title, String subTitle, String drawable) {
        this.add(new Image(skin, drawable)).padTop(7);
        Table resourceTable = new Table();
        resourceTable.add(new Label(title, skin, "upgrade-resource-title")).left();
        resourceTable.row();
        // The negative top pad pulls the subtitle up 10 units so it sits tight under the title.
        resourceTable.add(new Label(subTitle, skin, "upgrade-resource-subtitle")).left().padTop(-10);
        this.add(resourceTable).padLeft(5);
    }
}
