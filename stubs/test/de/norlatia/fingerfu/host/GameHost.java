/*
 * Stand-in for the device's GL thread and renderer: Robolectric has no GL, so GLSurfaceView never
 * gets a surface and never calls the renderer. This plays that thread: it starts AndroidLauncher as
 * Android would, gives libGDX a 540x960 portrait surface, plays frames with onDrawFrame and hands
 * touches and keys to the game's view as Android events. Nothing is drawn.
 */
package de.norlatia.fingerfu.host;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import de.norlatia.fingerfu.AndroidLauncher;

public class GameHost {
    public static final int WIDTH = 540;
    public static final int HEIGHT = 960;

    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GameHost.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("glGetString")) {
                    return (Integer) args[0] == GL10.GL_EXTENSIONS ? "" : "OpenGL ES 2.0";
                }
                return null;
            });

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private long downTime;

    private GameHost() {
        // Music is never decoded: each track is one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
    }

    /** Starts the game: AndroidLauncher's onCreate, onStart and onResume, then create() and resize(). */
    public static GameHost start() {
        return new GameHost();
    }

    public void frame() {
        ShadowLooper.idleMainLooper();
        graphics.onDrawFrame(GL);
    }

    /** Plays frames about 60 times a second for the given real time (libGDX's timers run on it). */
    public void play(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            sleep(16);
        } while (System.nanoTime() < end);
    }

    public void touchDown(float x, float y) {
        downTime = System.currentTimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void drag(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void touchUp(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) {
        touchDown(x, y);
        touchUp(x, y);
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, System.currentTimeMillis(), action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void key(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    private View view() {
        return graphics.getView();
    }

    /**
     * Runs an activity lifecycle step while frames play on another thread, as AndroidApplication's
     * onPause waits for the GL thread to take the pause (and, when finishing, the dispose). What the
     * GL thread throws is thrown here afterwards.
     */
    public void lifecycle(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                // a frame that throws is noted and the next ones still play, so the step can finish
                try {
                    graphics.onDrawFrame(GL);
                } catch (Throwable t) {
                    thrown.compareAndSet(null, t);
                }
                sleep(5);
            }
        });
        glThread.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                glThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (thrown.get() != null) throw new AssertionError("the GL thread threw", thrown.get());
    }

    /** Leaves the app: finish, then pause, stop and destroy, with the GL thread played beside. */
    public void finish() {
        activity.finish();
        lifecycle(() -> controller.pause().stop().destroy());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
