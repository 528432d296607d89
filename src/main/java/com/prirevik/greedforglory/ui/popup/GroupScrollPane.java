/*
 * Vertical-only scroll pane that shows items from a WidgetGroupPoolSet in two columns, attaching
 * only the views that overlap the viewport. relayout sizes the content group from the item
 * heights. draw positions items from the top down, attaches the visible ones and calls
 * onItemVisible. It then draws, releases those views and rotates the pools. An optional header
 * sits above the items and an optional footer at the bottom, and each view is borrowed from the
 * source for a single frame.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.WidgetGroupPoolSet;
import com.prirevik.greedforglory.dc.support.DisplayScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupScrollPane extends ScrollPane {
	
	private Map<WidgetGroup, Integer> visibleIndexes = new HashMap<>();
	private List<WidgetGroup> visibleGroups = new ArrayList<>();	
	private WidgetGroupPoolSet source;
	private Group content;
	private WidgetGroup header;
	private WidgetGroup footer;
	private boolean refreshOnScroll = true;
	/**
	 * Starts at MAX_VALUE so the first draw never matches it and always rebuilds.
	 */
	private float lastScrollY = Float.MAX_VALUE;
	private boolean needsLayout;

	public GroupScrollPane(WidgetGroupPoolSet source) {
		super(null);
		
		setScrollingDisabled(true, false);
		setOverscroll(false, false);
		
		this.source = source;
		
		content = new Group();
		
		relayout();
		
		setWidget(content);
	}
	
	public void relayout() {
		// One slot per pool, so the last view taken from each pool is passed back into getView for
		// reuse while measuring.
		WidgetGroup[] cachedViews = new WidgetGroup[source.getPoolCount()];
		
		content.setWidth(getWidth());
		
		int contentHeight = 0;
		if (header != null) {
			header.setWidth(getWidth());
			contentHeight += header.getPrefHeight();
		}
		
		if (footer != null) {
			footer.setWidth(getWidth());
			contentHeight += footer.getPrefHeight();
		}
		
		for (int i = 0; i < source.getItemCount(); ++i) {
			int poolIndex = source.getPoolIndex(i);
			WidgetGroup view = cachedViews[poolIndex];
			
			view = cachedViews[poolIndex] = source.getView(i, view);
			
			// two items share a row, so height is counted once per pair
			if (i % 2 == 1) {
				contentHeight += view.getPrefHeight();
				contentHeight += source.getSpacing(i + 1);
			}
		}
		
		// After the pair loop, the preferred height of the last view taken from pool 0 is added
		// once more. Example: four items of height 100 with spacing 10 give 2 × 110 + 100 = 320.
		if (cachedViews[0] != null) {
			contentHeight += cachedViews[0].getPrefHeight();
		}
			
		content.setHeight(contentHeight);
		
		invalidate();
		invalidateHierarchy();
		validate();
		
		if (footer != null) {
			footer.setWidth(getWidth());
		}

		// Forces the next draw to rebuild even if the scroll position has not changed.
		needsLayout = true;
	}
	
	@Override
	public float getPrefHeight() {
		return content.getHeight();
	}
	
	@Override
	public float getPrefWidth() {
		return content.getWidth();
	}
	
	public void setRefreshOnScroll(boolean value) {
		refreshOnScroll = value;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float contentHeight = content.getHeight();
		float scrollPosition = getScrollY();
		
		if (refreshOnScroll) {
			// With refreshOnScroll set, an unchanged scroll offset and no pending relayout reuse
			// the previous frame's children. With it cleared, every frame rebuilds.
			if (!needsLayout && lastScrollY == scrollPosition) {
				super.draw(batch, parentAlpha);
				return;
			}
		}
		
		needsLayout = false;
		
		lastScrollY = scrollPosition;
		
		content.clearChildren();
		
		float top = contentHeight;

		if (header != null) {
			header.setPosition(0, contentHeight - header.getPrefHeight());
			header.setSize(getWidth() - getScrollBarWidth(), header.getPrefHeight());
				
			// Content y grows upward, so the viewport spans content y from contentHeight − scrollY
			// − height up to contentHeight − scrollY. The header is attached only when it overlaps
			// that span.
			if (contentHeight - header.getHeight() > scrollPosition && header.getY() + header.getHeight() > contentHeight - scrollPosition - getHeight()) {
				content.addActor(header);
			} else {
				header.remove();
			}
		
			top -= header.getHeight();
		}
		
		float space = DisplayScale.scaleDp(3f);
		
		for (int i = 0; i < source.getItemCount(); ++i) {
			WidgetGroup view = source.getView(i);
			
			// Each column is half the width left beside the scroll bar, minus a gap. Example:
			// width 400, bar 10 and gap 3 give 192, and odd items go at x 198, flush with the
			// right edge.
			view.setSize((getWidth() - getScrollBarWidth()) / 2 - (space), view.getPrefHeight());
			
			if (i % 2 == 1) {
				view.setPosition(getWidth() - getScrollBarWidth() - view.getWidth(), top - view.getHeight() - source.getSpacing(i + 1));
			} else {
				view.setPosition(0, top - view.getHeight() - source.getSpacing(i + 1));
			}
			
			// True when the view's bottom edge lies below the viewport top, meaning the view is
			// not wholly above the visible area.
			if (contentHeight - view.getY() > scrollPosition) {
				// below the visible area: remember it for release and stop
				if (!(view.getY() + view.getHeight() > contentHeight - scrollPosition - getHeight())) {
					visibleIndexes.put(view, i);
					visibleGroups.add(view);
					break;
				}
				
				content.addActor(view);
				
				visibleIndexes.put(view, i);
				visibleGroups.add(view);
			} else {
				// Views already scrolled past above are detached and returned to the source at
				// once.
				view.remove();
				source.release(view, i);
			}
			
			// Only the second item of a pair lowers top, so both items in a row share the same
			// top.
			if (i % 2 == 1) {
				top -= view.getHeight() + source.getSpacing(i + 1);
			}
		}
		
		// onItemVisible also receives the first view found below the viewport, the one the loop
		// stopped on.
		for (Map.Entry<WidgetGroup, Integer> e : visibleIndexes.entrySet()) {
			source.onItemVisible(e.getValue(), e.getKey());
		}
		
		if (footer != null) {
			footer.setPosition(0, 0);
			footer.setSize(getWidth() - getScrollBarWidth(), footer.getPrefHeight());
				
			if (contentHeight - footer.getHeight() > scrollPosition && footer.getY() + footer.getHeight() > contentHeight - scrollPosition - getHeight()) {
				content.addActor(footer);
			} else {
				footer.remove();
			}
		}
		
		super.draw(batch, parentAlpha);
		
		// Every view used this frame goes back to its pool after drawing, so the next draw fetches
		// its views anew.
		for (WidgetGroup g : visibleGroups) {
			source.release(g, visibleIndexes.get(g));
		}
		
		visibleIndexes.clear();
		visibleGroups.clear();
		
		source.rotatePools();
	}
}
