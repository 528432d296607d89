/*
 * Shows the avatar editing screen: a top wood bar holding a back button, one tab button per
 * AvatarTab, a diamond counter with a purchase button and a close button, laid over a kingdom
 * background. The avatar being edited lives in static fields that every instance shares: one
 * working Appearance per gender plus the selected gender. setupAppearances loads these fields from
 * the city's army, and the static slot accessors read and write whichever copy currentAppearance
 * picks. Leaving by the back or close button compares that copy with the army's appearance. If
 * they differ, a paid or a plain save prompt is shown, and its answer either applies the change or
 * reloads the stored appearance before the screen is left.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.battlelog.Gender;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.AvatarSaveCallback;
import com.prirevik.greedforglory.ui.popup.AvatarSavePopup;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.AvatarView;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class AvatarScreen extends BaseScreen
{
    /**
     * Working copies being edited; being static, they persist between instances and are replaced
     * wholesale by setupAppearances.
     */
    private static Appearance maleAppearance = new Appearance();
    private static Appearance femaleAppearance = new Appearance();
    /**
     * Chooses which working copy currentAppearance returns; only FEMALE selects the female copy.
     */
    private static Gender gender = Gender.MALE;
    private static final Random random = new Random();
    /**
     * Assigned before the popup is shown, so the popup's callback can close it through this field.
     */
    AvatarSavePopup spendDialog;
    
    protected Stack rootStack;
    protected Stack backgroundStack;
    /**
     * The order here is the order of the tab buttons in the bar, and indexes into this array are
     * compared with selectedTab.
     */
    protected AvatarTab[] tabs = new AvatarTab[] { AvatarTab.FEATURES, AvatarTab.ACCESSORIES };
    protected TabListener tabListener = null;
    protected boolean backVisible = false;
    protected Stack topBar;
    /**
     * Index into tabs of the button drawn checked; left at 0, FEATURES is the checked tab.
     */
    protected int selectedTab;
    protected Button backButton;
    protected Button closeButton;
    protected AvatarView dialogHost;
    protected Image kingdomBackground;
    protected ImageButton purchaseButton;
    /**
     * One listener shared by all tab buttons, mapping each button's name back to its tab.
     */
    private ChangeListener tabChangeListener = new TabChangeListener(this);
    
    protected CityBuilder navigator;
    
    /**
     * Keeps the game as navigator and installs a tab listener that pushes a new screen for the
     * picked tab, passing backVisible on so the next screen matches.
     */
    public AvatarScreen(final CityBuilder gameValue, String title, boolean backVisibleValue) {
        super(gameValue, title);
        this.navigator = gameValue;
        this.backVisible = backVisibleValue;
        
        this.tabListener = new TabListener(){
            @Override
            public void onTabSelected(AvatarTab tab) {
                switch( tab ) {
                    case ACCESSORIES:
                        navigator.pushScreen(new AvatarAccessoriesScreen(navigator, backVisible), false);
                        break;
                    case FEATURES:
                        navigator.pushScreen(new AvatarCustomizeScreen(navigator, backVisible), false);
                        break;
                    default:
                        break;
                }
            }
        };
    }
    
    @Override
    public void initSkin() {
        super.initSkin();
        
        // buildLayout adds children to rootStack and places both buttons in its tables, so all
        // three are created before it runs.
        rootStack = new Stack();
        rootStack.setFillParent(true);
        rootGroup.addActor(rootStack);
        
        backButton = new Button( skin
                .getDrawable( "common/button_back" ), skin
                        .getDrawable( "common/button_back_down" ) );
        
        closeButton = new Button( skin
                .getDrawable( "common/button_close" ), skin
                        .getDrawable( "common/button_close_down" ) );
        
        // Same check as handleBack, but passes true, so leaving returns to the game screen instead
        // of popping a single screen.
        closeButton.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                if( AvatarCustomizer.isAppearanceDifferent(game.getCityState().getArmy(), AvatarScreen.currentAppearance()) ) {
                    int cost = AvatarCustomizer.getCustomizationCost(game.getCityState(), AvatarScreen.currentAppearance());
                    boolean freeChange = false;
                    // A zero cost on a city never customized becomes a cost of 200 with the
                    // one-time flag set, so the spend popup is shown instead of the plain prompt.
                    if(cost == 0 && !game.getCityState().isCustomized()){
                        cost = 200;
                        freeChange = true;
                    }
                    
                    if(cost > 0){
                        showSpendDialog(cost, true, freeChange);
                    } else {
                        promptSave(true);
                    }
                } else {
                    leave(true);
                }
            }
        } );
        
        buildLayout();
    }
    
    /**
     * Builds two layers in rootStack: the top bar, which is the wood image under a table of
     * controls, and a bottom table holding the background, padded down by the wood height so that
     * it starts below the bar.
     */
    protected void buildLayout() {
        Drawable wood = DrawableUtils.loadDrawable(skin, "build_woodbar");
        Image woodImage = new Image(wood, Scaling.stretch);
        
        topBar = new Stack();
        Table topBarTable = new Table();
        topBarTable.add(woodImage).expand().fillX().top();
        topBar.add(topBarTable);
        
        rootStack.add(topBar);
        
        Table topTable = new Table();
        topBar.add(topTable);
        
        topTable.add(backButton).top().left().padLeft(DisplayScale.scale(7)).padRight(DisplayScale.scale(7));
        // The button is always added to the table and is only hidden when backVisible is false.
        backButton.setVisible(backVisible);
        backButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleBack();
            }
        });
        
        Label.LabelStyle tabLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("chat-tan"));
        
        int tabIndex = 0;
        for(AvatarTab tab : tabs){
            Table nameOverlayTable = new Table();
            Button tabButton = new Button(this.skin.getDrawable("friends/tab_bg"), this.skin.getDrawable("friends/tab_bg_down"), this.skin.getDrawable("friends/tab_bg_down"));
            Label tabLabel = new Label(Localization.getGenericString("TAB_AVATAR_" + tab.name()), tabLabelStyle);
            
            nameOverlayTable.add(tabLabel);
            // Touch is disabled so taps on the label overlay fall through to the tab button
            // beneath it in the stack.
            nameOverlayTable.setTouchable(Touchable.disabled);
            
            if( tabIndex == selectedTab ) {
                tabButton.setChecked(true);
            }
            
            tabButton.addListener(tabChangeListener);
            // The name is the enum constant's name, which TabChangeListener turns back into an
            // AvatarTab.
            tabButton.setName(tab.name());
            
            // centered
            tabLabel.setAlignment(Align.center);
            tabLabel.setTouchable(Touchable.disabled);
            
            Stack stack = new Stack();
            stack.add(tabButton);
            stack.add(nameOverlayTable);
            
            // Top padding of wood height minus tab height pushes the tab down so its bottom meets
            // the bar's bottom; for example, a wood height of 100 and a tab height of 60 give a
            // padding of 40.
            topTable.add(stack).top().expandY().padTop(woodImage.getHeight() - stack.getPrefHeight()).padRight(DisplayScale.scale(7));
            
            tabIndex++;
        }
        
        // Pushes tabs to the left side
        topTable.add().expandX();
        
        // Groups thousands, so 12345 diamonds shows as 12,345; the count is read once, when the
        // layout is built.
        DecimalFormat df = new DecimalFormat("#,###");
        Stack st = new Stack();
        Image stImg = new Image(this.skin.getDrawable("build/build_supply_bg"));
        Table diamondTable = new Table();
        Image diamondImg = new Image(this.skin.getDrawable("common/icon_diamond_large"));
        Label diamondLabel = new Label(df.format(game.getCityState().getDiamonds()), new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        // left-aligned label and lines
        diamondLabel.setAlignment(Align.left, Align.left);
        purchaseButton = new ImageButton(this.skin.getDrawable("common/button_purchase"), this.skin.getDrawable("common/button_purchase_down"));
        
        // Negative padding lets the icon and the purchase button overhang the ends of the supply
        // background.
        diamondTable.add(diamondImg).left().padLeft(-10);
        diamondTable.add(diamondLabel).expandX();
        diamondTable.add(purchaseButton).padRight(-10).right();
        
        st.add(stImg);
        st.add(diamondTable);
        
        topTable.add(st).top().right().padTop(DisplayScale.scaleDp(15)).padRight(DisplayScale.scaleDp(30));
        
        topTable.add(closeButton).top().right().padRight(DisplayScale.scale(7));
        
        // Bottom portion of all ui
        Table bottomTable = new Table().padTop(woodImage.getHeight());
        backgroundStack = new Stack();
        kingdomBackground = new Image(DrawableUtils.loadDrawable(skin, "kingdom_bg"));
        backgroundStack.add(kingdomBackground);
        bottomTable.add(backgroundStack).fill().expand();
        
        rootStack.add(bottomTable);
    }
    
    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }
    
    @Override
    public void resize(int width, int height) {
    }
    
    @Override
    public void show() {
        
    }
    
    @Override
    public void hide() {
        
    }
    
    @Override
    public void pause() {
        
    }
    
    @Override
    public void resume() {
        
    }
    
    /**
     * Returns true on every path, and passes false to leave so that only this screen is popped.
     */
    @Override
    public boolean handleBack() {
        if( AvatarCustomizer.isAppearanceDifferent(game.getCityState().getArmy(), AvatarScreen.currentAppearance()) ) {
            int cost = AvatarCustomizer.getCustomizationCost(game.getCityState(), AvatarScreen.currentAppearance());
            boolean freeChange = false;
            if(cost == 0 && !game.getCityState().isCustomized()){
                cost = 200;
                freeChange = true;
            }
            
            if(cost > 0){
                showSpendDialog(cost, false, freeChange);
            } else {
                promptSave(false);
            }
        } else {
            leave(false);
        }
        
        return true;
    }
    
    /**
     * Plain save path. Confirming applies the working appearance to the city; declining reloads
     * the working copies from the army, dropping the edits. In both cases the dialog closes and
     * saveMode decides how the screen is left.
     */
    private void promptSave(final boolean saveMode){
        final ConfirmDialog dialog = new ConfirmDialog(game, Localization.getGenericString("AVATAR_SAVE_PROMPT_TITLE"), skin, "popup_info", Localization.getGenericString("AVATAR_SAVE_PROMPT_DESC"));
        dialog.setListener( new ConfirmCallback() {
            @Override
            public void onChoice( boolean confirm ) {
                if( confirm ) {
                    AvatarCustomizer.applyCustomization(skin, game.getCityState(), AvatarScreen.currentAppearance(), game);
                } else {
                    AvatarScreen.setupAppearances(game);
                }
                
                dialog.close();
                leave(saveMode);
            }
        } );
        
        dialog.show(game.getStage());
    }
    
    /**
     * Paid path, with the cost passed to the popup as text. It has the same outcome as promptSave,
     * except that the screen is left before the popup closes.
     */
    private void showSpendDialog(int diamonds, final boolean leave, boolean isOneTimeOffer){
        
        spendDialog = new AvatarSavePopup(game, skin, String.valueOf(diamonds), isOneTimeOffer, new AvatarSaveCallback() {
            @Override
            public void onDecision( boolean confirm ){
                if(confirm){
                    AvatarCustomizer.applyCustomization(skin, game.getCityState(), AvatarScreen.currentAppearance(), game);
                } else {
                    AvatarScreen.setupAppearances(game);
                }
                
                // This call resolves to the leave method, with the boolean parameter of the same
                // name as its argument.
                leave(leave);
                spendDialog.close();
            }
        });
        
        spendDialog.show(game.getStage());
    }
    
    /**
     * true returns to the game screen through popToGameScreen; false pops only the top screen.
     */
    private void leave(boolean isBuildMode){
        if( isBuildMode ) {
            game.popToGameScreen();
        } else {
            game.popScreen();
        }
    }
    
    /**
     * Copies the army appearance into the working copy for its gender and gives the other gender a
     * new Appearance with its gender set. DEFAULT is treated as male. Any other gender value
     * leaves both copies untouched, but it is still stored as the selected gender.
     */
    public static void setupAppearances(CityBuilder gameValue) {
        Appearance appearance = gameValue.getCityState().getArmy();
        Gender mAppearance = gameValue.getCityState().getArmy().gender;
        
        if( mAppearance == Gender.MALE || mAppearance == Gender.DEFAULT ) {
            maleAppearance = AvatarCustomizer.copyAppearance(appearance);
            maleAppearance.gender = Gender.MALE;
            femaleAppearance = new Appearance();
            femaleAppearance.gender = Gender.FEMALE;
        } else if( mAppearance == Gender.FEMALE ) {
            maleAppearance = new Appearance();
            maleAppearance.gender = Gender.MALE;
            femaleAppearance = AvatarCustomizer.copyAppearance(appearance);
            femaleAppearance.gender = Gender.FEMALE;
        }
        
        gender = mAppearance;
    }
    
    public static Appearance currentAppearance() {
        // MALE gives the male copy, FEMALE the female copy, and anything else, DEFAULT included,
        // the male copy.
        return gender == Gender.MALE ? maleAppearance : gender == Gender.FEMALE ? femaleAppearance : maleAppearance;
    }
    
    public static void setGender(Gender gender) {
        AvatarScreen.gender = gender;
    }
    
    public static void clearSlot(AvatarSlot slot) {
        // Stores the slot's own name with a _BLANK suffix, so HAIR becomes HAIR_BLANK, in the
        // current copy only.
        currentAppearance().slotMap.put(slot, slot.name() + "_BLANK");
    }
    
    /**
     * Body slots are written to the current copy only. HAT and the two accessory slots are written
     * to both copies after ensureDefaultSlots, so both genders carry the same headwear and
     * accessories. Any other slot is ignored.
     */
    public static void setSlot(AvatarSlot slot, String type) {
        switch( slot ) {
            case NONE:
            case SKINTONE:
            case HAIR:
            case FEATURE:
                currentAppearance().slotMap.put(slot, type);
                break;
            case HAT:
            case ACCESSORY_1:
            case ACCESSORY_2:
                // Gives the current copy a usable skin tone and hair before the accessory is
                // stored.
                ensureDefaultSlots();
                maleAppearance.slotMap.put(slot, type);
                femaleAppearance.slotMap.put(slot, type);
                break;
            default:
                break;
        }
    }
    
    public static String getSlot(AvatarSlot slot) {
        return currentAppearance().slotMap.get(slot);
    }
    
    /**
     * Turns DEFAULT into MALE first so that randomizeSlot has a gender to filter by. A skin tone
     * or hair style is re-rolled when it is unset, matches no known item, or matches an item whose
     * type contains _BLANK. The re-roll goes through setSlot's body-slot branch, which does not
     * call back here.
     */
    private static void ensureDefaultSlots() {
        if( gender == Gender.DEFAULT ) {
            setGender(Gender.MALE);
        }
        
        // Need a skintone
        String skinTone = getSlot(AvatarSlot.SKINTONE);
        if( skinTone == null ) {
            randomizeSlot(AvatarSlot.SKINTONE);
        } else {
            ItemDefinition skinToneDef = ItemStats.findItem(getSlot(AvatarSlot.SKINTONE));
            if( skinToneDef != null ) {
                if(skinToneDef.getString("type", "").contains("_BLANK")) {
                    randomizeSlot(AvatarSlot.SKINTONE);
                }
            } else {
                randomizeSlot(AvatarSlot.SKINTONE);
            }
        }
        
        // Need a hair style
        String hairStyle = getSlot(AvatarSlot.HAIR);
        if( hairStyle == null ) {
            randomizeSlot(AvatarSlot.HAIR);
        } else {
            ItemDefinition hairDef = ItemStats.findItem(getSlot(AvatarSlot.HAIR));
            if( hairDef != null ) {
                if(hairDef.getString("type", "").contains("_BLANK")) {
                    randomizeSlot(AvatarSlot.HAIR);
                }
            } else {
                randomizeSlot(AvatarSlot.HAIR);
            }
        }
    }
    
    /**
     * Collects the type names of the slot's items, skipping blank types, items of the other
     * gender, items tagged DEFAULT and empty types. With gender FEMALE, for example, only
     * FEMALE-tagged items remain. If none remain, the slot keeps its current value.
     */
    private static void randomizeSlot(AvatarSlot slot) {
        List<String> items = new ArrayList<String>();
        for( ItemDefinition item : ItemStats.getItemsForSlot(slot) ) {
            if( !item.getString("type", "").contains("_BLANK") ) {
                if( gender == Gender.MALE && item.getEnum("gender", Gender.DEFAULT, Gender.class) == Gender.FEMALE ) {
                    continue;
                } else if( gender == Gender.FEMALE && item.getEnum("gender", Gender.DEFAULT, Gender.class) == Gender.MALE) {
                    continue;
                } else if( item.getEnum("gender", Gender.DEFAULT, Gender.class) == Gender.DEFAULT ) {
                    // Skip items that have no gender
                    continue;
                }
                if( item.getString("type", "").length() > 0 ) {
                    items.add(item.getString("type", ""));
                }
            }
        }
        if( items.size() > 0 ) {
            // The size check above keeps the bound positive; any index from 0 to size minus 1 can
            // be drawn.
            int randomIndex = random.nextInt(items.size());
            setSlot(slot, items.get(randomIndex));
        }
    }
}
