package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * Tooltip of actions on a player: each show method fills it with the buttons that fit what it is
 * shown for, and a button reports its action to the callback with the player's id, the kingdom id
 * and the battle it was shown for. Hidden until the caller shows it; the callback hides it.
 */
public class UserInfoPanel extends Table {
    private final Skin skin;
    private final UserActionCallback callback;
    private final Table buttons = new Table();
    private final AvatarFrame avatar;
    private final FlagPanel flag;
    long userId;
    long kingdomId;
    BattleRecord replay;

    public UserInfoPanel(FallbackSkin skin, UserActionCallback callback) {
        this.skin = skin;
        this.callback = callback;
        setBackground(skin.getDrawable("chat/chat_bar_bg"));
        pad(DisplayScale.scaleDp(10));
        avatar = new AvatarFrame(skin);
        flag = new FlagPanel(skin, null, true);
        avatar.setOverlay(flag);
        add(avatar).size(ChatRowBase.avatarSize);
        row();
        add(buttons);
        setVisible(false);
    }

    public long getUserId() {
        return userId;
    }

    /**
     * A chat line's sender: visit, view the kingdom (or invite when kingdomless) and block or
     * unblock.
     */
    public void showUser(ChatMessage message) {
        show(message.senderId, message.clanId, null);
        setAvatar(message.appearance, message.side);
        addButton(UserAction.VISIT);
        addButton(message.clanId != 0 ? UserAction.VIEW_KINGDOM : UserAction.INVITE_TO_KINGDOM);
        addButton(blockAction(message.senderId));
    }

    /**
     * An inbox notice: visit its sender.
     */
    public void showUserIds(Long senderId, Long targetId) {
        show(senderId, 0, null);
        setAvatar(null, null);
        addButton(UserAction.VISIT);
    }

    /**
     * A battle log entry: visit the opponent, and share the replay when there is one.
     */
    public void showBattle(long attackerId, long defenderId, BattleRecord record, boolean isDefense) {
        show(isDefense ? attackerId : defenderId, 0, record);
        setAvatar(null, null);
        addButton(UserAction.VISIT);
        if (record != null) {
            addButton(UserAction.SHARE_REPLAY);
        }
    }

    /**
     * A member of a kingdom's list: the member's avatar, visit, block or unblock, and kick when
     * the player rules the member's kingdom.
     */
    public void showKingdomMember(Long memberId, Long memberKingdomId, Appearance appearance, BattleSide side, Integer glory) {
        show(memberId, memberKingdomId, null);
        setAvatar(appearance, side);
        addButton(UserAction.VISIT);
        addButton(blockAction(memberId));
        PlayerData player = ((CityBuilder) Gdx.app.getApplicationListener()).getCityState();
        if (player.getKingdomType() == MemberType.RULER && memberKingdomId == player.getKingdom() && memberId != player.getPlayerId()) {
            addButton(UserAction.KICK_FROM_KINGDOM);
        }
    }

    /**
     * A player of a ranking: visit, and view the kingdom or invite when kingdomless.
     */
    public void showPlayer(Long playerId, Long playerKingdomId, MemberType role, String kingdomName, Integer glory) {
        show(playerId, playerKingdomId, null);
        setAvatar(null, null);
        addButton(UserAction.VISIT);
        addButton(playerKingdomId != 0 ? UserAction.VIEW_KINGDOM : UserAction.INVITE_TO_KINGDOM);
    }

    /**
     * A friend: visit, view the kingdom when in one, and block or unblock.
     */
    public void showPlayerNoStats(Long playerId, Long playerKingdomId, String kingdomName, MemberType role, Boolean blocked) {
        show(playerId, playerKingdomId, null);
        setAvatar(null, null);
        addButton(UserAction.VISIT);
        if (playerKingdomId != 0) {
            addButton(UserAction.VIEW_KINGDOM);
        }
        addButton(blocked ? UserAction.UNBLOCK : UserAction.BLOCK);
    }

    /**
     * UNBLOCK for a player on the local blocked list, else BLOCK.
     */
    private static UserAction blockAction(long userId) {
        ConfigProto guild = ((CityBuilder) Gdx.app.getApplicationListener()).getGuildSnapshot();
        return guild != null && guild.blockedUsers.containsKey(userId) ? UserAction.UNBLOCK : UserAction.BLOCK;
    }

    private void show(long userId, long kingdomId, BattleRecord replay) {
        this.userId = userId;
        this.kingdomId = kingdomId;
        this.replay = replay;
        buttons.clear();
    }

    private void setAvatar(Appearance appearance, BattleSide side) {
        avatar.setVisible(appearance != null);
        if (appearance != null) {
            avatar.setLoadout(appearance);
            flag.setFlag(side, true);
        }
    }

    private void addButton(UserAction action) {
        TextButton button = new TextButton(Localization.getGenericString(action.name()), skin, "orange_button");
        button.addListener(new UserActionButtonListener(this, action));
        buttons.add(button).fillX().padTop(DisplayScale.scaleDp(5));
        buttons.row();
    }

    void report(UserAction action) {
        callback.onAction(action, userId, kingdomId, replay);
    }
}
