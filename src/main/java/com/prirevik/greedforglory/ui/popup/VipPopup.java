/*
 * Builds the VIP access dialog on the fixed popup_info background. It has a localized title, a
 * left column with a gold image above an unlock button, and a right content table listing four
 * benefits as icon-and-text rows. The unlock button's VipUnlockListener reads the app, sourceTag
 * and skin held here to open the VIP store screen. itemsNeeded only sets the button's visibility;
 * the button keeps its table cell and its listener either way.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class VipPopup extends PopupWindow {

    private TextButton unlockButton;
    /**
     * Passed unchanged to the BuildScreen as its final argument when the user unlocks.
     */
    String sourceTag;
    /**
     * Kept so the unlock listener can hand the skin to the BuildScreen it creates.
     */
    Skin skin;

    public VipPopup(CityBuilder app, Skin skin, String sourceTag) {
        // Defaults itemsNeeded to true, so the unlock button is shown.
        this(app, skin, sourceTag, true);
    }

    public VipPopup(CityBuilder app, Skin skin, String sourceTag, boolean itemsNeeded) {
        // The title key is used twice: here for the window title and again below for the title
        // label.
        super(app, Localization.getGenericString("VIP_ACCESS_TITLE"), skin, "popup_info");
        this.skin = skin;
        this.sourceTag = sourceTag;

        // add content to the title table
        Label t = new Label(Localization.getGenericString("VIP_ACCESS_TITLE"), skin, "popup-title");
        this.titleTable.add(t);

        unlockButton = new TextButton(Localization.getGenericString("VIP_UNLOCK_BUTTON"), skin, "orange_button");
        // add some listeners to handle actions
        unlockButton.addListener(new VipUnlockListener(this));
        unlockButton.setVisible(itemsNeeded);

        // Make the content
        Table contentTable = new Table().padBottom(DisplayScale.scaleDp(15f)).padTop(DisplayScale.scaleDp(20f));
        // Make some styles
        Label.LabelStyle titleStyle = new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("dark-red"));
        Label.LabelStyle labelStyle = new Label.LabelStyle(skin.getFont("myriad-20"), skin.getColor("brown"));
        // Make some tables
        Table diamondsTable = new Table();
        diamondsTable.add(new Label(Localization.getGenericString("VIP_DIAMONDS_BENEFIT_HEADER"), titleStyle)).left();
        diamondsTable.row();
        // Passes 30 as the only format argument of the diamonds benefit text.
        diamondsTable.add(new Label(Localization.formatString("VIP_DIAMONDS_BENEFIT_INFO", new Object[]{Integer.valueOf(30)}), labelStyle)).left();

        Table chatTable = new Table();
        chatTable.add(new Label(Localization.getGenericString("VIP_CHAT_BENEFIT_HEADER"), titleStyle)).left();
        chatTable.row();
        chatTable.add(new Label(Localization.getGenericString("VIP_CHAT_BENEFIT_INFO"), labelStyle)).left();

        Table resourceTable = new Table();
        resourceTable.add(new Label(Localization.getGenericString("VIP_RESOURCE_BENEFIT_HEADER"), titleStyle)).left();
        resourceTable.row();
        resourceTable.add(new Label(Localization.getGenericString("VIP_RESOURCE_BENEFIT_INFO"), labelStyle)).left();

        Table battleTable = new Table();
        battleTable.add(new Label(Localization.getGenericString("VIP_BATTLE_BENEFIT_HEADER"), titleStyle)).left();
        battleTable.row();
        battleTable.add(new Label(Localization.getGenericString("VIP_BATTLE_BENEFIT_INFO"), labelStyle)).left();
        // Add them to the master
        contentTable.add(new Image(skin.getDrawable("common/icon_diamond_small"))).expandY().top();
        contentTable.add(diamondsTable).expandX().left().top();
        contentTable.row();
        contentTable.add(new Image(skin.getDrawable("popup/vip_icon_chat"))).expandY().top();
        contentTable.add(chatTable).expandX().left().top();
        contentTable.row();
        contentTable.add(new Image(skin.getDrawable("popup/vip_icon_resources"))).expandY().top();
        contentTable.add(resourceTable).expandX().left().top();
        contentTable.row();
        contentTable.add(new Image(skin.getDrawable("popup/vip_icon_village"))).expandY().top();
        contentTable.add(battleTable).expandX().left().top();

        Table leftTable = new Table();
        // The negative top pads pull the gold image and the button upward so they overlap what
        // sits above them.
        leftTable.add(new Image(skin.getDrawable("buy/vip_buy_gold"))).padTop(DisplayScale.scaleDp(-20f));
        leftTable.row();
        leftTable.add(unlockButton).colspan(2).padTop(DisplayScale.scaleDp(-20f));
        // Add the tables to the popup
        this.bodyTable.add(leftTable);
        // The content table takes the rest of the row's width and fills its cell, beside the left
        // column.
        this.bodyTable.add(contentTable).expandX().fill();
    }
}
