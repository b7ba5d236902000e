package de.norlatia.fingerfu.stages.GameStageUtils;

//takes the score and answer, if it is "the score is in" one of the steps

public class StepChecker {
    private int[] steps;
    private int scoreStep;

    private int last = 0;
    // true if explicit step thresholds are used instead of a fixed interval
    private boolean differentSteps;

    /**
     * A single int argument picks this constructor over the varargs one, so it always means a
     * fixed interval.
     */
    public StepChecker(int each) {
        this.scoreStep = each;
        differentSteps = false;
    }

    public StepChecker(int... steps) {
        // Thresholds are used in order and kept without copying. They should ascend.
        this.steps = steps;
        differentSteps = true;
    }

    /**
     * Advances at most one step per call, so a jump past several thresholds is reported over
     * several calls. Interval 100, points 250: true (last 1), true (last 2), then false.
     */
    public boolean checkInStep(int points) {
        boolean inStep = true;
        if (!differentSteps) {
            if (points >= (last + 1) * scoreStep) {
                last++;
            } else {
                inStep = false;
            }
        } else {
            if (last < steps.length && points >= steps[last]) {
                last++;
            } else {
                inStep = false;
            }
        }
        return inStep;
    }

    public int getLast() {
        return last;
    }

    public void reset() {
        last = 0;
    }
}
