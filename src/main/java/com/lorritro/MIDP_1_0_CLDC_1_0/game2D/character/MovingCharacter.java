/*
 * Extends the frame queue with a path queue of direction codes in steps, kept like frameSlots:
 * entries past stepCount are -1 and the array grows past 50 when needed. Each step call advances
 * the animation and reads the head step into direction. When no scene is set, it also moves x or y
 * by the scaled width or height and drops that step. A direction of -1 means no step is playing.
 * init must run first, and the static scratch fields are shared by every instance.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.FrameSequence;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.IntArrays;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene.SpriteMover;

public class MovingCharacter extends FrameSequence{
	/**
	 * When non-null, step here only advances the animation and leaves the path queue untouched.
	 */
	protected SpriteMover scene;
	protected boolean visible;
	/**
	 * Percentage applied to width and height for each move, e.g. height 20 at scale 50 moves 10.
	 */
	protected int scale;
	protected int x, width;
	protected int y, height;
	protected int direction;
	protected int stepCount;
	protected int[] steps;
	
	private static boolean lastResult = false;
	private static int i = 0;
	private static int stepWidth = 0;
	private static int stepHeight = 0;
	private static int j = 0;
	private static int[] outBuf = new int[1];
	private static int[] tmpBuffer = null;
	
	public final boolean setPath(int[] path){
		if(path == null) return false;
		
		// A path is taken when direction is -1 or no steps remain; while steps are pending,
		// nothing is stored and true is still returned.
		if(isIdle() || !isPlaying()){
			// Path steps are direction codes 0..4; 1 moves down, 2 left, 3 right, 4 up, and 0
			// moves nothing. Any other step refuses the whole path before it is stored.
			for(i = path.length; i > 0; --i){
				if(path[i - 1] < 0 || path[i - 1] > 4) return false;
			}
			// resize returns null when steps is already long enough, so the old array is kept and
			// its tail is refilled with -1 below.
			tmpBuffer = IntArrays.resize(steps, path.length);
			if(tmpBuffer != null) steps = tmpBuffer;
			
			// Переписывание всех элементов.
			for(i = steps.length; i > 0; --i){
				j = steps.length - i;
				
				if(j < path.length){
					steps[j] = path[j];
				}
				else{
					steps[j] = (-1);
				}
			}
			
			stepCount = path.length;
			return true;
		}
		
		return true;
	}
	
	public final void step(){
		advance();
		
		if(scene == null){
			// After a path of {3}, one step moves right and leaves direction 3 with stepCount 0,
			// so isIdle is true; the next step reads -1 and isPlaying becomes false.
			direction = steps[0];
			
			if(direction != (-1)){
				stepWidth = width * scale / 100;
				stepHeight = height * scale / 100;
				
				switch(direction){
					case 1:
						y += stepHeight;
						break;
					case 2:
						x -= stepWidth;
						break;
					case 3:
						x += stepWidth;
						break;
					case 4:
						y -= stepHeight;
						break;
				}
				
				dropStep();
			}
		}
	}
	
	public final int getX(){
		return this.x;
	}
	
	public final int getWidth(){
		return this.width;
	}
	
	public final int getY(){
		return this.y;
	}
	
	public final int getHeight(){
		return this.height;
	}
	
	public final int getCurrentFrame(){
		return this.currentFrame;
	}
	
	public final int getFrameHeight(){
		if(isActive()){
			// Both frame-size getters return 0 when the sprite sheet cannot read the size.
			lastResult = frameSet.readFrameHeight(outBuf, currentFrame);
			if(!lastResult) return 0;
		}
		else{
			lastResult = frameSet.readFrameHeight(outBuf, cursor);
			if(!lastResult) return 0;
		}
		
		return outBuf[0];
	}
	
	public final int getFrameWidth(){
		if(isActive()){
			lastResult = frameSet.readFrameWidth(outBuf, currentFrame);
			if(!lastResult) return 0;
		}
		else{
			lastResult = frameSet.readFrameWidth(outBuf, cursor);
			if(!lastResult) return 0;
		}
		
		return outBuf[0];
	}
	
	public final boolean isIdle(){
		if(direction != (-1) && stepCount == 0) return true;
		return false;
	}
	
	public final boolean isPlaying(){
		if(direction != (-1)) return true;
		return false;
	}
	
	public final boolean isVisible(){
		return visible;
	}
	
	public final boolean setPathIn(int[] path, SpriteMover scene){
		if(path == null) return false;
		
		// The scene is replaced even when setPath then refuses the path.
		this.scene = scene;
		lastResult = setPath(path);
		if(!lastResult) return false;
		
		return true;
	}
	
	public final boolean replaceSequence(boolean drop, int[] slots){
		if(slots == null) return false;
		
		// Clearing first makes the sequence inactive, so setSequence takes the new slots even
		// while frames are still queued.
		if(drop) clear();
		lastResult = setSequence(slots);
		if(!lastResult) return false;
		if(drop) advance();
		
		return true;
	}
	
	public final void setScale(int scale){
		this.scale = scale <= 0 ? 0 : scale;
	}
	
	public final void setX(int x){
		this.x = x < 0 ? 0 : x;
	}
	
	public final void setWidth(int width){
		this.width = width < 0 ? 0 : width;
	}
	
	public final void setY(int y){
		this.y = y < 0 ? 0 : y;
	}
	
	public final void setHeight(int height){
		this.height = height < 0 ? 0 : height;
	}
	
	public final void setVisible(boolean flag){
		this.visible = flag;
	}
	
	public final void reset(){
		direction = (-1);
		stepCount = 0;
		
		for(i = steps.length; i > 0; --i){
			steps[i - 1] = (-1);
		}
	}
	
	protected MovingCharacter(){
		// EMPTY!
	}
	
	protected final boolean init(SpriteSheet spriteSheet){
		lastResult = super.init(spriteSheet);
		if(!lastResult) return false;
		scene = null;
		visible = true;
		scale = 100; // 100%
		x = width = 0;
		y = height = 0;
		// Starting at 0 with no steps makes isIdle true, so the first setPath is accepted.
		direction = 0;
		stepCount = 0;
		
		steps = new int[50];
		// Установка значений массива на "Пустоту".
		for(i = steps.length; i > 0; --i){
			steps[i - 1] = (-1);
		}
		
		return true;
	}
	
	/**
	 * Same left shift as removeFirst, for path steps; needs stepCount of at least 1.
	 */
	protected final void dropStep(){
		for(j = 0, i = stepCount - 1; i > 0; --i){
			j = stepCount - 1 - i;
			steps[j] = steps[j + 1];
		}
		
		// Refilling the vacated tail slot keeps every entry at or past stepCount at -1.
		steps[stepCount - 1] = (-1);
		--stepCount;
	}
}
