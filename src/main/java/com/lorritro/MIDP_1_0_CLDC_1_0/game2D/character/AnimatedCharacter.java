package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character;

import javax.microedition.lcdui.Graphics;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.Viewport;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry.Bounds;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.SpriteMover;

public final class AnimatedCharacter extends MovingCharacter{
	private boolean moving;
	private boolean reachedTarget;
	private Viewport[] frameStates;
	private Bounds[] hitBoxes;
	private Bounds boundsRect;
	private Bounds[] drawBoxes;
	
	private static boolean lastResult = false;
	private static boolean[] moveFlag = new boolean[1];
	private static int j = 0;
	private static int halfWidth = 0, halfHeight = 0;
	private static int[] heightOut = new int[1];
	private static int len = 0;
	private static int[] widthOut = new int[1];
	private static int xShift = 0, yShift = 0;
	
	public final void update(){
		// step() moves nothing here when a scene is set; the scene-driven move below handles that
		// case.
		step();
		reachedTarget = false;
		
		if(scene != null){
			state = frames[0];
			
			if(state != (-1)){
				halfWidth = width * scale / 100;
				halfHeight = height * scale / 100;
				
				switch(state){
					case 4:
						// The flags pick axis and sign: vertical/horizontal first, then negative
						// direction; up and left pass true.
						lastResult = scene.moveSprites(moveFlag, true, true, halfHeight, this);
						reachedTarget = moveFlag[0];
						// Movement stops only when the scene reports the target hit and the scene
						// is blocked.
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
					case 1:
						lastResult = scene.moveSprites(moveFlag, true, false, halfHeight, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
					case 3:
						lastResult = scene.moveSprites(moveFlag, false, false, halfWidth, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
					case 2:
						lastResult = scene.moveSprites(moveFlag, false, true, halfWidth, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
				}
				
				dropFrame();
			}
		}
	}
	
	/**
	 * Draws the playing frame, or the cursor frame when no sequence is active; invisible
	 * characters report success.
	 */
	public final boolean paint(int x, int y, boolean rotated, Graphics graphics){
		if(this.visible){
			if(isActive()){
				lastResult = frameSet.drawFrame(this.currentFrame, x, y, rotated, graphics);
				if(!lastResult) return false;
			}
			else{
				lastResult = frameSet.drawFrame(this.cursor, x, y, rotated, graphics);
				if(!lastResult) return false;
			}
		}
		
		return true;
	}
	
	public final Viewport[] getFrameStates(){
		return this.frameStates;
	}
	
	public final int getScale(){
		return this.scale;
	}
	
	public final Bounds getDrawBox(){
		if(isActive()){
			return this.drawBoxes[this.currentFrame];
		}
		
		return this.drawBoxes[this.cursor];
	}
	
	public final boolean placeDrawBox(Bounds boundingBox){
		if(boundingBox == null) return false;
		
		// x and y are stored times 100, so dividing gives pixel offsets for the box.
		xShift = super.x / 100;
		yShift = super.y / 100;
		
		if(isActive()){
			lastResult = boundingBox.set(xShift + this.drawBoxes[currentFrame].left,
										 yShift + this.drawBoxes[currentFrame].top,
										 xShift + this.drawBoxes[currentFrame].right,
										 yShift + this.drawBoxes[currentFrame].bottom);
			if(!lastResult) return false;
		}
		else{
			lastResult = boundingBox.set(xShift + this.drawBoxes[cursor].left,
										 yShift + this.drawBoxes[cursor].top,
										 xShift + this.drawBoxes[cursor].right,
										 yShift + this.drawBoxes[cursor].bottom);
			if(!lastResult) return false;
		}
		
		return true;
	}
	
	public final boolean isMoving(){
		return this.moving;
	}
	
	public final boolean isTargetReached(){
		return this.reachedTarget;
	}
	
	public final boolean assignPath(int[] frames, SpriteMover scene){
		lastResult = setPathIn(frames, scene);
		if(!lastResult) return false;
		
		return true;
	}
	
	public static AnimatedCharacter create(SpriteSheet spriteSheet, int x, int y){
		AnimatedCharacter character = new AnimatedCharacter();
		lastResult = character.initialize(spriteSheet, x, y);
		if(!lastResult) return null;
		
		return character;
	}
	
	public final boolean replaceFrames(boolean drop, int[] animations){
		lastResult = replacePath(drop, animations);
		if(!lastResult) return false;
		
		return true;
	}
	
	public final void setMoving(boolean flag){
		this.moving = flag;
	}
	
	/**
	 * Builds one Viewport per index from paired width and height arrays, which must have equal
	 * length.
	 */
	public final boolean setFrameStates(int[] states1, int[] states2){
		if(states1 == null || states2 == null) return false;
		if(states1.length != states2.length) return false;
		
		this.len = states1.length;
		this.frameStates = new Viewport[len];
		
		for(j = len; j > 0; --j){
			this.frameStates[j - 1] = Viewport.create(states1[j - 1], states2[j - 1]);
			if(this.frameStates == null) return false;
		}
		
		return true;
	}
	
	public final boolean setBox(boolean isCollision, int cell, int x, int y, int width, int height){
		// The check accepts cell equal to getFrameCount(); readFrameHeight must reject it for the
		// call to fail.
		if(cell < 0 || cell > this.frameSet.getFrameCount()) return false;
		if(x < 0 || y < 0 || width <= 0 || height <= 0) return false;
		
		lastResult = this.frameSet.readFrameHeight(heightOut, cell);
		if(!lastResult) return false;
		lastResult = this.frameSet.readFrameWidth(widthOut, cell);
		if(!lastResult) return false;
		// The box must fit inside the frame's own pixel size.
		if(x + width > widthOut[0] || y + height > heightOut[0]) return false;
		
		if(isCollision){
			// Bounds are inclusive, so a width of 10 from x 0 ends at 9.
			hitBoxes[cell].set(x, y, x + width - 1, y + height - 1);
		}
		else{
			drawBoxes[cell].set(x, y, x + width - 1, y + height - 1);
		}
		
		return true;
	}
	
	protected AnimatedCharacter(){
		// пока еще нечего не делаем.
	}
	
	/**
	 * The start position is stored times 100, e.g. x 3 becomes 300, which placeDrawBox divides
	 * back.
	 */
	private boolean initialize(SpriteSheet spriteSheet, int x, int y){
		lastResult = super.init(spriteSheet);
		if(!lastResult) return false;
		
		this.moving = false;
		this.reachedTarget = false;
		
		super.x = x * 100;
		super.y = y * 100;
		this.frameStates = null;
		
		this.hitBoxes = new Bounds[this.frameSet.getFrameCount()];
		this.drawBoxes = new Bounds[this.frameSet.getFrameCount()];
		
		this.boundsRect = Bounds.of(0, 0, -1, -1);
		if(this.boundsRect == null) return false;
		
		// Заполнение hit-box'ов.
		for(j = this.frameSet.getFrameCount(); j > 0; --j){
			lastResult = this.frameSet.readFrameWidth(widthOut, j - 1);
			if(!lastResult) return false;
			
			lastResult = this.frameSet.readFrameHeight(heightOut, j - 1);
			if(!lastResult) return false;
			
			this.hitBoxes[j - 1] = Bounds.of(0, 0, widthOut[0] - 1,
												  heightOut[0] - 1);
			if(this.hitBoxes[j - 1] == null) return false;
			
			// Создание прямоугольника отрисовки.
			this.drawBoxes[j - 1] = Bounds.of(0, 0, widthOut[0] - 1,
												   heightOut[0] - 1);
			if(this.drawBoxes[j - 1] == null) return false;
		}
		
		return true;
	}
}
