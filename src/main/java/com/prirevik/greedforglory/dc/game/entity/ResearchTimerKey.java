/*
 * Single key that names the research end time timer.
 */
package com.prirevik.greedforglory.dc.game.entity;

public enum ResearchTimerKey {
	RESEARCH_END_TIME;

	private ResearchTimerKey() {
	}
}
