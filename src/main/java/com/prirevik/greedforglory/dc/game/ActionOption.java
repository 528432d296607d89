/*
 * Immutable value for one menu entry: the action, the cost amount, the resource that amount is
 * paid in, and an extra long. BuildingActions passes -1 and null where an option has no cost, and
 * passes the boost duration as the extra value.
 */
package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ResourceType;

public class ActionOption {
    
    private final ActionType    action;
    private final int           amount;
    private final ResourceType  resource;
    private final long          extraId;
    
    public ActionOption(ActionType action, int amount, ResourceType type, long extraId) {
        this.action    = action;
        this.amount    = amount;
        this.resource  = type;
        this.extraId   = extraId;
    }
    
    public ActionType getAction() {
        return action;
    }
    
    public int getAmount() {
        return amount;
    }
    
    public ResourceType getResource() {
        return resource;
    }
}
