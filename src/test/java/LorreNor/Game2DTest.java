/*
 * Pins down behaviour of the 2D library that the game depends on, mostly by creating a library
 * object and reading its private fields through reflection. MessageBox and ChoiceMenu keep their
 * state in static fields, so each test reads what the last create call left there. Widths are
 * derived from the live Font, so the wrapping cases do not rest on fixed pixel sizes.
 */
package LorreNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.Viewport;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileLayer;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry.Bounds;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.ChoiceMenu;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.MessageBox;

/**
 * Rules of the 2D library that the game rests on: text wrapping, menu choice, rectangles,
 * frame sequences, tile tallies and probe codes.
 */
public class Game2DTest {
    /** The lines a message box wraps the text into, the box being n 'b' characters wide. */
    private static String[] wrap(String text, int n) throws Exception {
        // The emulator must be set up before Font and the message box can be used.
        Emulator.setUp();
        Font font = (Font) Emulator.field(MessageBox.class, "textFont");
        // The width is 4 pixels plus n widths of 'b', so a line holds n 'b' characters; for n = 7,
        // ten 'b's split into 7 and 3.
        MessageBox.create(text, new String[]{"OK", "Back"}, 2, 4 + n * font.charWidth('b'), 220);
        return (String[]) Emulator.field(MessageBox.class, "lines");
    }

    @Test
    public void textWrapsAtTheLastSpaceOrMidWordWithinTheWidth() throws Exception {
        // a line cut at a space starts the next one from zero width
        assertArrayEquals(new String[]{"aa bbbb ", "ccc ddd"}, wrap("aa bbbb ccc ddd", 7));
        // a word cut mid-word keeps the character that overflowed for the next line
        assertArrayEquals(new String[]{"bbbbbbb", "bbb"}, wrap("bbbbbbbbbb", 7));
        // a space before a line break is no cut point for the line after it
        assertArrayEquals(new String[]{"a ", "bbbbbbb", "bbb"}, wrap("a \nbbbbbbbbbb", 7));
    }

    @Test
    public void aDisabledRowIsNotChosen() throws Exception {
        Emulator.setUp();
        // Two rows with row 0 disabled; setActive makes the static menu take keys.
        ChoiceMenu menu = ChoiceMenu.create(new String[]{"a", "b"}, new String[]{"OK", "Back"}, 0, 176, 220);
        ChoiceMenu.setItemEnabled(0, false);
        ChoiceMenu.setActive(true);
        // Key -5 with game action 8 (MIDP's FIRE) on the disabled row 0 does not finish the menu,
        // and neither does the left softkey; moving down with -2 and action 6 (MIDP's DOWN) to row
        // 1 and then firing does.
        menu.handleKey(true, -5, 8);
        menu.handleKey(false, -5, 8);
        menu.handleKey(true, -6, 0);
        menu.handleKey(false, -6, 0);
        assertFalse(ChoiceMenu.isFinished());
        menu.handleKey(true, -2, 6);
        menu.handleKey(false, -2, 6);
        menu.handleKey(true, -5, 8);
        assertTrue(ChoiceMenu.isFinished());
        assertEquals(1, ChoiceMenu.getChoice());
    }

    @Test
    public void intersectionMayBeWrittenIntoTheSecondRectangle() {
        // Bounds take left, top, right, bottom; the overlap of 0..9 and 5..14 is 5..9 on both
        // axes, even though b2 is read as an input while it is written.
        Bounds b1 = Bounds.of(0, 0, 9, 9);
        Bounds b2 = Bounds.of(5, 5, 14, 14);
        assertTrue(Bounds.intersect(b2, b1, b2));
        assertEquals(5, b2.left);
        assertEquals(5, b2.top);
        assertEquals(9, b2.right);
        assertEquals(9, b2.bottom);
    }

    @Test
    public void aSequenceWithAFrameOutOfRangeIsRefusedWhole() throws Exception {
        Emulator.setUp();
        // Two 16-pixel frames, numbered 0 and 1, so frame 2 in a sequence is out of range.
        SpriteSheet sheet = SpriteSheet.create(2, Image.createImage(32, 16));
        SpriteSheet.defineFrame(sheet, 0, 0, 0, 16, 16);
        SpriteSheet.defineFrame(sheet, 1, 16, 0, 16, 16);
        AnimatedCharacter character = AnimatedCharacter.create(sheet, 0, 0);
        assertFalse(character.replaceFrames(false, new int[]{1, 2}));
        // After the refused sequence the character still updates, and a valid one-frame sequence
        // then shows frame 1.
        character.update();
        assertTrue(character.replaceFrames(false, new int[]{1}));
        assertEquals(1, character.getCurrentFrame());
    }

    @Test
    public void tileLayerTalliesEachTileUnderItsOwnId() throws Exception {
        // A layer of 2 by 1 cells, loaded from a test resource holding tile 6 and then 0.
        TileLayer layer = TileLayer.create(2, 1);
        assertTrue(layer.load("/tile6.raw", this));
        assertArrayEquals(new int[]{6, 0}, layer.getData());
        Field field = TileLayer.class.getDeclaredField("counts");
        field.setAccessible(true);
        // counts holds one tally per tile id: tile 6 is counted once under its own id, and another
        // id such as 12 stays 0.
        int[] counts = (int[]) field.get(layer);
        assertEquals(1, counts[6]);
        assertEquals(0, counts[12]);
    }

    @Test
    public void aProbeOnAnEastCellReportsTheEastCode() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // A 16-entry mask filled with code 6 is installed for region 0 of the mover, and tile 1 is
        // placed where the right probe points land.
        int[] mask = new int[16];
        Arrays.fill(mask, 6);
        ResourceLoader.spriteMover.setRegion(0, mask);
        Emulator.placeAhead(1);
        GameCanvas.tick(canvas);
        boolean east = false;
        Viewport[] points = ResourceLoader.toaster.getProbePoints();
        for (int i = 0; i < points.length; i++) {
            // Every probe reports either no code or the east code 6, and at least one of them
            // lands on the placed tile.
            assertTrue("code " + points[i].maskCode, points[i].maskCode == 0 || points[i].maskCode == 6);
            east |= points[i].maskCode == 6;
        }
        assertTrue(east);
    }
}
