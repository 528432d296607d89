package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Same layout as the other unit field enums, with HEAL where DAMAGE sits.
 */
enum UnitHealField {
	/**
	 * Unit-specific properties, such as texture/model and unit stats.
	 */
	HEAL,
	HP,
	TRAINING_COST,
	RESEARCH_COST,
	LIBRARY_LEVEL,
	RESEARCH_TIME,

	/**
	 * Assets pertaining to the unit itself
	 */
	TEXTURE,
	MODEL
}
