/*
 * Plays whole scenes of the game by ticking GameCanvas by hand through the Emulator helper, and
 * each test starts from a new MIDlet on a deleted record store. The tests read the canvas state
 * and the static arrays of ResourceLoader, which hold lives, score, records and progress in
 * element 0. They check what persists by zeroing a field and calling ResourceLoader.create() to
 * reload it. Positions are in hundredths of a pixel, so the toaster's x divided by 100 is a pixel
 * column and a step of 480 is 4.8 pixels per tick.
 */
package LorreNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileMap;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.TileMapView;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.ChoiceMenu;

/**
 * The adventure: story, level choice, play, hits, level end, lose and win, pause.
 */
public class AdventureTest {
    @Test
    public void storyLeadsToTheLevelMenuWithLockedLevels() throws Exception {
        // Row 0 of the main menu starts the adventure, but the state reaches STORY only after some
        // ticks, so tickUntil waits for it.
        GameCanvas canvas = Emulator.mainMenu();
        Emulator.choose(canvas, 0);
        Emulator.tickUntil(canvas, GameCanvas.STORY);
        // a key turns each of the three pages
        Emulator.press(canvas, 53);
        // Key 53 and the left softkey (-6) both turn a page; after two turns the story is still
        // showing, and the third turn leads to the level menu.
        Emulator.press(canvas, -6);
        assertEquals(GameCanvas.STORY, canvas.getState());
        Emulator.press(canvas, 53);
        assertEquals(GameCanvas.LEVEL_MENU, canvas.getState());
        // The enabled flags live in a private static array of ChoiceMenu; with no progress stored
        // only level 0 is open, and level 1 and the last level, 7, are checked as locked.
        boolean[] enabled = (boolean[]) Emulator.field(ChoiceMenu.class, "itemEnabled");
        assertTrue(enabled[0]);
        assertFalse(enabled[1]);
        assertFalse(enabled[7]);
        // a locked level is not played; cancel goes back to the main menu
        Emulator.choose(canvas, 1);
        assertEquals(GameCanvas.LEVEL_MENU, canvas.getState());
        // -7 is the right softkey, which also skips the story below.
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.MAIN_MENU, canvas.getState());
        // the right softkey skips the story
        Emulator.choose(canvas, 0);
        Emulator.tickUntil(canvas, GameCanvas.STORY);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.LEVEL_MENU, canvas.getState());
    }

    @Test
    public void levelLoadsAndPlayStartsWithItsMusic() throws Exception {
        // play(0) clears the level's bonus tiles and hides its characters, so only the toaster
        // moves here.
        GameCanvas canvas = Emulator.play(0);
        assertEquals(GameCanvas.PLAY_SPACE, canvas.getState());
        // Level 0 uses theme 1, and its space music player has been created.
        assertEquals(1, ResourceLoader.themeIndex[0]);
        assertNotNull(SoundManager.players[GameCanvas.M_SPACE]);
        int x = ResourceLoader.toaster.getX();
        Emulator.ticks(canvas, 5);
        assertTrue(ResourceLoader.toaster.getX() > x);
        // The foreground view follows the toaster and keeps it TOASTER_LEFT pixels from the left
        // edge: offset = x / 100 - TOASTER_LEFT.
        assertEquals(ResourceLoader.toaster.getX() / 100 - GameCanvas.TOASTER_LEFT, ResourceLoader.foregroundView.getOffsetX());
        // The background scrolls at half the foreground's offset for depth, using integer
        // division, so an offset of 25 gives 12.
        assertEquals(ResourceLoader.foregroundView.getOffsetX() / 2, ResourceLoader.backgroundView.getOffsetX());
    }

    @Test
    public void toasterFliesWhileAKeyIsHeldFallsElseAndTheFloorStopsIt() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        int y = ResourceLoader.toaster.getY();
        // While key 53 is held the toaster climbs 480 per tick, and each climbing tick uses one
        // unit of fly energy, so five ticks move it 2400 up and leave MAX_FLY - 5.
        canvas.keyPressed(53);
        Emulator.ticks(canvas, 5);
        assertEquals(y - 5 * 480, ResourceLoader.toaster.getY());
        assertEquals(GameCanvas.MAX_FLY - 5, canvas.fly);
        canvas.keyReleased(53);
        // Released for as many ticks, it falls at the same 480 per tick and is back at its start
        // height.
        Emulator.ticks(canvas, 5);
        assertEquals(y, ResourceLoader.toaster.getY());
        // falling on the floor (row 17) is a wall hit: the toaster stays above it and loses a heart
        for (int i = 0; i < 60 && canvas.getState() == GameCanvas.PLAY_SPACE; i++) {
            GameCanvas.tick(canvas);
        }
        assertEquals(GameCanvas.HEART_LOST, canvas.getState());
        assertEquals(4, ResourceLoader.lives[0]);
        // Pixel 272 is the top of row 17 (17 x 16), so the toaster's top plus 30 pixels stays
        // above the floor.
        assertTrue(ResourceLoader.toaster.getY() / 100 + 30 < 17 * 16);
        // The left softkey dismisses the heart-lost screen and play resumes.
        Emulator.press(canvas, -6);
        assertEquals(GameCanvas.PLAY_SPACE, canvas.getState());
    }

    @Test
    public void enemyHitTakesArmorThenAHeart() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // A hot dog placed ahead is eaten on the next tick and gives one armor point.
        Emulator.placeAhead(GameCanvas.HOTDOG);
        GameCanvas.tick(canvas);
        assertEquals(1, canvas.armor);
        AnimatedCharacter enemy = ResourceLoader.en0Characters[0];
        enemy.setVisible(true);
        // Putting the enemy 10 pixels right of and below the toaster makes them overlap; the
        // position is set again before each tick so the overlap does not depend on where the last
        // tick left it.
        enemy.setX(ResourceLoader.toaster.getX() + 1000);
        enemy.setY(ResourceLoader.toaster.getY() + 1000);
        GameCanvas.tick(canvas);
        // The first hit spends the armor and keeps all five hearts; the second hit, with no armor
        // left, costs a heart and shows HEART_LOST.
        assertEquals(0, canvas.armor);
        assertEquals(5, ResourceLoader.lives[0]);
        enemy.setX(ResourceLoader.toaster.getX() + 1000);
        enemy.setY(ResourceLoader.toaster.getY() + 1000);
        GameCanvas.tick(canvas);
        assertEquals(4, ResourceLoader.lives[0]);
        assertEquals(GameCanvas.HEART_LOST, canvas.getState());
        // a short invincibility follows
        Emulator.press(canvas, -6);
        enemy.setX(ResourceLoader.toaster.getX() + 1000);
        enemy.setY(ResourceLoader.toaster.getY() + 1000);
        GameCanvas.tick(canvas);
        assertEquals(4, ResourceLoader.lives[0]);
    }

    @Test
    public void losingTheLastHeartShowsTheLoseScreenAndKeepsTheBestScore() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // With one heart and no key held, the toaster falls to the floor, and that hit ends the
        // game.
        ResourceLoader.lives[0] = 1;
        ResourceLoader.score[0] = 321;
        Emulator.tickUntil(canvas, GameCanvas.LOSE);
        assertNotNull(ResourceLoader.resultImage);
        // On the new store, 321 becomes the stored best score.
        assertEquals(321, ResourceLoader.storedScore[0]);
        // no goes back to the main menu; the best score is in record 1
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.MAIN_MENU, canvas.getState());
        // Zeroing the copy in memory and calling create() reloads it from the record store, which
        // shows the best score was written there.
        ResourceLoader.storedScore[0] = 0;
        ResourceLoader.create();
        assertEquals(321, ResourceLoader.storedScore[0]);
    }

    @Test
    public void levelEndAddsTheHeartBonusAndStoresRecordAndProgress() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        ResourceLoader.score[0] = 50;
        // The view offset is x / 100 - TOASTER_LEFT, so this puts the view 4 pixels short of its
        // maximum; the next tick's 4.8-pixel step passes the maximum and ends the level.
        ResourceLoader.toaster.setX((ResourceLoader.foregroundView.getMaxOffsetX() + GameCanvas.TOASTER_LEFT - 4) * 100);
        GameCanvas.tick(canvas);
        assertEquals(GameCanvas.LEVEL_END, canvas.getState());
        // Five hearts left add 500 to the 50 points, making 550, which also becomes level 0's
        // record.
        assertEquals(550, ResourceLoader.score[0]);
        assertEquals(550, ResourceLoader.levelRecords[0][0]);
        // Progress 0 means level 0 is done, where play(0) had stored -1.
        assertEquals(0, ResourceLoader.storedProgress[0]);
        // The end screen runs on by itself to the next level's intro, with level 1 current.
        Emulator.tickUntil(canvas, GameCanvas.LEVEL_INTRO);
        assertEquals(1, ResourceLoader.currentLevel[0]);
        // Reloaded from the store, the record and the progress come back as saved.
        ResourceLoader.levelRecords[0][0] = 0;
        ResourceLoader.create();
        assertEquals(550, ResourceLoader.levelRecords[0][0]);
        assertEquals(0, ResourceLoader.storedProgress[0]);
    }

    @Test
    public void lastLevelLeadsToTheWinScreenAndTheBestScore() throws Exception {
        // play(7) stores progress 6 so that the last level is open; that level uses theme 2 and
        // the aquarium play state.
        GameCanvas canvas = Emulator.play(7);
        assertEquals(GameCanvas.PLAY_AQUARIUM, canvas.getState());
        assertEquals(2, ResourceLoader.themeIndex[0]);
        ResourceLoader.toaster.setX((ResourceLoader.foregroundView.getMaxOffsetX() + GameCanvas.TOASTER_LEFT - 4) * 100);
        GameCanvas.tick(canvas);
        Emulator.tickUntil(canvas, GameCanvas.WIN);
        assertNotNull(ResourceLoader.fireworksSheets);
        // The score starts at 0 here, so the best score is the 500 heart bonus alone, and progress
        // 7 marks the last level done.
        assertEquals(500, ResourceLoader.storedScore[0]);
        assertEquals(7, ResourceLoader.storedProgress[0]);
        // yes starts a new adventure
        Emulator.press(canvas, -6);
        Emulator.tickUntil(canvas, GameCanvas.STORY);
        // The new adventure resets the score to 0.
        assertEquals(0, ResourceLoader.score[0]);
    }

    @Test
    public void pauseResumesAndItsMainMenuPathConfirms() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // The right softkey during play opens the pause menu, and ticks in the pause menu leave
        // the toaster where it is.
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.PAUSE, canvas.getState());
        int x = ResourceLoader.toaster.getX();
        Emulator.ticks(canvas, 3);
        assertEquals(x, ResourceLoader.toaster.getX());
        Emulator.choose(canvas, 0);
        assertEquals(GameCanvas.PLAY_SPACE, canvas.getState());
        // hideNotify, called when the screen is hidden, makes the next tick pause the game.
        canvas.hideNotify();
        GameCanvas.tick(canvas);
        assertEquals(GameCanvas.PAUSE, canvas.getState());
        // Main Menu asks first: no stays in the pause menu, yes leaves
        Emulator.choose(canvas, 3);
        // Row 3 opens the LEAVE confirmation screen instead of leaving at once; the right softkey
        // answers no and the left answers yes.
        assertEquals(GameCanvas.LEAVE, canvas.screen);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.PAUSE, canvas.getState());
        Emulator.choose(canvas, 3);
        Emulator.press(canvas, -6);
        assertEquals(GameCanvas.MAIN_MENU, canvas.getState());
    }

    @Test
    public void trackingModesCompareInHundredthsOfAPixel() throws Exception {
        // Builds its own sheet and view instead of playing a level: nine 32-pixel frames side by
        // side, and a 176 by 204 view on a 19 by 222 map of 16-pixel tiles.
        Emulator.newGame();
        SpriteSheet sheet = SpriteSheet.create(9, Image.createImage(288, 32));
        for (int i = 0; i < 9; i++) {
            SpriteSheet.defineFrame(sheet, i, i * 32, 0, 32, 32);
        }
        SpriteSheet tiles = SpriteSheet.create(1, Image.createImage(16, 16));
        TileMapView view = TileMapView.create(TileMap.create(19, 222), 176, 204, tiles, tiles);
        // mode 2: a target on the enemy's row, to its left, is zone 8 (straight left)
        AnimatedCharacter enemy = track(2, sheet, view, 20, 105);
        // The enemy was made at pixel (100, 100), held as 10000 in hundredths, so an unchanged y
        // reads 10000.
        assertEquals(10000, enemy.getY());
        assertTrue(enemy.getX() < 10000);
        // mode 5: a target in the enemy's column, below it, is zone 6 (straight down)
        enemy = track(5, sheet, view, 95, 160);
        assertEquals(10000, enemy.getX());
        assertTrue(enemy.getY() > 10000);
        // mode 3: once the view has passed it, a target a little lower than the enemy's top but
        // within its frame is on its level, and the enemy keeps its height
        view.setOffsetX(120);
        enemy = track(3, sheet, view, 20, 105);
        assertEquals(10000, enemy.getY());
    }

    /**
     * Makes an enemy at pixel (100, 100) that tracks in the given mode, and a target at (x, y).
     * CharacterBehavior gets one slot, with the enemy registered in slot 0 under that mode. Two
     * behaviour updates against the target and one enemy update follow, so the enemy's returned
     * position shows which direction the mode chose.
     */
    private static AnimatedCharacter track(int mode, SpriteSheet sheet, TileMapView view, int x, int y) {
        AnimatedCharacter enemy = AnimatedCharacter.create(sheet, 100, 100);
        enemy.setWidth(180);
        enemy.setHeight(180);
        enemy.setMoving(true);
        enemy.replaceFrames(true, new int[]{1});
        AnimatedCharacter target = AnimatedCharacter.create(sheet, x, y);
        CharacterBehavior.create(1);
        CharacterBehavior.register(0, mode, 5, enemy);
        CharacterBehavior.update(target, view);
        CharacterBehavior.update(target, view);
        enemy.update();
        return enemy;
    }
}
