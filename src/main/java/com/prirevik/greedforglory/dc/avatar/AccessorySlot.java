/*
 * Builds one tappable accessory slot as a Stack: a background image, a highlight image and a
 * content row layered on top. The row holds an avatar preview plus either a wrapping VIP-disabled
 * message (locked) or a diamond icon, price text and a slot-type icon. The constructor shows the
 * equipped item. setItem later swaps the preview, price text and diamond visibility, while
 * setSelected and setUnselected switch which image layer shows and dim or restore the content.
 * Taps reach the listener through AccessorySlotListener, which reads the package-visible listener,
 * locked and type fields.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.battlelog.AvatarSlot;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.AvatarView;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

class AccessorySlot extends Stack {
	
	/**
	 * Read by AccessorySlotListener on each tap; when null, taps do nothing.
	 */
	AccessoryListener listener;
	
	/**
	 * When true, setItem returns at once and taps report onLockedClicked instead of onSlotClicked.
	 */
	boolean locked = false;
	
	AccessoryTabType type;
	
	private Skin skin;
	
	private Image slotBackground;
	private Image slotHighlight;
	private Image diamondIcon;
	private AvatarView preview;
	private Label priceLabel;
	
	private Table content;
	
	
	public AccessorySlot(FallbackSkin skin, AccessoryTabType type, ItemDefinition equipped, AccessoryListener listener) {
		this(skin, type, equipped, false, listener);
	}
	
	
	public AccessorySlot(FallbackSkin skin, AccessoryTabType type, ItemDefinition equipped, boolean locked, AccessoryListener listener) {
		
		this.skin = skin;
		this.type = type;
		this.locked = locked;
		
		this.listener = listener;
		
		this.slotBackground = new Image(skin.getDrawable("avatar/avatar_slot"));
		this.slotHighlight = new Image(skin.getDrawable("avatar/avatar_slot_on"));
		this.diamondIcon = new Image(skin.getDrawable("common/icon_diamond_small"));
		this.preview = new AvatarView(skin);

		if (equipped == null) {
			// The cast selects the String overload of setItem for the null argument.
			this.preview.setItem((String) null, true);
		} else {
			this.preview.setItem(equipped.getString("type", ""), true);
		}
		
		this.priceLabel = new Label("", new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("info-dark-brown")));
		// centered text and lines
		this.priceLabel.setAlignment(Align.center, Align.center);
		
		// A locked slot replaces the label with the smaller, wrapping VIP-disabled message, so the
		// label built just above is discarded.
		if (locked) { 
			this.priceLabel = new Label(Localization.getGenericString("SLOT_VIP_DISABLED"), new Label.LabelStyle(skin.getFont("myriad-16"), skin.getColor("info-dark-brown")));
			this.priceLabel.setAlignment(Align.center, Align.center);
			this.priceLabel.setWrap(true);
		}
		
		Image typeIcon = new Image();
		
		// The type icon is created for every slot, but only unlocked slots add it to the content
		// row.
		switch(type) {
			case EXTRA:
				typeIcon.setDrawable(skin.getDrawable("avatar/avatar_slot_extra1"));
				break;
			case HATS:
				typeIcon.setDrawable(skin.getDrawable("avatar/avatar_slot_hat"));
				break;
			case VIP_EXTRA:
				typeIcon.setDrawable(skin.getDrawable("avatar/avatar_slot_extra2"));
				break;
		}
		
		this.slotBackground.setTouchable(Touchable.disabled);
		this.slotHighlight.setTouchable(Touchable.disabled);
		
		this.add(slotBackground);
		this.add(slotHighlight);
		
		// The highlight starts fully transparent, so only the background shows until setSelected
		// fades it in.
		slotHighlight.getColor().a = 0;
		
		if (locked) {
			this.slotBackground.setVisible(false);
			this.slotHighlight.setVisible(false);
		}
		
		// The Stack's preferred height comes from the two slot images already added, so the
		// preview is scaled to the slot's height; e.g. a 100-unit slot and a 200-unit preview give
		// a factor of 0.5.
		float scaleFactor = this.getPrefHeight() / this.preview.getPrefHeight();
		
		this.content = new Table().padRight(DisplayScale.scaleDp(10));
		this.content.add(this.preview).height(this.preview.getPrefHeight()*scaleFactor).width(this.preview.getPrefWidth()*scaleFactor);
		
		if (locked) {
			// The message gets the slot width minus the scaled preview and 5 dp, giving wrapping a
			// fixed width to break against.
			this.content.add(this.priceLabel).width(this.slotHighlight.getPrefWidth() - (this.preview.getPrefWidth()*scaleFactor)-DisplayScale.scaleDp(5));
		} else {
			this.content.add(this.diamondIcon);
			// The diamond is hidden and its cell ignored, so it takes no room, when nothing is
			// equipped, the item is owned, or its price is not positive.
			if (equipped == null || equipped.getBoolean("owned", false)				|| equipped.getInt("price", 0) <= 0
					) {
				this.diamondIcon.setVisible(false);
				this.content.getCell(this.diamondIcon).ignore();
			}
			// The label is still empty here; only setItem fills in its text.
			this.content.add(this.priceLabel).expandX().fillX();
			this.content.add(typeIcon).expandX().right();
		}
		
		this.content.setTouchable(Touchable.disabled);
		
		this.add(this.content);
		
		// The background, highlight and content are all untouchable, so the Stack itself receives
		// the hit and passes it to AccessorySlotListener.
		this.setTouchable(Touchable.enabled);
		this.addListener(new AccessorySlotListener(this));
		
	}
	
	/**
	 * Zero-duration actions take effect on the next act, restoring the background, dark text and
	 * full opacity.
	 */
	public void setUnselected() {
		
		this.slotHighlight.addAction(Actions.fadeOut(0));
		this.slotBackground.addAction(Actions.fadeIn(0));
		
		this.priceLabel.getStyle().fontColor = skin.getColor("info-dark-brown");
		
		this.content.addAction(Actions.alpha(1.0f, 0));
		
	}
	
	/**
	 * When equipped is true, the highlight shows at full opacity. When false, the background
	 * stays, the text turns white and the content dims to 20% alpha.
	 */
	public void setSelected(boolean equipped) {
		
		if (equipped) {
			this.slotHighlight.addAction(Actions.fadeIn(0));
			this.slotBackground.addAction(Actions.fadeOut(0));
			
			this.priceLabel.getStyle().fontColor = skin.getColor("info-dark-brown");
			
			this.content.addAction(Actions.alpha(1.0f, 0));
		} else {
			this.slotHighlight.addAction(Actions.fadeOut(0));
			this.slotBackground.addAction(Actions.fadeIn(0));
			
			this.priceLabel.getStyle().fontColor = skin.getColor("white");
			
			this.content.addAction(Actions.alpha(0.2f, 0));
		}
		
	}

	/**
	 * Locked slots keep their VIP message, so item changes are ignored.
	 */
	public void setItem(String itemDefId) {
		
		if (locked) {
			return;
		}

		// A null id maps to the blank item for the slot's avatar position; e.g. HATS gives
		// "HAT_BLANK".
		if (itemDefId == null) {			
			switch(type) {
				case EXTRA:				
					itemDefId = AvatarSlot.ACCESSORY_1.name() + "_BLANK";
					break;
				case HATS:
					itemDefId = AvatarSlot.HAT.name() + "_BLANK";
					break;
				case VIP_EXTRA:				
					itemDefId = AvatarSlot.ACCESSORY_2.name() + "_BLANK";
					break;
			}
		}
				
		if (itemDefId != null) {
			ItemDefinition newItemDef = ItemStats.findItem(itemDefId);
			// An unknown id leaves the label text unchanged.
			if (newItemDef != null) {
				// Owned takes precedence over price. A price of 0 or less shows no text; otherwise
				// the number is shown, e.g. 50 shows "50".
				int price = newItemDef.getInt("price", 0);
				if (newItemDef.getBoolean("owned", false)) {
					this.priceLabel.setText(Localization.getGenericString("ACCESSORY_STATUS_OWNED"));
				} else if (price <= 0) {
					this.priceLabel.setText("");
				} else {
					this.priceLabel.setText(String.valueOf(price));
				}
			}
						
			// An ignored cell takes no space in the row, so hiding the diamond also closes the gap
			// before the price; ignore(false) brings the space back.
			if (newItemDef == null || newItemDef.getBoolean("owned", false) 
					|| newItemDef.getInt("price", 0) <= 0) {
				this.diamondIcon.setVisible(false);
				if (this.diamondIcon.getParent() != null) {
					this.content.getCell(this.diamondIcon).ignore();
				}
			} else {
				this.diamondIcon.setVisible(true);
				if (this.diamondIcon.getParent() != null) {
					this.content.getCell(this.diamondIcon).ignore(false);
				}
			}
			
			// The preview always shows the requested id, even when no definition was found for it.
			this.preview.setItem(itemDefId, true);
		}
		
		
	}

}
