/*
 * Info popup for the dragon booster, with a localized title and the store flag passed to
 * InfoPopup. This class supplies the popup's entry list, its icon and its action callback. Entries
 * and icon are built on first request and cached in fields. Later calls therefore return the same
 * actors instead of new ones.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

public class DragonBoosterPopup extends InfoPopup {

    private Array<EntryInfo> items = null;
    private Image icon = null;

    public DragonBoosterPopup(CityBuilder game, Skin skin, boolean fromStore) {
        super(game, skin, fromStore, Localization.getGenericString("BOOSTER_DRAGONS_TITLE"));
        // Sets the inherited listener field to the callback that opens the store listing.
        this.listener = new DragonBoosterListener(this);
    }

    @Override
    protected Array<EntryInfo> getEntries() {
        // A non-null cache skips rebuilding, so Localization strings and skin drawables are looked
        // up only on the first call.
        if (this.items == null) {
            EntryInfo entry1;
            // The capacity of four is only an initial size; three entries are added below.
            this.items = new Array<EntryInfo>(4);
            entry1 = new EntryInfo();
            entry1.title = Localization.getGenericString("BOOSTER_DRAGONS_HEADER_1");
            entry1.description = Localization.getGenericString("BOOSTER_DRAGONS_INFO_1");
            entry1.icon = new Image(this.skin.getDrawable("common/icon_diamond_small"));
            // The diamond icon keeps its native size with Scaling.none, while the other two icons
            // use fit to scale into their cells.
            entry1.icon.setScaling(Scaling.none);
            this.items.add(entry1);
            entry1 = new EntryInfo();
            entry1.title = Localization.getGenericString("BOOSTER_DRAGONS_HEADER_2");
            entry1.description = Localization.getGenericString("BOOSTER_DRAGONS_INFO_2");
            entry1.icon = new Image(this.skin.getDrawable("popup/booster_dragon_hat"));
            entry1.icon.setScaling(Scaling.fit);
            this.items.add(entry1);
            entry1 = new EntryInfo();
            entry1.title = Localization.getGenericString("BOOSTER_DRAGONS_HEADER_3");
            entry1.description = Localization.getGenericString("BOOSTER_DRAGONS_INFO_3");
            entry1.icon = new Image(this.skin.getDrawable("achievements/achievements_newmap"));
            entry1.icon.setScaling(Scaling.fit);
            this.items.add(entry1);
        }
        return this.items;
    }

    @Override
    protected Image createIcon() {
        if (this.icon == null) {
            this.icon = new Image(this.skin.getDrawable("play/dragon_app_icon"));
            // fillX stretches the icon to its cell's width while keeping its aspect ratio.
            this.icon.setScaling(Scaling.fillX);
        }
        return this.icon;
    }
}
