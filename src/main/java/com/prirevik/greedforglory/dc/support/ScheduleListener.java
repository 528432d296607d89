/*
 * Callback the scheduler uses to arm or clear the next notification.
 */
package com.prirevik.greedforglory.dc.support;

public interface ScheduleListener {
	void scheduleAt(long timestamp);
	void cancel();
}
