/*
 * Holds a queue of sprite-sheet frame indices and plays it one frame per advance call; -1 marks
 * both an empty slot and no current frame. setSequence checks the slots and copies them into
 * frameSlots, growing the array beyond its first 50 entries when needed. advance then moves the
 * head into currentFrame and shifts the rest left. cursor holds the frame used while no frame is
 * current. init must run before any other call, and the static scratch fields are shared by every
 * instance.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;

public class FrameSequence {
	protected SpriteSheet frameSet;
	protected int currentFrame;
	protected int size;
	protected int[] frameSlots;
	protected int cursor;
	
	private static int i = 0;
	private static int j = 0;
	private static int[] tmpBuffer = null;
	
	public final boolean setSequence(int[] slots){
		if(slots == null) return false;
		
		// New slots are taken only when no frame is current or the queue is empty; otherwise
		// nothing is stored and true is still returned.
		if(isDone() || !isActive()){
			// A frame index outside 0..getFrameCount()-1 refuses the whole sequence before any
			// slot is written.
			for(i = slots.length; i > 0; --i){
				if(slots[i - 1] < 0 || slots[i - 1] > (frameSet.getFrameCount() - 1)) return false;
			}
			tmpBuffer = IntArrays.resize(frameSlots, slots.length);
			if(tmpBuffer != null) frameSlots = tmpBuffer;
			
			// Копирование последовательности в буфер.
			for(i = frameSlots.length; i > 0; --i){
				j = frameSlots.length - i;
				
				if(j < slots.length){
					frameSlots[j] = slots[j];
				}
				else{
					frameSlots[j] = (-1);
				}
			}
			
			size = slots.length;
			if(!isActive()) advance();
			return true;
		}
		
		return true;
	}
	
	public final void advance(){
		// An empty queue leaves -1 in slot 0, so advancing past the last frame makes the sequence
		// inactive.
		currentFrame = frameSlots[0];
		
		if(currentFrame != (-1)){
			removeFirst();
		}
	}
	
	public final boolean isDone(){
		if(currentFrame != (-1) && size == 0) return true;
		return false;
	}
	
	public final boolean isActive(){
		if(currentFrame != (-1)) return true;
		return false;
	}
	
	public final boolean setStartFrame(int frame){
		if(frame < 0 || frame > (frameSet.getFrameCount() - 1)) return false;
		
		cursor = frame;
		return true;
	}
	
	public void clear(){
		currentFrame = (-1);
		size = 0;
		
		for(i = frameSlots.length; i > 0; --i){
			frameSlots[i - 1] = (-1);
		}
	}
	
	protected FrameSequence(){
		// Empty
	}
	
	protected boolean init(SpriteSheet spriteSheet){
		if(spriteSheet == null) return false;
		
		frameSet = spriteSheet;
		currentFrame = 0;
		size = 0;
		
		frameSlots = new int[50];
		cursor = 0;
		
		for(i = frameSlots.length; i > 0; --i){
			frameSlots[i - 1] = (-1);
		}
		
		return true;
	}
	
	private void removeFirst(){
		for(j = 0, i = size - 1; i > 0; --i){
			j = size - 1 - i;
			frameSlots[j] = frameSlots[j + 1];
		}
		
		frameSlots[size - 1] = (-1);
		--size;
	}
}
