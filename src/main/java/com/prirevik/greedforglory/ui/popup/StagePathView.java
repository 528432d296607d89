/*
 * Builds a vertical stage map from a top background, repeated middle strips and a bottom
 * background, stacked above a padding, with one KingdomListRow per stage placed along a path. The
 * rows' close buttons share one ButtonGroup that holds the single selection. The first stage with
 * no stars starts checked, and the rows after it are hidden. layout scales the fixed path offsets,
 * places every row, moves the attack button and arrow under the checked row, and reports that row
 * to the callback.
 */
package com.prirevik.greedforglory.ui.popup;

import static com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * Widget that represents a stage path. It render the proper background as well
 * as positions all the given KingdomListRow's in the right positions.
 */
public class StagePathView extends WidgetGroup {
	/**
	 * A third of the screen height, computed once when the class loads and left empty below the
	 * bottom background.
	 */
	private static final float bottomPadding = BaseScreen.getScreenHeight() / 3f;

	// Icon positions
	private static final float[] pathXOffsets = new float[] { 125, 216, 426, 627, 564, 142, 433, 650, 615, 397, 139, 211 };
	/**
	 * Slot 0 is the first stage on the top background, slots 1 to 10 repeat on each middle strip,
	 * and slot 11 is the last stage; the values are in a 778 by 863 base space and are scaled in
	 * layout.
	 */
	private static final float[] pathYOffsets = new float[] { 224, 96, 163, 164, 342, 397, 494, 585, 750, 761, 727, 90 };

	protected Image topBackground, bottomBackground;
	protected Image[] repeatImages;
	protected Drawable repeatDrawable;

	protected ButtonGroup nodeButtonGroup;
	protected TextButton attackButton;

	// Number of stars
	protected int maxStars, earnedStars;

	protected Image arrowImage;
	protected Array<LevelStatus> stageData;
	protected FallbackSkin atlas;
	protected StageSelectionCallback selectionCallback;
	protected Array<KingdomListRow> nodeWidgets;
	protected RowCloseHandler nodeListener;

	public StagePathView(FallbackSkin skin, Array<LevelStatus> data, StageSelectionCallback callback) {
		stageData = data;
		atlas = skin;
		selectionCallback = callback;
		nodeWidgets = new Array<KingdomListRow>(data.size);
		nodeListener = new StageNodeListener(this);
		buildPath();
	}

	protected float getBaseWidth() {
		return 778;
	}

	protected float getBaseHeight() {
		return 863;
	}

	protected void loadImages() {
		topBackground = new Image(atlas.getDrawable("battle_menu/map_top_bg"));
		bottomBackground = new Image(atlas.getDrawable("battle_menu/map_bottom_bg"));
		repeatDrawable = DrawableUtils.loadDrawable(atlas, "map_repeat_bg");
	}

	public void setArrowVisible(boolean b) {
		arrowImage.setVisible(b);
		if (b) {
			// Clearing first stops repeated calls from stacking loops; the arrow moves 10 dp right
			// and back once a second, forever.
			arrowImage.clearActions();
			arrowImage.addAction(Actions.repeat(-1,
				Actions.sequence(Actions.moveBy(scaleDp(10), 0, 0.5f), Actions.moveBy(scaleDp(-10), 0, 0.5f))));
		}
	}

	protected void buildPath() {
		loadImages();

		arrowImage = new Image(atlas.getDrawable("tutorial/tutorial_arrow"));
		arrowImage.setSize(arrowImage.getPrefWidth(), arrowImage.getPrefHeight());
		arrowImage.setOrigin(arrowImage.getWidth() / 2.0f, arrowImage.getHeight() / 2.0f);
		arrowImage.rotate(-90f);
		arrowImage.setVisible(false);

		String attackString = Localization.getGenericString("ATTACK");
		attackButton = new TextButton(attackString, atlas, "orange_button");
		attackButton.addListener(new AttackClickListener(this));

		// Setup first images
		addActor(topBackground);
		addActor(bottomBackground);

		// Setup the repeat images
		repeatImages = new Image[(stageData.size - 2) / 10];
		// There is one strip per ten stages after the first and last, rounded down: 22 stages give
		// (22 - 2) / 10 = 2 strips, and 11 stages give none.
		for (int i = 0; i < repeatImages.length; i++) {
			repeatImages[i] = new Image(repeatDrawable);
			addActor(repeatImages[i]);
		}

		// The nodes will handle the checked caption
		KingdomListRow node = null, firstNode = null;
		nodeButtonGroup = new ButtonGroup();
		// A minimum of zero keeps the group from checking buttons while they are added; it rises
		// to one once the start row is checked, so the selection cannot be cleared.
		nodeButtonGroup.setMinCheckCount(0);
		maxStars = 0;
		earnedStars = 0;
		// Inside this loop, stageData names the loop element and hides the field.
		for (LevelStatus stageData : stageData) {
			maxStars += 3;
			earnedStars += stageData.stars;

			node = new KingdomListRow(atlas, stageData, nodeListener);
			nodeButtonGroup.add(node.getCloseButton());
			// Rows up to and including the first unstarred one stay visible, and every later row
			// is hidden; if every stage has stars, all rows stay visible.
			if (firstNode == null) {
				if (stageData.stars == 0) {
					firstNode = node;
				}
			} else {
				node.setVisible(false);
			}
			nodeWidgets.insert(nodeWidgets.size, node);
			addActor(node);
		}

		// At least one stage is needed, since with none firstNode is still null at this point.
		if (firstNode == null) {
			firstNode = node; // Set the last one
		}

		firstNode.getCloseButton().setChecked(true);
		nodeButtonGroup.setMinCheckCount(1);

		addActor(attackButton);
		addActor(arrowImage);
	}

