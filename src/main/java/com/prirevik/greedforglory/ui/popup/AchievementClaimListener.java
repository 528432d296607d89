/*
 * Handles the two callbacks an achievement row raises. onSelected claims the next reward tier: it
 * flushes queued actions, moves manually completed types into the host popup's completed list,
 * raises the achievement's level one step locally, recounts badges, sends a ClaimAchievementReward
 * over the game connection and animates the matching rows. onDeselected performs the outside
 * action a reward-type achievement asks for, such as opening a store page, starting a social
 * connection or pushing a screen. The cases that break out of its switch then send an
 * UpdateFakeAchievement and schedule a RankResetTask ten seconds later. Both callbacks read and
 * write state owned by the AchievementsPopup host.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.client.ShareHost;
import com.prirevik.greedforglory.dc.avatar.BuildScreen;
import com.prirevik.greedforglory.dc.avatar.InviteFriendsScreen;
import com.prirevik.greedforglory.dc.avatar.JoinKingdomScreen;
import com.prirevik.greedforglory.dc.game.ActionChecks;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.economy.PackageResolver;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.ClaimAchievementReward;
import com.prirevik.greedforglory.battlelog.UpdateFakeAchievement;

import java.util.ArrayList;

class AchievementClaimListener implements EntityListener {

    /**
     * The popup whose game, achievement lists, row views and selection this listener reads and
     * changes.
     */
    final AchievementsPopup host;

    AchievementClaimListener(AchievementsPopup host) {
        this.host = host;
    }

    @Override
    public void onSelected(final Achievement achievement) {

        // Runs first, so any queued actions are flushed before this claim is built and sent.
        ActionQueue.flushActions();

        final ClaimAchievementReward claim = new ClaimAchievementReward();
        claim.type = achievement.type;

        Achievement manualAch = null;
        // Only these manually completed types are removed from the game and copied into the
        // completed list; every other type goes straight to the level step.
        switch (achievement.type) {
            case CONNECT_FB:
            case CONNECT_ACHIEVEMENTS:
            case MAKE_PURCHASE:
            case GOOGLE_PLUS_RECOMMEND:
            case JOIN_KINGDOM:
            case CITY_OF_DRAGONS_APP:
            case LIKE_FB:
            case RATE_APP:
            case RATE_CITY_OF_DRAGONS:
                this.host.game.removeAchievement(achievement.type);

                // find the relevant achievement in this list, copying it to completedAchievements
                for (Achievement ai : this.host.achievements) {
                    if (ai.type == achievement.type) {
                        manualAch = ai;
                        break;
                    }
                }

                if (manualAch != null) {
                    // The completed list is created lazily, at capacity zero, the first time a
                    // manual achievement is claimed.
                    if (this.host.completedAchievements == null) {
                        this.host.completedAchievements = new ArrayList<>(0);
                    }

                    this.host.completedAchievements.add(manualAch);

                }

                break;
            default:
                // do nothing here
        }

        // Set before the level check, so for a level with no next tier the selection still changes
        // even though nothing is claimed.
        this.host.selectedAchievement = achievement.type;

        // Each claim asks for exactly one tier above the current level: NONE gives BRONZE, BRONZE
        // gives SILVER, SILVER gives GOLD. Any other level, such as GOLD, returns with no claim,
        // sound or animation, though the removal and copy above have already happened.
        switch(achievement.level) {
            case NONE:
                claim.level = AchievementLevel.BRONZE;
                break;
            case BRONZE:
                claim.level = AchievementLevel.SILVER;
                break;
            case SILVER:
                claim.level = AchievementLevel.GOLD;
                break;
            default:
                return;
        }

        // Kept so the row animation can run from the old tier to the new one, for example SILVER
        // to GOLD.
        final AchievementLevel oldLevel = achievement.level;

        // The local level changes, and the badges are recounted, before the claim is sent.
        achievement.level = claim.level;

        this.host.game.updateAchievementBadges();

        this.host.game.getConnection().send(claim);

        // Every row view whose type matches is animated, not only the first.
        for (AchievementPopup api : this.host.rowViews) {
            if (api.getAchievement() == achievement.type) {
                api.animateTier(oldLevel, achievement.level);
            }
        }

        this.host.game.getAudio().playSound("sound/ClaimingAchievement.ogg");
        // Called with true after the claim; its return value is not used here.
        this.host.game.getAchievementBadgeCount(true);

    }

    @Override
    public void onDeselected(final Achievement achievement) {
        // Non-reward achievement types do nothing on deselection: no action, no update message and
        // no timer.
        if (!ActionChecks.isRewardAction(achievement.type)) {
            return;
        }

        // Cases that return dismiss the popup or leave it open and skip the update message and
        // timer below; cases that break, including when no browser bridge exists, go on to them.
        switch (achievement.type) {
            case RATE_APP:
            {
                ShareHost browserBridge = this.host.game.getBrowserBridge();
                // Without a browser bridge no link opens, but the break still sends the update and
                // schedules the reset.
                if (browserBridge == null) {
                    break;
                }
                browserBridge.openUrl(String.format("market://details?id=%1$s", "com.example.game"));
                break;
            }
            case LIKE_FB:
                this.host.game.getSessionReporter().likeFacebook();
                break;
            case CONNECT_FB:
                this.host.game.getSessionReporter().connectFacebook();
                this.host.dismiss();
                return;
            case CONNECT_ACHIEVEMENTS:
                // The connection is only started when not already connected; the popup is
                // dismissed either way.
                if (!this.host.game.getSessionReporter().isConnectedToAchievements()) {
                    this.host.game.getSessionReporter().connectAchievements();
                }
                this.host.dismiss();
                return;
            case MAKE_PURCHASE:
                // Opens the build screen on the treasure category, tagged with a purchase source
                // string.
                this.host.game.pushScreen(new BuildScreen(this.host.game,
                        BuildingCategory.TREASURE.name(), false, this.host.assets,
                        "purchase-achievement", false), true);
                this.host.dismiss();
                return;
            case GOOGLE_PLUS_RECOMMEND:
                // This local sits in the switch's scope, so the RATE_CITY_OF_DRAGONS case below
                // reassigns it instead of declaring its own.
                ShareHost browserBridge = this.host.game.getBrowserBridge();
                if (browserBridge == null) {
                    break;
                }
                browserBridge.openUrl("https://play.google.com/store/apps/details?id=com.example.game");
                break;
            case JOIN_KINGDOM:
                this.host.game.pushScreen(new JoinKingdomScreen(this.host.game), true);
                this.host.dismiss();
                return;
            case CITY_OF_DRAGONS_APP:
                this.host.game.openStoreListing("cityOfDragons");
                return;
            case RATE_CITY_OF_DRAGONS:
                // open google play and take us to City of Dragons
                browserBridge = this.host.game.getBrowserBridge();
                if (browserBridge == null) {
                    break;
                }
                // The package id comes from PackageResolver for the same key that
                // CITY_OF_DRAGONS_APP passes to openStoreListing.
                browserBridge.openUrl(String.format("market://details?id=%1$s", PackageResolver.lookupPackage("cityOfDragons")));
                break;
            case REFER_FRIEND:
                this.host.game.pushScreen(new InviteFriendsScreen(this.host.game), true);
                this.host.dismiss();
                return;

            default:
                // don't handle this here
                break;
        }

        // Reached only by reward types that break out of the switch, including the default case;
        // sends the achievement type over the game connection.
        UpdateFakeAchievement updateFakeAchievement = new UpdateFakeAchievement();
        updateFakeAchievement.type = achievement.type;
        this.host.game.getConnection().send(updateFakeAchievement);

        // RankResetTask gets this listener and the achievement and runs once, 10 seconds from now.
        Timer.schedule(new RankResetTask(this, achievement), 10f);

    }

}
