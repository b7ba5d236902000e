package de.norlatia.fingerfu.entities.trappatterns;

/**
 * The chance of one pattern type; PatternManager keeps these summing to 1.
 */
public class TrapProbablitiy {
	private TrapPatternType type;
	private float probability;

	public TrapProbablitiy(TrapPatternType type, float probability) {
		this.type = type;
		this.probability = probability;
	}

	public TrapPatternType getType() {
		return type;
	}

	public float getProbability() {
		return probability;
	}

	public void setProbability(float probability) {
		this.probability = probability;
	}
}