	@Override
	public float getPrefWidth() {
		return Math.min(BaseScreen.getScreenWidth() * 0.75f, topBackground.getPrefWidth());
	}

	@Override
	public float getPrefHeight() {
		return topBackground.getPrefHeight() + bottomBackground.getPrefHeight() + repeatImages.length * repeatDrawable.getMinHeight()
			+ bottomPadding;
	}

	@Override
	public void layout() {
		float width = getPrefWidth();
		// Both scales map the base offsets onto the repeat strip; the x scale also shrinks when
		// the widget is narrower than the strip.
		float xScale = Math.min(width, repeatDrawable.getMinWidth()) / getBaseWidth();
		float yScale = repeatDrawable.getMinHeight() / getBaseHeight();

		topBackground.setSize(Math.min(width, topBackground.getPrefWidth()), topBackground.getPrefHeight());
		bottomBackground.setSize(Math.min(width, bottomBackground.getPrefWidth()), bottomBackground.getPrefHeight());

		topBackground.setPosition(0, getPrefHeight() - topBackground.getHeight());
		bottomBackground.setPosition(0, bottomPadding);
		attackButton.setSize(attackButton.getPrefWidth(), attackButton.getPrefHeight());

		for (int i = 0; i < repeatImages.length; i++) {
			float w = Math.min(width, repeatDrawable.getMinWidth());
			repeatImages[i].setSize(w, repeatDrawable.getMinHeight());
			repeatImages[i].setPosition(0, bottomBackground.getHeight() + i * repeatDrawable.getMinHeight() + bottomPadding);
		}

		int nodeIndex = 0;
		for (KingdomListRow node : nodeWidgets) {
			Vector2 position = computeNodePosition(nodeIndex, xScale, yScale);
			node.setSize(node.getPrefWidth(), node.getPrefHeight());
			// We position the node at the center
			node.setPosition(position.x - node.getWidth() / 2, position.y - node.getCloseButton().getPrefHeight() / 2);
			nodeIndex++;

			if (node.getCloseButton().isChecked()) {
				positionAttackButton(node);
				// Each layout pass reports the checked row again with its new position.
				if (selectionCallback != null) {
					selectionCallback.onNodeSelectedAt(node.getKingdom(), new Vector2(node.getX(), node.getY()));
				}
			}
		}
	}

	public float getNodeX(int nodeIndex) {
		return pathXOffsets[nodeIndex];
	}

	public float getNodeY(int nodeIndex) {
		return pathYOffsets[nodeIndex];
	}

	void positionAttackButton(KingdomListRow row) {
		// Centers the attack button under the row and puts the arrow at its right, vertically
		// centered; this uses the button size set in layout.
		attackButton.setPosition(row.getX() + row.getPrefWidth() / 2 - attackButton.getWidth() / 2, row.getY() - attackButton.getHeight());
		arrowImage.setPosition(attackButton.getX() + attackButton.getWidth(),
			attackButton.getY() + (attackButton.getHeight() - arrowImage.getHeight()) / 2.0f);
	}

	// The first and last nodes use fixed slots; the others repeat their slots every ten nodes
	private Vector2 computeNodePosition(int nodeIndex, float xScale, float yScale) {
		Vector2 result = new Vector2(0, 0);

		// With 22 stages, index 15 maps to slot 5 on strip 1 and index 10 to slot 10 on strip 0;
		// index 21, the last, takes slot 11 with an offset past both strips, which lands on the
		// bottom image.
		if (nodeIndex == 0) {
			result.x = getNodeX(0) * xScale;
			result.y = getPrefHeight() - (getNodeY(0) * yScale);
		} else {
			int node = nodeIndex == stageData.size - 1 ? 11 : nodeIndex % 10 == 0 ? 10 : nodeIndex % 10;
			int imageIndex = (nodeIndex - 1) / 10;
			float imageOffset = topBackground.getPrefHeight() + imageIndex * repeatDrawable.getMinHeight();

			result.x = getNodeX(node) * xScale;
			result.y = getPrefHeight() - imageOffset - (getNodeY(node) * yScale);
		}

		return result;
	}

	public Vector2 getCheckedNodePosition() {
		Button checkedButton = nodeButtonGroup.getChecked();
		// Falls back to the origin if the checked button is not inside a KingdomListRow.
		if (checkedButton.getParent() instanceof KingdomListRow) {
			return new Vector2(checkedButton.getParent().getX(), checkedButton.getParent().getY());
		}

		return new Vector2(0, 0);
	}

	public boolean isComplete() {
		// Each stage is worth three stars, so 4 stages are complete at 12.
		return earnedStars >= maxStars;
	}

	public int getMaxStars() {
		return maxStars;
	}

	public int getEarnedStars() {
		return earnedStars;
	}
}
