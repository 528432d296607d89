/*
 * Full-screen untitled window that drives the tutorial's on-screen presentation: setStep switches
 * between a name and referral popup, an orc or ranger speech bubble filled by a typewriter action,
 * and an empty state, and removes the window at END. The helper listeners and actions in this
 * package hold a reference back to the window and read or write its package-private fields, such
 * as step, playerName, nameField, typewriter and dialogueStack, directly. setWorld must be called
 * before setStep reaches any non-END step, because each of those branches walks the world's
 * buildings to suppress or restore their overlays. showInStage and refresh rebuild the current
 * step, and handleTap routes taps during intro steps.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.effects.BuildingOverlay;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.PrefKey;
import com.prirevik.greedforglory.dc.support.TutorialSteps;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Window that shows the tutorial dialogue and the name entry popup.
 */
public class TutorialWindow extends Window {
    /**
     * Owner callbacks; null until setListener is called.
     */
    TutorialListener listener;
    /**
     * Current step, read by the helper listeners to choose their behaviour.
     */
    TutorialStep step;
    private Label orcLabel;
    private Label rangerLabel;
    private Stack orcStack;
    private Stack rangerStack;
    /**
     * Label of the character currently speaking; its actions are cleared when the step changes.
     */
    private Label activeLabel;
    /**
     * Obtained from the Actions pool for each dialogue step; null before the first one.
     */
    TypewriterAction typewriter;

    /**
     * touchAction follows each typewriter in the label's sequence; attackListener is shared by
     * both attack buttons and by handleTap.
     */
    private Action touchAction = new TutorialTouchAction(this);
    private ClickListener attackListener = new TutorialAttackListener(this);
    private ClickListener skipListener = new SkipTypingClickListener(this);
    private Image rangerPortrait = new Image();
    Stack dialogueStack;

    private Image orcTalkBubble = new Image();
    private Image rangerTalkBubble = new Image();
    /**
     * Poses loaded once in the constructor; rangerPose is switched among the three ranger poses
     * per step.
     */
    Drawable orcAngryPose;
    Drawable rangerPointPose;
    Drawable rangerScaredPose;
    Drawable rangerTurnedPose;

    // Name entry.
    TextField nameField;
    TextField referralField;
    Stack nameStack;
    /**
     * Trimmed name set by NameConfirmListener and later passed to onNameEntered.
     */
    String playerName;

    // Drawables and style information.
    private Skin skin;
    private Drawable orcImage;
    private Drawable rangerPose;
    private TextButton orcAttackButton;
    private TextButton rangerAttackButton;
    private TextButton randomNameButton;
    private TextButton referralSkipButton;
    private TextButton referralDoneButton;
    private TextButton nameDoneButton;

    // References to the game and the game world.
    CityBuilder game;
    /**
     * World whose building overlays are suppressed or restored by setStep; must be set through
     * setWorld first.
     */
    GameWorld world;

    /**
     * Builds the whole layout up front; steps later only toggle visibility, drawables and text.
     */
    public TutorialWindow(Skin skin, CityBuilder game) {
        super("", skin);
        step = TutorialStep.START;
        this.skin = skin;
        this.game = game;
        // A saved step from the guild snapshot replaces the START default, so the tutorial resumes
        // where it left off.
        if ((game != null) && (game.getGuildSnapshot() != null)) {
            step = game.getGuildSnapshot().tutorialStep;
        }
        // A non-null game is required here because the button labels read its city state.
        rangerAttackButton = new TextButton(Localization.getTutorialText("BUTTON_ATTACK_ORCS", game.getCityState()), skin, "tutorial_ranger_button");
        orcAttackButton = new TextButton(Localization.getTutorialText("BUTTON_ORC_ATTACK", game.getCityState()), skin, "tutorial_orc_button");

        // Both attack buttons share one listener, which decides by step rather than by which
        // button was pressed.
        rangerAttackButton.addListener(attackListener);
        orcAttackButton.addListener(attackListener);

        // orcImage and rangerPose must be assigned before buildLayout, which sizes padding from
        // their minimum dimensions.
        orcAngryPose = skin.getDrawable("tutorial/tutorial_orc_pose_angry");
        orcImage = orcAngryPose;
        rangerPointPose = skin.getDrawable("tutorial/tutorial_ranger_point");
        rangerScaredPose = skin.getDrawable("tutorial/tutorial_ranger_scared");
        rangerTurnedPose = skin.getDrawable("tutorial/tutorial_ranger_turned");
        rangerPose = rangerPointPose;
        // Created here because buildLayout fills it and setStep reuses it across steps.
        dialogueStack = new Stack();
        buildLayout(skin);
    }

