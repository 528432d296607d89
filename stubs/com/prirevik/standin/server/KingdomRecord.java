// Stand-in game server (the real one is not part of this project): a kingdom it keeps in memory,
// made from a player's CreateKingdom1 and the joins and leaves that follow.
package com.prirevik.standin.server;

import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.KingdomInfo;
import com.prirevik.greedforglory.battlelog.KingdomPrivacy;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.KingdomWarSummary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KingdomRecord {
    final long id;
    final long createdAt = System.currentTimeMillis();
    String name;
    String description;
    BattleSide flag;
    int minGlory;
    KingdomPrivacy privacy;
    int maxMembers;
    // Member user ids, the ruler first
    final List<Long> members = new ArrayList<Long>();
    // Players invited by a member, and players who asked the ruler to let them in
    final Set<Long> invited = new HashSet<Long>();
    final Set<Long> requests = new HashSet<Long>();
    // Its war id (its own id at war, -1 while waiting for a war, 0 at peace), the kingdom it
    // fights, and the wars it won and lost
    long warId;
    long enemyId;
    int wins;
    int losses;

    KingdomRecord(long id, String name) {
        this.id = id;
        this.name = name;
    }

    int totalGlory(StandInServer server) {
        int glory = 0;
        for (Long member : members) {
            glory += server.players.get(member).profile.glory;
        }
        return glory;
    }

    /** The war lives its members have left. */
    int lives(StandInServer server) {
        int lives = 0;
        for (Long member : members) {
            lives += server.players.get(member).extra.warLives;
        }
        return lives;
    }

    /**
     * The kingdom as one side of its war: its members with their lives, and the lives it has
     * left and has taken from the enemy.
     */
    KingdomWarSummary toWarSummary(StandInServer server, KingdomRecord enemy) {
        KingdomWarSummary summary = new KingdomWarSummary();
        summary.kingdomId = id;
        summary.ownerId = members.get(0);
        summary.name = name;
        summary.flag = flag;
        summary.memberCount = members.size();
        summary.maxMembers = maxMembers;
        for (Long member : members) {
            summary.members.add(server.players.get(member).toWarRow());
        }
        summary.points = lives(server);
        summary.hearts = summary.points;
        summary.warPoints = CityRules.WAR_LIVES * enemy.members.size() - enemy.lives(server);
        return summary;
    }

    /**
     * The kingdom as a row of a list or search result.
     */
    KingdomSummary toRow(StandInServer server) {
        KingdomSummary row = new KingdomSummary();
        row.id = id;
        row.name = name;
        row.flag = flag;
        row.memberCount = members.size();
        row.memberIds = new ArrayList<Long>(members);
        row.glory = totalGlory(server);
        row.totalGlory = row.glory;
        row.requiredGlory = minGlory;
        return row;
    }

    KingdomInfo toInfo(StandInServer server) {
        KingdomInfo info = new KingdomInfo();
        info.id = id;
        info.name = name;
        info.primarySide = flag;
        info.memberCount = members.size();
        info.maxMembers = maxMembers;
        info.description = description;
        info.privacy = privacy;
        info.requiredTrophies = minGlory;
        info.trophies = totalGlory(server);
        info.createdAt = createdAt;
        info.wins = wins;
        info.losses = losses;
        info.lives = lives(server);
        info.warId = warId;
        return info;
    }
}
