package LorreNor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet of the game.
 */
public class MIDletGame extends MIDlet{	
	public static Display display; //handle display
	public static MIDletGame instance;
	public static GameCanvas canvas;
	public static ResourceLoader gameData;
	
	/**
	 * The MIDletGame constructor.
	 */
	public MIDletGame()
	{			
		//collect garbage
		System.gc();
		
		//handle display
		display = Display.getDisplay(this);
		
		//initialize instance
		instance = this;
		
		//load resources
		gameData = ResourceLoader.create();			
		// exitGame only signals destruction and returns, so the constructor stops here itself.
		if (gameData == null) {
			//error loading
			MIDletGame.exitGame();
			return;
		}
		
		//create game canvas
		canvas = GameCanvas.create(gameData);		
		// A null canvas also leads to exitGame, but startApp may still run afterwards and
		// dereference canvas, which its catch block absorbs.
		if (canvas == null) {
			//error creating game
			MIDletGame.exitGame();
		}		
	}

	/**
	 * pauseApp defined from MIDlet class.  We return blank because nothing needs
	 * to be done for this method.
	 */
	public void pauseApp(){		
	}

	/**
	 * startApp defined from MIDlet class. 
	 */
	public void startApp(){
		// Any failure starting the canvas is printed and swallowed, so the MIDlet stays alive with
		// whatever screen was current before.
		try {
			//start canvas
			canvas.start();
			
			//set canvas as main display
			display.setCurrent(canvas);			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * destroyApp defined from MIDlet class.  We return blank because nothing needs
	 * to be done for this method.
	 */
	public void destroyApp( boolean unconditional ){		
	}			
	
	/**
	 * Exits the main MIDlet game.
	 */
	public static void exitGame() {
		// free resources
		synchronized (instance) {			
			//destroy application
			instance.destroyApp( true );

			//exit game
			instance.notifyDestroyed();
			// Clearing instance means a second call to exitGame throws on the synchronized block,
			// since it locks on a null reference.
			instance = null;
			System.gc();
		}		
	}
}
