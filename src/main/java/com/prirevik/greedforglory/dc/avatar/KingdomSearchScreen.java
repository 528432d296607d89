/*
 * Builds the kingdom search tab: a text field and button above a scrolling results area. The
 * button or Enter calls search, which shows a "searching" status and sends a SearchKingdoms
 * request with the trimmed text. showResults then replaces that status with one selectable row per
 * kingdom, or a none-found message. The package's listener classes keep a reference to this screen
 * and either forward input to search or open a kingdom view.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.SearchKingdoms;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.KingdomMemberRow;
import com.prirevik.greedforglory.ui.popup.KingdomSearchSelectListener;

import java.util.List;

/**
 * The "search kingdoms" screen
 */
public class KingdomSearchScreen extends KingdomTabScreen {
    /**
     * Cells are placed into contentStack, which comes from the parent screen, so this table exists
     * only after buildLayout has run.
     */
    private Table root;
    private TextField searchField;
    private ScrollPane resultsPane;
    private Label statusLabel;
    /**
     * Holds only the status label, and is shown while a search is pending or found nothing;
     * showResults puts real rows in a separate table.
     */
    private Table resultsTable;
    /**
     * A single instance is shared by every result row.
     */
    private KingdomSearchSelectListener resultListener;

    public KingdomSearchScreen(CityBuilder game) {
        super(game, "searchKingdoms");

        resultListener = new KingdomSearchSelectListenerImpl(this);

        // Players without a kingdom get the "join" tab instead of "my kingdom"
        if (game.getCityState().getKingdom() == 0) {
            tabs = new KingdomTab[] {
                    KingdomTab.JOIN_KINGDOM,
                    KingdomTab.KINGDOM_LEAGUES,
                    KingdomTab.TOP_PLAYERS,
                    KingdomTab.SEARCH_KINGDOMS };
        } else {
            tabs = new KingdomTab[] {
                    KingdomTab.MY_KINGDOM,
                    KingdomTab.KINGDOM_LEAGUES,
                    KingdomTab.TOP_PLAYERS,
                    KingdomTab.SEARCH_KINGDOMS };
        }

        // Index 3 is SEARCH_KINGDOMS, which is last in both tab arrays.
        selectedTab = 3;
    }

    @Override
    public void initSkin() {
        super.initSkin();

        // Hidden because handleBack leaves the whole kingdom area for the game screen rather than
        // stepping back one screen.
        backButton.setVisible(false);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        root = new Table().pad(DisplayScale.scale(10), DisplayScale.scale(20), DisplayScale.scale(0), DisplayScale.scale(20));
        contentStack.add(root);

        // Search field w/button
        TextFieldStyle searchStyle = skin.get("kingdom_search", TextFieldStyle.class);
        // The left and right widths of the background inset the typed text by 7 units from each
        // edge of the field.
        searchStyle.background.setLeftWidth(7);
        searchStyle.background.setRightWidth(7);
        searchField = new TextField("", searchStyle);

        Button searchButton = new Button(skin.getDrawable("kingdom/search_button"), skin.getDrawable("kingdom/search_button_down"));
        searchButton.addListener(new SearchButtonListener(this));
        searchField.setTextFieldListener(new SearchFieldListener(this));

        LabelStyle searchResultStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        statusLabel = new Label(Localization.getGenericString("SEARCHING"), searchResultStyle);
        resultsTable = new Table();
        resultsTable.add(statusLabel).expand();
        statusLabel.setVisible(false);
        resultsPane = new ScrollPane(resultsTable);

        Table searchTable = new Table();
        // Equal min and max widths pin the field to 40% of the screen width, so a 1280-pixel-wide
        // screen gives a 512-pixel field.
        searchTable.add(searchField).expandX().fillX().maxWidth(Gdx.graphics.getWidth() * .4f).minWidth(Gdx.graphics.getWidth() * .4f)
                .right().padBottom(DisplayScale.scale(10));
        searchTable.add(searchButton).expandX().left().padLeft(DisplayScale.scale(5)).padBottom(DisplayScale.scale(10));
        root.add(searchTable).expandX().padTop(DisplayScale.scale(7));

        root.row();
        root.add(resultsPane).expandX().fillX();
        root.row();
        // This empty cell takes the spare vertical space, which keeps the search bar and results
        // at the top.
        root.add().expandY();
    }

    final void search() {
        statusLabel.setText(Localization.getGenericString("SEARCHING"));
        statusLabel.setVisible(true);
        // Putting the status table back hides the previous results while a new query is pending.
        resultsPane.setWidget(resultsTable);

        String searchTerm = searchField.getText().trim();
        // A blank or whitespace-only term sends no request and clears the status text, so the area
        // stays empty.
        if (searchTerm.length() > 0) {
            SearchKingdoms search = new SearchKingdoms();
            search.query = searchTerm;
            game.getConnection().send(search);
        } else {
            statusLabel.setText("");
        }
    }

    public void showResults(List<KingdomSummary> results) {
        // The status table is shown again with its message changed; the label's visibility was
        // already set by search.
        if (results.size() == 0) {
            statusLabel.setText(Localization.getGenericString("SEARCH_NONE_FOUND"));
            resultsPane.setWidget(resultsTable);
        } else {
            Table resultsTable = new Table();

            int index = 0;
            for (KingdomSummary result : results) {
                // Each row gets its zero-based position in the results list.
                KingdomMemberRow resultRow = new KingdomMemberRow(skin, result, index);
                resultRow.setListener(resultListener);
                resultsTable.add(resultRow).colspan(2).padBottom(DisplayScale.scale(7)).expandX().fillX();
                resultsTable.row();
                index++;
            }
            resultsPane.setWidget(resultsTable);
        }
    }

    @Override
    public boolean handleBack() {
        game.returnToGameScreen();
        // Returning true reports that the back action was handled here.
        return true;
    }
}
