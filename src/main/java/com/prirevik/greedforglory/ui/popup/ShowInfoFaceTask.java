/*
 * Runs mid-flip from showInfo: shows the info face and hides the front face.
 */
package com.prirevik.greedforglory.ui.popup;

class ShowInfoFaceTask implements Runnable {

	final FlippableCard card;
	
	ShowInfoFaceTask(FlippableCard card){
		this.card = card;
	}
	
	@Override
	public void run() {
		card.infoFace.setVisible(true);
		card.frontFace.setVisible(false);
	}
}
