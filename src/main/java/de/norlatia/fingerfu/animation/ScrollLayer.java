/*
 * Moves a group of ScrollingAssets together as one layer and draws them in insertion order. After
 * a delay set by a libGDX Timer task, act shifts each item by direction times delta, clamped per
 * axis to the remaining scrollAmount, and subtracts that step from it. The direction and
 * scrollAmount vectors passed in are changed in place. When both remaining amounts reach zero, or
 * jumpToEnd is called, the registered listeners are told.
 */
package de.norlatia.fingerfu.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScrollLayer extends Actor {

	private List<ScrollingAsset> layerItems;
	private Iterator<ScrollingAsset> itemIterator;
	private Vector2 direction;
	private List<ScrollLayerFinishedListener> listeners;
	private boolean layerShouldScroll;
	private Vector2 scrollAmount;
	private Vector2 scrollToAdd;
	private boolean xEnded;
	private boolean yEnded;
	private boolean scrollCanceled;

	public ScrollLayer(Vector2 direction, float timeBeforeScroll,
			Vector2 scrollAmount) {
		layerItems = new ArrayList<ScrollingAsset>();
		scrollCanceled = false;
		itemIterator = layerItems.iterator();
		this.direction = direction;
		layerShouldScroll = false;
		this.scrollAmount = scrollAmount;
		scrollToAdd = new Vector2();

		Timer startTimer = Timer.instance();
		startTimer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				// Once jumpToEnd has set this flag, a timer firing later no longer starts the
				// scroll.
				if (!scrollCanceled)
					layerShouldScroll = true;
			}
		}, timeBeforeScroll);

		listeners = new ArrayList<ScrollLayerFinishedListener>();
	}

	@Override
	public void act(float delta) {
		if (layerShouldScroll) {
			scrollToAdd.set(direction.cpy().scl(delta));
			// Worked case: direction (-120, 0) and delta 0.5 give a step of (-60, 0); with 40 left
			// on x, the step becomes (-40, 0), keeping its sign.
			if (Math.abs(scrollToAdd.x) >= scrollAmount.x) {
				if (scrollToAdd.x < 0)
					scrollToAdd.set(-scrollAmount.x, scrollToAdd.y);
				else
					scrollToAdd.set(scrollAmount.x, scrollToAdd.y);
			}
			if (Math.abs(scrollToAdd.y) >= scrollAmount.y) {
				if (scrollToAdd.y < 0)
					scrollToAdd.set(scrollToAdd.x, -scrollAmount.y);
				else
					scrollToAdd.set(scrollToAdd.x, scrollAmount.y);
			}
		}

		// A fresh iterator on each step lets the removal below go through it without a
		// ConcurrentModificationException.
		itemIterator = layerItems.iterator();
		while (itemIterator.hasNext()) {
			ScrollingAsset item = itemIterator.next();
			if (layerShouldScroll)
				item.addToPosition(scrollToAdd);
			item.act(delta);

			if (item.isToBeRemoved()) {
				itemIterator.remove();
			}
		}
		if (layerShouldScroll) {
			// Both components drop by the absolute step, so the remaining amounts shrink whichever
			// way the layer moves.
			scrollAmount.sub(Math.abs(scrollToAdd.x), Math.abs(scrollToAdd.y));

			if (scrollAmount.x <= 0) {
				if (!xEnded) {
					xEnded = true;
					// Zeroing the x direction stops further x movement while y goes on.
					direction.set(0, direction.y);
				}
				if (scrollAmount.y <= 0) {
					layerShouldScroll = false;
					scrollFinished();
				}
			}

			if (scrollAmount.y <= 0) {
				if (!yEnded) {
					yEnded = true;
					direction.set(direction.x, 0);
				}
				// Both axes ending in one step were already reported above.
				if (scrollAmount.x <= 0 && layerShouldScroll) {
					layerShouldScroll = false;
					scrollFinished();
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		for (ScrollingAsset item : layerItems)
			item.draw(batch, alpha);
	}

	public void addLayerItem(ScrollingAsset item) {
		layerItems.add(item);
	}

	public void scrollFinished() {
		for (ScrollLayerFinishedListener listener : listeners)
			listener.onScrollLayerFinished(this);
	}

	public void addOnScrollFinishedListener(ScrollLayerFinishedListener listener) {
		listeners.add(listener);
	}

	public void removeLayerItem(ScrollingAsset item) {
		// An item not in the layer gives index -1, and get then throws; otherwise the item is only
		// flagged and dropped on the next act.
		layerItems.get(layerItems.indexOf(item)).removeSoon();
	}

	public void jumpToEnd() {
		scrollCanceled = true;
		layerShouldScroll = false;
		// let everything scroll to end
		itemIterator = layerItems.iterator();
		// The whole remaining amount, signed by direction, is added in one go.
		Vector2 maxAdd = new Vector2(direction.x < 0 ? -scrollAmount.x
				: scrollAmount.x, direction.y < 0 ? -scrollAmount.y
				: scrollAmount.y);
		while (itemIterator.hasNext()) {
			ScrollingAsset item = itemIterator.next();
			item.addToPosition(maxAdd);
		}
		scrollFinished();
	}

	public void flipHorizontal() {
		for (ScrollingAsset asset : layerItems) {
			asset.flipHorizontal();
		}
	}

}
