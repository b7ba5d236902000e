/* Stand-in for Google Play Games services (see GoogleApiClient): the two game-server APIs. */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {
    public static Achievements Achievements = new Achievements();
    public static Leaderboards Leaderboards = new Leaderboards();
}
