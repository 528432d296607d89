package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Forwards a change event on the replay bubble's banner button to the bubble's ReplayListener,
 * passing the bubble; a listener must be set before any press.
 */
class ReplayBubbleButtonListener
extends ChangeListener {
    final ReplayBubble bubble;

    ReplayBubbleButtonListener(ReplayBubble replayBubble) {
        this.bubble = replayBubble;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        this.bubble.listener.onReplaySelected(this.bubble);
    }
}
