/*
 * Builds the kingdom form, used both to create a new kingdom and to edit the player's current one.
 * The screen holds the name and description labels, the flag number and its image. Privacy,
 * minimum glory and the last typed name and description live in static fields, which outlive any
 * one screen. buildLayout wires the arrow, flag, text and submit controls to small listener
 * classes, which change that state and refresh the labels. CreateKingdomListener reads the same
 * state when the form is submitted.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.KingdomInfo;
import com.prirevik.greedforglory.battlelog.KingdomPrivacy;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.Random;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class KingdomCreateScreen extends KingdomTabScreen {
    /**
     * These are static, so the chosen privacy and glory persist across screens and are shared with
     * the policy, glory and submit listeners.
     */
    static KingdomPrivacy privacy;
    static int minGlory;
    /**
     * The last name and description typed for a new kingdom. They are static so a reopened create
     * screen shows them again.
     */
    static String lastName;
    static String lastDescription;
    Label nameLabel;
    Label descriptionLabel;
    /**
     * The flag number, used in the drawable name "flags/flag" plus the number and sent as text on
     * submit.
     */
    int flagIndex;
    private Image flagImage;
    Label policyLabel;
    Label gloryLabel;
    /**
     * True when the screen is built from an existing kingdom. It changes the submit label, leaves
     * the name without an editor and makes submit send an edit.
     */
    boolean editing;
    /**
     * Values taken from the kingdom being edited. The name of originalFlag is parsed into the flag
     * number.
     */
    private String originalName;
    private String originalDescription;
    private BattleSide originalFlag;

    static {
        KingdomCreateScreen.privacy = KingdomPrivacy.ANYONE;
        KingdomCreateScreen.minGlory = 0;
        // Both defaults are a single space; NameInputCallback also turns empty input into a space.
        KingdomCreateScreen.lastName = " ";
        KingdomCreateScreen.lastDescription = " ";
    }

    public KingdomCreateScreen(final CityBuilder game) {
        super(game, "editKingdom");
        this.flagIndex = 1;
        this.flagImage = new Image();
        this.editing = false;
        // This replaces the 1 set above with a random flag from 1 to 30: nextInt(30) gives 0 to
        // 29, and one is added.
        this.flagIndex = new Random().nextInt(30) + 1;
        // There are four tabs, and EDIT_KINGDOM at index 0 is selected.
        this.tabs = new KingdomTab[]{KingdomTab.EDIT_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS};
        this.selectedTab = 0;
    }

    /**
     * Edit mode runs the create constructor first. It then overwrites the random flag and the
     * shared static privacy and minGlory with the kingdom's own values.
     */
    public KingdomCreateScreen(final CityBuilder game, final KingdomInfo currentKingdom) {
        this(game);
        this.editing = true;
        this.originalName = currentKingdom.name;
        this.originalDescription = currentKingdom.description;
        this.originalFlag = currentKingdom.primarySide;
        KingdomCreateScreen.minGlory = currentKingdom.requiredTrophies;
        KingdomCreateScreen.privacy = currentKingdom.privacy;
        // The flag side's name must be a plain integer, as CreateKingdomListener writes it; other
        // text makes parseInt throw NumberFormatException.
        this.flagIndex = Integer.parseInt(this.originalFlag.name);
    }

    @Override
    public void initSkin() {
        super.initSkin();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        final Table content = new Table().pad(DisplayScale.scale(10.0f), DisplayScale.scale(20.0f), DisplayScale.scale(0.0f), DisplayScale.scale(20.0f));
        final ScrollPane scroll = new ScrollPane(content);
        scroll.setScrollingDisabled(true, false);
        this.contentStack.add(scroll);
        final Table bannerTable = new Table();
        final Table detailsTable = new Table();
        final Stack createOrSaveStack = new Stack();
        content.add().expandX();
        content.add(detailsTable);
        content.add().expandX();
        content.row();
        content.add();
        content.add(createOrSaveStack).expandY().fillX().colspan(1).padTop(DisplayScale.scale(10.0f)).top();
        content.add();
        content.row();
        content.add().colspan(3).minHeight(DisplayScale.scale(30.0f));
        content.debug();
        final LabelStyle titleStyle = new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
        final LabelStyle buttonStyle = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));
        final Button button = new Button(this.skin.getDrawable("kingdom/button_brown"), this.skin.getDrawable("kingdom/button_brown_down"));
        createOrSaveStack.add(button);
        final Table createKingdomTable = new Table();
        // Edit mode shows only the save title. Create mode adds a second row with the formatted
        // 40000 and a small coin icon.
        if (this.editing) {
            createKingdomTable.add(new Label(Localization.getGenericString("EDIT_KINGDOM_SAVE"), titleStyle)).colspan(2);
        } else {
            createKingdomTable.add(new Label(Localization.getGenericString("CREATE_KINGDOM"), titleStyle)).colspan(2);
            createKingdomTable.row();
            createKingdomTable.add(new Label(KingdomCreateScreen.decimalFormat.format(40000L), buttonStyle)).right();
            createKingdomTable.add(new Image(this.skin.getDrawable("common/icon_coin_small"))).left();
        }
        // The label table is untouchable, so taps on its text fall through to the button stacked
        // beneath it.
        createKingdomTable.setTouchable(Touchable.disabled);
        createOrSaveStack.add(createKingdomTable);
        button.addListener(new CreateKingdomListener(this));
        final LabelStyle labelStyle = new LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
        final LabelStyle nameLabelStyle = new LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("white"));
        nameLabelStyle.background = this.skin.getDrawable("kingdom/kingdom_typebox");
        final LabelStyle descLabelStyle = new LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("white"));
        descLabelStyle.background = this.skin.getDrawable("kingdom/kingdom_typebox");
        // The labels are built only once, so if buildLayout runs again, the existing labels and
        // any text entered are reused.
        if (this.nameLabel == null) {
            this.nameLabel = new Label(this.editing ? this.originalName : KingdomCreateScreen.lastName, nameLabelStyle);
            // In edit mode the name label gets no click listener, so the name cannot be changed
            // here.
            if (!this.editing) {
                this.nameLabel.addListener(new NameEditListener(this));
            }
        }
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new Label(this.editing ? this.originalDescription : KingdomCreateScreen.lastDescription, descLabelStyle);
            this.descriptionLabel.setWrap(true);
            this.descriptionLabel.setAlignment(Align.left, Align.left);
            this.descriptionLabel.addListener(new DescriptionEditListener(this));
        }
        // The two arrow styles share one button background and differ only in the arrow image.
        // Both the privacy row and the glory row use them.
        final ImageButtonStyle vertArrowPrevStyle = new ImageButtonStyle(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"), null, this.skin.getDrawable("kingdom/arrow_left"), null, null);
        final ImageButtonStyle vertArrowNextStyle = new ImageButtonStyle(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"), null, this.skin.getDrawable("kingdom/arrow_right"), null, null);
        final ImageButton policyPrevButton = new ImageButton(vertArrowPrevStyle);
        final ImageButton policyNextButton = new ImageButton(vertArrowNextStyle);
        final LabelStyle policyLabelStyle = new LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
        this.policyLabel = new Label("", policyLabelStyle);
        final Table privacyTable = new Table();
        policyPrevButton.addListener(new PolicyPrevListener(this));
        policyNextButton.addListener(new PolicyNextListener(this));
        privacyTable.add(this.policyLabel);
        // The text key is KINGDOM_POLICY_HEADER_ plus the constant's name, for example
        // KINGDOM_POLICY_HEADER_INVITE. The policy listeners rebuild the same key after each
        // change.
        this.policyLabel.setText(Localization.getGenericString("KINGDOM_POLICY_HEADER_" + KingdomCreateScreen.privacy.name()));
        final Table controlTable = new Table();
        controlTable.add(policyPrevButton);
        controlTable.add(privacyTable).expandX();
        controlTable.add(policyNextButton);
        final ImageButton gloryPrevButton = new ImageButton(vertArrowPrevStyle);
        final ImageButton gloryNextButton = new ImageButton(vertArrowNextStyle);
        final LabelStyle gloryStyle = new LabelStyle(this.skin.getFont("pb-shadow-34"), this.skin.getColor("white"));
        // This shows the shared minGlory. In create mode it may still hold a value set on an
        // earlier screen.
        this.gloryLabel = new Label(KingdomCreateScreen.decimalFormat.format(KingdomCreateScreen.minGlory), gloryStyle);
        final Table gloryTable = new Table();
        gloryTable.add(gloryPrevButton);
        gloryTable.add(this.gloryLabel).expandX();
        gloryTable.add(gloryNextButton);
        gloryPrevButton.addListener(new GloryDownListener(this));
        gloryNextButton.addListener(new GloryUpListener(this));
        final Button largeStampButton = new Button(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"));
        final Stack stampStack = new Stack();
        stampStack.add(largeStampButton);
        // flagImage already exists from the constructor, so setFlag can later swap its drawable.
        // Here it takes the current number, for example flags/flag12.
        this.flagImage.setDrawable(this.skin.getDrawable("flags/flag" + this.flagIndex));
        // The flag image is untouchable, so taps on it reach the flag button stacked underneath.
        this.flagImage.setTouchable(Touchable.disabled);
        final Table flagTable = new Table().pad(DisplayScale.scale(15.0f));
        flagTable.add(this.flagImage);
        stampStack.add(flagTable);
        largeStampButton.addListener(new FlagPickListener(this));
        bannerTable.add(stampStack).expandY().fill();
        final Table textTable = new Table();
        textTable.add(new Label(Localization.getGenericString("KINGDOM_CREATE_NAME_LABEL"), labelStyle)).right();
        textTable.add(this.nameLabel).expand().minWidth(DisplayScale.scale(185.0f)).left().padLeft(DisplayScale.scale(7.0f));
        textTable.row();
        textTable.add(new Label(Localization.getGenericString("KINGDOM_CREATE_DESCRIPTION_LABEL"), labelStyle)).right().padTop(DisplayScale.scale(7.0f));
        textTable.add(this.descriptionLabel).expand().fillY().width(DisplayScale.scale(300.0f)).minHeight(DisplayScale.scale(50.0f)).left().padLeft(DisplayScale.scale(7.0f)).padTop(DisplayScale.scale(7.0f));
        // Rows of the details table from top to bottom: flag and text fields, divider, privacy
        // row, divider, minimum glory row, divider.
        detailsTable.add(bannerTable).padRight(DisplayScale.scale(10.0f)).bottom();
        detailsTable.add(textTable).expandX().fillY().bottom();
        detailsTable.row();
        detailsTable.add(new Image(this.skin.getDrawable("kingdom/kingdom_banner_divider"))).colspan(2).expandX().fillX().padBottom(DisplayScale.scale(7.0f)).padTop(DisplayScale.scale(7.0f));
        detailsTable.row();
        detailsTable.add(new Label(Localization.getGenericString("KINGDOM_CREATE_TYPE_LABEL"), labelStyle)).right();
        detailsTable.add(controlTable).expandX().fillX().padLeft(DisplayScale.scale(7.0f));
        detailsTable.row();
        detailsTable.add(new Image(this.skin.getDrawable("kingdom/kingdom_banner_divider"))).colspan(2).expandX().fillX().padBottom(DisplayScale.scale(7.0f)).padTop(DisplayScale.scale(7.0f));
        detailsTable.row();
        detailsTable.add(new Label(Localization.getGenericString("KINGDOM_CREATE_MIN_GLORY_LABEL"), labelStyle)).right();
        detailsTable.add(gloryTable).fillX().padLeft(DisplayScale.scale(7.0f)).expandX();
        detailsTable.row();
        detailsTable.add(new Image(this.skin.getDrawable("kingdom/kingdom_banner_divider"))).colspan(2).expandX().fillX().padBottom(DisplayScale.scale(7.0f)).padTop(DisplayScale.scale(7.0f));
    }

    @Override
    public boolean handleBack() {
        this.game.popScreen();
        return true;
    }

    /**
     * Updates the flag number sent on submit and the drawable shown. It needs the skin loaded to
     * look up "flags/flag" plus the number.
     */
    public void setFlag(final int flag) {
        this.flagIndex = flag;
        this.flagImage.setDrawable(this.skin.getDrawable("flags/flag" + this.flagIndex));
    }
}