    @Override
    public float getPrefWidth() {
        // Preferred size is the whole screen, matching setFillParent in buildLayout.
        return Gdx.graphics.getWidth();
    }

    @Override
    public float getPrefHeight() {
        return Gdx.graphics.getHeight();
    }

    public void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    /**
     * Simple method to get the layout started.
     */
    private void buildLayout(Skin skin) {
        // Starts non-modal and without a background; setStep switches to modal with a black
        // background only for name entry.
        setModal(false);
        setTitle("");
        setBackground((Drawable)null);
        setFillParent(true);

        // First build the orc's layout.
        orcStack = new Stack();
        Table orcTable = new Table();
        orcTable.add(new Image(orcImage)).expand().bottom().right();
        orcStack.add(orcTable);

        // Talk bubble.
        Table orcBubbleTabe = new Table();
        Stack orcBubbleStack = new Stack();
        Table orcTalkTable = new Table();
        orcTalkBubble.setDrawable(skin.getDrawable("tutorial/tutorial_orc_talk"));
        orcTalkTable.add(orcTalkBubble).expand().bottom().right();
        orcBubbleStack.add(orcTalkTable);
        // The bubble sits up and left of the orc: for a 200 by 300 portrait it gets 150 right
        // padding and 150 bottom padding.
        orcBubbleTabe.add(orcBubbleStack).padRight(orcImage.getMinWidth() * 0.75f).padBottom(orcImage.getMinHeight() * 0.5f).expand().bottom().right();
        orcStack.add(orcBubbleTabe);

        // Talk contents (text + button).
        Table orcTalkContentsTable = new Table();
        orcLabel = new Label("", skin, "tutorial-orc");
        orcLabel.setWrap(true);
        // Top, center.
        orcLabel.setAlignment(Align.top, Align.center);
        // Width 70% of the bubble with 15% left padding leaves a 15% right margin too; a 400-wide
        // bubble gives a 280-wide label starting 60 in. The bubble's preferred size comes from the
        // image added just above.
        orcTalkContentsTable.add(orcLabel)
             .width(orcTalkTable.getPrefWidth() * 0.7f).expand().top().left()
             .padLeft(orcTalkTable.getPrefWidth() * 0.15f)
             .padTop(orcTalkTable.getPrefHeight() * 0.15f);
        Table orcButtonTable = new Table();
        orcButtonTable.add(orcAttackButton)
             .bottom().expand()
             .padBottom(orcTalkTable.getPrefHeight() * 0.1f)
             .padRight(orcTalkTable.getPrefWidth() * 0.15f);
        // A Stack draws later children on top and hits them first, so the text table overlays the
        // button table.
        orcBubbleStack.add(orcButtonTable);
        orcBubbleStack.add(orcTalkContentsTable);

        // Now build the ranger's layout.
        rangerStack = new Stack();
        Table rangerTable = new Table();
        rangerPortrait.setDrawable(rangerPose);
        rangerTable.add(rangerPortrait).expand().bottom().left();
        rangerStack.add(rangerTable);

        // Talk bubble.
        Table rangerBubbleTabe = new Table();
        Stack rangerBubbleStack = new Stack();
        Table rangerTalkTable = new Table();
        rangerTalkBubble.setDrawable(skin.getDrawable("tutorial/tutorial_ranger_talk_button"));
        rangerTalkTable.add(rangerTalkBubble).expand().bottom().left();
        rangerBubbleStack.add(rangerTalkTable);
        // Bottom padding of 80% of the starting pose's height lifts the bubble above the ranger
        // portrait, with 10 units from the left edge.
        rangerBubbleTabe.add(rangerBubbleStack).padLeft(10f).padBottom(rangerPose.getMinHeight() * 0.8f).expand().bottom().left();
        rangerStack.add(rangerBubbleTabe);

        // Talk contents (text + button).
        Table rangerTalkContentsTable = new Table();
        rangerLabel = new Label("", skin, "tutorial-ranger");
        rangerLabel.setWrap(true);
        // Top, center.
        rangerLabel.setAlignment(Align.top, Align.center);
        // The ranger text uses 80% of the bubble width with 10% padding on each side, for example
        // 320 wide and 40 in for a 400-wide bubble.
        rangerTalkContentsTable.add(rangerLabel)
            .width(rangerTalkTable.getPrefWidth() * 0.8f).expand().top().left()
            .padLeft(rangerTalkTable.getPrefWidth() * 0.1f)
            .padTop(rangerTalkTable.getPrefHeight() * 0.15f);
        Table rangerButtonTable = new Table();
        rangerButtonTable.add(rangerAttackButton)
            .bottom().left().expand()
            .padBottom(rangerTalkTable.getPrefHeight() * 0.2f)
            .padLeft(rangerTalkTable.getPrefWidth() * 0.2f);
        rangerBubbleStack.add(rangerButtonTable);
        rangerBubbleStack.add(rangerTalkContentsTable);

        // Add both sets of talk data to the dialogue stack.
        dialogueStack.add(rangerStack);
        // The orc stack lies above the ranger stack; setStep shows only one of them at a time.
        dialogueStack.add(orcStack);
        dialogueStack.setTouchable(Touchable.enabled);
        // Tapping anywhere on the dialogue finishes the typewriter; setStep re-adds this listener
        // after clearing listeners.
        dialogueStack.addListener(skipListener);

        // Now build the name entry layout.
        nameStack = new Stack();
        Table nameTable = new Table();
        Stack popupStack = new Stack();
        nameTable.add(popupStack).expand().top();
        nameStack.add(nameTable);

        // Popup background; its size is also used for padding.
        Table popupTable = new Table();
        popupTable.add(new Image(skin.getDrawable("popup/prompt")));
        popupStack.add(popupTable);

        // Skin.get returns the skin's own style object, so the scaled 5-unit side insets also
        // apply to any other field using this style; the name and referral fields here share it.
        TextField.TextFieldStyle tfs = skin.get("kingdom_descrip", TextField.TextFieldStyle.class);
        tfs.background.setLeftWidth(DisplayScale.scale(5f));
        tfs.background.setRightWidth(DisplayScale.scale(5f));
        nameField = new TextField(Localization.getRandomName(), tfs);

        Table nameEntryTable = new Table();
        nameEntryTable.add(new Label(Localization.getGenericString("NAME_HEADER"), skin, "popup-title"))
                .colspan(2)
                .top()
                .padBottom(popupTable.getPrefHeight() * .25f);
        nameEntryTable.row();
        Table fieldTable = new Table();
        // At this point the popup stack holds only the prompt image, so the field is 75% of the
        // prompt background's preferred width.
        fieldTable.add(nameField).expandX().width(nameStack.getPrefWidth() * .75f);
        nameEntryTable.add(fieldTable).top().colspan(2);
        nameEntryTable.row();

        // Random button.
        randomNameButton = new TextButton(Localization.getGenericString("RANDOM"), skin, "orange_button");
        nameEntryTable.add(randomNameButton).colspan(1).padTop(10f).top();
        nameDoneButton = new TextButton(Localization.getGenericString("DONE"), skin, "orange_button");
        nameEntryTable.add(nameDoneButton).colspan(1).padTop(10f).top();
        nameEntryTable.row();

        nameEntryTable.add(new Label(Localization.getGenericString("NAME_WARNING"), skin)).colspan(2).top().expandY();
        popupStack.add(nameEntryTable);

        // Now build the referral code entry layout.
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        // Prefilled from the stored referral code preference, or empty when none is saved.
        referralField = new TextField(prefs.getString(PrefKey.REFERRAL_CODE.name(), ""), tfs);

        Table referralTable = new Table();
        referralTable.add(new Label(Localization.getGenericString("REF_HEADER"), skin, "popup-title"))
            .colspan(2)
            .top()
            .padBottom(popupTable.getPrefHeight() * .25f);
        referralTable.row();
        Table referralFieldTable = new Table();
        referralFieldTable.add(referralField).expandX().width(nameStack.getPrefWidth() * .75f);
        referralTable.add(referralFieldTable).top().colspan(2);
        referralTable.row();

        // Skip button.
        referralSkipButton = new TextButton(Localization.getGenericString("SKIP"), skin, "orange_button");
        referralTable.add(referralSkipButton).colspan(1).padTop(10f).top();
        referralDoneButton = new TextButton(Localization.getGenericString("DONE"), skin, "orange_button");
        referralTable.add(referralDoneButton).colspan(1).padTop(10f).top();
        referralTable.row();

        referralTable.add(new Label(Localization.getGenericString("REF_WARNING"), skin)).colspan(2).top().expandY();
        // Hidden until the name is confirmed; NameConfirmListener then hides the name entry table
        // and shows this one in the same popup stack.
        referralTable.setVisible(false);
        popupStack.add(referralTable);

        // Finally format the text fields and add listeners.
        nameField.setTextFieldFilter(createNameFilter());
        // Names are capped at 20 characters in addition to the character filter.
        nameField.setMaxLength(20);
        nameDoneButton.addListener(new NameConfirmListener(this, nameEntryTable, referralTable));
        randomNameButton.addListener(new TutorialRandomNameListener(this));

        referralField.setTextFieldFilter(new ReferralCodeFilter(this));
        referralDoneButton.addListener(new ReferralSubmitListener(this));
        referralSkipButton.addListener(new ReferralSkipListener(this));
    }

