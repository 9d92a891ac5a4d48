/*
 * Holds the game's fixed tables, its shared state and its loaded assets, all in static fields, and
 * fills the asset fields in numbered phases on a worker thread. Text tables carry one entry per
 * language, and the level tables tell loadLevelObjects which characters to place on each of eight
 * levels. Scores and settings sit in one-element int arrays that init fills from a record store
 * and saveRecord writes back. A caller gets an instance from create, calls startPhase with a phase
 * number, then polls isLoading or calls drawProgressBar until phase 11 clears isRunning. Several
 * phases first drop the references they replace, then load images, cut sprite sheets and build
 * maps, views and characters.
 */
package LorreNor;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileLayer;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileMap;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteAnimation;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.SpriteMover;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.TileMapView;

/**
 * Only five fields belong to an instance: the running flag, the two step counters, activeStage and
 * loaderContext. Everything else is static, so every instance reads and writes one shared set of
 * tables, assets and scratch counters. The constructor is protected, and create is the path that
 * also runs init.
 */
public final class ResourceLoader {
    /**
     * Frame-index sequences over sprite-sheet frames. Names ending in TWICE or REPEATED write the
     * run out in full rather than holding a repeat count. The SECOND and THIRD variants are
     * separate arrays with the same contents, so writing into one element of a public array leaves
     * its twins unchanged.
     */
    public static final int[] FRAMES_9_TO_11_TWICE = {9, 10, 11, 9, 10, 11};
    public static final int[] FRAMES_0_TO_2_TWICE = {0, 1, 2, 0, 1, 2};
    public static final int[] FRAMES_3_TO_5 = {3, 4, 5};
    public static final int[] FRAMES_12_TO_14_TWICE = {12, 13, 14, 12, 13, 14};
    public static final int[] FRAMES_6_TO_8_TWICE = {6, 7, 8, 6, 7, 8};
    public static final int[] FRAMES_0_TO_2 = {0, 1, 2};
    public static final int[] FRAMES_0_4_5_TWICE = {0, 4, 5, 0, 4, 5};
    public static final int[] FRAMES_6_TO_8 = {6, 7, 8};
    public static final int[] FRAMES_0_TO_3 = {0, 1, 2, 3};
    public static final int[] FRAMES_6_TO_8_SECOND = {6, 7, 8};
    /**
     * Twenty-four entries: frame 0 three times, the run 1, 2, 3 three times over, then frame 5
     * twelve times.
     */
    public static final int[] FRAMES_LOOP_1_TO_3 = {0, 0, 0, 1, 2, 3, 1, 2, 3, 1, 2, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    public static final int[] FRAMES_6_TO_8_THIRD = {6, 7, 8};
    public static final int[] FRAMES_LOOP_1_TO_3_SECOND = {0, 0, 0, 1, 2, 3, 1, 2, 3, 1, 2, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    public static final int[] FRAMES_4_TO_6 = {4, 5, 6};
    public static final int[] FRAMES_0_TO_3_SECOND = {0, 1, 2, 3};
    public static final int[] FRAMES_0_5_6 = {0, 5, 6};
    public static final int[] FRAMES_1_TWICE = {1, 1};
    public static final int[] FRAMES_1_3_REPEATED = {1, 3, 1, 3, 1, 3, 1, 3};
    public static final int[] FRAMES_1_3 = {1, 3};
    public static final int[] FRAMES_2_TWICE = {2, 2};
    public static final int[] FRAMES_0_1 = {0, 1};
    public static final int[] FRAMES_0_TWICE = {0, 0};
    public static final int[] FRAMES_1_2_REPEATED = {1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2};
    public static final int[] FRAME_0 = {0};
    public static final int[] FRAMES_4_5_REPEATED = {4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5};
    public static final int[] FRAME_3 = {3};
    /**
     * Assigned in the static block below. The three 0-based ten-entry sequences and the three
     * 4-based ones share one shape: the base frame twice, six middle entries, then the base frame
     * twice again.
     */
    public static final int[] FRAMES_0_1_STEADY;
    public static final int[] FRAMES_0_TO_2_ALTERNATING;
    public static final int[] FRAMES_0_TO_3_CYCLE;
    public static final int[] FRAMES_4_5_STEADY;
    public static final int[] FRAMES_4_TO_6_ALTERNATING;
    public static final int[] FRAMES_4_TO_7_CYCLE;
    /**
     * Help pages with one string per language, in the order of LANGUAGE_NAMES. Inside an entry,
     * '\n' separates the lines.
     */
    public static final String[] HELP_CONTROLS;
    public static final String[] HELP_BONUS;
    public static final String[] HELP_INTERFACE;
    public static final String[] HELP_OBJECTIVES;
    /**
     * One row per level, eight rows in all. Phase 3 passes row n to loadLevelObjects when
     * currentLevel[0] is n.
     */
    public static final int[][] LEVEL_OBJECTS;
    public static final int[] PAIR_81;
    public static final int[] PAIR_73;
    public static final String[] ARE_YOU_SURE;
    public static final String[] QUIT_CONFIRMATION;
    /**
     * Menu tables indexed first by language, then by item. HELP_MENU[2][1], for instance, is the
     * German second item, Steuerung.
     */
    public static final String[][] HELP_MENU;
    public static final String[][] RULES_MENU;
    public static final String[] LANGUAGE_NAMES;
    public static final String[][] MAIN_MENU;
    public static final String[][] OPTIONS_MENU;
    public static final String[][] SOUND_MENU;
    public static final String[][] PAUSE_MENU;
    public static final String[][] CONFIRM_CANCEL;
    public static final String[][] CONFIRM_BLANK;
    public static final String[][] CONFIRM_ONLY;
    public static final String[][] YES_NO;
    public static final String[] BONUS_LABEL;
    public static final String[] CONGRATULATIONS;
    public static final String[] ABOUT_TEXT;
    public static final String[] END_LABEL;
    public static final String[][] STORY;
    public static final String[][] LEVEL_NUMBERS;
    public static final String[][] LEVEL_TITLES;
    public static final String[] HEART_LOST;
    public static final String[] WHAT_A_SHAME;
    public static final String[] OVERALL_SCORE;
    public static final String[] PLAY_AGAIN_AFTER_LOSS;
    public static final String[] PLAY_AGAIN_AFTER_WIN;
    public static final String[] PRESS_ANY_KEY;
    public static final String[] SCORE_TITLE;
    public static final String[] SOUND_ON_QUESTION;
    /**
     * Probe-point coordinates read in pairs by index, POINTS_X[i] with POINTS_Y[i]. The 24 points
     * trace a rectangle outline from (7, 11) to (31, 35) in steps of 4: seven points on each
     * horizontal edge and five on each side.
     */
    public static final int[] POINTS_X;
    public static final int[] POINTS_Y;
    /**
     * The 18 points that phase 7 hands to the toaster through setProbePoints. They outline a
     * rectangle from (9, 14) to (29, 30): six points on the top edge, three on each side and six
     * on the bottom.
     */
    public static final int[] TOASTER_POINTS_X;
    public static final int[] TOASTER_POINTS_Y;
    /**
     * Animations built in phase 7 over aefSheet and ameSheet. Phases 1, 6 and 7 drop them before
     * loading.
     */
    public static SpriteAnimation aefAnimation;
    public static SpriteAnimation ameAnimation;
    /**
     * Sprite sheets cut from the matching images. Phase 7 builds most of them. Phases 8 and 9
     * replace ensSheet and tbeSheet with themed versions and build the four tile sheets. Phase 1
     * builds fireworksSheets.
     */
    public static SpriteSheet aefSheet;
    public static SpriteSheet ameSheet;
    public static SpriteSheet ejfSheet;
    public static SpriteSheet en0Sheet;
    public static SpriteSheet en1Sheet;
    public static SpriteSheet ensSheet;
    public static SpriteSheet backgroundTileSheet;
    public static SpriteSheet blankBackgroundSheet;
    public static SpriteSheet blankTileSheet;
    public static SpriteSheet tileSheet;
    public static SpriteSheet tobSheet;
    public static SpriteSheet tbeSheet;
    public static SpriteSheet telSheet;
    public static SpriteSheet tflSheet;
    /**
     * Three firework sheets of three frames each, built in phase 1 from fireworkImages.
     */
    public static SpriteSheet[] fireworksSheets;
    /**
     * Pairs each of 81 indices with a 4 by 4 region cut from rawLayer, and is tied to
     * foregroundMap and foregroundView. It is built at the end of phase 8 or 9.
     */
    public static SpriteMover spriteMover;
    /**
     * backgroundMap gets its cells from Space.res or Aquarium.res in phase 8 or 9. foregroundMap
     * is created empty there and filled from a Scene file in phase 3.
     */
    public static TileMap backgroundMap;
    public static TileMap foregroundMap;
    /**
     * Characters placed by loadLevelObjects, one array per object kind of a LEVEL_OBJECTS row. A
     * kind absent from the current level leaves its array null.
     */
    public static AnimatedCharacter[] ejfCharacters;
    public static AnimatedCharacter[] en0Characters;
    public static AnimatedCharacter[] en1Characters;
    public static AnimatedCharacter[] ensCharacters;
    /**
     * The player character. Phase 7 builds it from tobSheet at position 0, 0.
     */
    public static AnimatedCharacter toaster;
    public static AnimatedCharacter[] tbeCharacters;
    /**
     * Both tel arrays share telSheet and differ in start frame and boxes: the low set uses frames
     * 0 to 2, the high set frames 3 to 5. The tfl pair splits tflSheet the same way, with start
     * frames 0 and 4.
     */
    public static AnimatedCharacter[] telLowFrameCharacters;
    public static AnimatedCharacter[] telHighFrameCharacters;
    public static AnimatedCharacter[] tflLowFrameCharacters;
    public static AnimatedCharacter[] tflHighFrameCharacters;
    /**
     * Game state kept in one-element arrays, so that getRecord can write a value through the
     * reference it is given. Read and write element 0.
     */
    public static int[] score;
    public static int[] lives;
    public static int[] storedScore;
    public static int[] storedProgress;
    public static int[] currentLevel;
    /**
     * Eight one-element arrays, one per level, filled from records 3 to 10.
     */
    public static int[][] levelRecords;
    public static int[] themeIndex;
    public static int[] gameCounter;
    public static int[] soundMode;
    public static int[] soundEnabled;
    public static int[] storedOption;
    /**
     * Images loaded by the phases. Each is null until its phase has run, and null again after a
     * phase that clears it.
     */
    public static Image aefImage;
    public static Image ameImage;
    public static Image backgroundTilesImage;
    public static Image resultImage;
    public static Image ejfImage;
    public static Image en0Image;
    public static Image en1Image;
    public static Image ensImage;
    public static Image hglImage;
    public static Image hhImage;
    public static Image hinImage;
    public static Image hprImage;
    public static Image hpriImage;
    public static Image hpzImage;
    public static Image htoImage;
    public static Image intBackgroundImage;
    /**
     * Three-element image arrays that phase 2 fills in reverse order, element 2 first.
     */
    public static Image[] intPfImages;
    public static Image[] intToImages;
    public static Image levelImage;
    public static Image levelBackgroundImage;
    public static Image logoImage;
    public static Image dImage;
    public static Image menuRevealImage;
    public static Image tilesImage;
    public static Image titleImage;
    public static Image btobImage;
    public static Image btogImage;
    public static Image btosImage;
    public static Image btospImage;
    public static Image tobImage;
    public static Image togImage;
    public static Image tosImage;
    public static Image tospImage;
    public static Image tbeImage;
    public static Image telImage;
    public static Image tflImage;
    public static Image[] fireworkImages;
    /**
     * Created by CharacterBehavior.create with the level's total object count. Each placed object
     * is then registered under an index counting up from 0.
     */
    public static CharacterBehavior levelBehavior;
    /**
     * A 36 by 36 layer loaded from RSP.raw or RAQ.raw. Phases 8 and 9 cut it into 81 blocks of 4
     * by 4 for spriteMover.
     */
    public static TileLayer rawLayer;
    /**
     * Viewports of GameCanvas.VIEW_WIDTH by VIEW_HEIGHT over foregroundMap and backgroundMap, set
     * up in phase 8 or 9.
     */
    public static TileMapView backgroundView;
    public static TileMapView foregroundView;
    /**
     * Created in init, and init fails when SoundManager.create returns null. Phase 10 adds it as
     * the listener of every player it creates.
     */
    public static SoundManager soundListener;
    /**
     * True from startPhase until phase 11 clears it. isLoading reports it, and drawProgressBar
     * draws only while it is set.
     */
    private boolean isRunning;
    /**
     * Steps finished in the current phase. It rises by one, under this object's lock, after each
     * unit of work.
     */
    private int currentStep;
    /**
     * Steps the current phase will take. Each phase sets it at its start, and it is 0 until then.
     * Every loading phase that completes ends with currentStep equal to it.
     */
    private int totalSteps;
    /**
     * The phase that loadStep runs next. startPhase sets it to the requested phase, each loading
     * phase sets it to 11 on success, and getPhase reports it.
     */
    private int activeStage;
    /**
     * Set to this in init; getLoaderContext hands it out.
     */
    private ResourceLoader loaderContext;
    /**
     * Shared scratch result. create stores init's outcome here, and loadStep and loadLevelObjects
     * chain boolean results through it.
     */
    private static boolean loadResult;
    /**
     * Two phase 0 backgrounds: index 0 from LEVEL_BG_AQ.png and index 1 from LEVEL_BG_SP.png.
     * Phase 3 copies one into levelBackgroundImage.
     */
    private static Image[] levelBackground;
    /**
     * Phase 0 fills index i with LEVEL_(i+1).png. Phase 3 copies the entry for currentLevel[0]
     * into levelImage.
     */
    private static Image[] levelImages;
    /**
     * Scratch loop counters shared by every loop in loadStep and loadLevelObjects. Each loop sets
     * the ones it uses before reading them, so no value carries over between loops.
     */
    private static int columnsLeft;
    private static int countdown;
    private static int slot;
    private static int column;
    private static int row;
    private static int remaining;
    private static int fillLength;
    private static int stepLength;
    /**
     * Top-left corner of the progress bar fill, set on each drawProgressBar call.
     */
    private static int x;
    private static int y;
    private static int rowsLeft;
    /**
     * The x and y read from the current LEVEL_OBJECTS entry, before they are scaled by 100.
     */
    private static int dx;
    private static int dy;
    /**
     * Open only while a phase reads the matching .res file, and set back to null once it is
     * closed.
     */
    private static DataInputStream backgroundStream;
    private static DataInputStream sceneStream;
    /**
     * The same array object as SoundManager.players, taken in init. Phase 10 stops, closes and
     * recreates its entries in place, so the changes are visible through SoundManager.players as
     * well.
     */
    private static Player[] players;
    /**
     * The thread started by startPhase. The field is static, so at most one worker is held here.
     * Phase 11 sets it back to null, which lets the next startPhase start a new one.
     */
    private static LoaderThread worker;

    static {
        // Example: FRAMES_0_TO_2_ALTERNATING holds 0 twice, then 1, 2 three times, then 0 twice.
        // Each 4-based sequence is its 0-based partner with 4 added to every entry, so 0, 0, 1, 1
        // becomes 4, 4, 5, 5.
        FRAMES_0_1_STEADY = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 0, 0};
        FRAMES_0_TO_2_ALTERNATING = new int[]{0, 0, 1, 2, 1, 2, 1, 2, 0, 0};
        FRAMES_0_TO_3_CYCLE = new int[]{0, 0, 1, 2, 3, 1, 2, 3, 0, 0};
        FRAMES_4_5_STEADY = new int[]{4, 4, 5, 5, 5, 5, 5, 5, 4, 4};
        FRAMES_4_TO_6_ALTERNATING = new int[]{4, 4, 5, 6, 5, 6, 5, 6, 4, 4};
        FRAMES_4_TO_7_CYCLE = new int[]{4, 4, 5, 6, 7, 5, 6, 7, 4, 4};
        // Entries run English, French, German, Italian, Spanish, matching LANGUAGE_NAMES and every
        // other text table here.
        HELP_CONTROLS = new String[]{"Press or hold the number key of your choice to make the toaster fly.\nUse the function keys to confirm or cancel your options in the menus.\nThese keys activate the pause menu during the game.",
                "Appuie ou maintiens la touche num\u00e9rique de ton choix pour faire voler le toaster.\nLes touches de fonction te servent \u00e0 valider ou \u00e0 annuler tes choix dans les menus.\nElles activent le menu pause lorsque tu es dans le jeu.",
                "Dr\u00fcck eine beliebige Zahlentaste oder halte sie gedr\u00fcckt, damit der Toaster fliegt.\nMit den Funktionstasten kannst du deine Wahl in den Men\u00fcs best\u00e4tigen oder abbrechen.\nW\u00e4hrend des Spiels aktivieren sie das Pause-Men\u00fc.",
                "Premi o mantieni premuto il tasto numerico che hai scelto per far volare il tostapane.\nI tasti funzione ti permettono di confermare o annullare le tue scelte, all\u2019interno dei menu.\nAttivano il menu di pausa durante la partita.",
                "Pulsa o mant\u00e9n pulsada la tecla num\u00e9rica que quieras para hacer volar a la tostadora.\nLas teclas de funci\u00f3n sirven para confirmar o cancelar tus opciones en los men\u00fas.\nActivan el men\u00fa pausa cuando est\u00e1s jugando."};
        // Each entry ends with '\n', unlike the other help tables.
        HELP_BONUS = new String[]{"Toasts increase your energy\n(10 point).\nHotdogs provide additional protection\n(20 point).\nPizzas increase your speed\n(15 point).\nGifts give you a random bonus.\nHamburgers make you fat\n(5 point).\nEnergy balls turn you into a super toaster\n(50 point).\nThe hearts represent the amount of lives you have.\nEach heart gives you 100 points.\n",
                "Les toasts augmentent ta jauge d'\u00e9nergie\n(10 points)\nLes hot dogs te rajoutent un niveau d'armure\n(20 points)\nLes pizzas augmentent ta vitesse\n(15 points)\nLes cadeaux te font gagner un bonus au hasard\nLes burgers te font grossir\n(5 points)\nLes boules d'\u00e9nergie te transforment en super toaster\n(50 points)\nLes c\u0153urs repr\u00e9sentent ton nombre de vies.\nChaque c\u0153ur conserv\u00e9 te rapporte 100 points.\n",
                "Toast verbessert deine Energieanzeige\n(10 punkte).\nHotdogs geben dir Schutz\n(20 punkte).\nPizzas erh\u00f6hen deine Geschwindigkeit\n(15 punkte).\nGeschenke bringen dir einen Zufallsbonus.\nHamburger machen dich dicker\n(5 punkte).\nEnergiekugeln machen dich zum Super-Toaster\n(50 punkte).\nDie Herzen repr\u00e4sentieren die Anzahl der Leben.\nJedes nicht verbrauchte Herz bringt 100 Punkte ein.\n",
                "I toast aumentano l\u2019energia\n(10 punti).\nGli hot dog ti offrono un livello di armatura\n(20 punti).\nLe pizze aumentano la tua velocit\u00e0\n(15 punti).\nI regali ti fanno guadagnare un bonus a caso.\nGli hamburger ti fanno ingrassare\n(5 punti).\nLe bolle di energia ti trasformano in un super tostapane\n(50 punti).\nI cuori rappresentano il numero delle tue vite.\nPer ogni cuore hai diritto a 100 punti.\n",
                "Las tostadas aumentan tu indicador de energ\u00eda\n(10 puntos).\nLos perritos calientes proporcionan un nivel de armadura\n(20 puntos).\nLas pizzas aumentan tu velocidad\n(15 puntos).\nLos regalos te hacen ganar una bonificaci\u00f3n al azar.\nLas hamburguesas te hacen engordar\n(5 puntos).\nLas bolas de energ\u00eda te transforman en s\u00faper tostadora\n(50 puntos).\nLos corazones representan la cantidad de vidas que tienes.\nCada coraz\u00f3n te proporciona 100 puntos.\n"};
        HELP_INTERFACE = new String[]{"The red gauge shows your flying time.\nThe green gauge shows how long you will remain invincible.\nThe blue gauge shows your acceleration time.\nThe progress gauge shows your position in the level.",
                "La jauge rouge d\u00e9termine ton temps de vol\nLa jauge verte d\u00e9termine ton temps d'invincibilit\u00e9\nLa jauge bleue d\u00e9termine ton temps d'acc\u00e9l\u00e9ration\nLa jauge de progression signale ta position dans le niveau",
                "Die rote Anzeige zeigt deine Flugzeit an.\nDie gr\u00fcne Anzeige zeigt, wie lang du unbesiegbar bist.\nDie blaue Anzeige zeigt, wie lange du beschleunigst.\nDie Fortschrittsanzeige gibt deine Position im Level an.",
                "L\u2019indicatore rosso indica il tempo di volo.\nL\u2019indicatore verde indica il tempo di invincibilit\u00e0.\nL\u2019indicatore blu indica il tempo di accelerazione.\nL\u2019indicatore di avanzamento segnala la tua posizione nel livello.",
                "El indicador rojo muestra el tiempo de vuelo.\nEl indicador verde muestra el tiempo de invencibilidad.\nEl indicador azul determina el tiempo de aceleraci\u00f3n.\nEl indicador de progreso se\u00f1ala tu posici\u00f3n en el nivel."};
        HELP_OBJECTIVES = new String[]{"To finish the adventure, collect toasts to fly and avoid obstacles.",
                "Pour aller au bout de l'aventure, r\u00e9cup\u00e8re des toasts pour voler et \u00e9vite les obstacles",
                "Wenn du das Abenteuer erfolgreich bestehen willst, musst du Toast fliegen lassen und Hindernissen ausweichen.",
                "Sfida l\u2019avventura, recupera i toast per volare ed evita gli ostacoli.",
                "Para finalizar la aventura, recupera las tostadas para volar y evita los obst\u00e1culos."};
        // per level: total count, then groups of (kind, count, count x (x, y, behaviour, value))
        LEVEL_OBJECTS = new int[][]{{1, 1, 1, 2608, 32, 2, 24},
                {29, 1, 14, 800, 112, 2, 24, 800, 176, 2, 24, 864, 48, 2, 24, 864, 224, 2, 24, 960, 48, 2, 24, 992, 128,
                2, 24, 992, 208, 2, 24, 1056, 48, 2, 24, 1088, 96, 2, 24, 1280, 64, 2, 24, 1360, 96, 2, 24, 1536, 224,
                2, 24, 1648, 128, 2, 24, 1648, 224, 2, 24, 2, 6, 896, 144, 2, 24, 1584, 176, 2, 24, 2320, 224, 2, 24,
                2352, 144, 2, 24, 2400, 112, 2, 24, 2400, 192, 2, 24, 3, 9, 2112, 48, 1, 12, 2112, 176, 1, 12, 2144,
                128, 1, 8, 2816, 32, 1, 12, 3072, 32, 1, 12, 3136, 96, 1, 12, 3200, 160, 1, 12, 3264, 32, 1, 12, 3344,
                96, 1, 12},
                {23, 1, 6, 272, 128, 2, 24, 320, 64, 2, 24, 304, 208, 2, 24, 2304, 48, 2, 24, 2320, 160, 2, 24, 3312,
                112, 2, 24, 3, 3, 352, 176, 1, 4, 384, 112, 1, 4, 2800, 48, 1, 4, 4, 1, 1392, 224, 3, 120, 5, 3, 2480,
                181, 0, 0, 2768, 117, 0, 0, 2880, 181, 0, 0, 6, 2, 2480, 43, 0, 0, 2992, 107, 0, 0, 7, 4, 1136, 133, 4,
                2, 1168, 133, 4, 2, 1200, 133, 4, 2, 1232, 133, 4, 2, 8, 4, 880, 107, 4, 6, 928, 107, 4, 6, 976, 107, 4,
                6, 1024, 107, 4, 6},
                {35, 1, 22, 1568, 208, 2, 24, 1920, 80, 2, 24, 1920, 144, 2, 24, 1920, 192, 2, 24, 2128, 80, 2, 24,
                2128, 128, 2, 24, 2128, 192, 2, 24, 2672, 80, 2, 24, 2672, 176, 2, 24, 2672, 224, 2, 24, 2800, 64, 2,
                24, 2800, 112, 2, 24, 2800, 208, 2, 24, 3040, 80, 2, 24, 3040, 192, 2, 24, 3104, 144, 2, 24, 3184, 64,
                2, 24, 3184, 224, 2, 24, 3360, 64, 2, 24, 3360, 224, 2, 24, 3392, 96, 2, 24, 3392, 176, 2, 24, 2, 9,
                656, 112, 2, 24, 656, 144, 2, 24, 688, 128, 2, 24, 816, 64, 2, 24, 816, 176, 2, 24, 880, 112, 2, 24,
                912, 224, 2, 24, 928, 48, 2, 24, 1568, 176, 2, 24, 5, 2, 2480, 197, 0, 0, 2976, 197, 0, 0, 6, 2, 2480,
                59, 0, 0, 2864, 59, 0, 0},
                {40, 0, 32, 208, 80, 5, 24, 208, 192, 5, 24, 304, 64, 5, 24, 304, 208, 5, 24, 528, 64, 5, 24, 528, 192,
                5, 24, 720, 112, 5, 24, 452, 64, 5, 24, 2000, 160, 5, 24, 2544, 112, 5, 24, 2560, 160, 5, 24, 2640, 48,
                5, 24, 2720, 160, 5, 24, 2768, 96, 5, 24, 960, 96, 5, 24, 960, 128, 5, 24, 1152, 128, 5, 24, 1200, 96,
                5, 24, 1360, 128, 5, 24, 1472, 128, 5, 24, 1552, 176, 5, 24, 1680, 160, 5, 24, 2192, 48, 5, 24, 2240,
                144, 5, 24, 2336, 176, 5, 24, 2400, 48, 5, 24, 2928, 64, 5, 24, 2960, 160, 5, 24, 3140, 48, 5, 24, 3140,
                144, 5, 24, 3264, 112, 5, 24, 3264, 192, 5, 24, 3, 8, 864, 32, 1, 4, 3232, 32, 1, 8, 1488, 48, 1, 4,
                1536, 48, 1, 4, 1584, 48, 1, 4, 1632, 48, 1, 4, 1680, 48, 1, 4, 1712, 48, 1, 4},
                {54, 0, 29, 464, 32, 5, 24, 528, 128, 5, 24, 896, 224, 5, 24, 1440, 48, 5, 24, 1488, 144, 5, 24, 1440,
                240, 5, 24, 1760, 48, 5, 24, 1744, 144, 5, 24, 1760, 240, 5, 24, 1888, 192, 5, 24, 1888, 64, 5, 24,
                1936, 144, 5, 24, 2384, 48, 5, 24, 2432, 208, 5, 24, 2480, 112, 5, 24, 2528, 48, 5, 24, 2560, 176, 5,
                24, 2624, 160, 5, 24, 2624, 48, 5, 24, 2752, 48, 5, 24, 2768, 176, 5, 24, 3056, 176, 5, 24, 3152, 192,
                5, 24, 3136, 256, 5, 24, 3408, 64, 5, 24, 3408, 208, 5, 24, 3168, 80, 5, 24, 3184, 160, 5, 24, 3280,
                240, 5, 24, 3, 25, 304, 128, 1, 4, 336, 192, 1, 4, 672, 112, 1, 4, 704, 176, 1, 4, 768, 128, 1, 4, 704,
                48, 1, 4, 752, 64, 1, 4, 816, 48, 1, 4, 960, 48, 1, 4, 1056, 48, 1, 4, 1168, 48, 1, 4, 1216, 112, 1, 4,
                1632, 64, 1, 4, 1632, 208, 1, 4, 2064, 64, 1, 4, 2064, 208, 1, 4, 2240, 48, 1, 4, 2240, 192, 1, 4, 2304,
                128, 1, 4, 2880, 144, 1, 4, 2896, 64, 1, 4, 2960, 160, 1, 4, 3008, 32, 1, 4, 3040, 128, 1, 4, 3088, 80,
                1, 4},
                {24, 0, 18, 832, 192, 5, 24, 896, 144, 5, 24, 928, 96, 5, 24, 960, 64, 5, 24, 992, 32, 5, 24, 1808, 192,
                5, 24, 1888, 160, 5, 24, 1920, 80, 5, 24, 1968, 32, 5, 24, 1968, 176, 5, 24, 2000, 128, 5, 24, 2048,
                144, 5, 24, 2064, 32, 5, 24, 2560, 192, 5, 24, 2752, 144, 5, 24, 2816, 208, 5, 24, 2880, 144, 5, 24,
                2976, 176, 5, 24, 3, 5, 1152, 80, 1, 8, 1248, 32, 1, 8, 1344, 80, 1, 8, 1440, 32, 1, 8, 1536, 80, 1, 8,
                4, 1, 416, 224, 3, 455},
                {86, 0, 48, 272, 48, 5, 24, 304, 80, 5, 24, 304, 208, 5, 24, 272, 240, 5, 24, 400, 96, 5, 24, 576, 64,
                5, 24, 624, 160, 5, 24, 768, 224, 5, 24, 784, 48, 5, 24, 832, 80, 5, 24, 928, 176, 5, 24, 976, 192, 5,
                24, 1104, 64, 5, 24, 1104, 208, 5, 24, 1296, 32, 5, 24, 1312, 48, 5, 24, 1344, 96, 5, 24, 1472, 48, 5,
                24, 1462, 240, 5, 24, 1520, 192, 5, 24, 1536, 96, 5, 24, 1632, 64, 5, 24, 1664, 96, 5, 24, 2144, 48, 5,
                24, 2144, 224, 5, 24, 2224, 144, 5, 24, 2224, 176, 5, 24, 2448, 80, 5, 24, 2432, 208, 5, 24, 2624, 48,
                5, 24, 2688, 112, 5, 24, 2736, 48, 5, 24, 2784, 96, 5, 24, 2944, 48, 5, 24, 2960, 96, 5, 24, 2944, 240,
                5, 24, 3024, 80, 5, 24, 3024, 208, 5, 24, 3072, 80, 5, 24, 3072, 208, 5, 24, 3136, 80, 5, 24, 3136, 208,
                5, 24, 3200, 80, 5, 24, 3200, 208, 5, 24, 3248, 80, 5, 24, 3248, 208, 5, 24, 3296, 80, 5, 24, 3296, 208,
                5, 24, 3, 38, 320, 128, 1, 8, 480, 64, 1, 8, 480, 160, 1, 8, 864, 128, 1, 8, 960, 64, 1, 8, 1392, 112,
                1, 8, 1456, 112, 1, 8, 1664, 160, 1, 8, 1808, 192, 1, 8, 1872, 48, 1, 8, 2000, 80, 1, 8, 2000, 192, 1,
                8, 2320, 32, 1, 8, 2512, 32, 1, 8, 2512, 176, 1, 8, 2560, 96, 1, 8, 2816, 176, 1, 8, 2976, 128, 1, 8,
                784, 128, 1, 4, 1040, 96, 1, 4, 1104, 144, 1, 4, 1296, 176, 1, 4, 1344, 160, 1, 4, 1584, 160, 1, 4,
                2128, 112, 1, 4, 2272, 48, 1, 4, 2328, 112, 1, 4, 2784, 192, 1, 4, 2880, 176, 1, 4, 3040, 128, 1, 4,
                3072, 144, 1, 4, 3104, 128, 1, 4, 3136, 144, 1, 4, 3168, 128, 1, 4, 3376, 112, 1, 4, 3408, 144, 1, 4,
                3440, 112, 1, 4, 3472, 144, 1, 4}};
        PAIR_81 = new int[]{81, 81};
        PAIR_73 = new int[]{73, 73};
        int[] pair78 = {78, 78};
        ARE_YOU_SURE = new String[]{"Are you sure?", "Etes-vous s\u00fbr?", "Wirklich?", "Sei sicuro?", "\u00bfEst\u00e1s seguro?"};
        QUIT_CONFIRMATION = new String[]{"Quit : Are you sure?", "Quitter : Etes-vous s\u00fbr?", "Beenden : Wirklich?",
                "Esci : Sei sicuro?", "Salir : \u00bfEst\u00e1s seguro?"};
        HELP_MENU = new String[][]{{"Rules", "Controls"}, {"R\u00e8gles", "Contr\u00f4les"}, {"Regeln", "Steuerung"},
                {"Regole", "Comandi"}, {"Reglas", "Controles"}};
        RULES_MENU = new String[][]{{"Objectives", "Interface", "Bonus"}, {"Objectifs", "Interface", "Bonus"},
                {"Ziele", "Interface", "Bonus"}, {"Obiettivi", "Interfaccia", "Bonus"},
                {"Objetivos", "Interfaz", "Bonificaci\u00f3n"}};
        // Each language's own name. Its index is the language index used by every text table in
        // this class.
        LANGUAGE_NAMES = new String[]{"English", "Fran\u00e7ais", "Deutsch", "Italiano", "Espa\u00f1ol"};
        // Six items per language, in the same order in every language, so one item index picks the
        // matching entry whatever the language.
        MAIN_MENU = new String[][]{{"Adventure", "Options", "Score", "Help", "About", "Exit"},
                {"Aventure", "Options", "Score", "Aide", "A propos", "Quitter"},
                {"Abenteuer", "Optionen", "Wertung", "Hilfe", "Info", "Beenden"},
                {"Avventura", "Opzioni", "Punteggio", "Aiuto", "A proposito di", "Esci"},
                {"Aventura", "Opciones", "Puntuaci\u00f3n", "Ayuda", "Acerca de", "Salir"}};
        OPTIONS_MENU = new String[][]{{"Sound and Music", "Language"}, {"Sons & Musique", "Langue"},
                {"Sound und Musik", "Sprache"}, {"Suoni e Musica", "Lingua"}, {"Sonido y m\u00fasica", "Idioma"}};
        SOUND_MENU = new String[][]{{"Silence", "Music", "Sound effects"}, {"Silence", "Musique", "Sons"},
                {"Ohne Ton", "Musik", "Ger\u00e4usche"}, {"Silenzio", "Musica", "Effetti sonori"},
                {"Silencio", "M\u00fasica", "Efectos de sonido"}};
        PAUSE_MENU = new String[][]{{"Resume Game", "Options", "Help", "Main Menu", "Exit"},
                {"Reprendre l'aventure", "Options", "Aide", "Menu principal", "Quitter"},
                {"Weiterspielen", "Optionen", "Hilfe", "Hauptmen\u00fc", "Beenden"},
                {"Riprendi l\u2019avventura", "Opzioni", "Aiuto", "Menu principale", "Esci"},
                {"Volver a la aventura", "Opciones", "Ayuda", "Men\u00fa principal", "Salir"}};
        // Soft-key label pairs per language. CONFIRM_BLANK keeps two slots with an empty second
        // label, while CONFIRM_ONLY has only one slot, so index 1 exists only in the two-slot
        // tables.
        CONFIRM_CANCEL = new String[][]{{"CONFIRM", "CANCEL"}, {"VALIDER", "ANNULER"}, {"BEST\u00c4TIGEN", "ABBRECHEN"},
                {"CONFERMA", "ANNULLA"}, {"CONFIRMAR", "CANCELAR"}};
        CONFIRM_BLANK = new String[][]{{"CONFIRM", ""}, {"VALIDER", ""}, {"BEST\u00c4TIGEN", ""}, {"CONFERMA", ""},
                {"CONFIRMAR", ""}};
        CONFIRM_ONLY = new String[][]{{"CONFIRM"}, {"VALIDER"}, {"BEST\u00c4TIGEN"}, {"CONFERMA"}, {"CONFIRMAR"}};
        YES_NO = new String[][]{{"YES", "NO"}, {"Oui", "Non"}, {"JA", "NEIN"}, {"SI", "NO"}, {"S\u00cd", "NO"}};
        BONUS_LABEL = new String[]{"Bonus : ", "Bonus : ", "Bonus : ", "Bonus : ", "Bonificaci\u00f3n : "};
        CONGRATULATIONS = new String[]{"Congratulations.", "Bravo", "Bravo!", "Bravo", "Bravo"};
        // One legal notice per language, with '\n' before its final line.
        ABOUT_TEXT = new String[]{"\u00a9 2006 Acme Interactive Ltd. All rights reserved. After Dark\u00ae, Flying Toaster\u2122, Acme Interactive Handheld and their respective logos are registered trademarks or trademarks of Acme Interactive Ltd. in the U.S. and/or other countries.\nDeveloped by Foobar Studio for Acme Handheld.",
                "\u00a9 2006 Acme Interactive Ltd. Tous droits r\u00e9serv\u00e9s. After Dark\u00ae, Flying Toaster\u2122, Acme Interactive Handheld et leurs logos respectifs sont des marques commerciales ou d\u00e9pos\u00e9es de Acme Interactive Ltd. aux Etats-Unis et/ou dans les autres pays.\nD\u00e9velopp\u00e9 par Foobar Studio pour Acme Handheld.",
                "\u00a9 2006 Acme Interactive Ltd. Alle Rechte vorbehalten. After Dark\u00ae, Flying Toaster\u2122, Acme Interactive Handheld und die jeweiligen Logos sind in den USA und/oder anderen L\u00e4ndern Marken oder eingetragene Marken von Acme Interactive Ltd.\nEntwickelt von Foobar Studio f\u00fcr Acme Handheld.",
                "\u00a9 2006 Acme Interactive Ltd. Tutti i diritti riservati. After Dark\u00ae, Flying Toaster\u2122, Acme Interactive Handheld e i rispettivi loghi sono marchi commerciali registrati o marchi commerciali di Acme Interactive Ltd. negli USA e/o in altri paesi.\nSviluppato da Foobar Studio per Acme Handheld.",
                "\u00a9 2006 Acme Interactive Ltd. Todos los derechos reservados. After Dark\u00ae, Flying Toaster\u2122, Acme Interactive Handheld y sus respectivos logotipos son marcas registradas o comerciales de Acme Interactive Ltd. en EE. UU. y en otros pa\u00edses.\nDesarrollado\u00a0por Foobar Studio para Acme Handheld."};
        String[] lifeLabels = {"Life : ", "Vie : ", "Leben : ", "Vita : ", "Vida : "};
        END_LABEL = new String[]{"End", "Fin", "ENDE", "Fine", "Fin"};
        // Three parts per language, and the middle part is an empty string in every language.
        STORY = new String[][]{{"1989: The physician and mathematician Jack Westman was working in his kitchen trying to find a solution to the problems of phosphorus related to the excessive energy consumption of computer screens.",
                "",
                "An unexpected reaction turned him into a new form of energetic superhero.\nTrained in secret, he is here now to save the world. His name: Flying Toaster."},
                {"1989\u2026le physicien et math\u00e9maticien Jack Westman travaillait dans sa cuisine afin de trouver une solution permettant de limiter les probl\u00e8mes de phosphore li\u00e9s \u00e0 la surconsommation d'\u00e9nergie des \u00e9crans d'ordinateurs.",
                "",
                "Une r\u00e9action impr\u00e9vue donna la vie \u00e0 une nouvelle forme de super-h\u00e9ros \u00e9nerg\u00e9tique.\nEntra\u00een\u00e9 en secret, il est aujourd'hui \u00e0 l'\u00e9cran afin de sauver le monde, son nom : Flying Toaster."},
                {"1989: Der Physiker und Mathematiker Jack Westman arbeitet in seinem Labor an einer L\u00f6sung des Phosphor-Problems, das bei \u00fcberm\u00e4\u00dfig hohem Energieverbrauch von PC-Bildschirmen auftritt.",
                "",
                "Durch eine unvorhergesehene Reaktion entsteht ein neuer energetischer Superheld.\nEr wird im Geheimen ausgebildet und tritt heute auf den Plan, um die Welt zu retten. Sein Name: Flying Toaster."},
                {"1989\u2026il fisico matematico Jack Westman stava lavorando all\u2019interno del suo laboratorio per trovare una soluzione che gli avrebbe permesso di limitare i problemi di fosforo legati al consumo eccessivo di energia dei monitor di computer.",
                "",
                "Una reazione improvvisa ha dato vita ad una nuova forma di super eroe energetico.\nSegretamente sviluppato, oggi \u00e8 sullo schermo per salvare il mondo, il suo nome: Flying Toaster."},
                {"1989\u2026 el f\u00edsico y matem\u00e1tico Jack Westman trabajaba en su cocina para encontrar una soluci\u00f3n que permitiera acabar con los problemas de f\u00f3sforo relacionados con el excesivo consumo de energ\u00eda de los monitores de ordenador.",
                "",
                "Una reacci\u00f3n imprevista dio vida a una nueva forma se s\u00faper h\u00e9roe energ\u00e9tico.\nEntrenado en secreto, hoy en d\u00eda se encuentra en la pantalla para salvar el mundo. Se trata de Flying Toaster."}};
        // Eight labels per language, one per level, so currentLevel[0] indexes them directly, like
        // the other per-level tables.
        LEVEL_NUMBERS = new String[][]{{"Level 01", "Level 02", "Level 03", "Level 04", "Level 05", "Level 06", "Level 07",
                "Level 08"},
                {"niveau 01", "niveau 02", "niveau 03", "niveau 04", "niveau 05", "niveau 06", "niveau 07", "niveau 08"},
                {"Level 01", "Level 02", "Level 03", "Level 04", "Level 05", "Level 06", "Level 07", "Level 08"},
                {"livello 01", "livello 02", "livello 03", "livello 04", "livello 05", "livello 06", "livello 07",
                "livello 08"},
                {"nivel 01", "nivel 02", "nivel 03", "nivel 04", "nivel 05", "nivel 06", "nivel 07", "nivel 08"}};
        // Same [language][level] indexing as LEVEL_NUMBERS, eight titles per language.
        LEVEL_TITLES = new String[][]{{"Infernal meteorites", "Space pursuit", "Diabolical tunnel", "Red alert",
                "Memory of a Medusa", "Bubbles deep down", "Sunken secrets", "The last crossing"},
                {"M\u00e9t\u00e9orites infernales", "Poursuite spatiale", "Tunnel diabolique", "Alerte rouge",
                "M\u00e9moire de M\u00e9dusa", "Bulles des profondeurs", "Secrets engloutis", "Travers\u00e9e ultime"},
                {"Meteoritenalarm", "Galaktische Verfolgungsjagd", "Teufelstunnel", "Alarmstufe Rot", "Medusamanie",
                "Tiefenblubber", "Gruselige Geheimnisse", "Letzte Reise"},
                {"Meteoriti infernali", "Inseguimento spaziale", "Tunnel diabolico", "Allarme rosso",
                "Memoria di Medusa", "Bolle delle profondit\u00e0", "Segreti inghiottiti", "Attraversata finale"},
                {"Meteoritos infernales", "Persecuci\u00f3n espacial", "T\u00fanel diab\u00f3lico", "Alerta roja",
                "Memoria de Medusa", "Burbujas de las profundidades", "Secretos sepultados",
                "\u00daltima traves\u00eda"}};
        HEART_LOST = new String[]{"You lose a heart.", "Tu perds un c\u0153ur.", "Du verlierst ein Herz.", "Perdi un cuore.",
                "Has perdido un coraz\u00f3n."};
        WHAT_A_SHAME = new String[]{"What a shame!", "Dommage !", "Schade!", "Peccato!", "\u00a1L\u00e1stima!"};
        OVERALL_SCORE = new String[]{"Overall score : ", "Total des points : ", "Gesamtpunktezahl : ", "Risultato totale : ",
                "Puntuaci\u00f3n total : "};
        PLAY_AGAIN_AFTER_LOSS = new String[]{"What a shame! Play again?", "Dommage! Rejouer ?", "Schade! spielen?",
                "Peccato! Giocare ancora?", "\u00a1L\u00e1stima! \u00bfVolver a jugar?"};
        PLAY_AGAIN_AFTER_WIN = new String[]{"Congratulations, you have finished the adventure. Play again?",
                "F\u00e9licitations, tu es arriv\u00e9 brillamment au bout de l'aventure. Rejouer ?",
                "Gl\u00fcckwunsch! Du hast das Abenteuer mit links bestanden. Noch mal spielen?",
                "Congratulazioni, sei arrivato brillantemente al termine della tua avventura. Giocare ancora?",
                "Enhorabuena, has llegado con \u00e9xito al final de la aventura. \u00bfVolver a jugar?"};
        PRESS_ANY_KEY = new String[]{"Press any key", "Appuyez sur une touche", "Beliebige Taste dr\u00fccken",
                "Premere un tasto qualsiasi", "Pulsa cualquier tecla"};
        SCORE_TITLE = new String[]{"Score", "Score", "Wertung", "Punteggio", "Puntuaci\u00f3n"};
        SOUND_ON_QUESTION = new String[]{"Sound ON?", "Veux-tu activer le son?", "Sound aktivieren?", "Vuoi attivare il sonoro?",
                "\u00bfActivar sonido?"};
        POINTS_X = new int[]{7, 11, 15, 19, 23, 27, 31, 7, 31, 7, 31, 7, 31, 7, 31, 7, 31, 7, 11, 15, 19, 23, 27, 31};
        POINTS_Y = new int[]{11, 11, 11, 11, 11, 11, 11, 15, 15, 19, 19, 23, 23, 27, 27, 31, 31, 35, 35, 35, 35, 35, 35, 35};
        TOASTER_POINTS_X = new int[]{9, 13, 17, 21, 25, 29, 9, 29, 9, 29, 9, 29, 9, 13, 17, 21, 25, 29};
        TOASTER_POINTS_Y = new int[]{14, 14, 14, 14, 14, 14, 18, 18, 22, 22, 26, 26, 30, 30, 30, 30, 30, 30};
        // Zeros here. init sets the starting values again and then reads the stored ones from the
        // record store over them.
        score = new int[1];
        lives = new int[1];
        storedScore = new int[1];
        storedProgress = new int[1];
        currentLevel = new int[1];
        levelRecords = new int[8][1];
        themeIndex = new int[1];
        gameCounter = new int[1];
        soundMode = new int[1];
        soundEnabled = new int[1];
        storedOption = new int[1];
        // Defaults for the private scratch and asset fields. Every phase sets the counters it uses
        // before reading them.
        loadResult = false;
        levelBackground = null;
        levelImages = null;
        columnsLeft = 0;
        countdown = 0;
        slot = 0;
        column = 0;
        row = 0;
        remaining = 0;
        fillLength = 0;
        stepLength = 0;
        x = 0;
        y = 0;
        rowsLeft = 0;
        dx = 0;
        dy = 0;
        backgroundStream = null;
        sceneStream = null;
        players = null;
        worker = null;
    }

    // records 1 to 13 of the store hold decimal numbers as text
    private static boolean getRecord(int[] iptr, int id) {
        // Returns false only for a null array or an id outside 1 to 13, and true for every other
        // call.
        if (iptr == null || id <= 0 || id > 13) {
            return false;
        }
        try {
            // Each call opens and closes the store itself, so no handle is kept between calls.
            RecordStore iStore = RecordStore.openRecordStore("LorreNor", false);
            // A store with zero records yields no value, and iptr[0] keeps whatever init put
            // there.
            if (iStore.getNumRecords() != 0) {
                String iString = "";
                byte[] buffer = iStore.getRecord(id);
                // Copies the bytes into a String one char each, first byte first: i runs from the
                // length down to 1, so buffer.length - i runs from 0 up. For the two bytes of
                // "-1", the string becomes "-1" and parseInt gives -1.
                for (int i = buffer.length; i > 0; i--) {
                    iString += (char) buffer[buffer.length - i];
                }
                // Text that is not a decimal integer throws here. The exception is printed and
                // iptr[0] keeps its old value.
                iptr[0] = Integer.parseInt(iString);
            }
            iStore.closeRecordStore();
        }
catch(Exception e ) {
e.printStackTrace ();
}
        return true;
    }

    /**
     * Writes value as decimal text into record id. The id range is the same 1 to 13 used by
     * getRecord.
     */
    public static boolean saveRecord(int value, int id) {
        if (id <= 0 || id > 13) {
            return false;
        }
        try {
            // Opened without creating, so nothing is written when the store is absent. The value
            // goes in as its decimal text, the same form getRecord parses back.
            RecordStore iStore = RecordStore.openRecordStore("LorreNor", false);
            byte[] buffer = Integer.toString(value).getBytes();
            // Writes only when the store already holds records, which ensureRecordStore provides.
            // setRecord replaces the record's whole content with the new bytes, so a shorter
            // number leaves no trailing digits.
            if (iStore.getNumRecords() != 0) {
                iStore.setRecord(id, buffer, 0, buffer.length);
            }
            iStore.closeRecordStore();
        }
catch(Exception e ) {
e.printStackTrace ();
}
        return true;
    }

    /**
     * Draws a 100-pixel yellow bar that shows currentStep out of totalSteps for the given loader.
     * It draws nothing unless both arguments are non-null and the loader is loading. It is static
     * and takes the loader as an argument so it can read that loader's private counters.
     */
    public static void drawProgressBar(ResourceLoader res, Graphics g) {
        if (res != null && g != null && res.isLoading()) {
            int barLength = 100;
            // The bar sits at x 38, y 105 on every call and is 10 pixels high.
            x = 35 + 3;
            y = 105;

            // Before a phase has set totalSteps, only the outline is drawn, which also keeps the
            // division below from dividing by zero.
            if (res.totalSteps != 0) {
                if (res.currentStep != res.totalSteps) {
                    fillLength = 0;
                    // Integer division truncates. With totalSteps 7, stepLength is 14, so after 6
                    // steps the bar is 84 pixels wide; only the final step fills the full 100.
                    stepLength = barLength / res.totalSteps;
                    fillLength = stepLength * res.currentStep;
                    
                    g.setColor(0xFFFF00);
                    g.fillRect(x, y, fillLength, 10);
                } else {
                        
                    // The last step fills the full width rather than stepLength times currentStep,
                    // which truncation can leave short. Phase 11 keeps isRunning set for up to a
                    // second with currentStep equal to totalSteps, so this full bar stays on
                    // screen during that pause.
                    g.setColor(0xffff00);
                    g.fillRect(x, y, barLength, 10);
                }
            }
            // draw the outline of the progress bar
            g.setColor(0x808000);
            // The outline starts one pixel up and to the left of the fill, spanning x 37 to 137
            // and y 104 to 114 around the fill that starts at 38, 105.
            g.drawRect(x - 1, y - 1, barLength, 10);
        }
    }

    /**
     * Returns activeStage, which is 11 after any loading phase that succeeded.
     */
    public final int getPhase() {
        return activeStage;
    }

    /**
     * True while a phase is in progress, including the pause of up to one second in phase 11.
     */
    public final boolean isLoading() {
        return isRunning;
    }

    /**
     * Starts loading a phase on the worker thread. Nothing happens while a load is in progress or
     * when phase equals activeStage. Because a finished phase leaves activeStage at 11, asking
     * again for a phase that has already run goes through.
     */
    public final void startPhase(int phase) {
        if (activeStage == phase || isRunning == true) {
            return;
        }
        // Resets the counters so the progress bar starts empty, and records the phase that
        // loadStep will run.
        synchronized (this) {
            isRunning = true;
            currentStep = 0;
            totalSteps = 0;
            activeStage = phase;
        }
        // Starts a worker only when none is held. Phase 11 clears the field at the end of each
        // load, so a new thread is created for every load.
        synchronized (this) {
            if (worker == null) {
                worker = new LoaderThread(this);
                worker.start();
            }
        }
    }

    /**
     * Builds a loader and runs init. Returns null when init fails, as when SoundManager.create
     * gives null or a record read is refused. The outcome is also kept in loadResult.
     */
    public static ResourceLoader create() {
        ResourceLoader rsl = new ResourceLoader();
        loadResult = rsl.init();
        if (!loadResult) {
            return null;
        } else {
            return rsl;
        }
    }

    protected ResourceLoader() {
    }

    /**
     * Makes sure the record store exists, resets all game state to its defaults, creates the sound
     * manager and then reads the 13 stored values over the defaults. Returns false when the sound
     * manager cannot be created or a record read is refused.
     */
    private boolean init() {
        // Runs before the reads below, so that a first start finds 13 records to read.
        ensureRecordStore();

        // lives starts at 5, the same value phase 7 sets for a new game.
        score[0] = 0;
        lives[0] = 5;
        storedScore[0] = 0;
        storedProgress[0] = 0;
        currentLevel[0] = 0;
        levelRecords[0][0] = 0;
        levelRecords[1][0] = 0;
        levelRecords[2][0] = 0;
        levelRecords[3][0] = 0;
        levelRecords[4][0] = 0;
        levelRecords[5][0] = 0;
        levelRecords[6][0] = 0;
        levelRecords[7][0] = 0;
        themeIndex[0] = 0;
        gameCounter[0] = 0;
        soundMode[0] = 0;
        soundEnabled[0] = 0;
        storedOption[0] = 0;

        soundListener = SoundManager.create();

        if (soundListener == null) {
            return false;
        } else {
            // Loader state before any phase: not running, no steps, and activeStage 0.
            isRunning = false;
            currentStep = 0;
            totalSteps = 0;
            activeStage = 0;
            loaderContext = this;
            // Record ids and their targets: 1 storedScore, 2 storedProgress, 3 to 10
            // levelRecords[0] to [7], 11 soundMode, 12 soundEnabled, 13 storedOption. The
            // non-short-circuit &= makes every read run even after one has returned false.
            loadResult = getRecord(storedScore, 1);
            loadResult &= getRecord(storedProgress, 2);
            loadResult &= getRecord(levelRecords[0], 3);
            loadResult &= getRecord(levelRecords[1], 4);
            loadResult &= getRecord(levelRecords[2], 5);
            loadResult &= getRecord(levelRecords[3], 6);
            loadResult &= getRecord(levelRecords[4], 7);
            loadResult &= getRecord(levelRecords[5], 8);
            loadResult &= getRecord(levelRecords[6], 9);
            loadResult &= getRecord(levelRecords[7], 10);
            loadResult &= getRecord(soundMode, 11);
            loadResult &= getRecord(soundEnabled, 12);
            loadResult &= getRecord(storedOption, 13);

            // A refused read makes init return false, so create returns null.
            if (!loadResult) {
                return false;
            }
            // Taken only after every read has succeeded; phase 10 works through this reference.
            players = SoundManager.players;

            return true;
        }
    }

    // creates the 13 default records when the store is new
    private static void ensureRecordStore() {
        try {
            // Opened with creation allowed. A store that already holds any records is left
            // untouched.
            RecordStore platformStore = RecordStore.openRecordStore("LorreNor", true);
            if (platformStore.getNumRecords() == 0) {
                byte[] buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                // Record 2, which init reads into storedProgress, starts at -1 rather than 0.
                buffer = Integer.toString(-1).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                // Record 12, which init reads into soundEnabled, starts at 1.
                buffer = Integer.toString(1).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);

                buffer = Integer.toString(0).getBytes();
                platformStore.addRecord(buffer, 0, buffer.length);
            }
            platformStore.closeRecordStore();
        }
catch(Exception e ) {
e.printStackTrace ();
}
    }

