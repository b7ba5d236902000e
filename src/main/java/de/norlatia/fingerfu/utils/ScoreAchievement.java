/*
 * Pairs a score threshold with an achievement id; both are set once in the constructor and only
 * read afterwards.
 */
package de.norlatia.fingerfu.utils;

public class ScoreAchievement {

    private int scoreNeeded;
    private int achievementId;

    public ScoreAchievement(int scoreNeeded, int achievementId) {
        this.scoreNeeded = scoreNeeded;
        this.achievementId = achievementId;
    }

    public int getScoreNeeded() {
        return scoreNeeded;
    }

    public int getAchievementId() {
        return achievementId;
    }
}
