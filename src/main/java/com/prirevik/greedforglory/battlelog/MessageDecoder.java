/*
 * Turns the type name at the head of an incoming message into a decoded Message object, as the
 * MessageFactory implementation. decode reads a bounded string from the stream and maps it to an
 * integer id through a static table that is filled once when the class loads. A switch on that id
 * then calls the matching message constructor, handing over the same stream so the constructor
 * reads the body that follows the name. The table and the switch must stay in step: each name maps
 * to an id from 0 to 145, and each of those ids has a case. Callers reach the single shared object
 * through getInstance, because the constructor is private, and must handle the null that decode
 * returns for a name it does not recognize.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.net.client.Message;
import com.prirevik.net.client.MessageFactory;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.StreamUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates message instances from the type name read at the start of the stream.
 */
public class MessageDecoder implements MessageFactory {

	/**
	 * Created eagerly when the class loads. This field is initialized before the static block
	 * below runs, which works only because the constructor never reads idsByName; a constructor
	 * that used the map would see null.
	 */
	private static final MessageDecoder instance = new MessageDecoder();
	/**
	 * Maps each wire type name to the id that the switch in decode dispatches on. Names are
	 * compared with String.equals, so matching is exact and case-sensitive: "Ping1" finds 42, but
	 * "ping1" or "Ping2" finds nothing. The map is private, and only the static block writes to
	 * it, so after class loading it is only read.
	 */
	private static final Map<String, Integer> idsByName;

