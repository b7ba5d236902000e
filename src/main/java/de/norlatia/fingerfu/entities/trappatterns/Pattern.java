/*
 * Base for trap patterns: a subclass constructor fills a queue of PatternObjects, and next places
 * them one by one on the stage's trap timer. An object with a positive wait is timed in
 * milliseconds and scheduled, its wait scaled by world speed. An object without a wait is placed
 * immediately, and when set returns true the next object follows. The last object registers this
 * pattern as its trap's destroy listener, so trapDestroyed later hands control back to the
 * manager.
 */
package de.norlatia.fingerfu.entities.trappatterns;

import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

import de.norlatia.fingerfu.entities.traps.TrapDestroyedListener;
import de.norlatia.fingerfu.stages.GameStage;
import de.norlatia.fingerfu.stages.GameStageUtils.SlotManager;

import java.util.LinkedList;
import java.util.Queue;

public abstract class Pattern implements TrapDestroyedListener {
	
	private float delayAfter = 0;
	private Queue<PatternObject> objects = new LinkedList<PatternObject>();
	/**
	 * Holds the object currently waiting to be placed; delay peeks at it to stretch its wait.
	 */
	private Queue<PatternObject> aboutToShoot = new LinkedList<PatternObject>();
	private Timer timer;
	private PatternManager manager;
	private TrapPatternType type;
	
	public Pattern(PatternManager manager, TrapPatternType type) {
		this.timer = manager.getGameStage().getTrapTimer();
		this.manager = manager;
		this.type = type;
	}
	
	public void next(){
		if(!objects.isEmpty()) {
			// Marking the final object lets set stop the chain and attach the destroy listener.
			boolean last = objects.size() == 1;
			PatternObject po = objects.poll();
			po.setLast(last);
			aboutToShoot.add(po);
			if(po.getDelayBeforeSetSeconds() > 0) {
				po.setStartTime(TimeUtils.nanosToMillis(TimeUtils.nanoTime()));
				// Dividing by world speed lengthens the wait when the world runs slower: 0.4 s at
				// speed 0.5 becomes 0.8 s.
				float delay = po.getDelayBeforeSetSeconds() / getStage().getWorldSpeed();
				po.setEndTime(po.getStartTime() + ((long) (1000f * delay)));
				timer.scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						if(aboutToShoot.poll().set()) {
							next();
						}
					}
				}, delay);
			} else if (aboutToShoot.poll().set()){
                next();
            }
        }
	}
	
	public void addToQueue(PatternObject po) {
		objects.add(po);
	}
	
	public SlotManager getSlotManager() {
		return manager.getSlotManager();
	}
	
	public GameStage getStage() {
		return manager.getGameStage();
	}
	
	public void setDelayAfter(float delay) {
		this.delayAfter = delay;
	}
	
	@Override
	public void trapDestroyed() {
		timer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				manager.patternDone();
			}
		}, delayAfter);
	}

	public void delay(long delayToAddBefore) {
		if(aboutToShoot.size() > 0) {
			PatternObject po = aboutToShoot.peek();
			if(po.isDelayed()) {
				// stretch the remaining wait by the slow-motion factor
				long delay = po.getEndTime() + delayToAddBefore - TimeUtils.nanosToMillis(TimeUtils.nanoTime());
				// Stretches the remaining wait to delay/SLOWMO_SPEED, e.g. 300ms left adds 700ms.
				// Timer.delay shifts every task on the shared trap timer.
				timer.delay((long) ((delay / GameStage.SLOWMO_SPEED) - delay));
			}
		}
	}
	
	public TrapPatternType getType() {
		return type;
	}
	
	public int getObjectCount(){
		return objects.size();
	}
}
