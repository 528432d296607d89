/*
 * A kingdom tab screen for joining a kingdom. It shows a create-kingdom button with its cost, and
 * a list of recommended kingdoms behind a loading message. The constructor sends a
 * ListRecommendedKingdoms request unless getPendingRewards returns a list. In that case
 * buildLayout fills the list from that list at once; otherwise onKingdomsReceived fills it when
 * the response arrives. Selecting a row pushes a kingdom view screen, and back returns to the game
 * screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.EventEntry;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.ListRecKingdomsResponse;
import com.prirevik.greedforglory.battlelog.ListRecommendedKingdoms;
import com.prirevik.greedforglory.ui.popup.KingdomRowWidget;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.List;

public class JoinKingdomScreen extends KingdomTabScreen {
	private Table headerTable;
	private Stack listStack;
	private Table kingdomListTable;
	private Table loadingTable;
	
	/**
	 * One listener instance is shared by every row; it is the local KingdomSelectListener class,
	 * which implements the popup interface of the same name.
	 */
	private com.prirevik.greedforglory.ui.popup.KingdomSelectListener kingdomSelectListener = new KingdomSelectListener(this);
	
	public JoinKingdomScreen(CityBuilder game) {
		super(game, "joinKingdom");
		
		// The tab order fixes what each selectedTab index refers to; index 0 is JOIN_KINGDOM.
		tabs = new KingdomTab[] {
			KingdomTab.JOIN_KINGDOM,
			KingdomTab.KINGDOM_LEAGUES,
			KingdomTab.TOP_PLAYERS,
			KingdomTab.SEARCH_KINGDOMS,
		};
		this.selectedTab = 0;
		
		// The request lists the kingdom of each event entry; if the event list is null, the
		// request is sent with no kingdoms added.
		if (game.getPendingRewards() == null) {
			ListRecommendedKingdoms request = new ListRecommendedKingdoms();
			List<EventEntry> eventList = game.getEventList();
			if (eventList != null) {
				for (EventEntry entry : eventList){
					request.kingdoms.add(entry.kingdom);
				}
			}
			game.getConnection().send(request);
		}
	}
	
	@Override
	public void initSkin() {
		super.initSkin();
		
		backButton.setVisible(false);
	}
	
	@Override
	protected void buildLayout() {
		super.buildLayout();
		
		headerTable = new Table().pad(DisplayScale.scale(10f), DisplayScale.scale(20f), DisplayScale.scale(0f), DisplayScale.scale(20f));
		
		kingdomListTable = new Table();
		listStack = new Stack();
		final Stack createKStack = new Stack();
		
		Table labelTable = new Table();
		// The label row sits over the button in a stack; turning off touch on it lets taps reach
		// the button underneath.
		labelTable.setTouchable(Touchable.disabled);
		
		Button btn = new Button(skin.getDrawable("kingdom/button_gold"), skin.getDrawable("kingdom/button_gold_down"));
		btn.addListener(new OpenKingdomCreateListener(this));
		
		createKStack.add(btn);
		createKStack.add(labelTable);
		
		LabelStyle titleStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-yellow"));
		LabelStyle costStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
		LabelStyle goldStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("white"));
		
		Image flagImage = new Image(skin.getDrawable("kingdom/kingdom_list_flag_placeholder"));
		Label createLabel = new Label(Localization.getGenericString("CREATE_A_KINGDOM"), titleStyle);
		Label costLabel = new Label(Localization.getGenericString("CREATE_KINGDOM_COST_INFO"), costStyle);
		// The cost is a fixed 40000, formatted with the inherited decimal format.
		Label priceLabel = new Label(decimalFormat.format(40000L), goldStyle);
		Image coinImage = new Image(skin.getDrawable("common/icon_coin_large"));
		
		labelTable.add(flagImage);
		labelTable.add(createLabel);
		labelTable.add(costLabel).expandX().right().padRight(DisplayScale.scale(3f));
		labelTable.add(priceLabel);
		labelTable.add(coinImage);
		
		// The header column holds the create button, then the kingdom list, then an empty cell
		// that expands to take the leftover height.
		headerTable.add(createKStack).fillX().expandX().padBottom(10f);
		headerTable.row();
		headerTable.add(kingdomListTable).expandX().fillX();
		headerTable.row();
		headerTable.add().expandY();
		
		LabelStyle blackLabelStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
		Label l = new Label(Localization.getGenericString("LOADING_RECOMMEND_KINGDOMS"), blackLabelStyle);
		loadingTable = new Table();
		loadingTable.add(l);
		
		// The loading table is stacked under the header, so its message shares the same area until
		// it is hidden.
		listStack.add(loadingTable);
		listStack.add(headerTable);
		
		ScrollPane scrollPane = new ScrollPane(listStack);
		// Horizontal scrolling is off; vertical scrolling stays on.
		scrollPane.setScrollingDisabled(true, false);
		contentStack.add(scrollPane);
		
		if (game.getPendingRewards() != null) {
			populateKingdomList(game.getPendingRewards());
		}
	}
	
	public void onKingdomsReceived(ListRecKingdomsResponse response) {
		// The list is filled only while the loading message is still visible. A second response,
		// or one that arrives after the list was filled from pending rewards, therefore adds no
		// duplicate rows.
		if(loadingTable.isVisible()) {
			populateKingdomList(response.kingdoms);
		}
	}
	
	private void populateKingdomList(List<KingdomSummary> kingdoms) {
		loadingTable.setVisible(false);

		// Rows are numbered from 1; for example, three kingdoms get indexes 1, 2 and 3.
		int index = 1;
		for(KingdomSummary kingdom : kingdoms) {
			KingdomRowWidget kingdomRow = new KingdomRowWidget(skin, kingdom, index++, game.getSessionReporter());
			kingdomRow.setListener(kingdomSelectListener);
			kingdomListTable.add(kingdomRow).padBottom(3f).expandX().fillX();
			kingdomListTable.row();
		}
	}
	
	@Override
	public boolean handleBack() {
		// Back always returns to the game screen and reports the back press as handled.
		game.returnToGameScreen();
        return true;
	}
}