	static {
		// Ids run consecutively from 0 to 145, with one id per name. A second put with the same
		// key would silently replace the earlier id, so a new name needs its own unused id and a
		// new case in decode. Otherwise decode reads the name and still returns null. Keep new
		// keys within the 30 passed to readBoundedString; the longest current key,
		// ListDivisionKingdomsResponse1, has 29 characters.
		idsByName = new HashMap<>();
		idsByName.put("ClientInfo1", 0);
		idsByName.put("ErrorReport1", 1);
		idsByName.put("LoadTime1", 2);
		idsByName.put("UpdateClient1", 3);
		idsByName.put("AttackInProgress1", 4);
		idsByName.put("SuccessResponse1", 5);
		idsByName.put("ErrorResponse1", 6);
		idsByName.put("ReferralTracking1", 7);
		idsByName.put("UserData1", 8);
		idsByName.put("UnitData1", 9);
		idsByName.put("ObstacleData1", 10);
		idsByName.put("TrapData1", 11);
		idsByName.put("Position1", 12);
		idsByName.put("Action1", 13);
		idsByName.put("ActionResponse1", 14);
		idsByName.put("UnitSummary1", 15);
		idsByName.put("FindMatch1", 16);
		idsByName.put("GetWorld1", 17);
		idsByName.put("FindMatchResponse1", 18);
		idsByName.put("FindMatches1", 19);
		idsByName.put("MatchSummary1", 20);
		idsByName.put("StartAttack1", 21);
		idsByName.put("ResourceUpdate1", 22);
		idsByName.put("IAPVerificationRequest1", 23);
		idsByName.put("IAPVerificationResponse1", 24);
		idsByName.put("IAPCompletePurchase1", 25);
		idsByName.put("AmazonVerificationRequest1", 26);
		idsByName.put("CombatBuildingExtra1", 27);
		idsByName.put("Level1", 28);
		idsByName.put("LevelStatus1", 29);
		idsByName.put("SettingsSync1", 30);
		idsByName.put("BattleLogs1", 31);
		idsByName.put("NewBattle1", 32);
		idsByName.put("BattleInfoRequest1", 33);
		idsByName.put("BattleInfoResponse1", 34);
		idsByName.put("UpdateBattles1", 35);
		idsByName.put("Revenge1", 36);
		idsByName.put("VisitVillage1", 37);
		idsByName.put("VisitVillageResponse1", 38);
		idsByName.put("ViewBattle1", 39);
		idsByName.put("GetLevel1", 40);
		idsByName.put("Notification1", 41);
		idsByName.put("Ping1", 42);
		idsByName.put("RecordTutorialStepComplete1", 43);
		idsByName.put("UpdateTutorialState1", 44);
		idsByName.put("Logout1", 45);
		idsByName.put("PerfReport1", 46);
		idsByName.put("SetPlayerName1", 47);
		idsByName.put("RatedApp1", 48);
		idsByName.put("ListKingdomMembers1", 49);
		idsByName.put("ListTopPlayers1", 50);
		idsByName.put("ListTopKingdoms1", 51);
		idsByName.put("ListDivisionKingdoms1", 52);
		idsByName.put("SendChat1", 53);
		idsByName.put("SendReplayChat1", 54);
		idsByName.put("UpdateChat1", 55);
		idsByName.put("RemoveChat1", 56);
		idsByName.put("CloseInboxMessage1", 57);
		idsByName.put("StartSkirmish1", 58);
		idsByName.put("StartSkirmishResponse1", 59);
		idsByName.put("FacebookUserInfo1", 60);
		idsByName.put("ListFacebookFriends1", 61);
		idsByName.put("CreateKingdom1", 62);
		idsByName.put("EditKingdom1", 63);
		idsByName.put("LeaveKingdom1", 64);
		idsByName.put("JoinKingdom1", 65);
		idsByName.put("KickFromKingdom1", 66);
		idsByName.put("AcceptKingdomMember1", 67);
		idsByName.put("ListRecommendedKingdoms1", 68);
		idsByName.put("SearchKingdoms1", 69);
		idsByName.put("UserKingdomUpdate1", 70);
		idsByName.put("RequestTroops1", 71);
		idsByName.put("DonateTroop1", 72);
		idsByName.put("TroopsDonated1", 73);
		idsByName.put("KingdomBuilderApplied1", 74);
		idsByName.put("BlockUser1", 75);
		idsByName.put("UnblockUser1", 76);
		idsByName.put("SendInvite1", 77);
		idsByName.put("ApplyKingdomBuilder1", 78);
		idsByName.put("EnterReferralCode1", 79);
		idsByName.put("RequestBattleLogs1", 80);
		idsByName.put("ABTestGroups1", 81);
		idsByName.put("ClaimAchievementReward1", 82);
		idsByName.put("UpdateGoogleAchievement1", 83);
		idsByName.put("UpdateFakeAchievement1", 84);
		idsByName.put("GoogleAchievementUpdated1", 85);
		idsByName.put("GetAccounts1", 86);
		idsByName.put("GetAccountsResponse1", 87);
		idsByName.put("ChooseAccount1", 88);
		idsByName.put("ReconnectionComplete1", 89);
		idsByName.put("StartKingdomWar1", 90);
		idsByName.put("StartWarAttack1", 91);
		idsByName.put("GetWarSummary1", 92);
		idsByName.put("WarSummary1", 93);
		idsByName.put("GetWarAttackData1", 94);
		idsByName.put("RequestWarBattleLogs1", 95);
		idsByName.put("ChatSilence1", 96);
		idsByName.put("Event1", 97);
		idsByName.put("WarUpdate1", 98);
		idsByName.put("SetLanguage1", 99);
		idsByName.put("PlayerRow1", 100);
		idsByName.put("KingdomRow1", 101);
		idsByName.put("KingdomFlag1", 102);
		idsByName.put("FacebookRow1", 103);
		idsByName.put("KingdomInfo1", 104);
		idsByName.put("KingdomBuilder1", 105);
		idsByName.put("UnitDeath1", 106);
		idsByName.put("AchievementReward1", 107);
		idsByName.put("StoreItem1", 108);
		idsByName.put("PlayerWarSummary1", 109);
		idsByName.put("PlayerWarRow1", 110);
		idsByName.put("UnitQueueEntry1", 111);
		idsByName.put("KingdomExtra1", 112);
		idsByName.put("AchievementExtra1", 113);
		idsByName.put("BootData1", 114);
		idsByName.put("ResyncData1", 115);
		idsByName.put("WorldData1", 116);
		idsByName.put("BuildingData1", 117);
		idsByName.put("GameSync1", 118);
		idsByName.put("GameSyncResponse1", 119);
		idsByName.put("FindMatchesResponse1", 120);
		idsByName.put("Attack1", 121);
		idsByName.put("UserExtra1", 122);
		idsByName.put("BattleLog1", 123);
		idsByName.put("Battle1", 124);
		idsByName.put("ViewBattleResponse1", 125);
		idsByName.put("SinglePlayerAttack1", 126);
		idsByName.put("ListKingdomMembersResponse1", 127);
		idsByName.put("ListTopPlayersResponse1", 128);
		idsByName.put("ListTopKingdomsResponse1", 129);
		idsByName.put("ListDivisionKingdomsResponse1", 130);
		idsByName.put("Chat1", 131);
		idsByName.put("InboxMessage1", 132);
		idsByName.put("SocialHistory1", 133);
		idsByName.put("Skirmish1", 134);
		idsByName.put("ListFacebookFriendsResponse1", 135);
		idsByName.put("ListRecKingdomsResponse1", 136);
		idsByName.put("SearchKingdomsResponse1", 137);
		idsByName.put("Achievements1", 138);
		idsByName.put("Achievement1", 139);
		idsByName.put("WarAttackData1", 140);
		idsByName.put("QueueLostUnits1", 141);
		idsByName.put("UserDisplay1", 142);
		idsByName.put("KingdomWarSummary1", 143);
		idsByName.put("KingdomChatExtra1", 144);
		idsByName.put("InboxMessageExtra1", 145);
	}

