/*
 * Runs mid-flip from hideInfo: hides the info face and shows the front face.
 */
package com.prirevik.greedforglory.ui.popup;

class ShowFrontFaceTask implements Runnable {

	final FlippableCard card;
	
	ShowFrontFaceTask(FlippableCard card){
		this.card = card;
	}
	
	@Override
	public void run() {
		card.infoFace.setVisible(false);
		card.frontFace.setVisible(true);
	}
}
