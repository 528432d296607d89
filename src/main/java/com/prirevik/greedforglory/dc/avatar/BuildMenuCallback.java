/*
 * Chooses which build screen to push when the build menu is selected, steering players still in
 * the tutorial to the building category their current step needs.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.SelectionListener;

class BuildMenuCallback implements SelectionListener {

	final GameplayScreen screen;

	BuildMenuCallback(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onSelect(ActionCostButton button) {
		// Once the tutorial has ended, the full build menu opens; any step not listed in the
		// switch falls through to that same menu.
		if (this.screen.game.getGuildSnapshot().tutorialStep == TutorialStep.END) {
			this.screen.game.pushScreen(new BuildMenuScreen(this.screen.game, this.screen.skin), true);
		} else {
			switch (this.screen.game.getGuildSnapshot().tutorialStep) {
			// The builder and resource-building steps open the RESOURCES category, the barracks
			// step opens ARMY and the ballista step opens DEFENSES, each using skin2 and the
			// "build" source tag.
			case NEW_BUILDER:
			case BUILD_QUARRY:
			case BUILD_STOCKPILE:
			case BUILD_HOARD:
				this.screen.game.pushScreen(new BuildScreen(this.screen.game, BuildingCategory.RESOURCES.name(), false,
						this.screen.skin2, true, "build"), true);
				break;

			case BUILD_BARRACKS:
				this.screen.game.pushScreen(new BuildScreen(this.screen.game, BuildingCategory.ARMY.name(), false, this.screen.skin2,
						true, "build"), true);
				break;

			case BUILD_BALLISTA:
				this.screen.game.pushScreen(new BuildScreen(this.screen.game, BuildingCategory.DEFENSES.name(), false,
						this.screen.skin2, true, "build"), true);
				break;

			default:
				this.screen.game.pushScreen(new BuildMenuScreen(this.screen.game, this.screen.skin), true);
				break;
			}
		}
	}

}
