package com.prirevik.scene.cache;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The VirtualScrollPane is a version of ScrollPane that uses a WidgetGroupPoolSet to
 * manage its WidgetGroups. This ScrollPane will only add the WidgetGroups
 * that are onscreen.
 * <p>
 * The main restrictions placed on the WidgetGroup objects are the laying them out is done
 * by setting their position after object creation, so any clipping done by WidgetGroups
 * will """probably""" give unexpected results (namely, the items will be positioned according
 * to whatever the WidgetGroup decided to set its dimensions to, and not according to what
 * the developer would expect)
 */
public class VirtualScrollPane extends ScrollPane {
	private Group content;
	private WidgetGroup header, footer;
	private WidgetGroup emptyWidget;
	private boolean laidOut;
	private WidgetGroupPoolSet adapter;
	/**
	 * Maps each group handed out this pass to its item index so it can be released to the right
	 * pool after drawing. visibleGroups keeps the order.
	 */
	private Map<WidgetGroup, Integer> visibleIndices = new HashMap<WidgetGroup, Integer>();
	private List<WidgetGroup> visibleGroups = new ArrayList<WidgetGroup>();
	/**
	 * No real scroll position equals MAX_VALUE, so the first draw always builds children.
	 */
	private float lastScrollY = Float.MAX_VALUE;
	private boolean cacheEnabled = true;
	
	/**
	 * Creates a VirtualScrollPane populated by the given WidgetGroupPoolSet.
	 */
	public VirtualScrollPane(WidgetGroupPoolSet widgetGroups) {
		super(null);
		// Vertical scrolling only. Items are laid out at full width.
		setScrollingDisabled(true, false);
		setOverscroll(false, false);
		this.adapter = widgetGroups;
		content = new Group();
		// Sizes content before it becomes the scroll widget.
		rebuild();
		setWidget(content);
	}
	
	   /**
     * Creates a VirtualScrollPane populated by the given WidgetGroupPoolSet.
     */
    public VirtualScrollPane(WidgetGroupPoolSet widgetGroups, ScrollPaneStyle style) {
        super(null, style);
        setScrollingDisabled(true, false);
        setOverscroll(false, false);
        setFadeScrollBars(false);
        this.adapter = widgetGroups;
        content = new Group();
        rebuild();
        setWidget(content);
    }
    
    /**
     * Set an actor that should appear at the top of the list view.
     * A previously set header is removed.
     */
    public void setHeader(WidgetGroup header) {
    	// Validates first so getWidth() reflects the current layout before the header is sized.
    	validate();
    	if (this.header != null) this.header.remove();
    	this.header = header;
    	header.setSize(getWidth() - getScrollBarWidth(), header.getPrefHeight());
    	this.content.addActor(header);
    	rebuild();
    }
    
    /**
     * Set an actor that should appear at the bottom of the list view.
     */
    public void setFooter(WidgetGroup footer) {
    	validate();
    	this.footer = footer;
    	footer.setSize(getWidth() - getScrollBarWidth(), footer.getPrefHeight());
    	this.content.addActor(footer);
    	rebuild();
    }
    
    /**
     * Sets an widget that should appear in the list if there are no items.
     * If the adapter ever has no items, it will be shown as the content.
     */
    public void setEmptyWidget(WidgetGroup empty) {
    	emptyWidget = empty;
    	empty.setSize(getWidth(), getHeight());
    }
    
    /**
     * Rebuild the scroll pane's logical structure.
     * <p>
     * Builds all of the given views to measure the total content height.
     * </p>
     */
    public void rebuild() {
    	if (adapter.getItemCount() == 0 && emptyWidget != null) {
    		content.setWidth(getWidth());
    		content.setHeight(this.getPrefHeight());
    	}

    	// Holds one view per pool, passed back into getView each time. Measuring therefore never
    	// takes groups from the pools.
    	WidgetGroup[] fakeViews = new WidgetGroup[adapter.getPoolCount()]; // Used to keep the heights consistant even if some pools aren't used in a particular scroll configuration
		
		content.setWidth(getWidth());
		// Heights are summed as floats, so fractional parts are kept. For example, 0 + 20.7 gives
		// 20.7, and another + 20.7 gives 41.4.
		float i = 0;
		if (header != null) {
			header.setWidth(getWidth());
			i += header.getPrefHeight();
		}
		if (footer != null) {
			footer.setWidth(getWidth());
			i += footer.getPrefHeight();
		}
    	for (int index = 0; index < adapter.getItemCount(); ++index) {
    		int poolIndex = adapter.getPoolIndex(index);
    		fakeViews[poolIndex] = adapter.getView(index, fakeViews[poolIndex]);
    		WidgetGroup actor = fakeViews[poolIndex];
    		i += actor.getPrefHeight();
    		// Spacing is taken at index + 1, matching the positioning in draw().
    		i += adapter.getSpacing(index + 1);
    	}
    	// Adds the height of one more first-pool view after all items.
    	if (fakeViews[0] != null) {
    	    i += fakeViews[0].getPrefHeight();
    	}

		content.setHeight(i);
		// Invalidates and re-validates so the scroll pane lays out against the new content height
		// at once.
		invalidate();
		invalidateHierarchy();
		validate();
		if (footer != null) {
			footer.setWidth(getWidth());
		}
    	// Forces the next draw to rebuild the visible children.
    	laidOut = true;
    }
    
