/*
 * Runs the whole game as one state machine on this canvas. The loop thread calls tick, which runs
 * step while holding the canvas lock and then repaints. Key events take the same lock and only set
 * flags such as keyHit, heldKey and pauseRequested, which the next step reads. step dispatches on
 * state: enter sets up a state's dialog and music once, and load routes through LOADING so that
 * loader phases run before the target state. Play ticks move the toaster, update the characters,
 * and apply bonuses and damage, while paint draws each state and lays the live dialog over it.
 * Score, lives, options and records live in ResourceLoader's shared arrays, and saveRecord keeps
 * them.
 */
package LorreNor;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.Viewport;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry.Bounds;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteAnimation;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.TileMapView;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.ChoiceMenu;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui.MessageBox;

/**
 * Full-screen canvas that runs the game as one state machine, ticked by the GameLoop thread.
 */
public final class GameCanvas extends Canvas {
    /**
     * States. SoundManager.playerUpdate loops the music only in 5, 6, 39 and 40, so those keep
     * their numbers; the others are free.
     */
    static final int LOADING = 0;
    static final int LOGO = 1;
    static final int D_SCREEN = 2;
    static final int SOUND_QUESTION = 3;
    static final int STORY = 4;
    static final int PLAY_SPACE = 5;
    static final int PLAY_AQUARIUM = 6;
    static final int LEVEL_MENU = 7;
    static final int LEVEL_INTRO = 8;
    static final int HEART_LOST = 9;
    static final int LEVEL_END = 10;
    static final int LOSE = 11;
    static final int WIN = 12;
    /**
     * PAUSE goes through the same stepMenu and openScreen code as MAIN_MENU, and paint draws the
     * frozen play view under its menu.
     */
    static final int PAUSE = 20;
    static final int TITLE = 39;
    static final int MAIN_MENU = 40;

    // screens of the two menu states; MAIN_MENU and PAUSE share all but their root
    static final int ROOT = 0;
    static final int OPTIONS = 1;
    static final int SOUND = 2;
    static final int LANGUAGE = 3;
    static final int HELP = 4;
    static final int RULES = 5;
    /**
     * RULE_TEXT shows one of three help texts, picked by the rule field that the RULES menu choice
     * sets.
     */
    static final int RULE_TEXT = 6;
    static final int CONTROLS_TEXT = 7;
    static final int SCORE = 8;
    static final int ABOUT = 9;
    static final int QUIT = 10;
    static final int LEAVE = 11;

    // sound ids, the indexes of SoundManager.soundFiles
    static final int E_BURGER = 0;
    static final int E_DEAD = 1;
    static final int E_ELECTRIC = 2;
    static final int E_EMPTY = 3;
    static final int E_GLOBE = 4;
    static final int E_HIT_ENEMY = 5;
    static final int E_HIT_OBSTACLE = 6;
    static final int E_HOTDOG = 7;
    static final int E_PIZZA_SPEED = 8;
    static final int E_SOFTKEY_CANCEL = 9;
    static final int E_SOFTKEY_CONFIRM = 10;
    /**
     * The M_ ids are music tracks. Like the effects, they go through play, which skips any id
     * whose player is null.
     */
    static final int M_LEVEL_COMPLETE = 11;
    static final int M_OVER_BAD_ENDING = 12;
    static final int M_OVER_HAPPY_ENDING = 13;
    static final int M_AQUARIUM = 14;
    static final int M_SPACE = 15;
    static final int M_TITLE = 16;

    // bonus tile codes, the last row of the theme tile sheet
    static final int TOAST = 73;
    static final int HOTDOG = 74;
    static final int PIZZA = 75;
    /**
     * GIFT is left out of GIFTS, so a gift's recursive applyBonus call always lands on a real
     * bonus and recurses once at most.
     */
    static final int GIFT = 76;
    static final int HAMBURGER = 77;
    static final int ENERGY_BALL = 78;

    // times in ticks of about 50 ms
    static final int SHOW_TIME = 40;
    /**
     * fly drops by one for each flying tick, and a toast refills it, so at about 50 ms a tick a
     * full gauge gives roughly five seconds of flight.
     */
    static final int MAX_FLY = 100;
    static final int SPEED_TIME = 100;
    static final int FAT_TIME = 100;
    static final int SUPER_TIME = 100;
    /**
     * After a lost heart the toaster stays invincible for these 30 ticks, about 1.5 s, so it is
     * not hit again the moment play resumes.
     */
    static final int HIT_TIME = 30;

    // the play views are 176x204; the toaster stays this far from the view's left edge
    static final int VIEW_WIDTH = 176;
    static final int VIEW_HEIGHT = 204;
    /**
     * followToaster sets the view offset to the toaster's x minus 32. Because beginPlay starts the
     * toaster at 4800 hundredths (48 px), the first offset is 16 px.
     */
    static final int TOASTER_LEFT = 32;

    /**
     * The bonuses a gift can turn into. applyBonus picks among them with equal chance.
     */
    private static final int[] GIFTS = {TOAST, HOTDOG, PIZZA, HAMBURGER, ENERGY_BALL};
    /**
     * The frames each character group animates with, in the order beginPlay takes the groups; tbe
     * and tfl frames are set by CharacterBehavior. Groups 5 and 6 (tel) hit with E_ELECTRIC.
     */
    private static final int[][] GROUP_FRAMES = {ResourceLoader.FRAMES_0_TO_2_TWICE, ResourceLoader.FRAMES_3_TO_5,
            ResourceLoader.FRAMES_6_TO_8, ResourceLoader.FRAMES_0_5_6, null, ResourceLoader.FRAMES_0_TO_2,
            ResourceLoader.FRAMES_3_TO_5, null, null};
    /**
     * Set on every paint, so drawText and the HUD score share this small bold monospace font.
     */
    private static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Static, so each start overwrites it and getLoopThread returns the most recently started
     * loop.
     */
    private static GameLoop loopThread;

