/*
 * Walks the start-up sequence from Emulator.newGame through the logo, D and sound question screens
 * to the title and main menu, checking that each screen's image is loaded on arrival. The key
 * answering the sound question decides soundEnabled, soundMode and whether any player exists.
 */
package LorreNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartupTest {
    @Test
    public void startUpShowsLogoAndDThenAsksForSoundAndReachesTheMainMenu() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        Emulator.tickUntil(canvas, GameCanvas.LOGO);
        assertNotNull(ResourceLoader.logoImage);
        Emulator.tickUntil(canvas, GameCanvas.D_SCREEN);
        assertNotNull(ResourceLoader.dImage);
        Emulator.tickUntil(canvas, GameCanvas.SOUND_QUESTION);
        // yes: sound on, and music since no mode was set; the title music is made
        Emulator.press(canvas, -6);
        Emulator.tickUntil(canvas, GameCanvas.TITLE);
        assertEquals(1, ResourceLoader.soundEnabled[0]);
        assertEquals(1, ResourceLoader.soundMode[0]);
        assertNotNull(ResourceLoader.titleImage);
        assertNotNull(SoundManager.players[GameCanvas.M_TITLE]);
        // Key 53 leaves the title, and reaching the main menu loads the menu reveal image.
        Emulator.press(canvas, 53);
        Emulator.tickUntil(canvas, GameCanvas.MAIN_MENU);
        assertNotNull(ResourceLoader.menuRevealImage);
        // the answer is saved in records 11 and 12
        ResourceLoader.soundMode[0] = 0;
        ResourceLoader.soundEnabled[0] = 0;
        ResourceLoader.create();
        assertEquals(1, ResourceLoader.soundMode[0]);
        assertEquals(1, ResourceLoader.soundEnabled[0]);
    }

    @Test
    public void noToTheSoundQuestionTurnsTheSoundOff() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        Emulator.tickUntil(canvas, GameCanvas.SOUND_QUESTION);
        // Key -7 answers no, and the loop checks that every player slot is left null.
        Emulator.press(canvas, -7);
        Emulator.tickUntil(canvas, GameCanvas.TITLE);
        assertEquals(0, ResourceLoader.soundEnabled[0]);
        for (int i = 0; i < SoundManager.players.length; i++) {
            assertEquals(null, SoundManager.players[i]);
        }
    }
}
