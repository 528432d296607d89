/*
 * Plain holder for one InfoPopup row: title, description and icon.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EntryInfo{
	public String title; 
	public String description;
	public Image icon;
	
	protected EntryInfo(){
		//empty
	}
}