    /**
     * Returns a new filter on each call.
     */
    public static TextField.TextFieldFilter createNameFilter() {
        return new TutorialNameCharFilter();
    }

    public TutorialStep getStep() {
        return step;
    }

    /**
     * Re-applies the current step and rebuilds its layout; because the step is unchanged, running
     * label actions are not cleared.
     */
    public void refresh(Stage stage) {
        setStep(step, stage);
    }

    /**
     * Applies a step and reshapes the window for it: END removes the window and reports
     * completion, a name entry step shows the modal name popup, a skippable step shows the
     * speaking character with typewriter text, and any other step leaves the window detached.
     * stage must be non-null for name entry and for the first display of a skippable step.
     */
    public void setStep(TutorialStep step, Stage stage) {
        boolean touchEnabled;
        // Kept before overwriting so a real change of step can be detected below.
        TutorialStep previousStep = this.step;
        this.step = step;
        // Made visible on every call, END included, before any branch runs.
        if (!isVisible()) {
            setVisible(true);
        }

        // Initialize the new step
        if (this.step != TutorialStep.END && step != TutorialStep.END) {
            // Only a change of step stops the old label's typewriter and touch actions; calling
            // again with the same step leaves them running.
            if (previousStep != step && activeLabel != null) {
                activeLabel.clearActions();
            }

            // We'll only show the error popup for the intro steps, and specifically only for the steps we want to give the
            // user a hint on how to progress through the tutorial.
            if (TutorialSteps.isIntroStep(step) && !TutorialSteps.isEnterNameStep(step) && !TutorialSteps.isOrcAttackStep(step)) {
                // Intro steps other than name entry and orc attack get a persistent tap hint;
                // every other step clears the popup text.
                ErrorPopup.show(Localization.getTutorialText("TAP_TO_CONTINUE", game.getCityState()), true);
            } else {
                ErrorPopup.show("", false);
            }
            // True selects the orc as speaker in the skippable branch; false selects the ranger.
            touchEnabled = TutorialSteps.isOrcGoldStep(step);
            boolean skipableStep = TutorialSteps.isSkippable(step);
            if (TutorialSteps.isEnterNameStep(step)) {
                clearChildren();
                add(nameStack).expand().fill().top();

                // Focus the name field and display an on screen keyboard if applicable
                stage.setKeyboardFocus(nameField);
                // Focus and the on-screen keyboard go to the name field so typing can start
                // without a tap.
                nameField.getOnscreenKeyboard().show(true);
                setTouchable(Touchable.enabled);
                setModal(true);
                setBackground(skin.getDrawable("popup/blackbg"));

                // Suppress the building overlays while the name is entered
                for (Building buildingEntity : this.world.getBuildings()) {
                    // Overlays of all buildings are suppressed while the name popup is up and
                    // restored by the other two branches.
                    if (buildingEntity.getView() instanceof BuildingOverlay) {
                        BuildingOverlay buildingOverlay = (BuildingOverlay) buildingEntity.getView();
                        if (buildingOverlay != null) {
                            buildingOverlay.setSuppressed(true);
                        }
                    }
                }
            } else if (!skipableStep) {
                clearChildren();

                // Start with absolutely nothing displayed in the middle of this step.
                add(dialogueStack).expand().fill().bottom();
                // The window is cleared, made untouchable and then detached by hideDialogue, so
                // nothing of the tutorial is on screen during this step.
                setTouchable(Touchable.disabled);
                dialogueStack.setVisible(false);
                setBackground((Drawable)null);
                hideDialogue();

                // NOTE: Make sure to unsuppress the overlays
                for (Building buildingEntity : this.world.getBuildings()) {
                    if (buildingEntity.getView() instanceof BuildingOverlay) {
                        BuildingOverlay buildingOverlay = (BuildingOverlay) buildingEntity.getView();
                        if (buildingOverlay != null) {
                            buildingOverlay.setSuppressed(false);
                        }
                    }
                }
            } else {
                clearChildren();

                add(dialogueStack).expand().fill().bottom();
                dialogueStack.setVisible(true);
                setTouchable(Touchable.childrenOnly);
                setModal(false);
                // The childrenOnly setting is replaced at once; the window ends fully touchable
                // and non-modal, with the dialogue stack enabled.
                setTouchable(Touchable.enabled);
                dialogueStack.setTouchable(Touchable.enabled);

                // NOTE: Make sure to unsuppress the overlays
                for (Building buildingEntity : this.world.getBuildings()) {
                    if (buildingEntity.getView() instanceof BuildingOverlay) {
                        BuildingOverlay buildingOverlay = (BuildingOverlay) buildingEntity.getView();
                        if (buildingOverlay != null) {
                            buildingOverlay.setSuppressed(false);
                        }
                    }
                }

                setBackground((Drawable)null);

                // Check to see which "character" should be speaking based off the step
                boolean isAttackStep = TutorialSteps.isOrcAttackStep(step);
                // For the orc, an orc attack step uses the orc talk bubble with the attack button
                // shown; other steps use the green bubble with the button hidden.
                if (touchEnabled) {
                    if (isAttackStep) {
                        orcTalkBubble.setDrawable(skin.getDrawable("tutorial/tutorial_orc_talk"));
                    } else {
                        orcTalkBubble.setDrawable(skin.getDrawable("tutorial/tutorial_talk_green"));
                    }
                    orcAttackButton.setVisible(isAttackStep);
                    orcStack.setVisible(true);
                    rangerStack.setVisible(false);

                    activeLabel = orcLabel;
                } else {
                    if (isAttackStep) {
                        rangerTalkBubble.setDrawable(skin.getDrawable("tutorial/tutorial_ranger_talk_button"));
                    } else {
                        rangerTalkBubble.setDrawable(skin.getDrawable("tutorial/tutorial_ranger_talk"));
                    }
                    rangerAttackButton.setVisible(isAttackStep);
                    // BUILD_BALLISTA is tested before the general build and place check so it gets
                    // the scared pose.
                    if (step == TutorialStep.BUILD_BALLISTA) {
                        rangerPose = rangerScaredPose;
                    } else if (TutorialSteps.isBuildStep(step) || TutorialSteps.isPlaceStep(step)) {
                        rangerPose = rangerTurnedPose;
                    } else {
                        rangerPose = rangerPointPose;
                    }
                    rangerPortrait.setDrawable(rangerPose);
                    orcStack.setVisible(false);
                    rangerStack.setVisible(true);
                    activeLabel = rangerLabel;
                }


                // A fresh typewriter per step carries this step's localized text; setMessage sets
                // zero duration, so the text appears in full at once.
                typewriter = Actions.action(TypewriterAction.class);
                typewriter.setMessage(Localization.getTutorialText(this.step, game.getCityState()));

                // Clearing first leaves exactly one skip listener, whether or not the previous
                // touchAction already removed them.
                dialogueStack.clearListeners();
                dialogueStack.addListener(skipListener);
                // The touch action runs only after the typewriter completes and then sets
                // touchability for the step.
                activeLabel.addAction(Actions.sequence(typewriter, touchAction));

                // Only the first display adds the window to the stage and focuses it; later steps
                // reuse the existing parent.
                if (getParent() == null) {
                    pack();
                    stage.addActor(this);

                    // Focus the window at the end of this function
                    stage.setKeyboardFocus(this);
                    stage.setScrollFocus(this);
                }
            }
        } else {
            // END clears the hint, removes the window on its next act and reports
            // TutorialFinished.
            ErrorPopup.show("", false);
            addAction(Actions.removeActor());
            game.trackEvent("TutorialFinished");
        }
    }

