/*
 * Chooses, builds and starts trap patterns for the game stage through a weighted random pick over
 * the enabled pattern types. Only SPEAR_BARRAGE is enabled at first, and addPattern adds more.
 * executePattern starts a new pattern 0.75 s later on the trap timer. patternDone runs once its
 * last trap is destroyed and asks the stage for what comes next.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.GameStageUtils.SlotManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PatternManager {
	
	private int patternObjectCount;
	private GameStage stage;
	private Random rndm;
	private List<TrapProbablitiy> probabilities;
	private Pattern currentPattern;
	private Timer timer;
	
	private boolean patternRunning;
	private Timer.Task executePattern;
	
	public PatternManager(GameStage stage) {
		this.stage = stage;
		rndm = new Random();
		probabilities = new ArrayList<TrapProbablitiy>(2);
		probabilities.add(new TrapProbablitiy(TrapPatternType.SPEAR_BARRAGE, 1f));
		timer = stage.getTrapTimer();
		// One reusable task that starts whichever pattern is current when it fires.
		executePattern = new Timer.Task() {
			@Override
			public void run() {
				currentPattern.next();				
			}
		};
		
		patternRunning = false;
	}
	
	public void patternDone() {
		patternRunning = false;
		if(currentPattern.getType() == TrapPatternType.SPEAR_BARRAGE) {
			getGameStage().checkPatternSpearsDestroyed(patternObjectCount);
		}
		stage.nextTrapOrPattern();
	}

	public void executePattern() {
		patternRunning = true;
		currentPattern = createNewRandomPattern();
		// Read now, before next drains the queue; patternDone reports it for spear barrages.
		patternObjectCount = currentPattern.getObjectCount();
		timer.scheduleTask(executePattern, 0.75f);
	}

	private Pattern createNewRandomPattern(){
		Pattern pattern;
		TrapPatternType type = getRandomPattern();
		switch(type){
		case LOG_PATH:
			pattern = new LogPath(this, rndm);
			break;
		case SPEAR_BARRAGE:
			pattern = new SpearBarrage(this, rndm);
			break;
		case SHURIKEN_BARRAGE:
			pattern = new ShurikenBarrage(this, rndm);
			break;
		case KUNAI_SNIPER:
			pattern = new KunaiSniper(this, rndm);
			break;
		case SHURIKEN_SPRINKLER:
			pattern = new ShurikenSprinkler(this, rndm);
			break;
		default:
			pattern = new LogPath(this, rndm);
			break;
		}
		return pattern;
	}

	private TrapPatternType getRandomPattern() {
		float current = 0f;
		float randomFloat = rndm.nextFloat();
		
		for(TrapProbablitiy prob : probabilities) {
			current += prob.getProbability();
			// With weights 0.5 and 0.5, a roll of 0.7 passes the first bound 0.5 and lands under
			// 1.0 on the second type.
			if(randomFloat < current) {
				adjustProbabilities(prob);
				return prob.getType();
			}
		}
		return TrapPatternType.LOG_PATH;
	}

	/** Halves the chosen pattern's probability and spreads the rest over the others. */
	private void adjustProbabilities(TrapProbablitiy prob) {
		// With three types at 1/3 each, the chosen one drops to 1/6 and the other two each gain
		// 1/12, reaching 5/12.
		if(probabilities.size() > 1) {
			float probabilityAdjust = 0.5f * prob.getProbability();
			prob.setProbability(probabilityAdjust);
			probabilityAdjust /= probabilities.size() - 1f;
			for(TrapProbablitiy probOther : probabilities) {
				if(probOther.getType() != prob.getType()) {
					probOther.setProbability(probOther.getProbability() + probabilityAdjust);
				}
			}
		}		
	}
	
	public SlotManager getSlotManager() {
		return stage.getSlotManager();
	}
	
	public GameStage getGameStage() {
		return stage;
	}
	
	public void resetPossiblePatterns() {
		probabilities = new ArrayList<TrapProbablitiy>(2);
		probabilities.add(new TrapProbablitiy(TrapPatternType.SPEAR_BARRAGE, 1f));
		// Builds and queues a fresh pattern without scheduling it.
		currentPattern = createNewRandomPattern();
	}

	public void addPattern(TrapPatternType type) {
		// Adding a third type sets each weight to 1/3; a type already in the list is not added
		// again.
		float newProb = 1f / (probabilities.size() + 1);
		for(TrapProbablitiy tp : probabilities) {
			if(tp.getType() == type) {
				return;
			} else {
				tp.setProbability(newProb);
			}
		}
		probabilities.add(new TrapProbablitiy(type, newProb));
	}
	
	public void slow(long delayToAddBefore) {
		currentPattern.delay(delayToAddBefore);
	}
	
	public boolean isPatternRunning() {
		return patternRunning;
	}
}
