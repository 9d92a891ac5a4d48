/*
 * Drives ResourceLoader one loading phase at a time through Emulator and checks the static fields
 * each phase fills. Every check starts from Emulator.newGame and runs its phases in order on the
 * shared MIDletGame.gameData loader. Results are read from static fields of ResourceLoader,
 * CharacterBehavior and SoundManager, so any field a check depends on is set by its own phases or
 * assignments. Some phases are preceded by others: phase 3 runs after 4, 0, 7 and 8, and phases 8
 * and 9 after 7. The last check renames a resource file on disk to make a phase fail.
 */
package LorreNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Each loader phase runs to its end on the shipped resources and leaves what it loads in place.
 */
public class LoaderTest {
    /**
     * Starts a fresh game, runs the given phases in argument order and returns the shared loader;
     * with no arguments it only yields the fresh game's loader, which the record and sound checks
     * use.
     */
    private static ResourceLoader loader(int... phases) throws Exception {
        Emulator.newGame();
        for (int i = 0; i < phases.length; i++) {
            Emulator.runPhase(MIDletGame.gameData, phases[i]);
        }
        return MIDletGame.gameData;
    }

    @Test
    public void newStoreHoldsTheDefaultsAndSavesAreReadBack() throws Exception {
        // With no phase run, the asserts below give the defaults of a new store: score 0, progress
        // -1, zero level records, sound mode 0, sound on and option 0.
        loader();
        assertEquals(0, ResourceLoader.storedScore[0]);
        assertEquals(-1, ResourceLoader.storedProgress[0]);
        assertEquals(0, ResourceLoader.levelRecords[7][0]);
        assertEquals(0, ResourceLoader.soundMode[0]);
        assertEquals(1, ResourceLoader.soundEnabled[0]);
        assertEquals(0, ResourceLoader.storedOption[0]);
        // saveRecord takes a value and a record number; the asserts after create() expect record 1
        // to come back in storedScore, record 10 in levelRecords[7] and record 13 in storedOption,
        // so create() must reread the store into these fields.
        ResourceLoader.saveRecord(1234, 1);
        ResourceLoader.saveRecord(650, 10);
        ResourceLoader.saveRecord(3, 13);
        assertNotNull(ResourceLoader.create());
        assertEquals(1234, ResourceLoader.storedScore[0]);
        assertEquals(650, ResourceLoader.levelRecords[7][0]);
        assertEquals(3, ResourceLoader.storedOption[0]);
    }

    @Test
    public void phase0LoadsLevelPicturesAndMenuBackground() throws Exception {
        loader(4, 0);
        assertNotNull(ResourceLoader.menuRevealImage);
    }

    @Test
    public void phase1LoadsTheWinScreenAndFireworks() throws Exception {
        loader(1);
        assertNotNull(ResourceLoader.resultImage);
        // The third fireworks sheet is expected to hold exactly 3 frames.
        assertEquals(3, ResourceLoader.fireworksSheets[2].getFrameCount());
    }

    @Test
    public void phase2LoadsTheStoryPictures() throws Exception {
        loader(2);
        assertNotNull(ResourceLoader.intBackgroundImage);
        assertNotNull(ResourceLoader.intPfImages[0]);
        assertNotNull(ResourceLoader.intToImages[2]);
    }

    @Test
    public void phase3LoadsTheLevelMapAndItsCharacters() throws Exception {
        loader(4, 0, 7, 8);
        // currentLevel is counted from zero, so 2 selects the third level before phase 3 is run by
        // hand.
        ResourceLoader.currentLevel[0] = 2;
        Emulator.runPhase(MIDletGame.gameData, 3);
        // level 3: walls along rows 1 and 17, and its characters registered
        int[] tile = new int[1];
        // getTile writes its result into the one-element array; the tile at 17, 100 lies on the
        // row-17 wall and must be tile 1.
        ResourceLoader.foregroundMap.getTile(tile, 17, 100);
        assertEquals(1, tile[0]);
        assertNotNull(ResourceLoader.levelImage);
        assertEquals(23, CharacterBehavior.characters.length);
        assertEquals(4, ResourceLoader.tflLowFrameCharacters.length);
    }

