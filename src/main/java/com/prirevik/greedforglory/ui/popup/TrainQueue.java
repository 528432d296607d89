/*
 * Shows a building's training queue as a horizontal strip of slot actors packed against the
 * group's right edge. update rebuilds the children from an iterable of queued units: it reuses
 * slot actors kept in entries by position, numbers each slot within its unit type through
 * countByUnit, and then starts a timer on the first child from the building's train start time.
 * addEntry places each new slot to the left of those already added. relayout repeats that
 * right-to-left placement whenever the width or height changes.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TrainQueue extends Group {
	
	private Skin skin;
	private TrainUnitsWindow window;
	private Building state;
	/**
	 * Pool of slot actors indexed by queue position; it only grows, so slots past the current
	 * queue length stay pooled but are not children after an update.
	 */
	private Array<TrainingQueueSlot> entries;
	/**
	 * Per-type count of units seen so far in the current update; its key set is what getUnitTypes
	 * returns.
	 */
	private Map<UnitType, Integer> countByUnit;
	
	public TrainQueue(Skin skin, TrainUnitsWindow window, Building state) {
		this.entries = new Array();
		this.countByUnit = new HashMap();
		this.skin = skin;
		this.window = window;
		this.state = state;
	}
	
	/**
	 * Returns the map's key set view, so it reflects the types of the queue passed to the most
	 * recent update and changes on the next one.
	 */
	public Set<UnitType> getUnitTypes() {
		return this.countByUnit.keySet();
	}

	/**
	 * Clears children and counts, then walks the units in order; the i-th unit reuses entries[i]
	 * if present or creates and pools a new slot. Each slot's index is the number of earlier units
	 * of the same type, e.g. KNIGHT, ARCHER, KNIGHT get indices 0, 0, 1.
	 */
	public void update(Iterable<BattleUnit> units) {
		this.clearChildren();
		this.countByUnit.clear();
		int i = 0;

		TrainingQueueSlot p;
		for (Iterator it = units.iterator(); it.hasNext(); ++i) {
			BattleUnit unit = (BattleUnit) it.next();
			// Slot actors are reused between updates
			if (i >= this.entries.size) {
				p = new TrainingQueueSlot(this.skin, unit, this.window, false);
				this.entries.add(p);
			} else {
				p = (TrainingQueueSlot) this.entries.get(i);
			}

			p.setItem(unit);
			// Every slot's timer is stopped here, so only the front slot restarted below keeps
			// running.
			p.stopTimer();
			Integer slot = (Integer) this.countByUnit.get(unit.unitType);
			if (slot == null) {
				slot = Integer.valueOf(0);
			}

			p.setSlotIndex(slot.intValue());
			Integer nextCount = Integer.valueOf(slot.intValue() + 1);
			this.countByUnit.put(unit.unitType, nextCount);
			this.addEntry(p);
		}

		// Only the front slot runs its timer, counted from the queue's start time
		p = ((TrainingQueueSlot) this.getChildren().items[0]);
		if (p != null) {
			long endTime = state.getTrainStartTime();
			// Elapsed game time since the queue started, clamped at zero; a start time of zero or
			// less means zero. E.g. start 1000 and now 1600 pass 600 to startTimer.
			long time = endTime > 0L?Math.max(0L, GameClock.toGameTime(System.currentTimeMillis()) - endTime):0L;
			p.startTimer(time);
		}

	}
	
	
	/**
	 * Subtracts each current child's width from the group width to find the free right edge, then
	 * adds the card at its preferred size just left of them; e.g. width 300 with two 60-wide
	 * children puts a 60-wide card at x 120.
	 */
	public void addEntry(TrainingQueueSlot card) {
		// Entries are laid out from the right edge towards the left
		float remainingSpace = this.getWidth();

		Actor a;
		for (Iterator it = this.getChildren().iterator(); it.hasNext(); remainingSpace -= a.getWidth()) {
			a = (Actor) it.next();
		}

		this.addActor(card);
		card.setSize(card.getPrefWidth(), card.getPrefHeight());
		card.setPosition(remainingSpace - card.getWidth(), 0.0F);
	}
	
	/**
	 * Lays out children in child order from the right edge leftward, so the first child sits flush
	 * right; positions depend on width, which is why both size setters call this.
	 */
	public void relayout() {
		float endx = this.getWidth();
		Iterator it = this.getChildren().iterator();

		while (it.hasNext()) {
			Actor a = (Actor) it.next();
			endx -= a.getWidth();
			a.setPosition(endx, 0.0F);
		}

	}
 	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		this.relayout();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		this.relayout();
	}
	
}
