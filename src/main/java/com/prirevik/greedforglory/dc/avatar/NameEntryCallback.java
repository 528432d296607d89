/*
 * Carries the tutorial's callbacks from the gameplay screen to the server and the shared guild
 * snapshot. Name entry sends the chosen name and an optional referral code, then advances the
 * tutorial the same way an attack does. Step callbacks report each completion with an incremented
 * sequence number and a game-clock timestamp, and keep lastStep, stepSequence and tutorialStep in
 * the snapshot in step with what was sent.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.EnterReferralCode;
import com.prirevik.greedforglory.battlelog.RecordTutorialStepComplete;
import com.prirevik.greedforglory.battlelog.SetPlayerName;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UpdateTutorialState;
import com.prirevik.greedforglory.ui.popup.TutorialListener;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.TutorialSteps;

class NameEntryCallback implements TutorialListener 
{
	final GameplayScreen owner;

	NameEntryCallback(GameplayScreen ownerScreen) 
	{
		this.owner = ownerScreen;
	}

	@Override
	public void onNameEntered(String userName, String refCode) 
	{
		// The name is sent and shown only while the step is ENTER_NAME; in every case the tutorial
		// then advances through onAttack.
		if (this.owner.game.getGuildSnapshot().tutorialStep == TutorialStep.ENTER_NAME) 
		{
			SetPlayerName message = new SetPlayerName();
			message.name = userName;
			this.owner.game.getConnection().send(message);
			this.owner.townNameLabel.setText(userName);
			this.owner.newItemsBadge.setName(userName);
			this.owner.game.getCityState().setName(userName);
			// An empty referral code sends nothing.
			if (!"".equals(refCode)) 
			{
				EnterReferralCode code = new EnterReferralCode();
				code.referralCode = refCode;
				this.owner.game.getConnection().send(code);
			}
		}
		this.onAttack();
	}

	@Override
	public void onAttack() 
	{
		this.owner.arrowImage.setVisible(false);
		this.owner.clearActionButtons();
		TutorialStep step = this.owner.tutorialOverlay.getStep();
		// advanceStep receives this object as its listener. The step it returns is written to both
		// the snapshot and the overlay, so the two agree.
		TutorialStep nextStep = TutorialSteps.advanceStep(this.owner.world, this.owner.game.getCityState(), step, this);
		this.owner.game.getGuildSnapshot().tutorialStep = nextStep;
		this.owner.tutorialOverlay.setStep(nextStep, this.owner.game.getStage());
	}

	@Override
	public void onVisibilityChanged(boolean selected) 
	{
		// Selecting moves back one step from the overlay's current step and stores it; deselecting
		// only refreshes the overlay and leaves the step unchanged.
		TutorialStep step = TutorialSteps.previousStep(this.owner.tutorialOverlay.getStep());
		if (selected) 
		{
			this.owner.game.getGuildSnapshot().tutorialStep = step;
			this.owner.tutorialOverlay.setStep(step, this.owner.game.getStage());
		} 
		else 
		{
			this.owner.tutorialOverlay.refresh(this.owner.game.getStage());
		}
	}

	@Override
	public void onStep(TutorialStep step) 
	{
		long time = GameClock.toGameTime(System.currentTimeMillis());
		ConfigProto proto = this.owner.game.getGuildSnapshot();
		RecordTutorialStepComplete message = new RecordTutorialStepComplete();
		message.previousStep = this.owner.game.getGuildSnapshot().lastStep;
		message.step = step;
		// For example, a stored stepSequence of 4 sends sequence 5 and then stores 5, so the next
		// recorded step carries 6.
		message.sequence = proto.stepSequence + 1;
		message.timestamp = time;
		this.owner.game.getConnection().send(message);
		proto.lastStep = step;
		proto.stepSequence = message.sequence;
	}

	@Override
	public void onStepSkipped(TutorialStep step) 
	{
		long time = GameClock.toGameTime(System.currentTimeMillis());
		ConfigProto proto = this.owner.game.getGuildSnapshot();
		RecordTutorialStepComplete message = new RecordTutorialStepComplete();
		// A skipped step is recorded with SKIP as its previous step, and lastStep and stepSequence
		// are left unchanged.
		message.previousStep = TutorialStep.SKIP;
		message.step = step;
		message.sequence = proto.stepSequence + 1;
		message.timestamp = time;
		this.owner.game.getConnection().send(message);
	}

	@Override
	public void onStepChange(TutorialStep step, TutorialStep newStep) 
	{
		long time = GameClock.toGameTime(System.currentTimeMillis());
		ConfigProto proto = this.owner.game.getGuildSnapshot();
		RecordTutorialStepComplete stepMessage = new RecordTutorialStepComplete();
		stepMessage.previousStep = this.owner.game.getGuildSnapshot().lastStep;
		stepMessage.step = step;
		stepMessage.sequence = proto.stepSequence + 1;
		stepMessage.timestamp = time;
		this.owner.game.getConnection().send(stepMessage);
		proto.lastStep = step;
		proto.stepSequence = stepMessage.sequence;
		// After the completed step is recorded, a separate state update sends the new step with
		// the same timestamp and stores it as the snapshot's tutorialStep.
		UpdateTutorialState stateMessage = new UpdateTutorialState();
		stateMessage.step = newStep;
		stateMessage.timestamp = time;
		this.owner.game.getConnection().send(stateMessage);
		proto.tutorialStep = newStep;
	}
}
