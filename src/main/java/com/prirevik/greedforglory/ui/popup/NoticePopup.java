/*
 * Builds a one-button notice dialog on top of PopupWindow: a styled title, a wrapped and centred
 * body label at 90% of the popup's preferred width, and an orange button on the next row. The
 * button and the inherited close button both report through the single NoticeCallback held here.
 * The listeners read the callback when an event arrives, so setConfirmCallback can be called any
 * time after construction.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;

public class NoticePopup extends PopupWindow {

	/**
	 * Package-visible so both listener classes can read it. While it is null, pressing either
	 * button fires no callback.
	 */
	NoticeCallback listener;
	
	public NoticePopup(CityBuilder app, String title, String body, String buttonText, Skin skin, String bg) {
		super(app, title, skin, bg);
		
		// add content to the title table
		Label t = new Label(title, skin, "popup-title");
		this.titleTable.add(t);
		
		// add content to the body table
		Label b = new Label(body, skin);
		b.setWrap(true);
        b.setAlignment(Align.center, Align.center);
		this.bodyTable.add(b).width(this.getPrefWidth() * 0.9f);
		
		// add a button
		this.bodyTable.row();
		TextButton btn = new TextButton(buttonText, skin, "orange_button");
		this.bodyTable.add(btn).padTop(30);
		
		// add some listeners to handle actions
		btn.addListener(new NoticeButtonListener(this));
		this.closeButton.addListener(new NoticeCloseListener(this));
		
	}
	
	public void setConfirmCallback(NoticeCallback l) {
		this.listener = l;
	}

}
