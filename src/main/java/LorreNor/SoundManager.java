package LorreNor;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Sound Manager to play MIDI sound files.
 */
public final class SoundManager implements PlayerListener
{	
	///class variables
	private static boolean initialized = false;
	
	/**
	 * Indexes into this list are the sound ids, and loopCounts and players are parallel to it, so
	 * all three must keep the same length and order.
	 */
	public static final String soundFiles[] = {
		"/res/E_BURGER.mid", "/res/E_DEAD.mid", "/res/E_ELECTRIC.mid",
		"/res/E_EMPTY.mid", "/res/E_GLOBE.mid", "/res/E_HIT_ENEMY.mid",
		"/res/E_HIT_OBSTACLE.mid", "/res/E_HOTDOG.mid", "/res/E_PIZZA_SPEED.mid",
		"/res/E_SOFTKEY_CANCEL.mid", "/res/E_SOFTKEY_CONFIRM.mid",
		"/res/M_LEVEL_COMPLETE.mid", "/res/M_OVER_BAD_ENDING.mid",
		"/res/M_OVER_HAPPY_ENDING.mid", "/res/M_AQUARIUM.mid",
		"/res/M_SPACE.mid", "/res/M_TITLE.mid"
	};
	
	/**
	 * A value of -1 marks the three music tracks that playerUpdate restarts forever; every other
	 * entry plays once.
	 */
	public static final int loopCounts[] = {
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1
	};	
	
	/**
	 * Slots are allocated empty by initPlayers and nothing here fills them, so every play and stop
	 * call checks for null first.
	 */
	public static Player players[] = null;
	/**
	 * Holds -1 when no sound is current; it is shared by all instances because it is static.
	 */
	private static int currentSound = -1;
		
	private GameCanvas game = null; //game canvas, read for its current state
	
	public static SoundManager create()
	{
		SoundManager sm = new SoundManager();
		
		//initialize resources
		initialized = initPlayers();
		// initPlayers always returns true, so create only returns null if allocation throws.
		if (initialized == false) {
			return null;
		}
		
		//return a new instance of SoundManager		
		return sm;
	}

	public static boolean stopSound(int sound)
	{
		//check if sound is out of range
		if (sound < -1 || sound > (soundFiles.length-1)) {
			//error stopping sound
			return false;
		}

		//stop sound
		try {
			// An id of -1 passes the range check and is treated as a successful no-op.
			if (sound != -1) {
				if (players[sound] != null) {
					players[sound].stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}

		return true;
	}
	
	/**
	 * Implemented from PlayerListener to restart looping sounds when
	 * the current player reaches the end of its media.
	 */
	public final void playerUpdate(Player player, String event, Object obj) 
	{
		if (game == null) {
			// The canvas is fetched lazily because the sound manager can exist before
			// MIDletGame.canvas is assigned.
			game = MIDletGame.canvas;
		}
		
		try {
			if (player != null && currentSound > -1 &&
					currentSound <= (soundFiles.length-1) &&
					player == players[currentSound]) {
				// Identity comparison works because END_OF_MEDIA is a shared constant string from
				// the media API.
				if (event == PlayerListener.END_OF_MEDIA) {
					// Looping is restarted only while the game is in one of the listed states; in
					// any other state a finished track stays stopped.
					switch(game.getState()) {
						case GameCanvas.PLAY_SPACE:					
						case GameCanvas.PLAY_AQUARIUM:
						case GameCanvas.TITLE:
						case GameCanvas.MAIN_MENU:
							//check if the sound needs to be forever looped
							if (SoundManager.loopCounts[currentSound] == -1) {
								synchronized (this) {						
									player.prefetch();
								}
								player.start();
							}
							break;
						default:
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Play a sound from the given list of sound indexes.
	 * 
	 * @param sound - index of the sound
	 * @return - success or failure sound playing
	 */
	public final boolean playSound(int sound)
	{
		//check if sound is out of range
		if (sound < -1 || sound > (soundFiles.length-1)) {
			//error playing sound
			return false;
		}

		//start player for given sound
		try {
			if (sound != -1) {
				// Switching sounds stops the old player first so two tracks never play at once
				// through this path.
				if (SoundManager.currentSound != sound) {
					//stop current sound, if one exists
					if (SoundManager.currentSound != -1) {
						if (players[SoundManager.currentSound] != null) {
							players[SoundManager.currentSound].stop();
						}
					}

					//given sound becomes the new "current" sound
					SoundManager.currentSound = sound;
					
					//play new sound
					if (players[SoundManager.currentSound] != null) {
						//check if player is already started
						if (players[SoundManager.currentSound].getState() == Player.STARTED ) {
							players[SoundManager.currentSound].stop();
						}

						//play sound
						synchronized (this) {
							players[SoundManager.currentSound].prefetch();
						}
						// Players are prefetched under the lock and then started outside it,
						// matching the order used in playerUpdate.
						players[SoundManager.currentSound].start();
					}
				}
				else {
					//same sound
					if (players[SoundManager.currentSound] != null) {
						//check if player is not started
						if (players[SoundManager.currentSound].getState() != Player.STARTED ) {
							// Replaying the current sound only restarts a player that has stopped,
							// so a track already playing is not interrupted.
							synchronized (this) {
							//play sound again
							players[SoundManager.currentSound].prefetch();
							}
							players[SoundManager.currentSound].start();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}

		return true;
	}		

	/**
	 * Stop a sound and clear it as the current sound.
	 * 
	 * @param sound - index of the sound
	 * @return - success or failure clearing sound playing
	 */
	public static boolean clearSound(int sound)
	{
		//check if sound is out of range
		if (sound < -1 || sound > (soundFiles.length-1)) {
			//error clearing sound
			return false;
		}

		//clear player for given sound
		try {
			if (sound != -1) {
				if (players[sound] != null) {
					// Only the current sound is cleared, so a track still playing stays tracked.
					if (SoundManager.currentSound == sound) SoundManager.currentSound = -1;
					players[sound].stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}

		return true;
	}		

	/**
	 * Protected constructor so no instances are defined from outside.
	 */
	protected SoundManager()
	{
	}

	/**
	 * Allocates one player slot per sound file.
	 * 
	 * @return - success or failure of initializing the players
	 */
	private static boolean initPlayers()
	{
		// Creates one empty slot per sound file, keeping players parallel to soundFiles.
		players = new Player[SoundManager.soundFiles.length];					
		
		return true;
	}	
}