    public void showInStage(Stage stage) {
        // Does nothing while the window is already on a stage or once the tutorial has ended.
        if (getParent() == null && step != TutorialStep.END) {
            refresh(stage);
            pack();
            // Inserted right after the game's UI stack in the root so it draws above it; if
            // refresh already added the window, addActorAfter moves it to this position.
            stage.getRoot().addActorAfter(game.getUiStack(), this);
            stage.setKeyboardFocus(this);
            stage.setScrollFocus(this);
        }
    }

    /**
     * Detaches the window from its parent without changing step or layout, so showInStage or
     * setStep can display it again.
     */
    public void hideDialogue() {
        remove();
    }

    public void setWorld(GameWorld world) {
        this.world = world;
    }

    /**
     * Returns true when the tap was handled as an intro step and false for every other step,
     * leaving those taps to the caller.
     */
    public boolean handleTap() {
        boolean tappedSuccessfully = true;
        if (TutorialSteps.isIntroStep(step)) {
            // Handle the specific tutorial state we're in
            if (TutorialSteps.isOrcAttackStep(step)) {
                // Reuses the attack button logic; that listener does not read its event, so a null
                // event and zero coordinates are passed.
                attackListener.clicked(null, 0, 0);
            } else if (listener != null) {
                listener.onAttack();
            }
        } else {
            tappedSuccessfully = false;
        }
        return tappedSuccessfully;
    }
}
