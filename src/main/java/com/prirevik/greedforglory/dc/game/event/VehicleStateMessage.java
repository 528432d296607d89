/*
 * Carries an effect and a unit property together; both can be set at construction or through the
 * setters, and reset nulls both so a reused instance holds no earlier reference.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.UnitProperty;

public class VehicleStateMessage extends PoolableMessage {

	private Effect		effect;

	private UnitProperty	property;

	public VehicleStateMessage() {}

	public VehicleStateMessage( Effect effect1, UnitProperty property1 ) {
		setEffect( effect1 );
		setProperty( property1 );
	}

	public Effect getEffect() {
		return effect;
	}

	public UnitProperty getProperty() {
		return this.property;
	}

	public void setEffect( Effect effect ) {
		this.effect = effect;
	}

	public void setProperty( UnitProperty property ) {
		this.property = property;
	}

	@Override
	public void reset() {
		effect = null;
		property = null;
	}

}
