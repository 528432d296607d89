/*
 * Base info popup. The constructor builds a title, then one row per entry from getEntries, with a
 * 40 by 40 icon beside the entry's title and description. An unlock button goes under the entries,
 * and the subclass's createIcon image goes to their left. The unlock button is visible only when
 * isBooster is set, and its BoosterButtonListener reads listener and closes the popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public abstract class InfoPopup extends PopupWindow {

	/**
	 * Optional; the unlock button runs it outside the BOOSTER market when it is not null.
	 */
	protected ActionCallback listener;

	protected InfoPopup(CityBuilder game, Skin skin, boolean isBooster, String title) {
		super(game, title, skin, "popup_info");
		this.skin = skin;
		this.game = game;

		titleTable.add(new Label(title, skin, "popup-title"));

		unlockButton = new TextButton(Localization.getGenericString("BOOSTER_UNLOCK_BUTTON"), skin, "orange_button");
		unlockButton.addListener(new BoosterButtonListener(this, game));
		unlockButton.setVisible(isBooster);

		Table entryTable = new Table().padBottom(DisplayScale.scaleDp(15)).padTop(DisplayScale.scaleDp(20));

		Label.LabelStyle titleStyle = new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("dark-red"));
		Label.LabelStyle bodyStyle = new Label.LabelStyle(skin.getFont("myriad-20"), skin.getColor("brown"));

		// A row break is added before every entry except the first, so the table does not start
		// with an empty row.
		boolean firstEntry = true;
		// getEntries is called from this constructor, so subclass overrides run before the
		// subclass's own fields are initialised.
		for (EntryInfo entry : getEntries()) {
			Table textTable = new Table();
			textTable.add(new Label(entry.title, titleStyle)).left();
			textTable.row();
			textTable.add(new Label(entry.description, bodyStyle)).left();

			if (firstEntry) {
				firstEntry = false;
			} else {
				entryTable.row();
			}
			entryTable.add(entry.icon).size(40, 40).center();
			entryTable.add(textTable).expandX().left().top();
		}

		entryTable.row();
		entryTable.add(unlockButton).colspan(2).center().padTop(DisplayScale.scaleDp(10));

		bodyTable.add(createIcon()).pad(DisplayScale.scaleDp(10));
		bodyTable.add(entryTable).expandX().fill();
	}
	
	protected abstract Array<EntryInfo> getEntries();
	protected abstract Image createIcon();

	protected Skin skin;
	private TextButton unlockButton;
	protected CityBuilder game;
}