    /**
     * Runs one whole phase selected by activeStage. Each loading phase ends by setting activeStage
     * to 11, and phase 11 ends the load. Any exception is printed and reported as failure, leaving
     * activeStage where it was.
     */
    private boolean loadStep() {
        try {
            // Phases: 0 loads level pictures and MENU_REVEAL.png. 1 loads WIN.png and fireworks. 2
            // loads the INT images. 3 builds one level's map and objects. 4 loads the logo and 5
            // loads D.png. 6 loads LOSE.png. 7 resets score, lives and level and loads sprites. 8
            // and 9 load theme tiles and maps. 10 rebuilds sound players. 11 ends the load. 12
            // loads TITLE.png.
            switch (activeStage) {

                // Ten steps: one per level image, one for the two backgrounds and one for
                // MENU_REVEAL.png.
                case 0:
                    totalSteps = 10;
                    // System.gc asks the VM to reclaim freed memory before this phase allocates
                    // its images; the same call follows each phase's last step.
                    System.gc();
                    levelImages = new Image[8];
                    countdown = 8;
                    // Counts down from 8, so LEVEL_8.png loads first into index 7 and LEVEL_1.png
                    // loads last into index 0.
                    while (countdown > 0) {
                        levelImages[countdown - 1] = Image.createImage("/res/LEVEL_" + countdown + ".png");
                        synchronized (this) {
                            currentStep++;
                        }
                        countdown--;
                    }
                    levelBackground = new Image[2];
                    levelBackground[0] = Image.createImage("/res/LEVEL_BG_AQ.png");
                    levelBackground[1] = Image.createImage("/res/LEVEL_BG_SP.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    menuRevealImage = Image.createImage("/res/MENU_REVEAL.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    // Switching to 11 under the lock means the next loadStep call runs the
                    // end-of-load pause rather than this phase again.
                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Drops every game asset reference, including maps, views and characters, before
                // loading WIN.png and the fireworks. levelImages, levelBackground,
                // menuRevealImage, logoImage and dImage are not in the list and survive.
                // titleImage is cleared, so phase 12 has to run again before it is non-null.
                case 1:
                    synchronized (this) {
                        aefAnimation = null;
                        ameAnimation = null;
                        aefSheet = null;
                        ameSheet = null;
                        ejfSheet = null;
                        en0Sheet = null;
                        en1Sheet = null;
                        ensSheet = null;
                        backgroundTileSheet = null;
                        blankBackgroundSheet = null;
                        blankTileSheet = null;
                        tileSheet = null;
                        tobSheet = null;
                        tbeSheet = null;
                        telSheet = null;
                        tflSheet = null;
                        fireworksSheets = null;
                        spriteMover = null;
                        backgroundMap = null;
                        foregroundMap = null;
                        ejfCharacters = null;
                        en0Characters = null;
                        en1Characters = null;
                        ensCharacters = null;
                        toaster = null;
                        tbeCharacters = null;
                        telLowFrameCharacters = null;
                        telHighFrameCharacters = null;
                        tflLowFrameCharacters = null;
                        tflHighFrameCharacters = null;
                        aefImage = null;
                        ameImage = null;
                        backgroundTilesImage = null;
                        resultImage = null;
                        ejfImage = null;
                        en0Image = null;
                        en1Image = null;
                        ensImage = null;
                        fireworkImages = null;
                        hglImage = null;
                        hhImage = null;
                        hinImage = null;
                        hprImage = null;
                        hpriImage = null;
                        hpzImage = null;
                        htoImage = null;
                        intBackgroundImage = null;
                        intPfImages = null;
                        intToImages = null;
                        tilesImage = null;
                        titleImage = null;
                        btobImage = null;
                        btogImage = null;
                        btosImage = null;
                        btospImage = null;
                        tobImage = null;
                        togImage = null;
                        tosImage = null;
                        tospImage = null;
                        tbeImage = null;
                        telImage = null;
                        tflImage = null;
                        levelBehavior = null;
                        rawLayer = null;
                        backgroundView = null;
                        foregroundView = null;
                        System.gc();
                    }

                    // Three steps: WIN.png, then the three firework images together, then the
                    // three sheets.
                    totalSteps = 3;
                    System.gc();
                    resultImage = Image.createImage("/res/WIN.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    // All three images load as one step, before any sheet is cut.
                    fireworkImages = new Image[3];
                    fireworkImages[0] = Image.createImage("/res/FWK_1.png");
                    fireworkImages[1] = Image.createImage("/res/FWK_2.png");
                    fireworkImages[2] = Image.createImage("/res/FWK_3.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    // Each sheet is one row of three frames: 40 by 36 for sheet 0, 12 by 10 for
                    // sheet 1 and 30 by 16 for sheet 2. The loops define frame row * 3 + column at
                    // x column * width and y row * height, so frame 2 of sheet 0 starts at (80,
                    // 0).
                    fireworksSheets = new SpriteSheet[3];
                    fireworksSheets[0] = SpriteSheet.create(3, fireworkImages[0]);
                    // A null sheet ends the phase with false before any frame is defined, and
                    // activeStage stays at 1.
                    if (fireworksSheets[0] == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            // defineFrame reports success for each frame, and the first false ends
                            // the phase.
                            loadResult = SpriteSheet.defineFrame(fireworksSheets[0], row * 3 + column, column * 40,
                                    row * 36, 40, 36);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    fireworksSheets[1] = SpriteSheet.create(3, fireworkImages[1]);
                    if (fireworksSheets[1] == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(fireworksSheets[1], row * 3 + column, column * 12,
                                    row * 10, 12, 10);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    fireworksSheets[2] = SpriteSheet.create(3, fireworkImages[2]);
                    if (fireworksSheets[2] == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(fireworksSheets[2], row * 3 + column, column * 30,
                                    row * 16, 30, 16);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    synchronized (this) {
                        currentStep++;
                    }

                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Clears and reloads only the INT images and leaves every other asset in place.
                case 2:
                    synchronized (this) {
                        // Each slot is cleared before the array itself, and only when the array
                        // exists.
                        intBackgroundImage = null;
                        if (intPfImages != null) {
                            intPfImages[0] = null;
                            intPfImages[1] = null;
                            intPfImages[2] = null;
                            intPfImages = null;
                        }
                        if (intToImages != null) {
                            intToImages[0] = null;
                            intToImages[1] = null;
                            intToImages[2] = null;
                            intToImages = null;
                        }
                        System.gc();
                    }

                    // Seven steps: INT_BG.png, then one for each of the three INT_PF images and
                    // one for each of the three INT_TO images.
                    totalSteps = 7;
                    System.gc();
                    intBackgroundImage = Image.createImage("/res/INT_BG.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    intPfImages = new Image[3];
                    countdown = 3;
                    while (countdown > 0) {
                        // INT_PF_3.png goes into index 2 first and INT_PF_1.png into index 0 last;
                        // the INT_TO loop below fills its array the same way.
                        intPfImages[countdown - 1] = Image.createImage("/res/INT_PF_" + countdown + ".png");
                        synchronized (this) {
                            currentStep++;
                        }
                        countdown--;
                    }

                    intToImages = new Image[3];
                    countdown = 3;
                    while (countdown > 0) {
                        intToImages[countdown - 1] = Image.createImage("/res/INT_TO_" + countdown + ".png");
                        synchronized (this) {
                            currentStep++;
                        }
                        countdown--;
                    }

                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                case 3:
                    // Needs foregroundMap from phase 8 or 9 and levelImages from phase 0; without
                    // them the calls below fail.
                    totalSteps = 2;
                    System.gc();
                    try {
                        // Level n, counted from 0, reads Scene(n + 1).res, so level 0 reads
                        // Scene1.res. The file holds width and height as ints, then width * height
                        // bytes in the order they are stored into cellData.
                        sceneStream = new DataInputStream(getClass().getResourceAsStream("/res/Scene" + (currentLevel[0] + 1) + ".res"));
                        int width = sceneStream.readInt();
                        int height = sceneStream.readInt();
                        int[] cellData = new int[width * height];
                        // Each cell is read with readByte, so it arrives as a signed value from
                        // -128 to 127. A short or missing file throws here, and the catch below
                        // turns that into a false result.
                        countdown = width * height;
                        while (countdown > 0) {
                            cellData[(width * height) - countdown] = sceneStream.readByte();
                            countdown--;
                        }
                        // setCells decides whether the data fits the map. A false result ends the
                        // phase before this step is counted.
                        loadResult = foregroundMap.setCells(cellData);
                        if (!loadResult) {
                            return false;
                        }
                        sceneStream.close();
                        sceneStream = null;
                        System.gc();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    synchronized (this) {
                        currentStep++;
                    }

                    levelImage = levelImages[currentLevel[0]];
                    // Levels 0 to 3 take LEVEL_BG_SP.png at index 1, and levels 4 to 7 take
                    // LEVEL_BG_AQ.png at index 0. levelImage above is LEVEL_(n + 1).png.
                    if (currentLevel[0] >= 0 && currentLevel[0] < 4) {
                        levelBackgroundImage = levelBackground[1];
                    } else {
                        levelBackgroundImage = levelBackground[0];
                    }

                    // currentLevel[0] must be in 0..7, since LEVEL_OBJECTS, levelImages and the
                    // Scene files each cover eight levels.
                    loadResult = loadLevelObjects(LEVEL_OBJECTS[currentLevel[0]]);
                    if (!loadResult) {
                        return false;
                    }
                    synchronized (this) {
                        currentStep++;
                    }

                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // One step: LOGO.png, which no clearing phase drops.
                case 4:
                    totalSteps = 1;
                    System.gc();
                    logoImage = Image.createImage("/res/LOGO.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // One step: D.png, which every clearing phase also keeps.
                case 5:
                    totalSteps = 1;
                    System.gc();
                    dImage = Image.createImage("/res/D.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Clears the same references as phase 1, then loads LOSE.png into resultImage.
                // Unlike phase 7, it leaves score, lives and currentLevel as they are.
                case 6:
                    synchronized (this) {
                        aefAnimation = null;
                        ameAnimation = null;
                        aefSheet = null;
                        ameSheet = null;
                        ejfSheet = null;
                        en0Sheet = null;
                        en1Sheet = null;
                        ensSheet = null;
                        backgroundTileSheet = null;
                        blankBackgroundSheet = null;
                        blankTileSheet = null;
                        tileSheet = null;
                        tobSheet = null;
                        tbeSheet = null;
                        telSheet = null;
                        tflSheet = null;
                        fireworksSheets = null;
                        spriteMover = null;
                        backgroundMap = null;
                        foregroundMap = null;
                        ejfCharacters = null;
                        en0Characters = null;
                        en1Characters = null;
                        ensCharacters = null;
                        toaster = null;
                        tbeCharacters = null;
                        telLowFrameCharacters = null;
                        telHighFrameCharacters = null;
                        tflLowFrameCharacters = null;
                        tflHighFrameCharacters = null;
                        aefImage = null;
                        ameImage = null;
                        backgroundTilesImage = null;
                        resultImage = null;
                        ejfImage = null;
                        en0Image = null;
                        en1Image = null;
                        ensImage = null;
                        fireworkImages = null;
                        hglImage = null;
                        hhImage = null;
                        hinImage = null;
                        hprImage = null;
                        hpriImage = null;
                        hpzImage = null;
                        htoImage = null;
                        intBackgroundImage = null;
                        if (intPfImages != null) {
                            intPfImages[0] = null;
                            intPfImages[1] = null;
                            intPfImages[2] = null;
                            intPfImages = null;
                        }
                        if (intToImages != null) {
                            intToImages[0] = null;
                            intToImages[1] = null;
                            intToImages[2] = null;
                            intToImages = null;
                        }
                        tilesImage = null;
                        titleImage = null;
                        btobImage = null;
                        btogImage = null;
                        btosImage = null;
                        btospImage = null;
                        tobImage = null;
                        togImage = null;
                        tosImage = null;
                        tospImage = null;
                        tbeImage = null;
                        telImage = null;
                        tflImage = null;
                        levelBehavior = null;
                        rawLayer = null;
                        backgroundView = null;
                        foregroundView = null;
                        System.gc();
                    }
                    totalSteps = 1;
                    System.gc();
                    resultImage = Image.createImage("/res/LOSE.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Starts a new game. It clears every game asset and resets score to 0, lives to 5,
                // and currentLevel, themeIndex and gameCounter to 0. It then loads and cuts all
                // the sprite images and builds the toaster. The level characters stay null until
                // phase 3 builds them.
                case 7:
                    synchronized (this) {
                        aefAnimation = null;
                        ameAnimation = null;
                        aefSheet = null;
                        ameSheet = null;
                        ejfSheet = null;
                        en0Sheet = null;
                        en1Sheet = null;
                        ensSheet = null;
                        backgroundTileSheet = null;
                        blankBackgroundSheet = null;
                        blankTileSheet = null;
                        tileSheet = null;
                        tobSheet = null;
                        tbeSheet = null;
                        telSheet = null;
                        tflSheet = null;
                        fireworksSheets = null;
                        spriteMover = null;
                        backgroundMap = null;
                        foregroundMap = null;
                        ejfCharacters = null;
                        en0Characters = null;
                        en1Characters = null;
                        ensCharacters = null;
                        toaster = null;
                        tbeCharacters = null;
                        telLowFrameCharacters = null;
                        telHighFrameCharacters = null;
                        tflLowFrameCharacters = null;
                        tflHighFrameCharacters = null;
                        // The stored values, such as storedScore, levelRecords and the sound
                        // settings, are not touched here.
                        score[0] = 0;
                        lives[0] = 5;
                        currentLevel[0] = 0;
                        themeIndex[0] = 0;
                        gameCounter[0] = 0;
                        aefImage = null;
                        ameImage = null;
                        backgroundTilesImage = null;
                        resultImage = null;
                        ejfImage = null;
                        en0Image = null;
                        en1Image = null;
                        ensImage = null;
                        fireworkImages = null;
                        hglImage = null;
                        hhImage = null;
                        hinImage = null;
                        hprImage = null;
                        hpriImage = null;
                        hpzImage = null;
                        htoImage = null;
                        intBackgroundImage = null;
                        if (intPfImages != null) {
                            intPfImages[0] = null;
                            intPfImages[1] = null;
                            intPfImages[2] = null;
                            intPfImages = null;
                        }
                        if (intToImages != null) {
                            intToImages[0] = null;
                            intToImages[1] = null;
                            intToImages[2] = null;
                            intToImages = null;
                        }
                        tilesImage = null;
                        titleImage = null;
                        btobImage = null;
                        btogImage = null;
                        btosImage = null;
                        btospImage = null;
                        tobImage = null;
                        togImage = null;
                        tosImage = null;
                        tospImage = null;
                        tbeImage = null;
                        telImage = null;
                        tflImage = null;
                        levelBehavior = null;
                        rawLayer = null;
                        backgroundView = null;
                        foregroundView = null;
                        System.gc();
                    }

                    // Eight steps: AEF and AME, then the seven H images, the cleared tilesImage,
                    // EJF, EN0, EN1 and ENS_1, the eight BTO and TO images, TBE_1, TEL and TFL,
                    // then the sprite sheets, and finally the animations with the toaster.
                    totalSteps = 8;
                    // Each image load is preceded by System.gc, so memory freed by the clearing
                    // above and by earlier loads can be reclaimed first.
                    System.gc();
                    aefImage = Image.createImage("/res/AEF.png");
                    System.gc();
                    ameImage = Image.createImage("/res/AME.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    System.gc();
                    hglImage = Image.createImage("/res/HGL.png");
                    System.gc();
                    hhImage = Image.createImage("/res/HH.png");
                    System.gc();
                    hinImage = Image.createImage("/res/HIN.png");
                    System.gc();
                    hprImage = Image.createImage("/res/HPR.png");
                    System.gc();
                    hpriImage = Image.createImage("/res/HPRI.png");
                    System.gc();
                    hpzImage = Image.createImage("/res/HPZ.png");
                    System.gc();
                    htoImage = Image.createImage("/res/HTO.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    // Counted as a step although nothing is loaded, which keeps the count at 8.
                    tilesImage = null;
                    synchronized (this) {
                        currentStep++;
                    }

                    System.gc();
                    ejfImage = Image.createImage("/res/EJF.png");
                    System.gc();
                    en0Image = Image.createImage("/res/EN0.png");
                    System.gc();
                    en1Image = Image.createImage("/res/EN1.png");
                    System.gc();
                    // ENS_1.png here. Phase 8 loads it again, and phase 9 replaces it with
                    // ENS_2.png.
                    ensImage = Image.createImage("/res/ENS_1.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    System.gc();
                    btobImage = Image.createImage("/res/BTOB.png");
                    System.gc();
                    btogImage = Image.createImage("/res/BTOG.png");
                    System.gc();
                    btosImage = Image.createImage("/res/BTOS.png");
                    System.gc();
                    btospImage = Image.createImage("/res/BTOSP.png");
                    System.gc();
                    tobImage = Image.createImage("/res/TOB.png");
                    System.gc();
                    togImage = Image.createImage("/res/TOG.png");
                    System.gc();
                    tosImage = Image.createImage("/res/TOS.png");
                    System.gc();
                    tospImage = Image.createImage("/res/TOSP.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    System.gc();
                    tbeImage = Image.createImage("/res/TBE_1.png");
                    System.gc();
                    telImage = Image.createImage("/res/TEL.png");
                    System.gc();
                    tflImage = Image.createImage("/res/TFL.png");
                    synchronized (this) {
                        currentStep++;
                    }

                    System.gc();
                    // 15 frames of 40 by 40 in five rows of three. Frame row * 3 + column sits at
                    // (column * 40, row * 40), so frame 7 is row 2, column 1, at (40, 80).
                    aefSheet = SpriteSheet.create(15, aefImage);
                    if (aefSheet == null) {
                        return false;
                    }
                    rowsLeft = 5;
                    while (rowsLeft > 0) {
                        row = 5 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(aefSheet, row * 3 + column, column * 40,
                                    row * 40, 40, 40);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // One row of three 32 by 32 frames.
                    ameSheet = SpriteSheet.create(3, ameImage);
                    if (ameSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(ameSheet, row * 3 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // The ejf, en0 and en1 sheets are each one row of nine 32 by 32 frames,
                    // matching the nine boxes that loadLevelObjects sets on their characters.
                    ejfSheet = SpriteSheet.create(9, ejfImage);
                    if (ejfSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(ejfSheet, row * 9 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    en0Sheet = SpriteSheet.create(9, en0Image);
                    if (en0Sheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(en0Sheet, row * 9 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    en1Sheet = SpriteSheet.create(9, en1Image);
                    if (en1Sheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(en1Sheet, row * 9 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // Seven 32 by 32 frames in one row. Phases 8 and 9 cut the same layout from
                    // their own ENS image.
                    ensSheet = SpriteSheet.create(7, ensImage);
                    if (ensSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 7;
                        while (columnsLeft > 0) {
                            column = 7 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(ensSheet, row * 7 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // The tile sheets stay null until phase 8 or 9 builds them.
                    backgroundTileSheet = null;
                    blankBackgroundSheet = null;
                    blankTileSheet = null;
                    tileSheet = null;
                    // Seven 40 by 40 frames, the frames 0 to 6 that get boxes on the toaster
                    // below.
                    tobSheet = SpriteSheet.create(7, tobImage);
                    if (tobSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 7;
                        while (columnsLeft > 0) {
                            column = 7 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tobSheet, row * 7 + column, column * 40,
                                    row * 40, 40, 40);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // Three 46 by 46 frames from TBE_1.png, replaced with a themed sheet in phase
                    // 8 or 9.
                    tbeSheet = SpriteSheet.create(3, tbeImage);
                    if (tbeSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tbeSheet, row * 3 + column, column * 46,
                                    row * 46, 46, 46);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // Six frames of 16 by 48 in one row. The low tel characters box frames 0 to 2,
                    // and the high ones box frames 3 to 5.
                    telSheet = SpriteSheet.create(6, telImage);
                    if (telSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 6;
                        while (columnsLeft > 0) {
                            column = 6 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(telSheet, row * 6 + column, column * 16,
                                    row * 48, 16, 48);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }

                    // Eight frames of 16 by 48. The low tfl characters start at frame 0 and box
                    // frames 1 to 3; the high ones start at frame 4 and box frames 5 to 7.
                    tflSheet = SpriteSheet.create(8, tflImage);
                    if (tflSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 8;
                        while (columnsLeft > 0) {
                            column = 8 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tflSheet, row * 8 + column, column * 16,
                                    row * 48, 16, 48);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    synchronized (this) {
                        currentStep++;
                    }

                    System.gc();
                    // Animations wrap the aef and ame sheets, and either one failing ends the
                    // phase.
                    aefAnimation = SpriteAnimation.create(aefSheet);
                    if (aefAnimation == null) {
                        return false;
                    }
                    ameAnimation = SpriteAnimation.create(ameSheet);
                    if (ameAnimation == null) {
                        return false;
                    }
                    // The level characters belong to phase 3, which builds them for the chosen
                    // level.
                    ejfCharacters = null;
                    en0Characters = null;
                    en1Characters = null;
                    ensCharacters = null;
                    tbeCharacters = null;
                    telLowFrameCharacters = null;
                    tflLowFrameCharacters = null;
                    // Created at position 0, 0. It gets the 18 TOASTER_POINTS probe points and one
                    // identical box for each of the seven tobSheet frames.
                    toaster = AnimatedCharacter.create(tobSheet, 0, 0);
                    if (toaster == null) {
                        return false;
                    }
                    // Both probe arrays hold 18 values, paired by index.
                    loadResult = toaster.setProbePoints(TOASTER_POINTS_X, TOASTER_POINTS_Y);
                    if (!loadResult) {
                        return false;
                    }
                    // Each &= still calls setBox even after an earlier call has returned false;
                    // the combined result is checked once, after all seven.
                    loadResult = toaster.setBox(false, 0, 9, 14, 22, 18);
                    loadResult &= toaster.setBox(false, 1, 9, 14, 22, 18);
                    loadResult &= toaster.setBox(false, 2, 9, 14, 22, 18);
                    loadResult &= toaster.setBox(false, 3, 9, 14, 22, 18);
                    loadResult &= toaster.setBox(false, 4, 9, 14, 22, 18);
                    loadResult &= toaster.setBox(false, 5, 9, 14, 22, 18);
                    loadResult &= toaster.setBox(false, 6, 9, 14, 22, 18);
                    if (!loadResult) {
                        return false;
                    }
                    toaster.setMoving(true);
                    toaster.setScale(100);
                    // The toaster gets width and height 480. The level characters get 120, 180 or
                    // 360, and 0 for tel and tfl.
                    toaster.setWidth(480);
                    toaster.setHeight(480);
                    toaster.setVisible(true);

                    // The views and the raw layer are built by phase 8 or 9, which runs after this
                    // phase.
                    rawLayer = null;
                    backgroundView = null;
                    foregroundView = null;
                    synchronized (this) {
                        currentStep++;
                    }
                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Builds the space set: themeIndex 1, the ENS_1 and TBE_1 sheets, tiles from
                // SSP.png, background tiles from BS.png, the background map from Space.res, both
                // views, and spriteMover from RSP.raw.
                case 8:
                    // Drops only the theme-dependent assets. The sprites from phase 7, including
                    // the toaster, stay.
                    synchronized (this) {
                        ensSheet = null;
                        backgroundTileSheet = null;
                        blankBackgroundSheet = null;
                        blankTileSheet = null;
                        tileSheet = null;
                        tbeSheet = null;
                        spriteMover = null;
                        backgroundMap = null;
                        foregroundMap = null;
                        backgroundTilesImage = null;
                        ensImage = null;
                        tilesImage = null;
                        tbeImage = null;
                        rawLayer = null;
                        backgroundView = null;
                        foregroundView = null;
                        System.gc();
                    }
                    totalSteps = 6;
                    // themeIndex picks the ENS and TBE file names below. Phase 7 sets it to 0 and
                    // phase 9 uses 2.
                    themeIndex[0] = 1;
                    // Built from themeIndex, so this loads ENS_1.png.
                    ensImage = Image.createImage("/res/ENS_" + themeIndex[0] + ".png");
                    ensSheet = SpriteSheet.create(7, ensImage);
                    if (ensSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 7;
                        while (columnsLeft > 0) {
                            column = 7 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(ensSheet, row * 7 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    loadResult = ensSheet.setImage(ensImage);
                    if (!loadResult) {
                        return false;
                    }
                    tbeImage = Image.createImage("/res/TBE_" + themeIndex[0] + ".png");
                    tbeSheet = SpriteSheet.create(3, tbeImage);
                    if (tbeSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tbeSheet, row * 3 + column, column * 46,
                                    row * 46, 46, 46);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    loadResult = tbeSheet.setImage(tbeImage);
                    if (!loadResult) {
                        return false;
                    }
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    // SSP.png goes into tilesImage, which tileSheet cuts below.
                    tilesImage = Image.createImage("/res/SSP.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    backgroundTilesImage = Image.createImage("/res/BS.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    // A one-frame sheet over a blank 16 by 16 image, the size of one tile.
                    // foregroundView receives it alongside tileSheet.
                    blankTileSheet = SpriteSheet.create(1, Image.createImage(16, 16));
                    if (blankTileSheet == null) {
                        return false;
                    }
                    // 81 frames of 16 by 16 in a 9 by 9 grid, covering 144 by 144 pixels of
                    // SSP.png. Frame 40 is row 4, column 4, at (64, 64).
                    tileSheet = SpriteSheet.create(81, tilesImage);
                    if (tileSheet == null) {
                        return false;
                    }
                    rowsLeft = 9;
                    while (rowsLeft > 0) {
                        row = 9 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tileSheet, row * 9 + column, column * 16,
                                    row * 16, 16, 16);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    // 12 frames of 64 by 64 in four rows of three, covering 192 by 256 pixels of
                    // BS.png. Frame 11 is row 3, column 2, at (128, 192).
                    backgroundTileSheet = SpriteSheet.create(12, backgroundTilesImage);
                    if (backgroundTileSheet == null) {
                        return false;
                    }
                    rowsLeft = 4;
                    while (rowsLeft > 0) {
                        row = 4 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(backgroundTileSheet, row * 3 + column, column * 64,
                                    row * 64, 64, 64);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    // A one-frame blank sheet the size of a background tile, 64 by 64.
                    blankBackgroundSheet = SpriteSheet.create(1, Image.createImage(64, 64));
                    if (blankBackgroundSheet == null) {
                        return false;
                    }
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    // foregroundMap stays empty until phase 3 reads a Scene file into it.
                    // backgroundMap is filled right below from Space.res.
                    foregroundMap = TileMap.create(19, 222);
                    if (foregroundMap == null) {
                        return false;
                    }
                    backgroundMap = TileMap.create(4, 27);
                    if (backgroundMap == null) {
                        return false;
                    }
                    // Same layout as the Scene files: width and height as ints, then one signed
                    // byte per cell. setCells reports whether the data fits.
                    backgroundStream = new DataInputStream(getClass().getResourceAsStream("/res/Space.res"));
                    {
                        int width = backgroundStream.readInt();
                        int height = backgroundStream.readInt();
                        int[] cellData = new int[width * height];
                        countdown = width * height;
                        while (countdown > 0) {
                            cellData[(width * height) - countdown] = backgroundStream.readByte();
                            countdown--;
                        }
                        loadResult = backgroundMap.setCells(cellData);
                    }
                    if (!loadResult) {
                        return false;
                    }
                    // Closed only after setCells has succeeded, and the field is then set to null.
                    backgroundStream.close();
                    backgroundStream = null;
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    // Both views cover GameCanvas.VIEW_WIDTH by VIEW_HEIGHT. The foreground view
                    // clears to white and the background view to black.
                    foregroundView = TileMapView.create(foregroundMap, GameCanvas.VIEW_WIDTH, GameCanvas.VIEW_HEIGHT, blankTileSheet, tileSheet);
                    if (foregroundView == null) {
                        return false;
                    }
                    foregroundView.setBackgroundColor(0xFFFFFF);
                    loadResult = foregroundView.setOffsetX(16);
                    loadResult &= foregroundView.setOffsetY(16);
                    loadResult &= foregroundView.setFirstColumn(1);
                    loadResult &= foregroundView.setFirstRow(1);
                    // Leaves out the first column and the last two, and the first and last rows.
                    // TileMap.create takes rows first, so the 19x222 map shows columns 1..219
                    // and rows 1..17; the 16-pixel offsets match this one-tile border.
                    loadResult &= foregroundView.setLastColumn(foregroundMap.getColumns() - 2 - 1);
                    loadResult &= foregroundView.setLastRow(foregroundMap.getRows() - 1 - 1);
                    if (!loadResult) {
                        return false;
                    }
                    backgroundView = TileMapView.create(backgroundMap, GameCanvas.VIEW_WIDTH, GameCanvas.VIEW_HEIGHT, backgroundTileSheet, blankBackgroundSheet);
                    if (backgroundView == null) {
                        return false;
                    }
                    backgroundView.setBackgroundColor(0);
                    loadResult = backgroundView.setOffsetX(0);
                    loadResult &= backgroundView.setOffsetY(0);
                    loadResult &= backgroundView.setFirstColumn(0);
                    loadResult &= backgroundView.setFirstRow(0);
                    // The background view shows every column and row, 0 to 26 and 0 to 3, with no
                    // border offset.
                    loadResult &= backgroundView.setLastColumn(backgroundMap.getColumns() - 1);
                    loadResult &= backgroundView.setLastRow(backgroundMap.getRows() - 1);
                    if (!loadResult) {
                        return false;
                    }
                    // 36 by 36 cells: exactly nine blocks of 4 across and nine down, so the 81
                    // cuts below cover it with nothing left over.
                    rawLayer = TileLayer.create(36, 36);
                    if (rawLayer == null) {
                        return false;
                    }
                    loadResult = rawLayer.load("/res/RSP.raw", this);
                    if (!loadResult) {
                        return false;
                    }
                    // 81 regions of 4 by 4 cells, the same count as the tileSheet frames, bound to
                    // foregroundMap and foregroundView.
                    spriteMover = SpriteMover.create(81, 4, 4, foregroundMap, foregroundView);
                    if (spriteMover == null) {
                        return false;
                    }
                    // Region row * 9 + column is cut at (column * 4, row * 4). Region 80 is the
                    // last block, at (32, 32).
                    rowsLeft = 9;
                    while (rowsLeft > 0) {
                        row = 9 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = spriteMover.setRegion(row * 9 + column,
                                    SpriteMover.cutRegion(rawLayer, column * 4, row * 4, 4, 4));
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    synchronized (this) {
                        currentStep++;
                    }
                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Aquarium counterpart of phase 8: themeIndex 2, with ENS_2.png, TBE_2.png,
                // SAQ.png, BA.png, Aquarium.res and RAQ.raw. It uses the same grids, map sizes,
                // view settings and six steps.
                case 9:
                    synchronized (this) {
                        ensSheet = null;
                        backgroundTileSheet = null;
                        blankBackgroundSheet = null;
                        blankTileSheet = null;
                        tileSheet = null;
                        tbeSheet = null;
                        spriteMover = null;
                        backgroundMap = null;
                        foregroundMap = null;
                        backgroundTilesImage = null;
                        ensImage = null;
                        tilesImage = null;
                        tbeImage = null;
                        rawLayer = null;
                        backgroundView = null;
                        foregroundView = null;
                        System.gc();
                    }
                    totalSteps = 6;
                    // themeIndex 2 picks ENS_2.png and TBE_2.png below.
                    themeIndex[0] = 2;
                    System.gc();
                    ensImage = Image.createImage("/res/ENS_" + themeIndex[0] + ".png");
                    ensSheet = SpriteSheet.create(7, ensImage);
                    if (ensSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 7;
                        while (columnsLeft > 0) {
                            column = 7 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(ensSheet, row * 7 + column, column * 32,
                                    row * 32, 32, 32);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    loadResult = ensSheet.setImage(ensImage);
                    if (!loadResult) {
                        return false;
                    }
                    System.gc();
                    tbeImage = Image.createImage("/res/TBE_" + themeIndex[0] + ".png");
                    tbeSheet = SpriteSheet.create(3, tbeImage);
                    if (tbeSheet == null) {
                        return false;
                    }
                    rowsLeft = 1;
                    while (rowsLeft > 0) {
                        row = 1 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tbeSheet, row * 3 + column, column * 46,
                                    row * 46, 46, 46);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    loadResult = tbeSheet.setImage(tbeImage);
                    if (!loadResult) {
                        return false;
                    }
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    // SAQ.png and BA.png replace the SSP.png and BS.png of phase 8, with the same
                    // frame grids.
                    tilesImage = Image.createImage("/res/SAQ.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    backgroundTilesImage = Image.createImage("/res/BA.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    blankTileSheet = SpriteSheet.create(1, Image.createImage(16, 16));
                    if (blankTileSheet == null) {
                        return false;
                    }
                    tileSheet = SpriteSheet.create(81, tilesImage);
                    if (tileSheet == null) {
                        return false;
                    }
                    rowsLeft = 9;
                    while (rowsLeft > 0) {
                        row = 9 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(tileSheet, row * 9 + column, column * 16,
                                    row * 16, 16, 16);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    backgroundTileSheet = SpriteSheet.create(12, backgroundTilesImage);
                    if (backgroundTileSheet == null) {
                        return false;
                    }
                    rowsLeft = 4;
                    while (rowsLeft > 0) {
                        row = 4 - rowsLeft;
                        columnsLeft = 3;
                        while (columnsLeft > 0) {
                            column = 3 - columnsLeft;
                            loadResult = SpriteSheet.defineFrame(backgroundTileSheet, row * 3 + column, column * 64,
                                    row * 64, 64, 64);
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    blankBackgroundSheet = SpriteSheet.create(1, Image.createImage(64, 64));
                    if (blankBackgroundSheet == null) {
                        return false;
                    }
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    foregroundMap = TileMap.create(19, 222);
                    if (foregroundMap == null) {
                        return false;
                    }
                    backgroundMap = TileMap.create(4, 27);
                    if (backgroundMap == null) {
                        return false;
                    }
                    // Aquarium.res fills the same 4 by 27 background map as Space.res.
                    backgroundStream = new DataInputStream(getClass().getResourceAsStream("/res/Aquarium.res"));
                    {
                        int width = backgroundStream.readInt();
                        int height = backgroundStream.readInt();
                        int[] cellData = new int[width * height];
                        countdown = width * height;
                        while (countdown > 0) {
                            cellData[(width * height) - countdown] = backgroundStream.readByte();
                            countdown--;
                        }
                        loadResult = backgroundMap.setCells(cellData);
                    }
                    if (!loadResult) {
                        return false;
                    }
                    backgroundStream.close();
                    backgroundStream = null;
                    synchronized (this) {
                        currentStep++;
                    }
                    System.gc();
                    foregroundView = TileMapView.create(foregroundMap, GameCanvas.VIEW_WIDTH, GameCanvas.VIEW_HEIGHT, blankTileSheet, tileSheet);
                    if (foregroundView == null) {
                        return false;
                    }
                    foregroundView.setBackgroundColor(0xFFFFFF);
                    loadResult = foregroundView.setOffsetX(16);
                    loadResult &= foregroundView.setOffsetY(16);
                    loadResult &= foregroundView.setFirstColumn(1);
                    loadResult &= foregroundView.setFirstRow(1);
                    loadResult &= foregroundView.setLastColumn(foregroundMap.getColumns() - 2 - 1);
                    loadResult &= foregroundView.setLastRow(foregroundMap.getRows() - 1 - 1);
                    if (!loadResult) {
                        return false;
                    }
                    backgroundView = TileMapView.create(backgroundMap, GameCanvas.VIEW_WIDTH, GameCanvas.VIEW_HEIGHT, backgroundTileSheet, blankBackgroundSheet);
                    if (backgroundView == null) {
                        return false;
                    }
                    backgroundView.setBackgroundColor(0);
                    loadResult = backgroundView.setOffsetX(0);
                    loadResult &= backgroundView.setOffsetY(0);
                    loadResult &= backgroundView.setFirstColumn(0);
                    loadResult &= backgroundView.setFirstRow(0);
                    loadResult &= backgroundView.setLastColumn(backgroundMap.getColumns() - 1);
                    loadResult &= backgroundView.setLastRow(backgroundMap.getRows() - 1);
                    if (!loadResult) {
                        return false;
                    }
                    rawLayer = TileLayer.create(36, 36);
                    if (rawLayer == null) {
                        return false;
                    }
                    // RAQ.raw replaces RSP.raw, and the 81 cuts below match those in phase 8.
                    loadResult = rawLayer.load("/res/RAQ.raw", this);
                    if (!loadResult) {
                        return false;
                    }
                    spriteMover = SpriteMover.create(81, 4, 4, foregroundMap, foregroundView);
                    if (spriteMover == null) {
                        return false;
                    }
                    rowsLeft = 9;
                    while (rowsLeft > 0) {
                        row = 9 - rowsLeft;
                        columnsLeft = 9;
                        while (columnsLeft > 0) {
                            column = 9 - columnsLeft;
                            loadResult = spriteMover.setRegion(row * 9 + column,
                                    SpriteMover.cutRegion(rawLayer, column * 4, row * 4, 4, 4));
                            if (!loadResult) {
                                return false;
                            }
                            columnsLeft--;
                        }
                        rowsLeft--;
                    }
                    synchronized (this) {
                        currentStep++;
                    }
                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Rebuilds the sound players from soundEnabled and soundMode. Every player is
                // first stopped, deallocated, closed and set to null. Mode 1 then creates players
                // 12 to 17 and mode 2 creates players 1 to 11, each realized and set to play once.
                case 10:
                    // With sound off, the phase only releases the players, which takes one step.
                    if (soundEnabled[0] == 0) {
                        totalSteps = 1;
                        System.gc();
                        // Walks indices 16 down to 0, so players needs at least 17 entries.
                        countdown = 17;
                        while (countdown > 0) {
                            if (players[countdown - 1] != null) {
                                // stop, deallocate and close run in that order before the slot is
                                // set to null. A closed player cannot be used again, so every
                                // player needed later is created anew.
                                players[countdown - 1].stop();
                                players[countdown - 1].deallocate();
                                players[countdown - 1].close();
                                players[countdown - 1] = null;
                            }
                            countdown--;
                        }
                        synchronized (this) {
                            currentStep++;
                        }
                    } else {
                        // Step counts are one for the release plus one per player created: 1 + 6 =
                        // 7 in mode 1, 1 + 11 = 12 in mode 2, and 1 for mode 0 or any other value,
                        // which creates none.
                        switch (soundMode[0]) {
                            case 0:
                                totalSteps = 1;
                                break;
                            case 1:
                                totalSteps = 7;
                                break;
                            case 2:
                                totalSteps = 12;
                                break;
                            default:
                                totalSteps = 1;
                                break;
                        }
                        System.gc();
                        countdown = 17;
                        while (countdown > 0) {
                            if (players[countdown - 1] != null) {
                                players[countdown - 1].stop();
                                players[countdown - 1].deallocate();
                                players[countdown - 1].close();
                                players[countdown - 1] = null;
                            }
                            countdown--;
                        }
                        // This step counts the release, so mode 0 finishes at 1 of 1.
                        synchronized (this) {
                            currentStep++;
                        }
                        switch (soundMode[0]) {
                            case 1:
                                // players 12 to 17
                                countdown = 17;
                                // countdown 17 down to 12 covers indices 16 to 11, which is six
                                // players.
                                while (countdown > 11) {
                                    if (players[countdown - 1] == null) {
                                        // Each player reads the file named at the same index of
                                        // SoundManager.soundFiles, with content type audio/midi.
                                        players[countdown - 1] = Manager.createPlayer(
                                                getClass().getResourceAsStream(SoundManager.soundFiles[countdown - 1]),
                                                "audio/midi");
                                        synchronized (this) {
                                            // realize acquires what the player needs for playback
                                            // and can block; here it runs under the loader's lock.
                                            players[countdown - 1].realize();
                                        }
                                        // setLoopCount(1) plays the sound once per start, and
                                        // soundListener receives the player's events.
                                        players[countdown - 1].setLoopCount(1);
                                        players[countdown - 1].addPlayerListener(soundListener);
                                        System.gc();
                                    }
                                    // Counted even when the slot was already filled, although the
                                    // release loop above has just emptied every slot.
                                    synchronized (this) {
                                        currentStep++;
                                    }
                                    countdown--;
                                }
                                break;
                            case 2:
                                // players 1 to 11
                                countdown = 11;
                                // countdown 11 down to 1 covers indices 10 to 0, which is eleven
                                // players.
                                while (countdown > 0) {
                                    if (players[countdown - 1] == null) {
                                        players[countdown - 1] = Manager.createPlayer(
                                                getClass().getResourceAsStream(SoundManager.soundFiles[countdown - 1]),
                                                "audio/midi");
                                        synchronized (this) {
                                            players[countdown - 1].realize();
                                        }
                                        players[countdown - 1].setLoopCount(1);
                                        players[countdown - 1].addPlayerListener(soundListener);
                                        System.gc();
                                    }
                                    synchronized (this) {
                                        currentStep++;
                                    }
                                    countdown--;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                case 11:
                    // loading finished: let the progress bar show briefly, then release the worker
                    synchronized (this) {
                        if (isRunning) {
                            // wait needs this object's monitor, which the synchronized block
                            // holds. It releases the lock while waiting, so the pause lasts up to
                            // one second and ends sooner if this loader is notified.
                            wait(1000L);
                            // Clearing isRunning ends isLoading and stops the progress bar.
                            // Setting worker to null lets the next startPhase create a new thread.
                            isRunning = false;
                            if (worker != null) {
                                worker = null;
                            }
                        }
                        return true;
                    }

                // One step: TITLE.png. Phases 1, 6 and 7 clear titleImage, and this phase restores
                // it.
                case 12:
                    totalSteps = 1;
                    System.gc();
                    titleImage = Image.createImage("/res/TITLE.png");
                    synchronized (this) {
                        currentStep++;
                    }
                    synchronized (this) {
                        activeStage = 11;
                    }
                    System.gc();
                    return true;

                // Phase numbers outside 0 to 12 do nothing, report success and leave activeStage
                // as it is.
                default:
                    
                    return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the characters for one LEVEL_OBJECTS row. It drops the previous level's characters,
     * creates levelBehavior for the row's total, then walks the groups. Each kind picks an array
     * and a sheet, and each entry gives a position and a behaviour that is registered under a
     * running index. Returns false if any creation, box, start frame or registration fails.
     */
    private boolean loadLevelObjects(int[] value) {
        synchronized (this) {
            // All nine character arrays are cleared first, so a kind missing from this row stays
            // null.
            ejfCharacters = null;
            en0Characters = null;
            en1Characters = null;
            ensCharacters = null;
            tbeCharacters = null;
            telLowFrameCharacters = null;
            telHighFrameCharacters = null;
            tflLowFrameCharacters = null;
            tflHighFrameCharacters = null;
            System.gc();
            
            int cursor = 0;
            // value[0] is the total object count, and the groups that follow must add up to it.
            // The loop stops only when remaining reaches 0, and reading past the end of the row
            // throws, which the catch in loadStep turns into false.
            int total = value[0];
            // With a negative total, levelBehavior is not rebuilt and the loop below does not run.
            if (total >= 0) {
                levelBehavior = CharacterBehavior.create(total);
                if (levelBehavior == null) {
                    return false;
                }
            }
            // remaining drops by one per object, so total - remaining is the index of the object
            // being placed, from 0 to total - 1. In level 1, the en0 objects get indices 0 to 13,
            // en1 14 to 19 and ens 20 to 28.
            remaining = total;
            while (remaining > 0) {
                cursor++;
                // cursor now sits on the kind of the next group. A group with a count of 0 or less
                // adds nothing, and the next read takes the following value as a kind.
                int kind = value[cursor];
                switch (kind) {
                    case 0: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            // Each group gets a new array, so a second group of the same kind in
                            // one row would replace the first.
                            ejfCharacters = new AnimatedCharacter[objects];
                            countdown = ejfCharacters.length;
                            while (countdown > 0) {
                                // slot runs from 0 up to objects - 1 as countdown falls.
                                slot = ejfCharacters.length - countdown;
                                ejfCharacters[slot] = AnimatedCharacter.create(ejfSheet, 0, 0);
                                if (ejfCharacters[slot] == null) {
                                    return false;
                                }
                                // Kind 0 uses ejfSheet, with the same box on all nine frames. Each
                                // &= still runs every call before the single check.
                                loadResult = ejfCharacters[slot].setBox(false, 0, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 1, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 2, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 3, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 4, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 5, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 6, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 7, 6, 8, 18, 18);
                                loadResult &= ejfCharacters[slot].setBox(false, 8, 6, 8, 18, 18);
                                if (!loadResult) {
                                    return false;
                                }
                                ejfCharacters[slot].setMoving(true);
                                ejfCharacters[slot].setScale(100);
                                // Kind 0 gets 120 by 120. Kinds 1 and 2 get 180 by 180, kind 3
                                // gets 180 by 360 and kind 4 gets 360 by 360.
                                ejfCharacters[slot].setWidth(120);
                                ejfCharacters[slot].setHeight(120);
                                ejfCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                // Table coordinates are stored multiplied by 100, so x 2608
                                // becomes 260800.
                                ejfCharacters[slot].setX(dx * 100);
                                ejfCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                // Registers the object under index total - remaining with the
                                // table's behaviour type and value.
                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, ejfCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 1: en0Sheet, with the same nine boxes as kind 0 and a size of 180 by
                    // 180.
                    case 1: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            en0Characters = new AnimatedCharacter[objects];
                            countdown = en0Characters.length;
                            while (countdown > 0) {
                                slot = en0Characters.length - countdown;
                                en0Characters[slot] = AnimatedCharacter.create(en0Sheet, 0, 0);
                                if (en0Characters[slot] == null) {
                                    return false;
                                }
                                loadResult = en0Characters[slot].setBox(false, 0, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 1, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 2, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 3, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 4, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 5, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 6, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 7, 6, 8, 18, 18);
                                loadResult &= en0Characters[slot].setBox(false, 8, 6, 8, 18, 18);
                                if (!loadResult) {
                                    return false;
                                }
                                en0Characters[slot].setMoving(true);
                                en0Characters[slot].setScale(100);
                                en0Characters[slot].setWidth(180);
                                en0Characters[slot].setHeight(180);
                                en0Characters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                en0Characters[slot].setX(dx * 100);
                                en0Characters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, en0Characters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 2: en1Sheet, with the same boxes and size as kind 1.
                    case 2: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            en1Characters = new AnimatedCharacter[objects];
                            countdown = en1Characters.length;
                            while (countdown > 0) {
                                slot = en1Characters.length - countdown;
                                en1Characters[slot] = AnimatedCharacter.create(en1Sheet, 0, 0);
                                if (en1Characters[slot] == null) {
                                    return false;
                                }
                                loadResult = en1Characters[slot].setBox(false, 0, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 1, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 2, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 3, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 4, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 5, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 6, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 7, 6, 8, 18, 18);
                                loadResult &= en1Characters[slot].setBox(false, 8, 6, 8, 18, 18);
                                if (!loadResult) {
                                    return false;
                                }
                                en1Characters[slot].setMoving(true);
                                en1Characters[slot].setScale(100);
                                en1Characters[slot].setWidth(180);
                                en1Characters[slot].setHeight(180);
                                en1Characters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                en1Characters[slot].setX(dx * 100);
                                en1Characters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, en1Characters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 3: ensSheet, themed by phase 8 or 9, with boxes on its seven frames and
                    // a size of 180 by 360.
                    case 3: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            ensCharacters = new AnimatedCharacter[objects];
                            countdown = ensCharacters.length;
                            while (countdown > 0) {
                                slot = ensCharacters.length - countdown;
                                ensCharacters[slot] = AnimatedCharacter.create(ensSheet, 0, 0);
                                if (ensCharacters[slot] == null) {
                                    return false;
                                }
                                loadResult = ensCharacters[slot].setBox(false, 0, 6, 8, 18, 18);
                                loadResult &= ensCharacters[slot].setBox(false, 1, 6, 8, 18, 18);
                                loadResult &= ensCharacters[slot].setBox(false, 2, 6, 8, 18, 18);
                                loadResult &= ensCharacters[slot].setBox(false, 3, 6, 8, 18, 18);
                                loadResult &= ensCharacters[slot].setBox(false, 4, 6, 8, 18, 18);
                                loadResult &= ensCharacters[slot].setBox(false, 5, 6, 8, 18, 18);
                                loadResult &= ensCharacters[slot].setBox(false, 6, 6, 8, 18, 18);
                                if (!loadResult) {
                                    return false;
                                }
                                ensCharacters[slot].setMoving(true);
                                ensCharacters[slot].setScale(100);
                                ensCharacters[slot].setWidth(180);
                                ensCharacters[slot].setHeight(360);
                                ensCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                ensCharacters[slot].setX(dx * 100);
                                ensCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, ensCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 4: tbeSheet, with box values 8, 8, 30, 30 on each of its three 46 by 46
                    // frames and a size of 360 by 360.
                    case 4: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            tbeCharacters = new AnimatedCharacter[objects];
                            countdown = tbeCharacters.length;
                            while (countdown > 0) {
                                slot = tbeCharacters.length - countdown;
                                tbeCharacters[slot] = AnimatedCharacter.create(tbeSheet, 0, 0);
                                if (tbeCharacters[slot] == null) {
                                    return false;
                                }
                                loadResult = tbeCharacters[slot].setBox(false, 0, 8, 8, 30, 30);
                                loadResult &= tbeCharacters[slot].setBox(false, 1, 8, 8, 30, 30);
                                loadResult &= tbeCharacters[slot].setBox(false, 2, 8, 8, 30, 30);
                                if (!loadResult) {
                                    return false;
                                }
                                tbeCharacters[slot].setMoving(true);
                                tbeCharacters[slot].setScale(100);
                                tbeCharacters[slot].setWidth(360);
                                tbeCharacters[slot].setHeight(360);
                                tbeCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                tbeCharacters[slot].setX(dx * 100);
                                tbeCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, tbeCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 5: telSheet starting at frame 0, with boxes on frames 0 to 2 only and
                    // width and height 0.
                    case 5: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            telLowFrameCharacters = new AnimatedCharacter[objects];
                            countdown = telLowFrameCharacters.length;
                            while (countdown > 0) {
                                slot = telLowFrameCharacters.length - countdown;
                                telLowFrameCharacters[slot] = AnimatedCharacter.create(telSheet, 0, 0);
                                if (telLowFrameCharacters[slot] == null) {
                                    return false;
                                }
                                loadResult = telLowFrameCharacters[slot].setBox(false, 0, 0, 0, 16, 42);
                                loadResult &= telLowFrameCharacters[slot].setBox(false, 1, 0, 0, 16, 42);
                                loadResult &= telLowFrameCharacters[slot].setBox(false, 2, 0, 0, 16, 42);
                                if (!loadResult) {
                                    return false;
                                }
                                telLowFrameCharacters[slot].setMoving(true);
                                telLowFrameCharacters[slot].setScale(100);
                                telLowFrameCharacters[slot].setWidth(0);
                                telLowFrameCharacters[slot].setHeight(0);
                                // setStartFrame can fail, and it is checked apart from the boxes.
                                loadResult = telLowFrameCharacters[slot].setStartFrame(0);
                                if (!loadResult) {
                                    return false;
                                }
                                telLowFrameCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                telLowFrameCharacters[slot].setX(dx * 100);
                                telLowFrameCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, telLowFrameCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 6: the same telSheet, with boxes on frames 3 to 5, a second box value
                    // of 6 instead of 0, and start frame 3.
                    case 6: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            telHighFrameCharacters = new AnimatedCharacter[objects];
                            countdown = telHighFrameCharacters.length;
                            while (countdown > 0) {
                                slot = telHighFrameCharacters.length - countdown;
                                telHighFrameCharacters[slot] = AnimatedCharacter.create(telSheet, 0, 0);
                                if (telHighFrameCharacters[slot] == null) {
                                    return false;
                                }
                                loadResult &= telHighFrameCharacters[slot].setBox(false, 3, 0, 6, 16, 42);
                                loadResult &= telHighFrameCharacters[slot].setBox(false, 4, 0, 6, 16, 42);
                                loadResult &= telHighFrameCharacters[slot].setBox(false, 5, 0, 6, 16, 42);
                                if (!loadResult) {
                                    return false;
                                }
                                telHighFrameCharacters[slot].setMoving(true);
                                telHighFrameCharacters[slot].setScale(100);
                                telHighFrameCharacters[slot].setWidth(0);
                                telHighFrameCharacters[slot].setHeight(0);
                                loadResult = telHighFrameCharacters[slot].setStartFrame(3);
                                if (!loadResult) {
                                    return false;
                                }
                                telHighFrameCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                telHighFrameCharacters[slot].setX(dx * 100);
                                telHighFrameCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, telHighFrameCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kind 7: tflSheet, start frame 0, with boxes on frames 1 to 3 only. In each
                    // box the second value plus the last one is 44: 32 + 12, 16 + 28 and 0 + 44.
                    case 7: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            tflLowFrameCharacters = new AnimatedCharacter[objects];
                            countdown = tflLowFrameCharacters.length;
                            while (countdown > 0) {
                                slot = tflLowFrameCharacters.length - countdown;
                                tflLowFrameCharacters[slot] = AnimatedCharacter.create(tflSheet, 0, 0);
                                if (tflLowFrameCharacters[slot] == null) {
                                    return false;
                                }
                                loadResult = tflLowFrameCharacters[slot].setBox(false, 1, 3, 32, 10, 12);
                                loadResult &= tflLowFrameCharacters[slot].setBox(false, 2, 3, 16, 10, 28);
                                loadResult &= tflLowFrameCharacters[slot].setBox(false, 3, 3, 0, 10, 44);
                                if (!loadResult) {
                                    return false;
                                }
                                tflLowFrameCharacters[slot].setMoving(true);
                                tflLowFrameCharacters[slot].setScale(100);
                                tflLowFrameCharacters[slot].setWidth(0);
                                tflLowFrameCharacters[slot].setHeight(0);
                                loadResult = tflLowFrameCharacters[slot].setStartFrame(0);
                                if (!loadResult) {
                                    return false;
                                }
                                tflLowFrameCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                tflLowFrameCharacters[slot].setX(dx * 100);
                                tflLowFrameCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, tflLowFrameCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    case 8: {
                        cursor++;
                        int objects = value[cursor];
                        if (objects > 0) {
                            tflHighFrameCharacters = new AnimatedCharacter[objects];
                            countdown = tflHighFrameCharacters.length;
                            while (countdown > 0) {
                                slot = tflHighFrameCharacters.length - countdown;
                                tflHighFrameCharacters[slot] = AnimatedCharacter.create(tflSheet, 0, 0);
                                if (tflHighFrameCharacters[slot] == null) {
                                    return false;
                                }
                                // Kind 8 mirrors kind 7: the second value stays at 4 while the
                                // last one runs 12, 28, 44, on frames 5 to 7.
                                loadResult = tflHighFrameCharacters[slot].setBox(false, 5, 3, 4, 10, 12);
                                loadResult &= tflHighFrameCharacters[slot].setBox(false, 6, 3, 4, 10, 28);
                                loadResult &= tflHighFrameCharacters[slot].setBox(false, 7, 3, 4, 10, 44);
                                if (!loadResult) {
                                    return false;
                                }
                                tflHighFrameCharacters[slot].setMoving(true);
                                tflHighFrameCharacters[slot].setScale(100);
                                tflHighFrameCharacters[slot].setWidth(0);
                                tflHighFrameCharacters[slot].setHeight(0);
                                // Start frame 4 gets no box here, just as frame 0 gets none for
                                // kind 7.
                                loadResult = tflHighFrameCharacters[slot].setStartFrame(4);
                                if (!loadResult) {
                                    return false;
                                }
                                tflHighFrameCharacters[slot].setVisible(true);

                                cursor++;
                                dx = value[cursor];
                                cursor++;
                                dy = value[cursor];

                                tflHighFrameCharacters[slot].setX(dx * 100);
                                tflHighFrameCharacters[slot].setY(dy * 100);

                                cursor++;
                                int behaviourType = value[cursor];
                                cursor++;
                                int behaviourValue = value[cursor];

                                loadResult = CharacterBehavior.register(total - remaining, behaviourType, behaviourValue, tflHighFrameCharacters[slot]);
                                if (!loadResult) {
                                    return false;
                                }
                                remaining--;
                                countdown--;
                            }
                        }
                        break;
                    }

                    // Kinds other than 0 to 8 read no count and place no object.
                    default:
                        break;
                }
            }
            // Reached once remaining has fallen to 0, or at once for a total of 0 or less.
            return true;
        }
    }

    /**
     * Package access to the static worker field. It is null before the first startPhase and after
     * phase 11 has run.
     */
    static LoaderThread getWorker() {
        return worker;
    }

    /**
     * Returns parent's loaderContext, which init set to parent itself.
     */
    static ResourceLoader getLoaderContext(ResourceLoader parent) {
        return parent.loaderContext;
    }

    /**
     * Lets package code run one call of the private loadStep on parent. Each call performs the
     * whole phase held in activeStage.
     */
    static boolean loadStep(ResourceLoader parent) {
        return parent.loadStep();
    }
}
