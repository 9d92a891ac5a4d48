package LorreNor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: sets up MicroEmulator's default device the way its Headless launcher does, so
 * Image, Font and RecordStore work, and drives the game the way the MIDlet joins it.
 */
final class Emulator {
    private static boolean ready = false;

    static synchronized void setUp() throws Exception {
        if (ready) {
            return;
        }
        Headless headless = new Headless();
        // Headless keeps its emulator in a private field. Calling initParams on it sets up the
        // device without launching a MIDlet.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        List<String> params = new ArrayList<String>();
        // Record stores are kept in memory, so no test leaves files behind.
        params.add("--rms");
        params.add("memory");
        ((Common) field.get(headless)).initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Set only after setup succeeds, so a failed setup is retried by the next call.
        ready = true;
    }

    /**
     * A new MIDlet on a new record store, as the emulator starts it (its loop is not started: the
     * tests tick it). Its canvas is MIDletGame.canvas and its loader MIDletGame.gameData.
     */
    static GameCanvas newGame() throws Exception {
        setUp();
        // a loader phase left running by an earlier test holds the shared worker
        long end = System.currentTimeMillis() + 20000;
        while (ResourceLoader.getWorker() != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        try {
            // Each game starts on an empty store. Deleting a store that does not exist throws, and
            // that is ignored.
            RecordStore.deleteRecordStore("LorreNor");
        } catch (Exception e) {
            // no store yet
        }
        // Creating the MIDlet sets MIDletGame.canvas, which is returned next.
        MIDletBridge.setCurrentMIDlet(new MIDletGame());
        return MIDletGame.canvas;
    }

    /** Runs one loader phase to its end. */
    static void runPhase(ResourceLoader loader, int phase) throws Exception {
        loader.startPhase(phase);
        long end = System.currentTimeMillis() + 20000;
        while (loader.isLoading() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        if (loader.isLoading()) {
            // A phase still loading after 20 seconds fails the test.
            throw new AssertionError("phase " + phase + " did not end");
        }
    }

    /** Ticks the canvas, painting each frame off screen, until it reaches the state. */
    static void tickUntil(GameCanvas canvas, int state) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // 176 x 220 pixels, the screen size the frames are painted to.
        Image screen = Image.createImage(176, 220);
        while (canvas.getState() != state && System.currentTimeMillis() < end) {
            GameCanvas.tick(canvas);
            canvas.paint(screen.getGraphics());
            // The short sleep gives the loader thread time between ticks.
            Thread.sleep(2);
        }
        // Paints once more, so the frame of the reached state is drawn too.
        canvas.paint(screen.getGraphics());
        if (canvas.getState() != state) {
            throw new AssertionError("state " + canvas.getState() + " instead of " + state);
        }
    }

    static void ticks(GameCanvas canvas, int count) {
        for (int i = 0; i < count; i++) {
            GameCanvas.tick(canvas);
        }
    }

    /** Presses and releases a key, then lets the canvas act on it. */
    static void press(GameCanvas canvas, int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        // The canvas acts on keys during its tick, so a press without a tick has no effect yet.
        GameCanvas.tick(canvas);
    }

    /** A new game canvas on a new store, ticked through the start-up to the main menu. */
    static GameCanvas mainMenu() throws Exception {
        GameCanvas canvas = newGame();
        tickUntil(canvas, GameCanvas.SOUND_QUESTION);
        press(canvas, -6);
        tickUntil(canvas, GameCanvas.TITLE);
        press(canvas, 53);
        tickUntil(canvas, GameCanvas.MAIN_MENU);
        return canvas;
    }

    /**
     * From a new game to play in the level (0-7), the levels before it counted as done; the
     * level's bonus tiles are cleared and its characters hidden, so each test places its own.
     */
    static GameCanvas play(int level) throws Exception {
        GameCanvas canvas = mainMenu();
        // Marks the levels before this one as done, which unlocks it in the level menu. Level 0
        // gives -1, meaning none are done.
        ResourceLoader.storedProgress[0] = level - 1;
        choose(canvas, 0);
        tickUntil(canvas, GameCanvas.STORY);
        press(canvas, -7);
        tickUntil(canvas, GameCanvas.LEVEL_MENU);
        choose(canvas, level);
        tickUntil(canvas, GameCanvas.LEVEL_INTRO);
        press(canvas, 53);
        int[] tiles = ResourceLoader.foregroundMap.getTiles();
        for (int i = 0; i < tiles.length; i++) {
            // Tile codes from TOAST upward are bonuses.
            if (tiles[i] >= GameCanvas.TOAST) {
                tiles[i] = 0;
            }
        }
        for (int i = 0; i < CharacterBehavior.characters.length; i++) {
            CharacterBehavior.characters[i].setVisible(false);
        }
        return canvas;
    }

    /** Puts a tile where the falling toaster's right probe points will be after one tick. */
    static int[] placeAhead(int code) {
        // For example, a toaster at (10000, 12000) gives column (100 + 29) / 16 = 8 and row (120 +
        // 27) / 16 = 9.
        int column = (ResourceLoader.toaster.getX() / 100 + 29) / 16;
        int row = (ResourceLoader.toaster.getY() / 100 + 5 + 22) / 16;
        // set takes the row before the column.
        ResourceLoader.foregroundMap.set(code, row, column);
        return new int[]{row, column};
    }

    /** Keeps the toaster hovering near its start height for some ticks. */
    static void hover(GameCanvas canvas, int count) {
        for (int i = 0; i < count; i++) {
            // 12000 hundredths is 120 pixels. Below it the toaster climbs, and at or above it the
            // toaster falls.
            if (ResourceLoader.toaster.getY() > 12000) {
                canvas.keyPressed(53);
            } else {
                canvas.keyReleased(53);
            }
            GameCanvas.tick(canvas);
        }
        // The key is released, so later ticks do not keep climbing.
        canvas.keyReleased(53);
    }

    /** A private static field of a library class, such as the live menu's items. */
    static Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) reads static fields only.
        return field.get(null);
    }

    /** Moves the live menu's cursor down n rows and confirms with the left softkey. */
    static void choose(GameCanvas canvas, int n) {
        for (int i = 0; i < n; i++) {
            // Key 56 moves the cursor down one row.
            press(canvas, 56);
        }
        press(canvas, -6);
    }
}
