/*
 * Builds one tab header as a Stack: a button joined to a shared ButtonGroup, an icon-and-caption
 * layer over it, and an optional NEW badge on top. Clicks on the button go through
 * AccessoryTabListener to the TabSelectionListener with this tab's type. A VIP tab whose VIP is
 * not unlocked shows a VIP badge instead of an icon and caption. That tab is also taken back out
 * of the group, and its checked drawable is cleared.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.ScalingImage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.LabeledImageStack;

class AccessoryTab extends Stack {
	
	AccessoryTabType tabType;
	
	TabSelectionListener listener;
	
	private Button button;
	
	public AccessoryTab(Skin skin, AccessoryTabType type, boolean isNew, TabSelectionListener listener, ButtonGroup buttonGroup) {
		// This constructor passes false for vipIsUnlocked, so a VIP_EXTRA tab built through it
		// shows the locked VIP badge.
		this(skin, type, false, isNew, listener, buttonGroup);
	}
	
	/**
	 * Checking goes through the button, so the ButtonGroup decides which other tabs get unchecked.
	 */
	public void setChecked(boolean checked) {
		this.button.setChecked(checked);
	}
	
	public AccessoryTab(Skin skin, AccessoryTabType type, boolean vipIsUnlocked, boolean isNew, TabSelectionListener listener, ButtonGroup buttonGroup) {
		this.tabType = type;
		this.listener = listener;
		
		LabeledImageStack labeledImageStack = new LabeledImageStack(skin,
																	new Label(Localization.getGenericString("UPGRADE_NEW"),
																              new Label.LabelStyle(skin.getFont("myriad-12"), skin.getColor("white"))),
																	skin.getDrawable("avatar/avatar_new"));
		Table newBadgeTable = new Table();
		// Negative left padding pushes the badge 10 dp past the tab's left edge.
		newBadgeTable.add(labeledImageStack).expand().top().left().padLeft(DisplayScale.scaleDp(-10));
		
		this.button = new Button(skin.getDrawable("avatar/avatar_button_tab"), skin.getDrawable("avatar/avatar_button_tab_down"), skin.getDrawable("avatar/avatar_button_tab_down"));
		// The button joins the group before the switch; the locked VIP case removes it again.
		buttonGroup.add(this.button);
		this.button.addListener(new AccessoryTabListener(this));
		
		Table content = new Table();
		// The content layer is never hit, so touches reach the button beneath it.
		content.setTouchable(Touchable.disabled);
		switch(type) {
			case EXTRA:
				content.add(new Image(skin.getDrawable("avatar/avatar_tab_extra1"))).expandY().bottom();
				content.row();
				content.add(new Label(Localization.getGenericString("ACC_TAB_EXTRA"), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan")))).expandY().top();
				break;
			case HATS:
				content.add(new Image(skin.getDrawable("avatar/avatar_tab_hat"))).expandY().bottom();
				content.row();
				content.add(new Label(Localization.getGenericString("ACC_TAB_HATS"), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan")))).expandY().top();
				break;
			case VIP_EXTRA:
				// The break sits inside the if, so a locked VIP tab falls through to the badge
				// code below.
				if (vipIsUnlocked) {
					content.add(new Image(skin.getDrawable("avatar/avatar_tab_extra2"))).expandY().bottom();
					content.row();
					content.add(new Label(Localization.getGenericString("ACC_TAB_VIP"), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("chat-tan")))).expandY().top();
					break;
				}
				// locked VIP tab: show the VIP badge and keep the button out of the group
				ScalingImage vipIcon = new ScalingImage(skin.getDrawable("crossroads/crossroads_choose_VIP"));
				this.button.getStyle().checked = null;
				buttonGroup.remove(this.button);

				vipIcon.setScale(0.8f);
				content.add(vipIcon);
		}
				
		// Stack draws children in order, so the button sits underneath and the content and badge
		// draw over it.
		this.add(this.button);
		this.add(content);
		
		if (isNew) {
			this.add(newBadgeTable);
		}
		
	}
}
