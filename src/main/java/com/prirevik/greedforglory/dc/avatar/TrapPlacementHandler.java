/*
 * Buys the selected trap and adds it to the game world inside one queued action, then returns to
 * the game screen whether or not that worked. The action is opened against the building the screen
 * shows and the purchase is charged at the action's time. A local Trap is then built, registered
 * and tracked before the action ends. A GameException cancels the action and posts the error on
 * the MessageBus.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.economy.TrapOps;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.ui.popup.TrapSelectCallback;

class TrapPlacementHandler implements TrapSelectCallback {
    final BuildScreen screen;
    
    TrapPlacementHandler(BuildScreen screen) {
	    this.screen = screen;
    }
    
    @Override
    public void onTrapSelected(TrapType trap) {
        try {
            GameWorld world = screen.game.getGameScreen().getWorld();
            // The id is reserved first so the same value appears in the action payload and on the
            // new Trap. For id 42 the payload is the trap's enum name, a colon, then 42.
            long id = world.getNextArmyId();
            ActionQueue.beginAction(ActionType.ADD_TRAP, this.screen.buildingInfo.getObjectId(), null, trap.name() + ":" + id);
            // This call needs the current action time, so it must come after beginAction.
            TrapOps.buyTrap(trap, world, screen.game.getCityState(), ActionQueue.getCurrentActionTime());
            
            // Update local
            Trap newTrap = new Trap(world, trap);
            newTrap.setObjectId(id);
            newTrap.setLevel(world.getBuildingCount(trap));
            // Angle and building id are copied from the building shown on the screen, tying the
            // trap to it.
            newTrap.setAngle(screen.buildingInfo.getAngle());
            newTrap.setBuildingId(screen.buildingInfo.getObjectId());
            // The trap starts with its full ammo count and full health.
            newTrap.setCount(TrapStats.getAmmo(trap));
            newTrap.setHealth(newTrap.getMaxHealth());
            // The trap is created with full loading before it is added to the world and before
            // tracking starts.
            screen.gameData.createTrap(newTrap, LoadMode.FULL);
            world.addArmy(newTrap);
            newTrap.startTracking();
            
            // The action ends only after every step has succeeded.
            ActionQueue.endAction();
        } catch (GameException e) {
            // Cancelling discards the action begun above. The return still runs the finally block,
            // so the player goes back to the game screen on failure too.
            ActionQueue.cancelAction();
            MessageBus.post(new HolderMessage(e));
            return;
        } finally {
        	screen.game.returnToGameScreen();
        }
    }
}
