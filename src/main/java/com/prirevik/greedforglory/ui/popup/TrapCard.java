/*
 * Builds a purchase card for one trap type and decides whether the player may buy it. The card is
 * disabled when the town center level is below the trap's keep level. It is also disabled when the
 * trap's supply exceeds the shop tier minus current trap capacity, and a localized note says why.
 * The constructor then fills the BaseBuyCard front face with the name, an icon with an info
 * button, a placed-count and supply-cost row, and the iron cost, greyed when disabled. Presses on
 * the back button go to TrapCardListener, which reads the disabled flag, trap type and selection
 * callback; the info button opens a TrapInfoWindow through showInfo.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.economy.TrapOps;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Card to purchase a trap type.
 */
public class TrapCard extends BaseBuyCard {
		
    /**
     * Kept after construction for showInfo and for TrapCardListener, which re-checks the keep
     * level at press time.
     */
    CityBuilder gameContext;
    private FallbackSkin skin;
    TrapType trapType;
    
    /**
     * Set only in the constructor; TrapCardListener branches on it to either report the selection
     * or show an error popup.
     */
    boolean disabled;
    
    /**
     * May stay null, in which case TrapCardListener ignores presses on an enabled card.
     */
    TrapSelectCallback trapSelectListener;
    
    /**
     * Set the trap selection listener.
     */
    public void setTrapSelectListener(TrapSelectCallback listener) {
    	trapSelectListener = listener;
    }
    
