/*
 * Checks each bonus tile by placing it where the toaster's probes reach after one tick, then
 * comparing the score, the effect counters of GameCanvas and the toaster's sheet image. The image
 * is read from a private field of SpriteSheet, so a change of look shows up as a different Image
 * object from ResourceLoader. Timers are run out by hovering, which keeps the toaster off the
 * floor so that no hit interrupts play.
 */
package LorreNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;

/**
 * Bonus tiles, the toaster's looks, the effects and the gauges' timers.
 */
public class BonusTest {
    /**
     * Reads the image the toaster's sheet draws from; the game swaps this image to change the
     * toaster's look.
     */
    private static Image look() throws Exception {
        Field field = SpriteSheet.class.getDeclaredField("image");
        field.setAccessible(true);
        return (Image) field.get(ResourceLoader.tobSheet);
    }

    /** Flies through one bonus tile; returns the points it gave, and checks its cell is cleared. */
    private static int take(GameCanvas canvas, int code) {
        int score = ResourceLoader.score[0];
        int[] cell = Emulator.placeAhead(code);
        GameCanvas.tick(canvas);
        int[] tile = new int[1];
        // getTile writes the tile id into the one-element array, and 0 means the cell was emptied.
        ResourceLoader.foregroundMap.getTile(tile, cell[0], cell[1]);
        assertEquals(0, tile[0]);
        return ResourceLoader.score[0] - score;
    }

    @Test
    public void eachBonusGivesItsPointsAndEffectAndClearsItsCell() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // Fly energy is lowered first so that the toast's refill to MAX_FLY shows.
        canvas.fly = 10;
        assertEquals(10, take(canvas, GameCanvas.TOAST));
        assertEquals(GameCanvas.MAX_FLY, canvas.fly);
        assertEquals(20, take(canvas, GameCanvas.HOTDOG));
        assertEquals(1, canvas.armor);
        // Armor changes the look to togImage.
        assertSame(ResourceLoader.togImage, look());
        assertEquals(15, take(canvas, GameCanvas.PIZZA));
        assertTrue(canvas.speed > 0);
        assertSame(ResourceLoader.tospImage, look());
        // a fast toaster steps right at one and a half times the speed
        int x = ResourceLoader.toaster.getX();
        GameCanvas.tick(canvas);
        // The normal step is 480, so a fast step is 1.5 x 480 = 720.
        assertEquals(720, ResourceLoader.toaster.getX() - x);
        assertEquals(5, take(canvas, GameCanvas.HAMBURGER));
        assertTrue(canvas.fat > 0);
        // Fast and fat together have a look of their own, btospImage.
        assertSame(ResourceLoader.btospImage, look());
        // a fat toaster climbs at half speed
        int y = ResourceLoader.toaster.getY();
        canvas.keyPressed(53);
        GameCanvas.tick(canvas);
        canvas.keyReleased(53);
        // Half the 480 climb is 240 upward, hence -240.
        assertEquals(-240, ResourceLoader.toaster.getY() - y);
        assertEquals(50, take(canvas, GameCanvas.ENERGY_BALL));
        assertTrue(canvas.invincible > 0);
        assertSame(ResourceLoader.btosImage, look());
        // the effect plays where the bonus was taken
        Field hold = ResourceLoader.aefAnimation.getClass().getDeclaredField("holdTicks");
        hold.setAccessible(true);
        assertEquals(1, hold.getInt(ResourceLoader.aefAnimation));
    }

    @Test
    public void giftGivesOneOfTheOtherBonuses() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // The gift gives one of the other five bonuses, so its points must be one of theirs: 10,
        // 20, 15, 5 or 50.
        int points = take(canvas, GameCanvas.GIFT);
        assertTrue("points " + points, points == 10 || points == 20 || points == 15 || points == 5 || points == 50);
    }

    @Test
    public void timersRunOutAndTheLookReturns() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        take(canvas, GameCanvas.PIZZA);
        take(canvas, GameCanvas.HAMBURGER);
        assertSame(ResourceLoader.btospImage, look());
        // Hovering near y 12000 (pixel 120) for SPEED_TIME ticks runs out both the speed and the
        // fat timers, and the plain tobImage look returns.
        Emulator.hover(canvas, GameCanvas.SPEED_TIME);
        assertEquals(0, canvas.speed);
        assertEquals(0, canvas.fat);
        assertSame(ResourceLoader.tobImage, look());
        assertEquals(GameCanvas.PLAY_SPACE, canvas.getState());
    }

    @Test
    public void flyEnergyRunningOutStopsFlying() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // Three units of fly energy allow exactly three climbs of 480; after that the held key no
        // longer lifts the toaster, and it falls back 3 x 480 in three more ticks.
        canvas.fly = 3;
        int y = ResourceLoader.toaster.getY();
        canvas.keyPressed(53);
        Emulator.ticks(canvas, 3);
        assertEquals(y - 3 * 480, ResourceLoader.toaster.getY());
        assertEquals(0, canvas.fly);
        Emulator.ticks(canvas, 3);
        assertEquals(y, ResourceLoader.toaster.getY());
    }

    @Test
    public void invincibleToasterKnocksAnEnemyOutAndKeepsItsArmor() throws Exception {
        GameCanvas canvas = Emulator.play(0);
        // Armor comes first, then invincibility, so the test shows that the hit uses neither armor
        // nor a heart.
        take(canvas, GameCanvas.HOTDOG);
        take(canvas, GameCanvas.ENERGY_BALL);
        AnimatedCharacter enemy = ResourceLoader.en0Characters[0];
        enemy.setVisible(true);
        enemy.setX(ResourceLoader.toaster.getX() + 1000);
        enemy.setY(ResourceLoader.toaster.getY() + 1000);
        GameCanvas.tick(canvas);
        // The overlapped enemy is hidden instead of hurting the toaster.
        assertFalse(enemy.isVisible());
        assertEquals(1, canvas.armor);
        assertEquals(5, ResourceLoader.lives[0]);
    }
}
