/*
 * Builds the options popup, which has three parts. First, four toggle switches whose start states
 * come from the "notification_prefs" preferences or from the notification scheduler. Second, a
 * list of option buttons of varying length, laid out two per row. Third, an account box showing
 * the name, account, player id and version. Each switch and button gets a small package-private
 * listener that holds this window and reaches the game through the game field, so game must be set
 * before any listener is attached. Everything sits in a vertically scrolling pane inside the
 * dialog body.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OptionsWindow extends PopupDialog {
	private ToggleSwitch	musicToggle;
	private ToggleSwitch	soundToggle;
	private ToggleSwitch	notificationsToggle;
	private ToggleSwitch	lowGraphicsToggle;
	/**
	 * Package-visible because the listeners reach the game as window.game.
	 */
	final CityBuilder		game;
	/**
	 * Package-visible so SignOutListener can fade it out after signing out.
	 */
	TextButton				signOutButton;
	private Table			gridTable;

	public OptionsWindow(CityBuilder cb, FallbackSkin f, float w, float h) {
		super(f, h, w, "optionsWindow");

		game = cb;
		// One preferences store holds the music, sound and low-graphics keys. The same object goes
		// to the listeners that write them, so reads here and writes there use the same store and
		// keys. When a key is unset, music and sound default to on and low graphics to off.
		Preferences p = Gdx.app.getPreferences("notification_prefs");
		musicToggle = new ToggleSwitch(f, p.getBoolean("musicSettingKey", true));
		soundToggle = new ToggleSwitch(f, p.getBoolean("soundSettingKey", true));
		// Notifications take their start state from the scheduler rather than from preferences,
		// matching NotificationToggleListener, which writes only to the scheduler.
		notificationsToggle = new ToggleSwitch(f, NotificationScheduler.isEnabled());
		lowGraphicsToggle = new ToggleSwitch(f, p.getBoolean("lowGraphicsSettingKey", false));
		// The sign-out button gets its own style from two skin drawables, used as the up and down
		// states, with no checked states.
		TextButton.TextButtonStyle gStyle = new TextButton.TextButtonStyle(f.getDrawable("achievements/achievements_google_login"), f.getDrawable("achievements/achievements_google_login_down"), null, null);
		gStyle.font = f.getFont("pb-shadow-20");
		gStyle.fontColor = f.getColor("white");
		signOutButton = new TextButton(Localization.getGenericString("GOOGLE_SIGN_OUT"), gStyle);
		this.gridTable = new Table();

		// Listeners are attached only after all four switches exist. Each switch reports its new
		// state through its SwitchListener.
		signOutButton.addListener(new SignOutListener(this));
		musicToggle.setListener(new MusicToggleListener(this, p));
		soundToggle.setListener(new SoundToggleListener(this, p));
		notificationsToggle.setListener(new NotificationToggleListener(this));
		lowGraphicsToggle.setListener(new LowGraphicsToggleListener(this, p));

		Label options = new Label(Localization.getGenericString("OPTIONS_TITLE"), f, "popup-title");
		content.add(options);

		Table grid = new Table();

		// Each switch cell stacks a box image behind a table that holds an icon, plus a label
		// above the switch.
		Table musicTable = new Table();
		Stack musicStack = new Stack();
		musicStack.add(new Image(f.getDrawable("options/options_box")));
		musicTable.add(new Image(f.getDrawable("options/options_icon_music"))).expand();
		Table musicContent = new Table();
		musicContent.add(new Label(Localization.getGenericString("OPTIONS_MUSIC"), f)).expandX().left().padBottom(10);
		musicContent.row();
		musicContent.add(musicToggle);
		musicTable.add(musicContent).expand().left();
		musicStack.add(musicTable);

		Table soundTable = new Table();
		Stack soundStack = new Stack();
		soundStack.add(new Image(f.getDrawable("options/options_box")));
		soundTable.add(new Image(f.getDrawable("options/options_icon_sound"))).expand();
		Table soundContent = new Table();
		soundContent.add(new Label(Localization.getGenericString("OPTIONS_SOUND"), f)).expandX().left().padBottom(10);
		soundContent.row();
		soundContent.add(soundToggle);
		soundTable.add(soundContent).expand().left();
		soundStack.add(soundTable);

		Table notificationsTable = new Table();
		Stack notificationsStack = new Stack();
		notificationsStack.add(new Image(f.getDrawable("options/options_box")));
		notificationsTable.add(new Image(f.getDrawable("options/options_icon_notifications"))).expand();
		Table notificationsContent = new Table();
		notificationsContent.add(new Label(Localization.getGenericString("OPTIONS_NOTIFICATIONS"), f)).expandX().left().padBottom(10);
		notificationsContent.row();
		notificationsContent.add(notificationsToggle);
		notificationsTable.add(notificationsContent).expand().left();
		notificationsStack.add(notificationsTable);

		Table lowGraphicsTable = new Table();
		Stack lowGraphicsStack = new Stack();
		lowGraphicsStack.add(new Image(f.getDrawable("options/options_box")));
		lowGraphicsTable.add(new Image(f.getDrawable("options/options_icon_notifications"))).expand();
		Table lowGraphicsContent = new Table();
		lowGraphicsContent.add(new Label(Localization.getGenericString("OPTIONS_LOW_GRAPHICS"), f)).expandX().left().padBottom(10);
		lowGraphicsContent.row();
		lowGraphicsContent.add(lowGraphicsToggle);
		lowGraphicsTable.add(lowGraphicsContent).expand().left();
		lowGraphicsStack.add(lowGraphicsTable);

		// The arguments are the icon, left pad, right pad, label and listener. The pads are scaled
		// dp values and differ per icon.
		Stack forumStack = createOptionButton("options/options_icon_report", DisplayScale.scaleDp(-5), 0f, Localization.getGenericString("OPTIONS_FORUM"), new ForumListener(this));
		Stack fStack = createOptionButton("options/options_icon_forum", 0f, 0f, Localization.getGenericString("OPTIONS_FORUM_FEEDBACK"), new ForumFeedbackListener(this));
		Stack rStack = createOptionButton("options/options_icon_recover", DisplayScale.scaleDp(10), DisplayScale.scaleDp(5), Localization.getGenericString("OPTIONS_RECOVER"), new RecoverListener(this, cb));
		Stack nStack = createOptionButton("options/options_icon_name", DisplayScale.scaleDp(10), DisplayScale.scaleDp(5), Localization.getGenericString("OPTIONS_CHANGE_NAME"), new ChangeNameListener(this, cb, f));
		// The language button's label is the current language's name written in that language. For
		// example, a German locale gives "Deutsch".
		Locale lang = Localization.toLocale(cb.getAudio().getLanguage());

		Stack languageStack = createOptionButton("options/options_icon_language", DisplayScale.scaleDp(10), 0f, lang.getDisplayName(lang), new LanguageListener(this, cb, f, p));
		Stack helpTStack = createOptionButton("options/options_icon_improve", DisplayScale.scaleDp(10), DisplayScale.scaleDp(5), Localization.getGenericString("OPTIONS_HELP_TRANSLATE"), new HelpTranslateListener(this));

		// The four switch cells form a 2×2 grid: music and sound on the first row, notifications
		// and low graphics on the second.
		grid.add(musicStack);
		grid.add(soundStack);
		grid.row();
		grid.add(notificationsStack);
		grid.add(lowGraphicsStack);

		Stack accountStack = new Stack();
		Table accountTable = new Table();
		// The account lines read the name and player id from the city state, the account name from
		// the game and the version from the user session. All of them are read once, at
		// construction.
		accountTable.add(new Label(Localization.getGenericString("USERNAME") + " " + cb.getCityState().getName(), f)).expandX();
		accountTable.row();
		accountTable.add(new Label(Localization.getGenericString("SETTINGS_EMAIL") + " " + cb.getAccountName(), f)).expandX();
		accountTable.row();
		accountTable.add(new Label(Localization.getGenericString("USERID") + " " + Long.toString(cb.getCityState().getPlayerId()), f)).expandX();
		accountTable.row();
		accountTable.add(new Label(Localization.getGenericString("VERSION") + " " + cb.getUserSession().getVersion(), f)).expandX().padBottom(DisplayScale.scaleDp(10));
		accountStack.add(new Image(f.getDrawable("options/options_box")));
		accountStack.add(accountTable);

		// The order of this list is the on-screen order, filled row by row.
		List<Actor> optionList = new ArrayList<>();
		optionList.add(forumStack);
		optionList.add(fStack);
		optionList.add(rStack);
		optionList.add(nStack);
		optionList.add(languageStack);

		// The help-translate button is added only when the current language's own display name is
		// not "English", ignoring case.
		if (!lang.getDisplayName(lang).equalsIgnoreCase("ENGLISH")) {
			optionList.add(helpTStack);
		}

		// Sign-out appears only in the Google store build, and only while the session reporter
		// reports the player as signed in.
		if (cb.isGoogleStore() && cb.getSessionReporter().isSignedIn()) {
			optionList.add(signOutButton);
		}

		// add to grid table, two buttons per row

		this.gridTable.defaults().pad(DisplayScale.scaleDp(5));
		// count always equals i, so a row ends after every second button. For example, seven
		// buttons give rows of 2, 2, 2 and 1, and five give rows of 2, 2 and 1.
		for (int i = 0, count = 0; i < optionList.size(); i++) {
			Actor a = optionList.get(i);
			this.gridTable.add(a);
			if (count % 2 == 1) {
				this.gridTable.row();
			}
			count++;
		}

		Table contentTable = new Table();

		contentTable.debug();
		contentTable.add(grid).expandX().padTop(DisplayScale.scaleDp(10));
		contentTable.row();
		contentTable.add(this.gridTable).padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
		contentTable.row();
		// The account box is sized to the switch grid's preferred width so it lines up with the
		// 2×2 grid above it.
		contentTable.add(accountStack).width(grid.getPrefWidth()).padBottom(DisplayScale.scaleDp(20)).expandX();

		ScrollPane scroll = new ScrollPane(contentTable, f, "battlelog_window");
		// Horizontal scrolling is off and vertical scrolling is on; the scroll bars stay visible.
		scroll.setScrollingDisabled(true, false);
		scroll.setFadeScrollBars(false);
		body.add(scroll).padTop(DisplayScale.scale(20)).padBottom(DisplayScale.scale(25)).expand().fill();

	}

	/**
	 * Builds one option button as a stack: a Button with orange up and down drawables that
	 * receives touches, with an icon-and-label table on top. The table is made untouchable so
	 * presses pass through to the button beneath and fire li.
	 */
	private Stack createOptionButton(String id, float leftPad, float rightPad, String text, ChangeListener li) {
		Button.ButtonStyle bStyle = new Button.ButtonStyle();
		bStyle.up = assets.getDrawable("buttons/button_orange_w367");
		bStyle.down = assets.getDrawable("buttons/button_orange_w367_down");
		Stack btnStack = new Stack();
		Table buttonTable = new Table();
		buttonTable.add(new Image(assets.getDrawable(id))).padLeft(leftPad).padRight(rightPad);
		buttonTable.add(new Label(text, new Label.LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white")))).expandX().left();
		buttonTable.setTouchable(Touchable.disabled);
		Button b = new Button(bStyle);
		b.addListener(li);
		btnStack.add(b);
		btnStack.add(buttonTable);
		return btnStack;
	}
}
