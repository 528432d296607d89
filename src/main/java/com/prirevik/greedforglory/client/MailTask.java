/*
 * Runs on the render thread and appends the combat message to the game's pendingCallbacks list,
 * the same list that chat data goes to.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.CombatMessage;

class MailTask implements Runnable {
    final MailListener listener;
    final CombatMessage mail;

    MailTask(MailListener mailListener, CombatMessage combatMessage) {
        this.listener = mailListener;
        this.mail = combatMessage;
    }

    @Override
    public void run() {
        this.listener.game.pendingCallbacks.add(this.mail);
    }
}
