/*
 * Holds a start time, an elapsed time and a count; the start time begins at -1.
 */
package com.prirevik.greedforglory.client;

class TouchTracker
{
	public long startTime;
	public long elapsed;
	public int count;
	
	
	public TouchTracker() {
		startTime = -1;
		elapsed = 0;
		count = 0;
	}
}