    public TrapCard(FallbackSkin skin, Skin mainSkin, CityBuilder gameContext, TrapType trap, boolean isNew) 
    {
    	super(skin);
    	this.gameContext = gameContext;
    	this.skin = skin;
    	this.trapType = trap;
    	this.disabled = false;
    	String disabledNote = "";
    	// The keep-level check comes first, so a trap blocked both by level and by supply shows
    	// only the level message.
    	if (TrapStats.getKeepLevel(this.trapType) > gameContext.getGameScreen().getWorld().getTownCenterLevel()) {
    		disabled = true;
    		disabledNote = Localization.formatString("TRAP_REQUIRES_MESSAGE", TrapStats.getKeepLevel(this.trapType));
    	}else{
    		int tier = TrapOps.getTrapShopLevel(gameContext.getGameScreen().getWorld());
    		// Supply left is the shop tier minus current capacity; with tier 3 and capacity 2 only
    		// 1 is left, so a trap needing supply 2 is disabled and one needing 1 is allowed.
    		if(TrapStats.getSupply(trap) > tier - TrapOps.getTrapCapacity(gameContext.getGameScreen().getWorld())){
	    		disabled = true;
	    		// Tier 0 means no trap shop, which has its own note; at the maximum shop level a
	    		// different note is used than at lower tiers.
	    		if(tier == 0){
	    			disabledNote = Localization.getGenericString("NEED_TRAP_SHOP");
	    		}else{
		    		if(tier == TrapOps.getMaxTrapShopLevel()){
		    			disabledNote = Localization.getGenericString("TRAP_NOT_ENOUGH_SUPPLY_MAX");
		    			
		    		}else{
		    			disabledNote = Localization.getGenericString("TRAP_NOT_ENOUGH_SUPPLY");
		    		}
	    		}
    		}
    	}
    	
    	
    	int trapCost = TrapStats.getAmmo(this.trapType);
    	// Cost is ammo times the refresh cost for the current count of this trap; for example ammo
    	// 3 and refresh cost 20 give 60 iron.
    	trapCost = trapCost*TrapStats.getRefreshCost(this.trapType,gameContext.getGameScreen().getWorld().getBuildingCount(this.trapType));
    		
        backButton.setDisabled(disabled);
        backButton.addListener(new TrapCardListener(this));

        Label name = new Label(Localization.getTrapName(this.trapType), mainSkin, "buy-card-title");
        if (disabled) {
            name.setColor(mainSkin.getColor("build-dark-white"));
        }
        
        // The badge is built for every card but is only added to the image stack when isNew is
        // true.
        LabeledImageStack newStack = new LabeledImageStack(skin,  new Label(Localization.getGenericString("UPGRADE_NEW") , skin), skin.getDrawable("common/new_bg"));
		
        String imageName = UiAssetPaths.trapBuildIconPath(trap, disabled);
        Image image = new Image(skin.getDrawable(imageName));

        Button infoButton = new Button(skin, "build_building_info");
        Table infoTable = new Table();
        infoTable.add(infoButton).bottom().right().expand();
        infoButton.addListener(new TrapCardInfoListener(this));

        Table costTable = new Table();
        costTable.add(new Label(Localization.getGenericString("BUILD_TRAP_COST"), mainSkin, "buy-card-subheader")).left();
        costTable.row();

        Table supplyTable = new Table();
        Image supplyIcon = new Image(skin.getDrawable("build/icon_supply"));
        if (disabled) {
            supplyIcon.setDrawable(skin.getDrawable("build/icon_supply_disabled"));
        }
        supplyTable.add(supplyIcon).padRight(4);

        Label supplyCost = new Label(Integer.toString(TrapStats.getSupply(this.trapType)), mainSkin, "buy-card-info");
        if (disabled) {
            supplyCost.setColor(skin.getColor("build-dark-white"));
        }
        supplyTable.add(supplyCost).padBottom(7f);
        costTable.add(supplyTable);


        // count how many traps of this type are already placed
        int owned = 0;
        // With no placed traps of this type the count shown stays 0.
        for (Pickup p : gameContext.getGameScreen().getWorld().getArmies()) {
            if (p.getType() == trap) {
                owned++;
            }
        }
        Table countTable = new Table();
        countTable.add(new Label(Localization.getGenericString("BUILD_TRAP_BUILT"), mainSkin, "buy-card-subheader"));
        countTable.row();
        Label countLabel = new Label(Integer.toString(owned), mainSkin, "buy-card-info");
        if (disabled) {
        	countLabel.setColor(skin.getColor("build-dark-grey"));
        } else {
        	countLabel.setColor(skin.getColor("coin-gold"));
        }
        countTable.add(countLabel).right().padBottom(7f);

        Table bottomTable = new Table();
        // This table, the name, the image and the cost stack are untouchable, so touches on them
        // reach the card's button instead of being caught by these actors.
        bottomTable.setTouchable(Touchable.disabled);
        bottomTable.add(countTable).expandX().left().padLeft(25f);
        bottomTable.add(costTable).right().padRight(25f);

        Label costLabel = new Label(costFormat.format(trapCost), mainSkin, "buy-card-cost");
        Stack costStack = new Stack();
	    Table costBackground = new Table();
	    // The red unaffordable colour is overwritten by the grey set below when the card is
	    // disabled, because that setColor runs later.
	    if(gameContext.getCityState().getIron() < trapCost){
			costLabel.setColor(mainSkin.getColor("cost-red"));
	    }
	     
	    if(disabled){
	        costStack.add(new Image(skin.getDrawable("build/building_cost_bg_disabled")));
	        // The disabled icon uses the normal drawable name with a "_disabled" suffix.
	        costBackground.add(new Image(skin.getDrawable("common/icon_iron_large" + "_disabled"))).padRight(5); 
	        costLabel.setColor(mainSkin.getColor("build-dark-white"));
	        costBackground.add(costLabel).expandY(); 
	        
	    }else{
	      costStack.add(new Image(skin.getDrawable("build/building_cost_bg")));
	      costBackground.add(new Image(skin.getDrawable("common/icon_iron_large"))).padRight(5); 
	      costBackground.add(costLabel).expandY(); 
	    }
	  
	    costStack.add(costBackground);


        name.setTouchable(Touchable.disabled);
        image.setTouchable(Touchable.disabled);
        costStack.setTouchable(Touchable.disabled);
        
        Stack imageCard = new Stack();
        imageCard.add(image);
        imageCard.add(infoTable);
        
        if (disabled) {
        	// The note shows only on disabled cards and is wrapped to 80% of backButton's width,
        	// read once at construction.
        	Label warningMessage = new Label(disabledNote, new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        	warningMessage.setWrap(true);
        	warningMessage.setAlignment(Align.center, Align.center);
        	Table messageTable = new Table();
        	messageTable.add(warningMessage).width(backButton.getWidth()*.8f).expand();
        	imageCard.add(messageTable);
        }
        if(isNew){
        	Table newStackTable = new Table();
        	newStackTable.add(newStack).expand().top().right();
        	imageCard.add(newStackTable);
        }

        // Front-face rows run top to bottom: name, image stack, count and supply row, then iron
        // cost.
        frontFace.add(name);
        frontFace.row();
        frontFace.add(imageCard).expandY();
        frontFace.row();
        frontFace.add(bottomTable).expandX().fillX();
        frontFace.row();
        frontFace.add(costStack).padBottom(20);
        
    }

    @Override
	public void showInfo() 
    {
        // Opens the info window for this trap with its current building count, sized to the stage
        // height and 90% of its width.
        new TrapInfoWindow(gameContext, trapType, gameContext.getGameScreen().getWorld().getBuildingCount(trapType), "", skin, "popup_info", gameContext.getStage().getHeight(), gameContext.getStage().getWidth()*.9f).show(gameContext.getStage(), gameContext);
    }
}