    private GameCanvas game;
    private ResourceLoader gameData;
    private int state;
    /**
     * The state that LOADING enters once every queued phase has finished.
     */
    private int nextState;
    /**
     * Package-visible. It holds the current screen of MAIN_MENU or PAUSE, and enter reopens that
     * screen, so callers set it before entering a menu state.
     */
    int screen;
    /**
     * Loader phase ids, run in order. loadIndex points at the next phase to start.
     */
    private int[] loadQueue;
    private int loadIndex;
    /**
     * enter resets it to 0. It counts ticks for LOGO, D_SCREEN, LEVEL_END and play, and in LOSE
     * and WIN it drives the fireworks frames.
     */
    private int timer;
    /**
     * The story page from 0 to 2. It indexes the STORY texts and the intro images that paint
     * draws.
     */
    private int page;
    private int rule;
    /**
     * ChoiceMenu and MessageBox are read through static calls, so these fields only mark which
     * dialog is live. openMenu clears box and openBox clears menu, so at most one of them is set.
     */
    private ChoiceMenu menu;
    private MessageBox box;
    /**
     * Set by any press. It is cleared at the end of every step and by enter, so a press counts for
     * one tick at most, and presses made during LOADING are dropped.
     */
    private boolean keyHit;
    private int lastKey;
    /**
     * The number key currently held, or 0 when none is. Only the release of that same key clears
     * it.
     */
    private int heldKey;
    /**
     * Set by hideNotify or a softkey during play. stepPlay consumes it on its next tick by
     * entering PAUSE.
     */
    private boolean pauseRequested;
    /**
     * Either PLAY_SPACE or PLAY_AQUARIUM. The pause menu's resume and the heart-lost message
     * return to it.
     */
    private int playState;
    private int music;
    /**
     * Package-visible play counters: fly, speed, fat and invincible count down in ticks, while
     * armor counts the hits still absorbed and carries over from level to level.
     */
    int fly;
    int armor;
    int speed;
    int fat;
    int invincible;
    /**
     * The score when beginPlay ran, so endLevel's record holds only the points gained in this
     * level.
     */
    private int levelStartScore;
    private int levelBonus;
    /**
     * Effect positions in map pixels. paintPlay subtracts the view offset when drawing them.
     */
    private int aefX;
    private int aefY;
    private int ameX;
    private int ameY;
    /**
     * Reused every tick as out-parameters: the two draw boxes for Bounds.overlaps, and one-element
     * arrays for its result and for getTile's tile code.
     */
    private Bounds toasterBox;
    private Bounds characterBox;
    private boolean[] overlap;
    private int[] cell;
    private Random random;
    /**
     * Filled by beginPlay in GROUP_FRAMES order. A null group is skipped both when updating and
     * when painting.
     */
    private AnimatedCharacter[][] groups;

    /**
     * Returns null when gameData is missing, like ResourceLoader.create on failure.
     */
    public static GameCanvas create(ResourceLoader gameData) {
        // init also fails when Bounds.zero returns null, and create then returns null.
        GameCanvas gc = new GameCanvas();
        boolean ok = gc.init(gameData);
        if (!ok) {
            return null;
        } else {
            return gc;
        }
    }

    /**
     * Empty, because all setup happens in init, which lets create report failure by returning
     * null.
     */
    protected GameCanvas() {
    }

    private boolean init(ResourceLoader gameData) {
        if (gameData == null) {
            return false;
        }
        this.gameData = gameData;
        // getGame hands this reference to the loop thread, like getLoaderContext does for the loader
        game = this;
        setFullScreenMode(true);
        toasterBox = Bounds.zero();
        characterBox = Bounds.zero();
        if (toasterBox == null || characterBox == null) {
            return false;
        }
        // Allocated once here, so play ticks do not allocate them again.
        overlap = new boolean[1];
        cell = new int[1];
        random = new Random();
        // the start-up begins with the logo
        load(new int[]{4}, LOGO);
        return true;
    }

    /**
     * Registers and starts one game loop; a loop started earlier stops after its current tick.
     */
    public final void start() {
        loopThread = new GameLoop(this);
        loopThread.start();
    }

    static GameLoop getLoopThread() {
        return loopThread;
    }

    static GameCanvas getGame(GameCanvas parent) {
        return parent.game;
    }

    public final int getState() {
        return state;
    }

    /**
     * A character is in range from one frame width left of the view's offset to one screen width
     * right of it.
     */
    static boolean isInRange(AnimatedCharacter character, TileMapView view) {
        // A character's x is kept in hundredths of a pixel. With offset 200 and a frame 24 px
        // wide, x from 176 to 376 counts as in range.
        int x = character.getX() / 100;
        return x >= view.getOffsetX() - character.getFrameWidth() && x <= view.getOffsetX() + VIEW_WIDTH;
    }

    /**
     * Runs one step of the current state, then paints it.
     */
    static void tick(GameCanvas game) {
        // step holds the canvas lock that handleKey also takes, so key flags cannot change partway
        // through a step. serviceRepaints waits for paint, so each tick paints once before the
        // next step.
        synchronized (game) {
            game.step();
        }
        game.repaint();
        game.serviceRepaints();
    }

    protected void keyPressed(int keyCode) {
        handleKey(true, keyCode);
    }

    protected void keyReleased(int keyCode) {
        handleKey(false, keyCode);
    }

    /**
     * Hiding the canvas during play makes the next play tick open the pause menu. In other states
     * nothing happens.
     */
    protected void hideNotify() {
        if (state == PLAY_SPACE || state == PLAY_AQUARIUM) {
            pauseRequested = true;
        }
    }

