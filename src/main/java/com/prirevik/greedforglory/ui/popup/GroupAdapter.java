/*
 * Placeholder pool set that supplies no views and zero spacing; its item count comes from a static
 * counter shared by every instance.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;

public class GroupAdapter extends WidgetGroupPoolSet {
	public static int rowCount;

	public static void resetRowCount() {
		rowCount = 0;
	}

	public int getBaseCount() {
		return 0;
	}

	@Override
	public int getItemCount() {
		rowCount = Math.max(getBaseCount(), rowCount);

		// An odd count is rounded up to the next even number and stored back, e.g. 5 becomes 6.
		if (rowCount % 2 == 1)
			rowCount++;

		return rowCount;
	}

	@Override
	public WidgetGroup getView(int position, WidgetGroup convertView) {
		return null;
	}

	@Override
	public int getSpacing(int offset) {
		return 0;
	}
}
