/*
 * Keys for building progress fields; the queue tasks tag their change messages with UNIT_QUEUE.
 */
package com.prirevik.greedforglory.dc.game.entity;

public enum ProgressField {
	LEVEL, LAST_COLLECTION_TIME, UPGRADE_END_TIME, BOOST_END_TIME, TIMER_TOTAL_TIME, TRAIN_START_TIME, UNIT_QUEUE, BUILD_END_TIME;

	private ProgressField() {
	}
}