    /**
     * Synchronized on the canvas, the same lock tick holds around step.
     */
    private synchronized void handleKey(boolean pressed, int keyCode) {
        // the live menu or message box gets every press and release
        if (menu != null) {
            menu.handleKey(pressed, keyCode, getGameAction(keyCode));
        }
        if (box != null) {
            box.handleKey(pressed, keyCode, getGameAction(keyCode));
        }
        if (pressed) {
            keyHit = true;
            lastKey = keyCode;
            // a held number key makes the toaster fly
            if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
                heldKey = keyCode;
            }
            // a softkey pauses the play
            if ((keyCode == -6 || keyCode == -7) && (state == PLAY_SPACE || state == PLAY_AQUARIUM)) {
                pauseRequested = true;
            }
        } else if (keyCode == heldKey) {
            // Releasing any other key leaves heldKey alone. If a second number key is pressed,
            // releasing the first no longer stops the flight.
            heldKey = 0;
        }
    }

    private void step() {
        // Stored option 0 is the language index, read afresh each tick so that a change in the
        // options takes effect at once.
        int language = ResourceLoader.storedOption[0];
        switch (state) {
            case LOADING:
                // runs the queued phases one after another, then enters the next state
                if (!gameData.isLoading()) {
                    // A phase starts only while the loader is idle, one per tick. For example,
                    // with {10, 12} the loop starts 10, waits, starts 12, waits, and then enters
                    // nextState.
                    if (loadIndex < loadQueue.length) {
                        gameData.startPhase(loadQueue[loadIndex]);
                        loadIndex++;
                    } else {
                        enter(nextState);
                    }
                }
                break;

            case LOGO:
                // 40 ticks of about 50 ms show the logo for roughly two seconds.
                timer++;
                if (timer >= SHOW_TIME) {
                    load(new int[]{5}, D_SCREEN);
                }
                break;

            case D_SCREEN:
                timer++;
                if (timer >= SHOW_TIME) {
                    enter(SOUND_QUESTION);
                }
                break;

            case SOUND_QUESTION:
                // The box check makes sure enter opened the question before the static finished
                // flag is read.
                if (box != null && MessageBox.isFinished()) {
                    box = null;
                    // yes turns the sound on, with music if no mode was chosen yet
                    if (MessageBox.getChoice() == 0) {
                        ResourceLoader.soundEnabled[0] = 1;
                        if (ResourceLoader.soundMode[0] == 0) {
                            ResourceLoader.soundMode[0] = 1;
                        }
                    } else {
                        ResourceLoader.soundEnabled[0] = 0;
                    }
                    // Record slots 11 and 12 hold the sound mode and the on flag. The SOUND screen
                    // in stepMenu writes the same slots.
                    ResourceLoader.saveRecord(ResourceLoader.soundMode[0], 11);
                    ResourceLoader.saveRecord(ResourceLoader.soundEnabled[0], 12);
                    load(new int[]{10, 12}, TITLE);
                }
                break;

            case TITLE:
                // Any key on the title opens the main menu at its root, once the main menu's phase
                // has loaded.
                if (keyHit) {
                    screen = ROOT;
                    load(new int[]{0}, MAIN_MENU);
                }
                break;

            case MAIN_MENU:
            case PAUSE:
                stepMenu(language);
                break;

            case STORY:
                // a key turns the page, the right softkey skips the story
                if (keyHit) {
                    keyHit = false;
                    // The page index runs 0 to 2, so a key on page 2 leaves the story just as the
                    // right softkey does.
                    if (lastKey == -7 || page + 1 >= 3) {
                        enter(LEVEL_MENU);
                    } else {
                        page++;
                        openBox(ResourceLoader.STORY[language][page], ResourceLoader.CONFIRM_CANCEL, 0);
                    }
                }
                break;

            case LEVEL_MENU:
                if (menu != null && ChoiceMenu.isFinished()) {
                    int choice = ChoiceMenu.getChoice();
                    confirmSound(choice);
                    // A negative choice is a cancel, which goes back to the main menu's root.
                    if (choice < 0) {
                        menu = null;
                        screen = ROOT;
                        enter(MAIN_MENU);
                    } else {
                        // locked levels are disabled rows, which the menu does not choose
                        menu = null;
                        startLevel(choice);
                    }
                }
                break;

            case LEVEL_INTRO:
                if (keyHit) {
                    // beginPlay places the toaster, resets the counters and enters the play state.
                    beginPlay();
                }
                break;

            case PLAY_SPACE:
            case PLAY_AQUARIUM:
                stepPlay();
                break;

            case HEART_LOST:
                if (box != null && MessageBox.isFinished()) {
                    box = null;
                    // Play resumes without beginPlay, so the toaster's position, fly energy and
                    // score stay as they were when the heart was lost.
                    enter(playState);
                }
                break;

            case LEVEL_END:
                timer++;
                if (timer >= SHOW_TIME) {
                    // Levels run 0 to 7. Finishing level 7 loads the win screen, and any other
                    // level starts the next one.
                    if (ResourceLoader.currentLevel[0] < 7) {
                        startLevel(ResourceLoader.currentLevel[0] + 1);
                    } else {
                        load(new int[]{1}, WIN);
                    }
                }
                break;

            case LOSE:
            case WIN:
                // On these screens timer only animates the fireworks that paint draws.
                timer++;
                if (box != null && MessageBox.isFinished()) {
                    box = null;
                    // yes plays a new adventure, no goes back to the main menu
                    if (MessageBox.getChoice() == 0) {
                        newAdventure();
                    } else {
                        screen = ROOT;
                        enter(MAIN_MENU);
                    }
                }
                break;

            default:
                break;
        }
        keyHit = false;
    }

    /**
     * Enters a state and does what its screen needs once.
     */
    private void enter(int newState) {
        int language = ResourceLoader.storedOption[0];
        state = newState;
        timer = 0;
        keyHit = false;
        // Dialogs are dropped before the switch opens any new one, so a state without a case shows
        // no dialog.
        menu = null;
        box = null;
        switch (newState) {
            case SOUND_QUESTION:
                openBox(ResourceLoader.SOUND_ON_QUESTION[language], ResourceLoader.YES_NO, 1);
                break;
            case TITLE:
                play(M_TITLE);
                break;
            case MAIN_MENU:
                play(M_TITLE);
                openScreen(screen);
                break;
            case PAUSE:
                // Leaving play stops its music. Entering playState again calls play(music) to
                // start it anew.
                SoundManager.stopSound(music);
                openScreen(screen);
                break;
            case STORY:
                page = 0;
                openBox(ResourceLoader.STORY[language][0], ResourceLoader.CONFIRM_CANCEL, 0);
                break;
            case LEVEL_MENU:
                openMenu(ResourceLoader.LEVEL_NUMBERS[language], ResourceLoader.CONFIRM_CANCEL, 0, -1);
                // levels after the one that follows the best finished level are locked
                for (int i = ResourceLoader.storedProgress[0] + 2; i < 8; i++) {
                    ChoiceMenu.setItemEnabled(i, false);
                }
                break;
            case PLAY_SPACE:
            case PLAY_AQUARIUM:
                play(music);
                break;
            case LOSE:
                // keepScore runs before the result screen so that a new best overall score is
                // saved first.
                keepScore();
                play(M_OVER_BAD_ENDING);
                openBox(ResourceLoader.PLAY_AGAIN_AFTER_LOSS[language], ResourceLoader.YES_NO, 0);
                break;
            case WIN:
                keepScore();
                play(M_OVER_HAPPY_ENDING);
                openBox(ResourceLoader.PLAY_AGAIN_AFTER_WIN[language], ResourceLoader.YES_NO, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Queues loader phases; the LOADING state runs them in turn and then enters next.
     */
    private void load(int[] phases, int next) {
        // The state switches at once, so the next step runs the queue and paint draws the progress
        // bar. timer is reset later, when enter starts the target state.
        loadQueue = phases;
        loadIndex = 0;
        nextState = next;
        state = LOADING;
        menu = null;
        box = null;
    }

    private void openMenu(String[] items, String[][] options, int style, int preset) {
        box = null;
        // options is indexed by language. A preset below 0 leaves the menu's own first choice.
        menu = ChoiceMenu.create(items, options[ResourceLoader.storedOption[0]], style, getWidth(), getHeight());
        ChoiceMenu.setActive(true);
        if (preset >= 0) {
            ChoiceMenu.setChoice(preset);
        }
    }

    private void openBox(String text, String[][] buttons, int style) {
        menu = null;
        box = MessageBox.create(text, buttons[ResourceLoader.storedOption[0]], style, getWidth(), getHeight());
        MessageBox.setActive(true);
    }

    /**
     * Opens one screen of the main or pause menu, in the current language.
     */
    private void openScreen(int newScreen) {
        // The state must already be set, because ROOT chooses between the pause and main menu
        // items by it.
        int language = ResourceLoader.storedOption[0];
        screen = newScreen;
        switch (newScreen) {
            case ROOT:
                if (state == PAUSE) {
                    openMenu(ResourceLoader.PAUSE_MENU[language], ResourceLoader.CONFIRM_ONLY, 2, -1);
                } else {
                    openMenu(ResourceLoader.MAIN_MENU[language], ResourceLoader.CONFIRM_ONLY, 2, -1);
                }
                break;
            case OPTIONS:
                openMenu(ResourceLoader.OPTIONS_MENU[language], ResourceLoader.CONFIRM_CANCEL, 0, -1);
                break;
            case SOUND:
                openMenu(ResourceLoader.SOUND_MENU[language], ResourceLoader.CONFIRM_CANCEL, 1,
                        ResourceLoader.soundEnabled[0] == 0 ? 0 : ResourceLoader.soundMode[0]);
                break;
            case LANGUAGE:
                openMenu(ResourceLoader.LANGUAGE_NAMES, ResourceLoader.CONFIRM_CANCEL, 1, language);
                break;
            case HELP:
                openMenu(ResourceLoader.HELP_MENU[language], ResourceLoader.CONFIRM_CANCEL, 0, -1);
                break;
            case RULES:
                openMenu(ResourceLoader.RULES_MENU[language], ResourceLoader.CONFIRM_CANCEL, 0, -1);
                break;
            case RULE_TEXT:
                // rule 0 shows the objectives, 1 the interface, and any other value the bonus
                // text.
                if (rule == 0) {
                    openBox(ResourceLoader.HELP_OBJECTIVES[language], ResourceLoader.CONFIRM_BLANK, 2);
                } else if (rule == 1) {
                    openBox(ResourceLoader.HELP_INTERFACE[language], ResourceLoader.CONFIRM_BLANK, 2);
                } else {
                    openBox(ResourceLoader.HELP_BONUS[language], ResourceLoader.CONFIRM_BLANK, 2);
                }
                break;
            case CONTROLS_TEXT:
                openBox(ResourceLoader.HELP_CONTROLS[language], ResourceLoader.CONFIRM_BLANK, 2);
                break;
            case SCORE:
                openBox(scoreText(language), ResourceLoader.CONFIRM_BLANK, 2);
                break;
            case ABOUT:
                openBox(ResourceLoader.ABOUT_TEXT[language], ResourceLoader.CONFIRM_BLANK, 2);
                break;
            case QUIT:
                openBox(ResourceLoader.QUIT_CONFIRMATION[language], ResourceLoader.YES_NO, 1);
                break;
            case LEAVE:
                openBox(ResourceLoader.ARE_YOU_SURE[language], ResourceLoader.YES_NO, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The score screen: each level's record, then the best overall score.
     */
    private String scoreText(int language) {
        StringBuffer text = new StringBuffer(ResourceLoader.SCORE_TITLE[language]);
        // One line for each of the eight levels: the level name, " : " and its saved record.
        for (int i = 0; i < 8; i++) {
            text.append('\n').append(ResourceLoader.LEVEL_NUMBERS[language][i]).append(" : ")
                    .append(ResourceLoader.levelRecords[i][0]);
        }
        // The overall label is followed directly by the stored best score, with no separator.
        text.append('\n').append(ResourceLoader.OVERALL_SCORE[language]).append(ResourceLoader.storedScore[0]);
        return text.toString();
    }

    /**
     * Acts on the choice made in the live menu or message box of a menu state.
     */
    private void stepMenu(int language) {
        int choice;
        // The dialog that finished is read and cleared. If neither has finished, the tick does
        // nothing.
        if (menu != null && ChoiceMenu.isFinished()) {
            choice = ChoiceMenu.getChoice();
            menu = null;
        } else if (box != null && MessageBox.isFinished()) {
            choice = MessageBox.getChoice();
            box = null;
        } else {
            return;
        }
        // Negative choices play the cancel sound, all others the confirm sound.
        confirmSound(choice);
        switch (screen) {
            case ROOT:
                if (state == PAUSE) {
                    // Resume, Options, Help, Main Menu, Exit
                    if (choice == 0) {
                        enter(playState);
                    } else if (choice == 1) {
                        openScreen(OPTIONS);
                    } else if (choice == 2) {
                        openScreen(HELP);
                    } else if (choice == 3) {
                        openScreen(LEAVE);
                    } else {
                        openScreen(QUIT);
                    }
                } else {
                    // Adventure, Options, Score, Help, About, Exit
                    if (choice == 0) {
                        newAdventure();
                    } else if (choice == 1) {
                        openScreen(OPTIONS);
                    } else if (choice == 2) {
                        openScreen(SCORE);
                    } else if (choice == 3) {
                        openScreen(HELP);
                    } else if (choice == 4) {
                        openScreen(ABOUT);
                    } else {
                        // As in the pause root, any other value, including a negative one, opens
                        // the quit question.
                        openScreen(QUIT);
                    }
                }
                break;
            case OPTIONS:
                if (choice < 0) {
                    openScreen(ROOT);
                } else {
                    // Options row 0 opens the sound screen, and any other row opens the language
                    // screen.
                    openScreen(choice == 0 ? SOUND : LANGUAGE);
                }
                break;
            case SOUND:
                if (choice < 0) {
                    openScreen(OPTIONS);
                } else {
                    // 0 silence, 1 music, 2 sound effects; phase 10 makes or releases the players
                    ResourceLoader.soundMode[0] = choice;
                    ResourceLoader.soundEnabled[0] = (choice != 0) ? 1 : 0;
                    ResourceLoader.saveRecord(ResourceLoader.soundMode[0], 11);
                    ResourceLoader.saveRecord(ResourceLoader.soundEnabled[0], 12);
                    screen = OPTIONS;
                    // Loading with the current state as the target makes enter reopen the OPTIONS
                    // screen set just above, after the players are remade.
                    load(new int[]{10}, state);
                }
                break;
            case LANGUAGE:
                if (choice >= 0) {
                    // The language is saved to slot 13. A cancel keeps the old one, and either way
                    // OPTIONS reopens in the language now stored.
                    ResourceLoader.storedOption[0] = choice;
                    ResourceLoader.saveRecord(choice, 13);
                }
                openScreen(OPTIONS);
                break;
            case HELP:
                if (choice < 0) {
                    openScreen(ROOT);
                } else {
                    openScreen(choice == 0 ? RULES : CONTROLS_TEXT);
                }
                break;
            case RULES:
                if (choice < 0) {
                    openScreen(HELP);
                } else {
                    rule = choice;
                    openScreen(RULE_TEXT);
                }
                break;
            case RULE_TEXT:
                openScreen(RULES);
                break;
            case CONTROLS_TEXT:
                openScreen(HELP);
                break;
            case QUIT:
                if (choice == 0) {
                    MIDletGame.exitGame();
                } else {
                    openScreen(ROOT);
                }
                break;
            case LEAVE:
                if (choice == 0) {
                    // A yes leaves the level for the main menu at its root.
                    screen = ROOT;
                    enter(MAIN_MENU);
                } else {
                    openScreen(ROOT);
                }
                break;
            default:
                // score and about
                openScreen(ROOT);
                break;
        }
    }

    private void newAdventure() {
        // Only armor is reset here. The queued phases run before STORY, and the story then leads
        // to the level menu.
        armor = 0;
        load(new int[]{7, 2}, STORY);
    }

    /**
     * Loads the level's theme (space for levels 0-3, aquarium for 4-7) and the level itself.
     */
    private void startLevel(int level) {
        ResourceLoader.currentLevel[0] = level;
        // For example, level 4 queues {9, 3}: the aquarium theme first, then the level.
        load(new int[]{level < 4 ? 8 : 9, 3}, LEVEL_INTRO);
    }

    private void beginPlay() {
        AnimatedCharacter toaster = ResourceLoader.toaster;
        // x is 4800 hundredths (48 px) and y is 12000 (120 px). followToaster then gives offsets
        // 16 and 38, since 120 + 20 - 102 = 38.
        toaster.setX(TOASTER_LEFT * 100 + 1600);
        toaster.setY(12000);
        fly = MAX_FLY;
        speed = 0;
        fat = 0;
        invincible = 0;
        heldKey = 0;
        pauseRequested = false;
        // Play resumed after a lost heart does not pass through here, so the level's starting
        // score is kept across lost hearts.
        levelStartScore = ResourceLoader.score[0];
        groups = new AnimatedCharacter[][]{ResourceLoader.ejfCharacters, ResourceLoader.en0Characters,
                ResourceLoader.en1Characters, ResourceLoader.ensCharacters, ResourceLoader.tbeCharacters,
                ResourceLoader.telLowFrameCharacters, ResourceLoader.telHighFrameCharacters,
                ResourceLoader.tflLowFrameCharacters, ResourceLoader.tflHighFrameCharacters};
        ResourceLoader.aefAnimation.clear();
        ResourceLoader.ameAnimation.clear();
        // Armor is not reset here, so the look chosen now reflects any armor carried over from
        // earlier levels.
        updateLook();
        followToaster();
        // Levels 0 to 3 are space and 4 to 7 are aquarium, the same split that startLevel uses to
        // pick the theme phase.
        if (ResourceLoader.currentLevel[0] < 4) {
            playState = PLAY_SPACE;
            music = M_SPACE;
        } else {
            playState = PLAY_AQUARIUM;
            music = M_AQUARIUM;
        }
        enter(playState);
    }

    /**
     * One tick of play: the toaster moves, the characters act, hits and bonuses are applied.
     */
    private void stepPlay() {
        // Pause is checked before the counters drop, so the timers freeze while the pause menu is
        // open.
        if (pauseRequested) {
            pauseRequested = false;
            screen = ROOT;
            enter(PAUSE);
            return;
        }
        timer++;
        if (speed > 0) {
            speed--;
        }
        if (fat > 0) {
            fat--;
        }
        if (invincible > 0) {
            invincible--;
        }
        AnimatedCharacter toaster = ResourceLoader.toaster;
        // a held number key flies up while fly energy lasts, else the toaster falls
        boolean flying = heldKey != 0 && fly > 0;
        if (flying) {
            fly--;
            // The empty sound plays once, on the tick when fly reaches 0.
            if (fly == 0) {
                play(E_EMPTY);
            }
        }
        // New frames are set only when the current animation is idle or done, so a switch between
        // flying and falling waits for the running cycle.
        if (!toaster.isActive() || toaster.isDone()) {
            toaster.replaceFrames(false, flying ? ResourceLoader.FRAMES_0_TO_3 : ResourceLoader.FRAMES_4_TO_6);
        }
        // a fat toaster climbs at half speed, a fast one steps right at one and a half
        toaster.setScale(flying && fat > 0 ? 50 : 100);
        // The vertical move (4 when flying, 1 otherwise) and the horizontal move (3) run as
        // separate steps, each with its own scale. A hit that leaves play in either step ends the
        // tick.
        if (!moveToaster(flying ? 4 : 1)) {
            return;
        }
        // While speed lasts, the sideways step uses scale 150.
        toaster.setScale(speed > 0 ? 150 : 100);
        if (!moveToaster(3)) {
            return;
        }
        // The look and the view follow only after both moves, so the characters below are tested
        // against the toaster's final place.
        updateLook();
        followToaster();

        CharacterBehavior.update(toaster, ResourceLoader.foregroundView);
        // the toaster stays put while the characters act, so its box is placed once
        toaster.placeDrawBox(toasterBox);
        for (int i = 0; i < groups.length; i++) {
            // Groups 5 and 6 pass true, so their hits play the electric sound. A false return
            // means play was left and the tick stops.
            if (!updateCharacters(groups[i], GROUP_FRAMES[i], i == 5 || i == 6)) {
                return;
            }
        }
        ResourceLoader.aefAnimation.update();
        ResourceLoader.ameAnimation.update();

        // the view reaching its last offset ends the level
        if (ResourceLoader.foregroundView.getOffsetX() >= ResourceLoader.foregroundView.getMaxOffsetX()) {
            endLevel();
        }
    }

    /**
     * Moves the toaster one step through the tiles, then reads what its probe points met: a wall
     * (codes 1 and 8) or a bonus tile passed (2, 7 and 9). Returns false when a hit left play.
     */
    private boolean moveToaster(int direction) {
        AnimatedCharacter toaster = ResourceLoader.toaster;
        // A one-step path is given to the toaster, and update runs it. The probe points read
        // afterwards hold the mask code and tile under each point.
        toaster.assignPath(new int[]{direction}, ResourceLoader.spriteMover);
        toaster.update();
        boolean wall = false;
        Viewport[] points = toaster.getProbePoints();
        for (int i = 0; i < points.length; i++) {
            int code = points[i].maskCode;
            if (code == 1 || code == 8) {
                // Scanning goes on after a wall, so bonuses under the other points of the same
                // step are still taken before the damage.
                wall = true;
            } else if ((code == 2 || code == 7 || code == 9) && points[i].tile >= TOAST && points[i].tile <= ENERGY_BALL) {
                // several points can report one tile: only the first, while the cell still holds it
                ResourceLoader.foregroundMap.getTile(cell, points[i].row, points[i].column);
                if (cell[0] != points[i].tile) {
                    continue;
                }
                ResourceLoader.foregroundMap.set(0, points[i].row, points[i].column);
                // Column and row times 16 give the tile's pixel corner. For example, column 10 and
                // row 3 give 160, 48.
                applyBonus(points[i].tile, points[i].column * 16, points[i].row * 16);
            }
        }
        if (wall) {
            // damage decides whether play continues. An invincible toaster passes walls without
            // harm.
            return damage(E_HIT_OBSTACLE);
        }
        return true;
    }

    void applyBonus(int tile, int x, int y) {
        int[] frames;
        switch (tile) {
            case GIFT:
                // a gift is one of the other bonuses
                applyBonus(GIFTS[random.nextInt(GIFTS.length)], x, y);
                return;
            case TOAST:
                ResourceLoader.score[0] += 10;
                // A toast gives 10 points and a full fly gauge, with no sound.
                fly = MAX_FLY;
                frames = ResourceLoader.FRAMES_0_TO_2_TWICE;
                break;
            case HOTDOG:
                ResourceLoader.score[0] += 20;
                // Armor stacks: each hotdog absorbs one more hit.
                armor++;
                play(E_HOTDOG);
                frames = ResourceLoader.FRAMES_3_TO_5;
                break;
            case PIZZA:
                ResourceLoader.score[0] += 15;
                speed = SPEED_TIME;
                play(E_PIZZA_SPEED);
                frames = ResourceLoader.FRAMES_6_TO_8_TWICE;
                break;
            case HAMBURGER:
                ResourceLoader.score[0] += 5;
                fat = FAT_TIME;
                play(E_BURGER);
                frames = ResourceLoader.FRAMES_9_TO_11_TWICE;
                break;
            default:
                // energy ball
                ResourceLoader.score[0] += 50;
                invincible = SUPER_TIME;
                play(E_GLOBE);
                frames = ResourceLoader.FRAMES_12_TO_14_TWICE;
                break;
        }
        // the 40x40 effect is centred on the 16x16 tile
        aefX = x - 12;
        aefY = y - 12;
        playEffect(ResourceLoader.aefAnimation, frames);
        updateLook();
    }

    /**
     * A hit: nothing while invincible, else armor goes first, else a heart. Returns false when
     * play was left for the heart-lost message or the lose screen.
     */
    boolean damage(int sound) {
        if (invincible > 0) {
            return true;
        }
        AnimatedCharacter toaster = ResourceLoader.toaster;
        // The hit effect is drawn 4 px right of and below the toaster's top-left pixel.
        ameX = toaster.getX() / 100 + 4;
        ameY = toaster.getY() / 100 + 4;
        playEffect(ResourceLoader.ameAnimation, ResourceLoader.FRAMES_0_TO_2);
        play(sound);
        // Armor absorbs the hit, and play goes on with one piece less.
        if (armor > 0) {
            armor--;
            updateLook();
            return true;
        }
        ResourceLoader.lives[0]--;
        play(E_DEAD);
        if (ResourceLoader.lives[0] <= 0) {
            // At 0 lives or fewer, the lose phase loads and then the LOSE screen is entered.
            load(new int[]{6}, LOSE);
            return false;
        }
        // The grace time is set before the look is updated, so the invincible look shows under the
        // message.
        invincible = HIT_TIME;
        updateLook();
        enter(HEART_LOST);
        // The box is opened after enter because enter clears box. The reverse order would leave
        // HEART_LOST with no message to finish.
        openBox(ResourceLoader.HEART_LOST[ResourceLoader.storedOption[0]], ResourceLoader.CONFIRM_BLANK, 1);
        return false;
    }

    /**
     * Updates and animates the characters in range, and meets them with the toaster: an
     * invincible toaster knocks them out, else they hit it; stepPlay has placed toasterBox.
     * Returns false when play was left.
     */
    private boolean updateCharacters(AnimatedCharacter[] characters, int[] frames, boolean electric) {
        if (characters == null) {
            return true;
        }
        for (int i = 0; i < characters.length; i++) {
            AnimatedCharacter character = characters[i];
            // Hidden characters, and those out of range, are neither updated nor tested, so they
            // wait where they are until the view reaches them.
            if (character.isVisible() && isInRange(character, ResourceLoader.foregroundView)) {
                character.update();
                // A null frames entry leaves the group's frames as CharacterBehavior sets them.
                if (frames != null && (!character.isActive() || character.isDone())) {
                    character.replaceFrames(false, frames);
                }
                character.placeDrawBox(characterBox);
                Bounds.overlaps(overlap, toasterBox, characterBox);
                if (overlap[0]) {
                    if (invincible > 0) {
                        // An invincible toaster hides the character it meets, which removes it
                        // from updates and painting.
                        character.setVisible(false);
                    } else if (!damage(electric ? E_ELECTRIC : E_HIT_ENEMY)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Ends the level: the heart bonus, the level record and the progress are kept.
     */
    private void endLevel() {
        int level = ResourceLoader.currentLevel[0];
        SoundManager.stopSound(music);
        play(M_LEVEL_COMPLETE);
        // The heart bonus is 100 points per remaining life, so 3 lives add 300.
        levelBonus = 100 * ResourceLoader.lives[0];
        ResourceLoader.score[0] += levelBonus;
        // Points gained in this level, bonus included. For example, starting at 1200 and ending at
        // 1750 gives 550.
        int points = ResourceLoader.score[0] - levelStartScore;
        if (points > ResourceLoader.levelRecords[level][0]) {
            ResourceLoader.levelRecords[level][0] = points;
            // Level records are saved in slot 3 plus the level, so levels 0 to 7 use slots 3 to
            // 10.
            ResourceLoader.saveRecord(points, 3 + level);
        }
        if (level > ResourceLoader.storedProgress[0]) {
            ResourceLoader.storedProgress[0] = level;
            // Slot 2 holds the highest level finished, which LEVEL_MENU uses to unlock rows.
            ResourceLoader.saveRecord(level, 2);
        }
        enter(LEVEL_END);
    }

    private void keepScore() {
        if (ResourceLoader.score[0] > ResourceLoader.storedScore[0]) {
            ResourceLoader.storedScore[0] = ResourceLoader.score[0];
            // Slot 1 holds the best overall score, which the score screen shows.
            ResourceLoader.saveRecord(ResourceLoader.score[0], 1);
        }
    }

    /**
     * The toaster's look: TOS invincible, TOSP fast, TOG armored, TOB normal; the BTO* twin while
     * fat.
     */
    private void updateLook() {
        Image look;
        // Invincibility wins over speed, speed over armor, and armor over the normal look. Fat
        // only picks the twin image.
        if (invincible > 0) {
            look = (fat > 0) ? ResourceLoader.btosImage : ResourceLoader.tosImage;
        } else if (speed > 0) {
            look = (fat > 0) ? ResourceLoader.btospImage : ResourceLoader.tospImage;
        } else if (armor > 0) {
            look = (fat > 0) ? ResourceLoader.btogImage : ResourceLoader.togImage;
        } else {
            look = (fat > 0) ? ResourceLoader.btobImage : ResourceLoader.tobImage;
        }
        // The image is swapped on the shared sheet, so the toaster's frames draw from the new
        // image.
        ResourceLoader.tobSheet.setImage(look);
    }

    /**
     * The foreground view keeps the toaster near its left edge and centred vertically; the
     * background scrolls at half the rate.
     */
    private void followToaster() {
        AnimatedCharacter toaster = ResourceLoader.toaster;
        // For example, a toaster at 6400 hundredths (64 px) gives an offset of 32.
        ResourceLoader.foregroundView.setOffsetX(toaster.getX() / 100 - TOASTER_LEFT);
        ResourceLoader.foregroundView.setOffsetY(toaster.getY() / 100 + 20 - VIEW_HEIGHT / 2);
        // Halving the foreground offsets makes the background scroll at half the rate.
        ResourceLoader.backgroundView.setOffsetX(ResourceLoader.foregroundView.getOffsetX() / 2);
        ResourceLoader.backgroundView.setOffsetY(ResourceLoader.foregroundView.getOffsetY() / 2);
    }

    private void playEffect(SpriteAnimation effect, int[] frames) {
        effect.clear();
        // The frames restart from the first one, so a new effect replaces one that is still
        // running.
        effect.load(1, frames, frames[0]);
        effect.requestRestart(1, 1);
    }

    /**
     * Plays a sound only when its player is made, so the other mode's sounds never stop the one
     * playing.
     */
    private void play(int sound) {
        // A null player means the sound is not made in the current mode, so the call is skipped.
        if (SoundManager.players[sound] != null) {
            ResourceLoader.soundListener.playSound(sound);
        }
    }

    private void confirmSound(int choice) {
        play(choice < 0 ? E_SOFTKEY_CANCEL : E_SOFTKEY_CONFIRM);
    }

    protected void paint(Graphics g) {
        int language = ResourceLoader.storedOption[0];
        int width = getWidth();
        try {
            // The clip is reset because earlier drawing, such as gauges, may have narrowed it.
            g.setClip(0, 0, width, getHeight());
            g.setColor(0);
            g.fillRect(0, 0, width, getHeight());
            g.setFont(font);
            switch (state) {
                case LOADING:
                    ResourceLoader.drawProgressBar(gameData, g);
                    break;
                case LOGO:
                    g.drawImage(ResourceLoader.logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    break;
                case D_SCREEN:
                    g.drawImage(ResourceLoader.dImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    break;
                case TITLE:
                    g.drawImage(ResourceLoader.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawText(g, ResourceLoader.PRESS_ANY_KEY[language], 180);
                    break;
                case MAIN_MENU:
                case LEVEL_MENU:
                    // The main menu and the level menu share one background, with the dialog drawn
                    // over it.
                    g.drawImage(ResourceLoader.menuRevealImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    break;
                case STORY:
                    g.drawImage(ResourceLoader.intBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // The story's two page images sit 8 px in from the left and right edges.
                    g.drawImage(ResourceLoader.intPfImages[page], 8, 8, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(ResourceLoader.intToImages[page], width - 8, 8, Graphics.TOP | Graphics.RIGHT);
                    break;
                case LEVEL_INTRO:
                    g.drawImage(ResourceLoader.levelBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(ResourceLoader.levelImage, width / 2, 30, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, ResourceLoader.LEVEL_NUMBERS[language][ResourceLoader.currentLevel[0]], 110);
                    drawText(g, ResourceLoader.LEVEL_TITLES[language][ResourceLoader.currentLevel[0]], 126);
                    drawText(g, ResourceLoader.PRESS_ANY_KEY[language], 180);
                    break;
                case PLAY_SPACE:
                case PLAY_AQUARIUM:
                case PAUSE:
                case HEART_LOST:
                    // Pause and heart lost show the frozen play view under their dialog.
                    paintPlay(g, language);
                    break;
                case LEVEL_END:
                    paintPlay(g, language);
                    drawText(g, ResourceLoader.BONUS_LABEL[language] + levelBonus, 90);
                    break;
                case LOSE:
                case WIN:
                    g.drawImage(ResourceLoader.resultImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    if (state == WIN) {
                        // the fireworks sheets' frames are drawn in turn
                        for (int i = 0; i < 3; i++) {
                            // Each sheet shows frame (timer / 3 + i) % 3. At timer 7, sheet 1
                            // shows frame 0. The sheets sit at x 20, 70 and 120, with y
                            // alternating 60, 90 and 60.
                            ResourceLoader.fireworksSheets[i].drawFrame((timer / 3 + i) % 3, 20 + i * 50, 60 + (i % 2) * 30, true, g);
                        }
                        drawText(g, ResourceLoader.CONGRATULATIONS[language], 10);
                    } else {
                        drawText(g, ResourceLoader.WHAT_A_SHAME[language], 10);
                    }
                    drawText(g, ResourceLoader.OVERALL_SCORE[language] + ResourceLoader.score[0], 30);
                    break;
                default:
                    break;
            }
            // the live menu or message box is drawn over the screen
            g.setClip(0, 0, width, getHeight());
            if (menu != null) {
                ChoiceMenu.paint(g);
            }
            if (box != null) {
                MessageBox.paint(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawText(Graphics g, String text, int y) {
        // The text is drawn in yellow, centred on the screen width, with y as its top edge.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFF00);
        g.drawString(text, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The play view: both tile views, the characters in range, the toaster, the effects and the
     * HUD.
     */
    private void paintPlay(Graphics g, int language) {
        TileMapView view = ResourceLoader.foregroundView;
        int ox = view.getOffsetX();
        int oy = view.getOffsetY();
        // The background is drawn first, then everything else is clipped to the 176x204 play view.
        ResourceLoader.backgroundView.render(true, g);
        g.setClip(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        view.render(false, g);
        // The clip is set again after renders, so later draws stay inside the view.
        g.setClip(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        for (int i = 0; i < groups.length; i++) {
            paintCharacters(g, groups[i], ox, oy);
        }
        // Map positions in hundredths become screen pixels by dividing by 100 and subtracting the
        // view offset.
        ResourceLoader.toaster.paint(ResourceLoader.toaster.getX() / 100 - ox, ResourceLoader.toaster.getY() / 100 - oy, true, g);
        ResourceLoader.aefAnimation.render(aefX - ox, aefY - oy, g);
        g.setClip(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        ResourceLoader.ameAnimation.render(ameX - ox, ameY - oy, g);

        // HUD: red fly, green invincibility and blue speed gauges, progress, score, hearts
        g.setClip(0, 0, getWidth(), getHeight());
        // The three gauges sit at x 2, 46 and 90, each scaled by its own maximum.
        drawGauge(g, ResourceLoader.htoImage, 2, fly, MAX_FLY);
        drawGauge(g, ResourceLoader.hglImage, 46, invincible, SUPER_TIME);
        drawGauge(g, ResourceLoader.hpzImage, 90, speed, SPEED_TIME);
        g.drawImage(ResourceLoader.hprImage, 2, 10, Graphics.TOP | Graphics.LEFT);
        // The marker moves along the bar in step with the offset. With a 100 px bar, an 8 px
        // marker and the view halfway, it sits at 2 + 46 = 48.
        g.drawImage(ResourceLoader.hpriImage, 2 + (ResourceLoader.hprImage.getWidth() - ResourceLoader.hpriImage.getWidth()) * ox
                / view.getMaxOffsetX(), 9, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFF00);
        g.drawString(Integer.toString(ResourceLoader.score[0]), getWidth() - 2, 2, Graphics.TOP | Graphics.RIGHT);
        // One heart per life is drawn in a row below the play view, at y 206.
        for (int i = 0; i < ResourceLoader.lives[0]; i++) {
            g.drawImage(ResourceLoader.hhImage, 2 + i * (ResourceLoader.hhImage.getWidth() + 2), VIEW_HEIGHT + 2,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    private void paintCharacters(Graphics g, AnimatedCharacter[] characters, int ox, int oy) {
        if (characters == null) {
            return;
        }
        for (int i = 0; i < characters.length; i++) {
            // This uses the same visibility and range test as updateCharacters, so only the
            // characters that act are drawn.
            if (characters[i].isVisible() && isInRange(characters[i], ResourceLoader.foregroundView)) {
                characters[i].paint(characters[i].getX() / 100 - ox, characters[i].getY() / 100 - oy, true, g);
            }
        }
    }

    /**
     * A gauge's length follows its timer.
     */
    private void drawGauge(Graphics g, Image gauge, int x, int value, int max) {
        // The clip width is the image width times value / max. A 40 px gauge at fly 25 of 100
        // shows 10 px, and at 0 it shows nothing.
        g.setClip(x, 2, gauge.getWidth() * value / max, gauge.getHeight());
        g.drawImage(gauge, x, 2, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, getWidth(), getHeight());
    }
}
