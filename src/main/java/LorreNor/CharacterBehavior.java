package LorreNor;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.TileMapView;

/**
 * Behavior Manager to execute control logic on every given Animated Character.
 */
public final class CharacterBehavior
{	
	/// class variables
	public static AnimatedCharacter[] characters = null;
	/**
	 * modes, subModes, cooldowns and timers are parallel to characters and are indexed by the same
	 * slot number.
	 */
	private static int[] modes = null;	
	private static int[] subModes = null;
	private static int[] cooldowns = null;
	private static int[] timers = null;	
	/**
	 * slot, remaining and actionOk are static scratch fields shared by every call, so update must
	 * not run on two threads at once.
	 */
	private static int slot = 0;
	private static boolean actionOk = false;
	private static int remaining = 0;
	
	
	/**
	 * Creates a new behavior manager with an array size that depends on number of characters.   
	 * 
	 * @return CharacterBehavior - new instance of Character Behavior manager
	 */
	public static CharacterBehavior create(int number)
	{
		CharacterBehavior bm = new CharacterBehavior();
		
		//allocate data
		actionOk = allocate(number);
		if (actionOk == false) {
			//error generating behavior manager
			return null;
		}
		
		//return a new instance of Behavior Manager		
		return bm;
	}		
	
	/**
	 * Register an animated character in its slot with the given associated mode and
	 * its behavior time in "Manager ticks".  This will associate
	 * the behavior manager to the animated character.
	 * 
	 * @param number - 0 based slot number associated with the animated character.
	 * @param mode - the mode of the slot (0-6).
	 * @param cooldown - the "Manager tick" based cool down time before selecting a new behavior.
	 * @param character - the character associated with this slot and mode.
	 * @return boolean of successful registering the animated character.
	 */
	public static boolean register(int number, int mode, int cooldown, AnimatedCharacter character)
	{
		// register needs create to have run first, because modes is null until allocate succeeds.
		if (number < 0 || number >= modes.length) {
			//error incorrect number of character
			return false;
		}
		
		// Only modes 1 to 5 have behavior in update; 0 and 6 are accepted but leave the character
		// untouched.
		if (mode < 0 || mode > 6) {
			//error incorrect mode
			return false;
		}		
		
		if (cooldown < 0) {
			//error incorrect cooldown time
			return false;
		}		
		
		if (character == null) {
			//error no character given to associate
			return false;
		}				
		
		//add character
		characters[number] = character;		
		modes[number] = mode;
		// Registering clears the sub-mode and timer, so a reused slot starts its behavior from the
		// beginning.
		subModes[number] = 0;
		cooldowns[number] = cooldown;		
		timers[number] = 0;
		
		return true;
	}

