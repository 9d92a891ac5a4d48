/*
 * Adds scene-driven movement, drawing and per-frame rectangles to the path-following character.
 * update first calls step, which advances the animation and moves the character itself only when
 * no scene is set. With a scene, update passes the head path step to the scene's moveSprites and
 * then drops it, so each call uses at most one step either way. Each frame has a hit box and a
 * draw box that both start as the full frame and can be reshaped with setBox. paint and the box
 * methods use the current frame while one is active and the cursor frame otherwise.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character;

import javax.microedition.lcdui.Graphics;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.Viewport;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry.Bounds;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.SpriteMover;

public final class AnimatedCharacter extends MovingCharacter{
	/**
	 * Cleared by update when the scene reports the target reached while blocked; otherwise changed
	 * only through setMoving.
	 */
	private boolean moving;
	private boolean reachedTarget;
	private Viewport[] probePoints;
	private Bounds[] hitBoxes;
	private Bounds boundsRect;
	private Bounds[] drawBoxes;
	
	/**
	 * Static scratch fields shared by every instance; moveFlag, heightOut and widthOut are
	 * one-element out parameters filled by the methods they are passed to.
	 */
	private static boolean lastResult = false;
	private static boolean[] moveFlag = new boolean[1];
	private static int j = 0;
	private static int stepWidth = 0, stepHeight = 0;
	private static int[] heightOut = new int[1];
	private static int len = 0;
	private static int[] widthOut = new int[1];
	private static int xShift = 0, yShift = 0;
	
	public final void update(){
		step();
		reachedTarget = false;
		
		if(scene != null){
			direction = steps[0];
			
			if(direction != (-1)){
				// Step size is the sprite size scaled by the percentage, e.g. width 16 at scale
				// 150 gives 16 * 150 / 100 = 24.
				stepWidth = width * scale / 100;
				stepHeight = height * scale / 100;
				
				// Codes 4 and 1 pass true as the first flag with the scaled height, and codes 3
				// and 2 pass false with the scaled width; the second flag is true for 4 and 2.
				// Code 0 matches no case but is still dropped.
				switch(direction){
					case 4:
						lastResult = scene.moveSprites(moveFlag, true, true, stepHeight, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
					case 1:
						lastResult = scene.moveSprites(moveFlag, true, false, stepHeight, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
					case 3:
						lastResult = scene.moveSprites(moveFlag, false, false, stepWidth, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
					case 2:
						lastResult = scene.moveSprites(moveFlag, false, true, stepWidth, this);
						reachedTarget = moveFlag[0];
						if(moveFlag[0] && scene.isBlocked()) moving = false;
						break;
				}
				
				dropStep();
			}
		}
	}
	
	public final boolean paint(int x, int y, boolean clip, Graphics graphics){
		// An invisible character draws nothing and still reports success; false means only that
		// drawFrame failed.
		if(this.visible){
			if(isActive()){
				lastResult = frameSet.drawFrame(this.currentFrame, x, y, clip, graphics);
				if(!lastResult) return false;
			}
			else{
				lastResult = frameSet.drawFrame(this.cursor, x, y, clip, graphics);
				if(!lastResult) return false;
			}
		}
		
		return true;
	}
	
	public final Viewport[] getProbePoints(){
		return this.probePoints;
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
		
		// Position is stored multiplied by 100 (see initialize), so x 1250 gives 12, and a draw
		// box with left 2 is placed at 14.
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
	
	public final boolean assignPath(int[] path, SpriteMover scene){
		lastResult = setPathIn(path, scene);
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
		lastResult = replaceSequence(drop, animations);
		if(!lastResult) return false;
		
		return true;
	}
	
	public final void setMoving(boolean flag){
		this.moving = flag;
	}
	
	/**
	 * Builds one probe point per index from paired x and y offset arrays, which must have equal
	 * length.
	 */
	public final boolean setProbePoints(int[] offsetsX, int[] offsetsY){
		if(offsetsX == null || offsetsY == null) return false;
		if(offsetsX.length != offsetsY.length) return false;
		
		this.len = offsetsX.length;
		this.probePoints = new Viewport[len];
		
		for(j = len; j > 0; --j){
			this.probePoints[j - 1] = Viewport.create(offsetsX[j - 1], offsetsY[j - 1]);
			if(this.probePoints == null) return false;
		}
		
		return true;
	}
	
	public final boolean setBox(boolean isCollision, int cell, int x, int y, int width, int height){
		if(cell < 0 || cell > this.frameSet.getFrameCount()) return false;
		if(x < 0 || y < 0 || width <= 0 || height <= 0) return false;
		
		lastResult = this.frameSet.readFrameHeight(heightOut, cell);
		if(!lastResult) return false;
		lastResult = this.frameSet.readFrameWidth(widthOut, cell);
		if(!lastResult) return false;
		// The box must fit inside the frame: for a 16-wide frame, x 4 with width 12 reaches 16 and
		// passes, while width 13 is refused.
		if(x + width > widthOut[0] || y + height > heightOut[0]) return false;
		
		if(isCollision){
			// Right and bottom edges are inclusive, so x 4 with width 12 is stored as left 4,
			// right 15.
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
	
	private boolean initialize(SpriteSheet spriteSheet, int x, int y){
		// Resolves to MovingCharacter.init, which also sets up the frame queue and the path
		// defaults.
		lastResult = super.init(spriteSheet);
		if(!lastResult) return false;
		
		this.moving = false;
		this.reachedTarget = false;
		
		super.x = x * 100;
		super.y = y * 100;
		this.probePoints = null;
		
		// One hit box and one draw box per frame, indexed by frame number as currentFrame and
		// cursor are.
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
			
			// The default box covers the whole frame with inclusive edges, e.g. a 16 by 24 frame
			// gives 0,0 to 15,23.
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