    @Override
    public float getPrefHeight() {
    	if (adapter != null && adapter.getItemCount() == 0 && emptyWidget != null) {
    		return emptyWidget.getPrefHeight();
    	} else {
    		return content.getHeight();
    	}
    }
    
    @Override
    public float getPrefWidth() {
    	if (adapter != null && adapter.getItemCount() == 0 && emptyWidget != null) {
    		return emptyWidget.getPrefWidth();
    	} else {
    		return content.getWidth();
    	}
    }
    
    public void setCacheEnabled(boolean enabled) {
    	this.cacheEnabled = enabled;
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
    	float top = content.getHeight();
    	float scrollY = getScrollY();

    	// Children are rebuilt when caching is off, after rebuild(), or when the scroll position
    	// changed. Otherwise the children from the last pass are drawn unchanged.
    	if (!cacheEnabled || laidOut || this.lastScrollY != scrollY) {

            // Reset dirty location markers.
            laidOut = false;
            this.lastScrollY = scrollY;

            // Remove all actors.
            content.clearChildren();
            if (adapter.getItemCount() == 0 && emptyWidget != null) {
                emptyWidget.setPosition(0, 0);
                emptyWidget.setSize(getWidth(), getHeight());
                content.addActor(emptyWidget);
                super.draw(batch, parentAlpha);
            } else {
                // Build up scroll window.
                float y = top;
                if (header != null) {
                    header.setPosition(0, content.getHeight() - header.getPrefHeight());
                    header.setSize(getWidth() - getScrollBarWidth(), header.getPrefHeight());
                    // Content is y-up with top = content height. The viewport spans from top -
                    // scrollY - getHeight() to top - scrollY in content coordinates.
                    if (top - header.getHeight() > scrollY && header.getY() + header.getHeight() > top - scrollY - getHeight()) {
                        content.addActor(header);
                    } else {
                        header.remove();
                    }
                    y = top - header.getHeight();
                }
                for (int index = 0; index < adapter.getItemCount(); ++index) {
                    WidgetGroup next = adapter.getView(index);
                    next.setSize(getWidth() - getScrollBarWidth(), next.getPrefHeight());
                    next.setPosition(0, y - next.getHeight() - adapter.getSpacing(index+1));
                    // For example, with top 1000, scrollY 200 and height 300, the viewport is y
                    // 500..800. An item whose bottom is at 820 lies above it and is released at
                    // once. An item whose top is at 480 lies below it and ends the loop.
                    if (top - next.getY() > scrollY) {
                        if (next.getY() + next.getHeight() > top - scrollY - getHeight()) {
                            content.addActor(next);
                            visibleIndices.put(next, index);
                            visibleGroups.add(next);
                        } else {
                            // Recorded so it is released after the draw. Every later item is lower
                            // still, so the loop stops.
                            visibleIndices.put(next, index);
                            visibleGroups.add(next);
                            break;
                        }
                    } else {
                        // The item lies wholly above the viewport and goes straight back to its
                        // pool.
                        next.remove();
                        adapter.release(next, index);
                    }
                    y -= next.getHeight() + adapter.getSpacing(index+1);
                }
                // Called once per visible or boundary item after positioning. HashMap iteration
                // order is not item order.
                for (Map.Entry<WidgetGroup, Integer> entry : visibleIndices.entrySet()) {
                    adapter.onItemVisible(entry.getValue(), entry.getKey());
                }
                if (footer != null) {
                    footer.setPosition(0, 0);
                    footer.setSize(getWidth() - getScrollBarWidth(), footer.getPrefHeight());
                    if (top - footer.getHeight() > scrollY && footer.getY() + footer.getHeight() > top - scrollY - getHeight()) {
                        content.addActor(footer);
                    } else {
                        footer.remove();
                    }
                }

                // Managed groups stay out of the pools until they are drawn.
                super.draw(batch, parentAlpha);

                // Return all managed WidgetGroups.
                for (WidgetGroup group : visibleGroups) {
                    // Release happens in acquire order. rotatePools then restores each pool's
                    // front so the next rebuild hands out the same groups for the same slots.
                    adapter.release(group, visibleIndices.get(group));
                }
                visibleIndices.clear();
                visibleGroups.clear();

                // Blunt change pool allocation.
                adapter.rotatePools();
            }
        } else {
            // Draws the children left from the previous pass, even though those groups are already
            // back in their pools.
            super.draw(batch, parentAlpha);
        }
    }
}