	/**
	 * Returns the one shared decoder. Because the object has no per-instance state, the same
	 * instance serves every decode call.
	 */
	public static MessageDecoder getInstance() {
		return instance;
	}

	/**
	 * Private, so the only instance is the static one handed out by getInstance.
	 */
	private MessageDecoder() {

	}

	/**
	 * Decoding happens in two steps, name to id and then id to constructor, so the constructed
	 * class depends only on the case in the switch and not on the spelling of the key. The
	 * constructor for the chosen type consumes the rest of the message from the same stream. Any
	 * IOException from reading the name or the body reaches the caller unchanged.
	 */
	@Override
	public Message decode(MarkableInputStream stream) throws IOException {

		// Reads the type name at the current stream position, with 30 as the bound passed to
		// readBoundedString. This read happens before any lookup, so the name has been read from
		// the stream even when the method then returns null.
		String streamName = StreamUtils.readBoundedString(stream, 30);
		// A name missing from the table yields null here rather than an exception, because
		// HashMap.get returns null for absent keys.
		Integer nameId = idsByName.get(streamName);

		// An unknown name ends decoding with null instead of throwing, so the caller decides how
		// to treat an unrecognized message. No message body is read in this case.
		if (nameId == null)
			return null;

		// Switching on the boxed Integer unboxes it, which is safe only because the null case has
		// already returned. For example, a stream starting with "Ping1" gives id 42, and case 42
		// builds a Ping from the remaining bytes.
		switch (nameId) {
		case 0:
			return new ClientInfo(stream);
		case 1:
			return new ErrorReport(stream);
		case 2:
			return new LoadTime(stream);
		case 3:
			return new UpdateClient(stream);
		case 4:
			return new AttackInProgress(stream);
		case 5:
			return new SuccessResponse(stream);
		case 6:
			// Id 6 comes from the key "ErrorResponse1" and builds BuildingUpdateHandlerMessage.
			// Where a key and a class name differ, the case decides what is built, so edit the
			// case and not the key to change the result.
			return new BuildingUpdateHandlerMessage(stream);
		case 7:
			return new ReferralTracking(stream);
		case 8:
			return new PlayerProto(stream);
		case 9:
			return new PlayerState(stream);
		case 10:
			return new ObstacleData(stream);
		case 11:
			return new TrapData(stream);
		case 12:
			return new GridPosition(stream);
		case 13:
			return new Action(stream);
		case 14:
			return new ActionResponse(stream);
		case 15:
			return new BattleUnit(stream);
		case 16:
			return new FindMatch(stream);
		case 17:
			return new GetWorld(stream);
		case 18:
			return new CombatMessage(stream);
		case 19:
			return new FindMatches(stream);
		case 20:
			return new MatchSummary(stream);
		case 21:
			return new StartAttack(stream);
		case 22:
			return new ResourceUpdate(stream);
		case 23:
			return new IAPVerificationRequest(stream);
		case 24:
			return new IAPVerificationResponse(stream);
		case 25:
			return new IAPCompletePurchase(stream);
		case 26:
			return new AmazonVerificationRequest(stream);
		case 27:
			return new BuildingYield(stream);
		case 28:
			return new ExpeditionMessage(stream);
		case 29:
			return new LevelStatus(stream);
		case 30:
			return new SettingsSync(stream);
		case 31:
			return new BattleLogs(stream);
		case 32:
			return new ClientStateUpdate(stream);
		case 33:
			return new BattleInfoRequest(stream);
		case 34:
			return new ArmyMessage(stream);
		case 35:
			return new KingdomMessage(stream);
		case 36:
			return new Revenge(stream);
		case 37:
			return new VisitVillageMessage(stream);
		case 38:
			return new AllianceMessage(stream);
		case 39:
			return new ViewBattleMessage(stream);
		case 40:
			return new GetLevel(stream);
		case 41:
			return new Notification(stream);
		case 42:
			return new Ping(stream);
		case 43:
			return new RecordTutorialStepComplete(stream);
		case 44:
			return new UpdateTutorialState(stream);
		case 45:
			return new Logout(stream);
		case 46:
			return new PerfReport(stream);
		case 47:
			return new SetPlayerName(stream);
		case 48:
			return new RatedApp(stream);
		case 49:
			return new ListKingdomMembers(stream);
		case 50:
			return new ListTopPlayers(stream);
		case 51:
			return new ColorValue(stream);
		case 52:
			return new ListDivisionKingdoms(stream);
		case 53:
			return new SendChat(stream);
		case 54:
			return new ChatShareMessage(stream);
		case 55:
			return new UpdateChat(stream);
		case 56:
			return new RemoveChat(stream);
		case 57:
			return new CloseInboxMessage(stream);
		case 58:
			return new StartSkirmish(stream);
		case 59:
			return new CostWidget(stream);
		case 60:
			return new FacebookUserInfo(stream);
		case 61:
			return new ListFacebookFriends(stream);
		case 62:
			return new CreateKingdom(stream);
		case 63:
			return new EditKingdom(stream);
		case 64:
			return new KingdomCreateRequest(stream);
		case 65:
			return new JoinKingdom(stream);
		case 66:
			return new KickFromKingdom(stream);
		case 67:
			return new AcceptKingdomMember(stream);
		case 68:
			return new ListRecommendedKingdoms(stream);
		case 69:
			return new SearchKingdoms(stream);
		case 70:
			return new UserKingdomUpdateMessage(stream);
		case 71:
			return new RequestTroops(stream);
		case 72:
			return new DonateTroop(stream);
		case 73:
			return new DragonUpdateMessage(stream);
		case 74:
			return new KingdomBuilderApplied(stream);
		case 75:
			return new BlockUser(stream);
		case 76:
			return new UnblockUser(stream);
		case 77:
			return new KingdomLeaveRequest(stream);
		case 78:
			return new ApplyKingdomBuilder(stream);
		case 79:
			return new EnterReferralCode(stream);
		case 80:
			return new RequestBattleLogs(stream);
		case 81:
			return new ABTestGroups(stream);
		case 82:
			return new ClaimAchievementReward(stream);
		case 83:
			return new ChatRoomMessage(stream);
		case 84:
			return new UpdateFakeAchievement(stream);
		case 85:
			return new GoogleAchievementUpdated(stream);
		case 86:
			return new GetAccounts(stream);
		case 87:
			return new GetAccountsResponse(stream);
		case 88:
			return new ChooseAccount(stream);
		case 89:
			return new ReconnectionComplete(stream);
		case 90:
			return new StartKingdomWar(stream);
		case 91:
			return new StartWarAttack(stream);
		case 92:
			return new GetWarSummary(stream);
		case 93:
			return new PushNotificationMessage(stream);
		case 94:
			return new GetWarAttackData(stream);
		case 95:
			return new RequestWarBattleLogs(stream);
		case 96:
			return new ChatSilence(stream);
		case 97:
			return new CachedState(stream);
		case 98:
			return new SettingsMessage(stream);
		case 99:
			return new SetLanguage(stream);
		case 100:
			return new PlayerRow(stream);
		case 101:
			return new KingdomSummary(stream);
		case 102:
			return new BattleSide(stream);
		case 103:
			return new EventEntry(stream);
		case 104:
			return new KingdomInfo(stream);
		case 105:
			return new KingdomBuilder(stream);
		case 106:
			return new BattleEvent(stream);
		case 107:
			return new AchievementReward(stream);
		case 108:
			return new ShopItemEntry(stream);
		case 109:
			return new PlayerWarSummary(stream);
		case 110:
			return new PlayerWarRow(stream);
		case 111:
			return new LostUnitEntry(stream);
		case 112:
			return new KingdomExtra(stream);
		case 113:
			return new AchievementExtra(stream);
		case 114:
			return new BootData(stream);
		case 115:
			return new MailMessage(stream);
		case 116:
			return new WorldData(stream);
		case 117:
			return new BuildingData(stream);
		case 118:
			return new GameSync(stream);
		case 119:
			return new CityEventMessage(stream);
		case 120:
			return new CityMapMessage(stream);
		case 121:
			return new Attack(stream);
		case 122:
			return new ConfigProto(stream);
		case 123:
			return new BattleLog(stream);
		case 124:
			return new BattleRecord(stream);
		case 125:
			return new FriendListMessage(stream);
		case 126:
			return new SinglePlayerAttack(stream);
		case 127:
			return new ListKingdomMembersResponse(stream);
		case 128:
			return new LeagueMessage(stream);
		case 129:
			return new KingdomData(stream);
		case 130:
			return new ExpiryMessage(stream);
		case 131:
			return new ChatMessage(stream);
		case 132:
			return new InboxMessage(stream);
		case 133:
			return new SocialHistory(stream);
		case 134:
			return new PracticeReport(stream);
		case 135:
			return new EventRewardMessage(stream);
		case 136:
			return new ListRecKingdomsResponse(stream);
		case 137:
			return new SearchKingdomsResponse(stream);
		case 138:
			return new Achievements(stream);
		case 139:
			return new Achievement(stream);
		case 140:
			return new ServerTimeMessage(stream);
		case 141:
			return new AvatarWidget(stream);
		case 142:
			return new Appearance(stream);
		case 143:
			return new KingdomWarSummary(stream);
		case 144:
			return new KingdomChatExtra(stream);
		case 145:
			return new InboxMessageExtra(stream);
		}

		// Reached only for an id that is present in the table but has no case. With the table and
		// the switch both covering 0 to 145, this does not happen today, but it becomes the silent
		// result if a name is added to the table without a matching case.
		return null;
	}

}
