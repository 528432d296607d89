/*
 * Supplies the achievements popup's list to a pooled widget list: the row count, which of two view
 * pools each row uses, and how a recycled or new row widget is filled. Rows whose type passes
 * isRewardAction use an AchievementPanel from pool 1. All other rows use an AchievementPopup from
 * pool 0, and each newly built one is added to the owner's rowViews. It reads the owner's
 * achievements, assets, rowBinder and selectedAchievement, and can clear selectedAchievement.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.dc.game.ActionChecks;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementReward;
import com.prirevik.greedforglory.dc.support.DisplayScale;

class ItemGridAdapter extends WidgetGroupPoolSet {
	final AchievementsPopup owner;

	ItemGridAdapter(AchievementsPopup owner) {
		this.owner = owner;
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows, so the pool set asks for no views.
		return this.owner.achievements != null ? this.owner.achievements.size() : 0;
	}

	@Override
	public int getPoolCount() {
		return 2;
	}

	@Override
	public int getPoolIndex(int index) {
		// The pool for an index must be the same on every call, because getView casts the recycled
		// view to the class that matches this pool.
		return (this.owner.achievements != null && ActionChecks.isRewardAction(this.owner.achievements.get(index).type)) ? 1 : 0;
	}

	@Override
	public WidgetGroup getView(int index, WidgetGroup view) {
		Stack newView;
		switch (getPoolIndex(index)) {
		case 1:
			// A recycled view arrives already of the pool-1 type; null means a new panel has to be
			// built.
			AchievementPanel panel = (AchievementPanel) view;
			newView = panel;
			if (newView == null) {
				newView = new AchievementPanel(this.owner.assets, this.owner.rowBinder);
				panel = (AchievementPanel) newView;
			}

			Achievement achievement = this.owner.achievements.get(index);
			panel.onSelected(achievement);
			// Panel rows always show the bronze reward's name.
			panel.setRewardName(achievement.rewards.get(AchievementLevel.BRONZE).name);
			break;
		case 0:
		default:
			AchievementPopup popup = (AchievementPopup) view;
			newView = popup;
			achievement = this.owner.achievements.get(index);
			// the next tier to reach; gold stays on gold
			AchievementReward reward = null;
			switch (achievement.level) {
			case BRONZE:
				reward = achievement.rewards.get(AchievementLevel.SILVER);
				break;
			case NONE:
				reward = achievement.rewards.get(AchievementLevel.BRONZE);
				break;
			default:
				reward = achievement.rewards.get(AchievementLevel.GOLD);
				break;
			}
			if (newView == null) {
				newView = new AchievementPopup(this.owner.assets, this.owner.rowBinder);
				popup = (AchievementPopup) newView;
				this.owner.rowViews.add(popup);
			}

			popup.setCompleted(achievement.level == AchievementLevel.GOLD);

			// At NONE, reward holds the bronze entry, but no reward text is shown yet.
			if (achievement.level == AchievementLevel.NONE) {
				popup.setRewardText((String) null);
			} else {
				popup.setRewardText(reward.name);
			}

			// When this row's type equals the owner's selected achievement, the selection is used
			// up and setTier is skipped for this bind.
			if (achievement.type == this.owner.selectedAchievement) {
				this.owner.selectedAchievement = null;
			} else {
				popup.setTier(achievement.level);
			}
			popup.setStarRating(achievement.progress.intValue(), reward.threshold.intValue());
			// Claimable when progress reaches the target tier's threshold and the level is below
			// gold. For example, at bronze with progress 10 and a silver threshold of 10, the row
			// is claimable.
			popup.setClaimable(achievement.progress.intValue() >= reward.threshold.intValue() && achievement.level != AchievementLevel.GOLD);
			popup.setDiamonds(reward.diamonds.intValue());
			popup.bind(achievement.type, achievement.title, reward.threshold.intValue());
			popup.setCallback(achievement);
			break;
		}

		return newView;
	}

	@Override
	public int getSpacing(int index) {
		// Rows are spaced 4 units apart, scaled for the display.
		return (int) DisplayScale.scale(4);
	}
}
