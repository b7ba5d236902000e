/*
 * Stand-in for Google Play Games services (see GoogleApiClient): keeps, per achievement id and in
 * memory, whether it is unlocked and its steps.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An unknown id is created in the revealed state on first use. Increment adds steps without a cap
 * and never unlocks, unlike Play Games, which unlocks once the steps reach the total.
 */
public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Map<String, Achievement> achievements = new LinkedHashMap<>();

    public static class LoadAchievementsResult {
        private final List<Achievement> achievements;

        LoadAchievementsResult(List<Achievement> achievements) {
            this.achievements = achievements;
        }

        public List<Achievement> getAchievements() {
            return achievements;
        }
    }

    private Achievement get(String id) {
        return achievements.computeIfAbsent(id, Achievement::new);
    }

    public void unlock(GoogleApiClient client, String id) {
        get(id).state = Achievement.STATE_UNLOCKED;
    }

    public void increment(GoogleApiClient client, String id, int steps) {
        get(id).steps += steps;
    }

    public void incrementImmediate(GoogleApiClient client, String id, int steps) {
        increment(client, id, steps);
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<>(new LoadAchievementsResult(new ArrayList<>(achievements.values())));
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