	/**
	 * Updates every registered character that is in range of the tile map view,
	 * using the target character as reference.
	 */
	public static void update(AnimatedCharacter targetCharacter, TileMapView map)
	{	
		// Both arguments are required; with either one missing no character is updated this tick.
		if (targetCharacter == null) {
			//missing player
			return;
		}
		if (map == null) {
			//missing map
			return;
		}
		
		//go through every character to see if it needs to be updated
		for (remaining = characters.length; remaining > 0; remaining--) {
			// Counting remaining down from the length still visits slots in order, 0 through
			// length-1.
			slot = (characters.length - remaining);
			
			//check if character is null
			if (characters[slot] != null) {
				//character - update if in range				
				if (GameCanvas.isInRange(characters[slot], map) == true) {
					//check what needs to be updated by mode
					switch (modes[slot])
					{
						/// Mode 1: moves left, alternating paths by cool down timer
						case 1:
							if (characters[slot].isMoving() == true) {	
								//move character left
								//(sub-pixel increments)
								characters[slot].setX(characters[slot].getX() - 
										(characters[slot].getWidth() * characters[slot].getScale())/100);
								
								//check if within x-offset
								if (characters[slot].getX() < (map.getMinOffsetX() * 100)) {
									// Coordinates are stored in hundredths of a pixel, so the map
									// offset is scaled by 100 before comparing and clamping.
									characters[slot].setX((map.getMinOffsetX() * 100));
								}
								
								//select a new path when the cool down timer runs out
								if (timers[slot] <= 0) {									
									// The first time the timer runs out the slot always takes path
									// 1; after that it alternates between 1 and 2.
									if (subModes[slot] == 0) {
										//first path
										subModes[slot] = 1;
										timers[slot] = cooldowns[slot];
									}									
									else {								
										//switch path
										subModes[slot] = (subModes[slot] != 1) ? 1:2;
										timers[slot] = cooldowns[slot];
									}
								}							
								else {									
									//check if idle, then move again until time is gone in the given direction
									if (characters[slot].isPlaying() == false ||
											characters[slot].isIdle() == true) {
										// Path 1 moves the character down and path 4 moves
										// it up.
										switch (subModes[slot])
										{
											case 1:
												actionOk = characters[slot].setPathIn(new int[] {1}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 2:
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												break;
										}	
										
										//wind cool down timer
										timers[slot]--;
										// The timer is clamped at zero, so a zero cooldown simply
										// picks a new path on every tick.
										if (timers[slot] < 0) {						
											timers[slot] = 0;
										}
									}
								}	
							}
							break;
						/// Mode 2: tracks the target, speed depends on current frame
						case 2:	
							if (characters[slot].isMoving() == true) {
								if (timers[slot] <= 0) {
									//find the zone in which the target is
									/* 1 2 3
									 * 8 0 4
									 * 7 6 5 */
									int tX = targetCharacter.getX()+((targetCharacter.getFrameWidth() * 100)/2);
									// The target's center is its position plus half its frame size
									// times 100. For example, a 20 px high frame at y 1000 gives
									// tY 2000.
									int tY = targetCharacter.getY()+((targetCharacter.getFrameHeight() * 100)/2);
									if (tX < characters[slot].getX()) {
										//on left quad
										if (tY < characters[slot].getY()) {
											//on upper left quad
											subModes[slot] = 1;
										}
										else {
											// Frame sizes are pixels, so they are scaled by 100 to
											// match the sub-pixel positions.
											if (tY >= characters[slot].getY() &&
													tY <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100)) {
												subModes[slot] = 8;
											}
											else {
												subModes[slot] = 7;
											}
										}
									}
									else if (tX >= characters[slot].getX() &&
											tX <= characters[slot].getX()+(characters[slot].getFrameWidth() * 100)) {
										//in the zone of view of enemy
										if (tY < characters[slot].getY()) {
											//on upper zone
											subModes[slot] = 2;
										}
										else if (tY >= characters[slot].getY() &&
												tY <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100))	{
											//on the same coordinates
											subModes[slot] = 0;
										}
										else {
											//on bottom zone
											subModes[slot] = 6;
										}
									}
									else {
										//on right quad
										if (tY < characters[slot].getY()) {
											//on upper right quad
											subModes[slot] = 3;
										}
										else {
											if (tY >= characters[slot].getY() &&
													tY <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100)) {
												subModes[slot] = 4;
											}
											else {
												subModes[slot] = 5;
											}
										}
									}								
									// Each new zone choice is held for cooldown ticks before the
									// target is measured again.
									timers[slot] = cooldowns[slot];
								}
								else {
									//speed depends on the current frame
									if (characters[slot].isPlaying() == false ||
											characters[slot].isIdle() == true) {
										// Frame 5 moves at 180 percent of the character's width
										// per step, frame 0 does not move at all, and every other
										// frame moves at 100 percent.
										if (characters[slot].getCurrentFrame() == 5) {
											characters[slot].setScale(180);
										}
										else if (characters[slot].getCurrentFrame() == 0) {
											//not moving here, just wind cool down timer
											timers[slot]--;
											if (timers[slot] < 0) {						
												timers[slot] = 0;
											}
											// This break leaves the mode switch, so a frame-0 tick
											// skips both the zone movement and the second timer
											// decrement below.
											break;
										}
										else {
											characters[slot].setScale(100);
										}
										
										//move character by the zone of the target
										//(sub-pixel increments)
										switch (subModes[slot])
										{
											// Diagonal zones move the character horizontally here
											// and leave the vertical part to the path that is set.
											case 1: //upper-left
												//move left
												characters[slot].setX(characters[slot].getX() - 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() < (map.getMinOffsetX() * 100)) {
													characters[slot].setX((map.getMinOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 2: //top							
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 3: //upper-right												
												//move right
												characters[slot].setX(characters[slot].getX() + 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() > (map.getMaxOffsetX() * 100)) {
													characters[slot].setX((map.getMaxOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 4: //right												
												actionOk = characters[slot].setPathIn(new int[] {3}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 5: //bottom-right												
												//move right
												characters[slot].setX(characters[slot].getX() + 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() > (map.getMaxOffsetX() * 100)) {
													characters[slot].setX((map.getMaxOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {1}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 6: //bottom							
												actionOk = characters[slot].setPathIn(new int[] {1}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;	
											case 7: //bottom-left												
												//move left
												characters[slot].setX(characters[slot].getX() - 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() < (map.getMinOffsetX() * 100)) {
													characters[slot].setX((map.getMinOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {1}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 8: //left	
												// Zone 0, where the target overlaps the character,
												// has no case, so no move or path is set for it.
												actionOk = characters[slot].setPathIn(new int[] {2}, null);
												break;
										}	

										//wind cool down timer
										timers[slot]--;
										if (timers[slot] < 0) {						
											timers[slot] = 0;
										}
									}
								}	
							}
							break;
						/// Mode 3: waits at the view offset, then changes its profile
						case 3:
							if (characters[slot].isMoving() == true) {
								//check if timer still running
								if (timers[slot] > 0) {
									if (characters[slot].isActive() == false || characters[slot].isDone() == true) {
										// While the timer runs, the frames are swapped to
										// ResourceLoader.FRAMES_0_1 whenever the character is not busy, and
										// failing to do so ends the game.
										actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_0_1);
										if (actionOk == false) {
											MIDletGame.exitGame();
										}
									}

									//keep character at a fixed location relative to the view offset
									characters[slot].setX((map.getOffsetX()-(characters[slot].getFrameWidth()/3)) * 100);
														
									//check if idle, then move again until time is gone in the given direction
									if (characters[slot].isPlaying() == false ||
											characters[slot].isIdle() == true) {							
										//wind timer
										timers[slot]--;
										// The timer only reaches zero once here, since it is
										// checked right after being decremented from a positive
										// value.
										if (timers[slot] == 0) {										
											timers[slot] = 0;

											//take size and speed from the target
											characters[slot].setMoving(false);
											characters[slot].setScale(targetCharacter.getScale());
											characters[slot].setWidth(targetCharacter.getWidth() * 3);
											characters[slot].setHeight(targetCharacter.getHeight() * 2);
											actionOk = characters[slot].replaceFrames(true, ResourceLoader.FRAMES_1_2_REPEATED);	
											 															
											actionOk = characters[slot].setPathIn(new int[] {3,3,3,3,3}, null);												
											if (actionOk == false) {
												//error changing path, nothing to do
											}
										}
										else {
											// During the last 20 ticks the frames are switched to
											// ResourceLoader.FRAMES_1_2_REPEATED ahead of the change.
											if (timers[slot] > 0 && timers[slot] <= 20) {
												actionOk = characters[slot].replaceFrames(true, ResourceLoader.FRAMES_1_2_REPEATED);	
											}
											
											//guided movement based on the target's location
											if (targetCharacter.getY() < characters[slot].getY()) {
												//on upper zone
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
											}
											else if (targetCharacter.getY() >= characters[slot].getY() &&
													targetCharacter.getY() <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100)) {
												//on the same level, no path change
											}
											else {
												//on bottom zone
												actionOk = characters[slot].setPathIn(new int[] {1}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
											}
										}
									}

								}
								else {
									//restart timer once the view offset has passed the character
									if ((map.getOffsetX()-(characters[slot].getFrameWidth()/3))*100 > characters[slot].getX()) {
										// The cooldown is raised to at least 20 so the ticks of
										// the ResourceLoader.FRAMES_1_2_REPEATED switch above always fall inside the
										// timer.
										if (cooldowns[slot] < 20) {
											cooldowns[slot] = 20;
										}
										timers[slot] = cooldowns[slot];
									}
								}
							}
							break;
						/// Mode 4: frames chosen by the cool down value
						case 4:
							if (characters[slot].isMoving() == true) {
								// In mode 4 the cooldown value chooses one of six frame sequences
								// instead of a time. 0 and values above 6 do nothing.
								switch (cooldowns[slot])
								{
									case 0:
										break;
									case 1:
										if (characters[slot].isActive() == false || characters[slot].isDone() == true) {
											actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_0_1_STEADY);
											if (actionOk == false) {
												//error replacing frames, exit game
												MIDletGame.exitGame();
											}
										}
										break;
									case 2:								
										if (characters[slot].isActive() == false || characters[slot].isDone() == true) {		
											actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_0_TO_2_ALTERNATING);
											if (actionOk == false) {
												//error replacing frames, exit game
												MIDletGame.exitGame();
											}											
										}
										break;
									case 3:
										if (characters[slot].isActive() == false || characters[slot].isDone() == true) {		
											actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_0_TO_3_CYCLE);
											if (actionOk == false) {
												//error replacing frames, exit game
												MIDletGame.exitGame();
											}											
										}
										break;
									case 4:								
										if (characters[slot].isActive() == false || characters[slot].isDone() == true) {		
											actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_4_5_STEADY);
											if (actionOk == false) {
												//error replacing frames, exit game
												MIDletGame.exitGame();
											}											
										}
										break;
									case 5:								
										if (characters[slot].isActive() == false || characters[slot].isDone() == true) {		
											actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_4_TO_6_ALTERNATING);
											if (actionOk == false) {
												//error replacing frames, exit game
												MIDletGame.exitGame();
											}											
										}
										break;
									case 6:								
										if (characters[slot].isActive() == false || characters[slot].isDone() == true) {		
											actionOk = characters[slot].replaceFrames(false, ResourceLoader.FRAMES_4_TO_7_CYCLE);
											if (actionOk == false) {
												//error replacing frames, exit game
												MIDletGame.exitGame();
											}											
										}
										break;									
								}
							}
							break;
						/// Mode 5: tracks the target
						case 5:
							if (characters[slot].isMoving() == true) {								
								// Mode 5 follows the same zone rules as mode 2 but always moves at
								// the character's current scale.
								if (timers[slot] <= 0) {
									//find the zone in which the target is
									/* 1 2 3
									 * 8 0 4
									 * 7 6 5 */
									int tX = targetCharacter.getX()+((targetCharacter.getFrameWidth() * 100)/2);
									int tY = targetCharacter.getY()+((targetCharacter.getFrameHeight() * 100)/2);
									if (tX < characters[slot].getX()) {
										//on left quad
										if (tY < characters[slot].getY()) {
											//on upper left quad
											subModes[slot] = 1;
										}
										else {
											if (tY >= characters[slot].getY() &&
													tY <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100)) {
												subModes[slot] = 8;
											}
											else {
												subModes[slot] = 7;
											}
										}
									}
									else if (tX >= characters[slot].getX() &&
											tX <= characters[slot].getX()+(characters[slot].getFrameWidth() * 100)) {
										//in the zone of view of enemy
										if (tY < characters[slot].getY()) {
											//on upper zone
											subModes[slot] = 2;
										}
										else if (tY >= characters[slot].getY() &&
												tY <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100))	{
											//on the same coordinates
											subModes[slot] = 0;
										}
										else {
											//on bottom zone
											subModes[slot] = 6;
										}
									}
									else {
										//on right quad
										if (tY < characters[slot].getY()) {
											//on upper right quad
											subModes[slot] = 3;
										}
										else {
											if (tY >= characters[slot].getY() &&
													tY <= characters[slot].getY()+(characters[slot].getFrameHeight() * 100)) {
												subModes[slot] = 4;
											}
											else {
												subModes[slot] = 5;
											}
										}
									}								
									timers[slot] = cooldowns[slot];
								}
								else {
									//check if idle, then move again until time is gone in the given direction
									if (characters[slot].isPlaying() == false ||
											characters[slot].isIdle() == true) {										
										//move character by the zone of the target
										//(sub-pixel increments)
										switch (subModes[slot])
										{
											case 1: //upper-left
												//move left
												characters[slot].setX(characters[slot].getX() - 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() < (map.getMinOffsetX() * 100)) {
													characters[slot].setX((map.getMinOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 2: //top							
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 3: //upper-right												
												//move right
												characters[slot].setX(characters[slot].getX() + 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() > (map.getMaxOffsetX() * 100)) {
													characters[slot].setX((map.getMaxOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {4}, null);												
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 4: //right												
												actionOk = characters[slot].setPathIn(new int[] {3}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 5: //bottom-right												
												//move right
												characters[slot].setX(characters[slot].getX() + 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() > (map.getMaxOffsetX() * 100)) {
													characters[slot].setX((map.getMaxOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {1}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 6: //bottom							
												actionOk = characters[slot].setPathIn(new int[] {1}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;	
											case 7: //bottom-left												
												//move left
												characters[slot].setX(characters[slot].getX() - 
														(characters[slot].getWidth() * characters[slot].getScale())/100);												
												if (characters[slot].getX() < (map.getMinOffsetX() * 100)) {
													characters[slot].setX((map.getMinOffsetX() * 100));
												}
												
												actionOk = characters[slot].setPathIn(new int[] {1}, null);
												if (actionOk == false) {
													//error changing path, nothing to do
												}
												break;
											case 8: //left	
												actionOk = characters[slot].setPathIn(new int[] {2}, null);
												break;
										}	

										//wind cool down timer
										timers[slot]--;
										if (timers[slot] < 0) {						
											timers[slot] = 0;
										}
									}
								}	
							}
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Protected constructor so no instances are defined from outside.
	 */
	protected CharacterBehavior()
	{		
	}	
	
	/**
	 * Allocate all resources needed for slotted animated characters.
	 * 
	 * @param number - number of characters in slots.
	 * @return boolean if allocating all resources was successful
	 */	
	private static boolean allocate(int number)
	{
		// Zero or negative sizes are rejected, so update only runs over a non-empty set of arrays.
		if (number <= 0) {
			//error generating array of behaviors
			return false;					
		}
		
		//create character array
		characters = new AnimatedCharacter[number];
		
		//create modes array
		modes = new int[number];
		
		//create subModes array
		subModes = new int[number];
		
		//create cool down array
		cooldowns = new int[number];
		
		//create timers array
		timers = new int[number];
		
		return true;
	}	
}
