package de.norlatia.fingerfu.stages.GameStageUtils;

public class Multiplier {
    //score at the game start, or when it was last reseted
    private int scoreWhenReset = 0;

    //1 equals 1x - multiplier
    private int currentMultiplier = 1;

    /**
     * scores needed to increase the multiplier. Can be any list of intigers, but i
     * should be ascending
     */
    private int[] scoresNeeded;

    public Multiplier(int... scores) {
        // Copied so later changes to the caller's array do not shift the thresholds.
        scoresNeeded = scores.clone();
    }

    public int getCurrentMultiplier() {
        return currentMultiplier;
    }

    /**
     * Raises the multiplier by at most one per call, using threshold index currentMultiplier - 1
     * against the score gained since the last reset. Example: thresholds 10,30 and reset at 50:
     * score 60 gives 2x, then 80 gives 3x, then no more increases.
     */
    public boolean checkScores(int score) {
        boolean increased = false;

        if (currentMultiplier - 1 < scoresNeeded.length && scoresNeeded[currentMultiplier - 1] <= (score - scoreWhenReset)) {
            currentMultiplier++;
            increased = true;
        }
        return increased;
    }

    public void reset(int score) {
        scoreWhenReset = score;
        currentMultiplier = 1;
    }
}
