/*
 * Turns effect entities carried by target messages into battle events, but only while the attack
 * screen reports that it is closing. Each event takes the effect's type, a grid position converted
 * from the effect's position, and its x and z coordinates stored into the position's a and b
 * fields. The event is then passed to BattleResolver. Messages whose target is not an Effect are
 * ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BattleEvent;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;

class BattleEventListener implements MessageListener<TargetPropMessage> {
    final AttackScreen screen;
    
    BattleEventListener(AttackScreen attackScreen) {
        this.screen = attackScreen;
    }
    
    @Override
    public void handle(TargetPropMessage message) {
        if(screen.isClosing()){
            Entity obj = message.getTargetValue();
            if( obj instanceof Effect ) {
                Effect effect = (Effect)obj;
                BattleEvent be = new BattleEvent();
                be.type = effect.getType();
                be.gridPosition = ProtoConverter.toGridPosition(effect.getPosition());
                be.position.a = effect.getPosition().x;
                be.position.b = effect.getPosition().z;
                BattleResolver.addBattleEvent(be);
            }
        }
    }
}
