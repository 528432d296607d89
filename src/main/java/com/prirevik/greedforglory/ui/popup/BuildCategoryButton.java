/*
 * Builds a skinned button for one building category and reports each press to an optional
 * callback. The constructor stacks layered content. For the avatar category that is a background
 * image, with the city's army view above the title. For other categories it is the building image,
 * with the title at the bottom. Either way an optional "new" badge can sit in the top-right
 * corner. Presses go through a BuildCategoryListener, which reads the category and callback fields
 * kept here, so setListener can be called at any time after construction.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class BuildCategoryButton extends Button {
	/**
	 * Category handed to the callback on each press; package-private so BuildCategoryListener can
	 * read it.
	 */
	BuildingCategory buildingType;
	/**
	 * Null until setListener is called; BuildCategoryListener checks for null, so presses before
	 * then do nothing.
	 */
	BuildCategoryCallback listener;
	
	public BuildCategoryButton(CityBuilder gameContext, FallbackSkin skin, Skin uiSkin, String backgroundTexture, String buildingTexture, String title, boolean isNew, BuildingCategory type) 
	{
		super(skin, "build_category_generic");
		this.buildingType = type;
		Label titleLabel = new Label(title, uiSkin, "build-category");
		// The avatar category shows an AvatarView of the city state's army instead of a building
		// image.
		if(type == BuildingCategory.AVATAR){
			Stack contentStack = new Stack();
			Image bg = new Image(skin.getDrawable("popup/buildings_bg"));
			contentStack.add(bg);
			AvatarView slot = new AvatarView(skin, gameContext.getCityState().getArmy(), false);
			Table table = new Table();
			// The negative bottom pad of -5 dp pulls the title row up against the avatar view.
			table.add(slot).padBottom(DisplayScale.scaleDp(-5.0F)).padTop(DisplayScale.scaleDp(10.0F)).expand().fill();
			table.row();
			table.add(titleLabel).bottom().padBottom(DisplayScale.scaleDp(12.0F));
			
			contentStack.add(table);
			// A Stack draws children in the order added, so the badge table goes last to sit above
			// the image and title.
			if(isNew){
				Table newTag = new Table();
				LabeledImageStack newStack = new LabeledImageStack(skin,  new Label(Localization.getGenericString("UPGRADE_NEW") , skin), skin.getDrawable("common/new_bg"));
				newTag.add(newStack).expand().top().right();
				contentStack.add(newTag);
				
			}
			
			this.add(contentStack).expand().fill();
		}
		else{
			Stack contentStack = new Stack();
			Image building = new Image(skin, buildingTexture);
			contentStack.add(building);
			Table titleTable = new Table();
			titleTable.add(titleLabel).expand().bottom().padBottom(DisplayScale.scaleDp(12.0F));
			contentStack.add(titleTable);
			
			if(isNew){
				Table newTag = new Table();
				LabeledImageStack newStack = new LabeledImageStack(skin,  new Label(Localization.getGenericString("UPGRADE_NEW") , skin), skin.getDrawable("common/new_bg"));
				newTag.add(newStack).expand().top().right();
				contentStack.add(newTag);
				
			}
			
			this.add(contentStack).fill().expand();
		}
		
		this.addListener(new BuildCategoryListener(this));
	}

	public void setListener(BuildCategoryCallback listener) {
		this.listener = listener;		
	}
}