    @Test
    public void phase4LoadsTheLogo() throws Exception {
        loader(4);
        assertNotNull(ResourceLoader.logoImage);
    }

    @Test
    public void phase5LoadsD() throws Exception {
        loader(5);
        assertNotNull(ResourceLoader.dImage);
    }

    @Test
    public void phase6LoadsTheLoseScreen() throws Exception {
        loader(6);
        assertNotNull(ResourceLoader.resultImage);
    }

    @Test
    public void phase7StartsANewGameWithTheGameplaySprites() throws Exception {
        // Set before loader(7) so that the 5 lives and 0 score checked afterwards can only come
        // from phase 7 resetting them, not from leftover values.
        ResourceLoader.lives[0] = 1;
        ResourceLoader.score[0] = 99;
        loader(7);
        assertEquals(5, ResourceLoader.lives[0]);
        assertEquals(0, ResourceLoader.score[0]);
        assertNotNull(ResourceLoader.toaster);
        assertEquals(18, ResourceLoader.toaster.getProbePoints().length);
        assertNotNull(ResourceLoader.aefAnimation);
        assertEquals(8, ResourceLoader.tflSheet.getFrameCount());
    }

    @Test
    public void phase8LoadsTheSpaceThemeWithItsMasks() throws Exception {
        loader(7, 8);
        assertEquals(1, ResourceLoader.themeIndex[0]);
        assertNotNull(ResourceLoader.spriteMover);
        // After phase 8 the foreground view can scroll at most 3344 horizontally, and the
        // background map's corner tile must be negative.
        assertEquals(3344, ResourceLoader.foregroundView.getMaxOffsetX());
        int[] tile = new int[1];
        ResourceLoader.backgroundMap.getTile(tile, 0, 0);
        assertTrue(tile[0] < 0);
    }

    @Test
    public void phase9LoadsTheAquariumTheme() throws Exception {
        loader(7, 9);
        assertEquals(2, ResourceLoader.themeIndex[0]);
        assertNotNull(ResourceLoader.spriteMover);
        assertNotNull(ResourceLoader.backgroundView);
    }

    @Test
    public void phase10MakesThePlayersOfTheSoundMode() throws Exception {
        loader();
        // Phase 10 builds players from soundEnabled and soundMode, so both are set after loader()
        // and before the phase runs; with mode 2 slots 0 and 10 get players while slot 16 stays
        // null.
        ResourceLoader.soundEnabled[0] = 1;
        ResourceLoader.soundMode[0] = 2;
        Emulator.runPhase(MIDletGame.gameData, 10);
        assertNotNull(SoundManager.players[0]);
        assertNotNull(SoundManager.players[10]);
        assertNull(SoundManager.players[16]);
    }

    @Test
    public void phase12LoadsTheTitle() throws Exception {
        loader(12);
        assertNotNull(ResourceLoader.titleImage);
    }

    @Test
    public void aPhaseWhoseResourceIsMissingReportsFailure() throws Exception {
        ResourceLoader loader = loader();
        // Converting the resource URL to a File works only while resources sit as plain files on
        // the class path, since File(URI) accepts file: URIs alone.
        File title = new File(ResourceLoader.class.getResource("/res/TITLE.png").toURI());
        File moved = new File(title.getPath() + ".moved");
        assertTrue(title.renameTo(moved));
        try {
            // activeStage is private, so it is set by reflection to stage 12, the title phase,
            // before loadStep is called directly; loadStep must return false once TITLE.png has
            // been renamed away.
            Field stage = ResourceLoader.class.getDeclaredField("activeStage");
            stage.setAccessible(true);
            stage.setInt(loader, 12);
            assertFalse(ResourceLoader.loadStep(loader));
        } finally {
            // Runs even when the assert above fails, so the title image is back in place for later
            // checks that load it.
            assertTrue(moved.renameTo(title));
        }
    }
}
