/*
 * Steers the main menu through Emulator: mainMenu() yields a canvas at the root, choose picks an
 * entry by index, press sends a key code and tickUntil advances frames until a canvas state is
 * reached. After each step canvas.screen and the ResourceLoader and SoundManager statics are
 * checked. Key -7 goes back or refuses and key -6 confirms or leaves a text screen. Saved settings
 * are checked by clearing a field and calling ResourceLoader.create() so the value must come from
 * the store.
 */
package LorreNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.ChoiceMenu;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.MessageBox;

/**
 * The main menu's entries, keys in, state and records out.
 */
public class MenuTest {
    /**
     * Joins MessageBox's private lines, read through Emulator.field, with no separator, so the
     * searched phrases must match in the joined text.
     */
    private static String text() throws Exception {
        StringBuffer text = new StringBuffer();
        String[] lines = (String[]) Emulator.field(MessageBox.class, "lines");
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]);
        }
        return text.toString();
    }

    @Test
    public void soundSettingIsSavedAndMakesOrReleasesThePlayers() throws Exception {
        GameCanvas canvas = Emulator.mainMenu();
        // Root entries used here are 1 options, 2 score, 3 help, 4 about and 5 quit; inside
        // options, 0 is sound and 1 is language.
        Emulator.choose(canvas, 1);
        assertEquals(GameCanvas.OPTIONS, canvas.screen);
        Emulator.choose(canvas, 0);
        assertEquals(GameCanvas.SOUND, canvas.screen);
        // the current setting (music) is preselected
        assertEquals(1, ChoiceMenu.getChoice());
        Emulator.choose(canvas, 2);
        // The canvas state stays MAIN_MENU on every menu screen, as the last check of the help
        // flow shows, so this wait returns while the screen is back at OPTIONS.
        Emulator.tickUntil(canvas, GameCanvas.MAIN_MENU);
        assertEquals(GameCanvas.OPTIONS, canvas.screen);
        assertEquals(2, ResourceLoader.soundMode[0]);
        // Mode 2 makes the hotdog effect player but not the title music player.
        assertNotNull(SoundManager.players[GameCanvas.E_HOTDOG]);
        assertNull(SoundManager.players[GameCanvas.M_TITLE]);
        // silence releases every player and is kept in records 11 and 12
        Emulator.choose(canvas, 0);
        Emulator.choose(canvas, 0);
        Emulator.tickUntil(canvas, GameCanvas.MAIN_MENU);
        // Comparing with a fresh array of the same length checks that every slot is null.
        assertArrayEquals(new Object[SoundManager.players.length], SoundManager.players);
        ResourceLoader.create();
        assertEquals(0, ResourceLoader.soundMode[0]);
        assertEquals(0, ResourceLoader.soundEnabled[0]);
        // cancel goes back without change
        Emulator.choose(canvas, 0);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.OPTIONS, canvas.screen);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.ROOT, canvas.screen);
    }

    @Test
    public void languageIsSavedAndUsedByTheScreens() throws Exception {
        GameCanvas canvas = Emulator.mainMenu();
        Emulator.choose(canvas, 1);
        Emulator.choose(canvas, 1);
        assertEquals(GameCanvas.LANGUAGE, canvas.screen);
        // Language entry 2 is stored in storedOption and selects row 2 of the menu text tables,
        // seen first in the options menu and then in the root menu after going back.
        Emulator.choose(canvas, 2);
        assertEquals(GameCanvas.OPTIONS, canvas.screen);
        assertEquals(2, ResourceLoader.storedOption[0]);
        assertArrayEquals(ResourceLoader.OPTIONS_MENU[2], (String[]) Emulator.field(ChoiceMenu.class, "items"));
        Emulator.press(canvas, -7);
        assertArrayEquals(ResourceLoader.MAIN_MENU[2], (String[]) Emulator.field(ChoiceMenu.class, "items"));
        // Cleared before create() so the 2 checked next can only come from the store.
        ResourceLoader.storedOption[0] = 0;
        ResourceLoader.create();
        assertEquals(2, ResourceLoader.storedOption[0]);
    }

    @Test
    public void scoreScreenShowsTheStoredRecords() throws Exception {
        GameCanvas canvas = Emulator.mainMenu();
        // Record 3 is shown as level 01 and record 1 as the overall score; level 08 was never
        // saved and shows 0.
        ResourceLoader.saveRecord(700, 3);
        ResourceLoader.saveRecord(1234, 1);
        ResourceLoader.create();
        Emulator.choose(canvas, 2);
        assertEquals(GameCanvas.SCORE, canvas.screen);
        String text = text();
        assertTrue(text, text.startsWith("Score"));
        assertTrue(text, text.indexOf("Level 01 : 700") > 0);
        assertTrue(text, text.indexOf("Level 08 : 0") > 0);
        assertTrue(text, text.endsWith("Overall score : 1234"));
        Emulator.press(canvas, -6);
        assertEquals(GameCanvas.ROOT, canvas.screen);
    }

    @Test
    public void helpAndAboutAreReachedAndLeft() throws Exception {
        GameCanvas canvas = Emulator.mainMenu();
        // Help entry 0 opens the rules list, whose entry 1 shows the red gauge text; help entry 1
        // shows the controls text.
        Emulator.choose(canvas, 3);
        assertEquals(GameCanvas.HELP, canvas.screen);
        Emulator.choose(canvas, 0);
        assertEquals(GameCanvas.RULES, canvas.screen);
        Emulator.choose(canvas, 1);
        assertEquals(GameCanvas.RULE_TEXT, canvas.screen);
        assertTrue(text().startsWith("The red gauge"));
        Emulator.press(canvas, -6);
        assertEquals(GameCanvas.RULES, canvas.screen);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.HELP, canvas.screen);
        Emulator.choose(canvas, 1);
        assertEquals(GameCanvas.CONTROLS_TEXT, canvas.screen);
        Emulator.press(canvas, -6);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.ROOT, canvas.screen);
        Emulator.choose(canvas, 4);
        assertEquals(GameCanvas.ABOUT, canvas.screen);
        assertTrue(text().indexOf("All rights reserved") > 0);
        Emulator.press(canvas, -6);
        assertEquals(GameCanvas.ROOT, canvas.screen);
        // Back at the root, the canvas state is still MAIN_MENU.
        assertEquals(GameCanvas.MAIN_MENU, canvas.getState());
    }

    @Test
    public void exitIsRefusedThenConfirmed() throws Exception {
        GameCanvas canvas = Emulator.mainMenu();
        // On the quit screen -7 refuses and keeps MIDletGame.instance, while -6 confirms and
        // clears it.
        Emulator.choose(canvas, 5);
        assertEquals(GameCanvas.QUIT, canvas.screen);
        Emulator.press(canvas, -7);
        assertEquals(GameCanvas.ROOT, canvas.screen);
        assertNotNull(MIDletGame.instance);
        Emulator.choose(canvas, 5);
        Emulator.press(canvas, -6);
        assertNull(MIDletGame.instance);
    }
}
