package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry.Bounds;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image with a fixed number of frame rectangles (inclusive Bounds) into it. Every frame starts
 * as the whole image until defineFrame narrows it.
 */
public final class SpriteSheet {
	
	/*-------------------------------------------------------------------
	 |	MEMBERS
	 *------------------------------------------------------------------*/
	protected Image image;
	protected int count;
	protected Bounds[] frames;
	
	protected Bounds visible;
	protected Bounds clipRect;
	protected Bounds target;
	
	/*-------------------------------------------------------------------
	 |	INTERFACE
	 *------------------------------------------------------------------*/
	public final boolean drawFrame(
					int frame,
					int x,
					int y,
					boolean clip,
					Graphics graphics) {
		
		// make sure frame is valid
		if(frame < 0
		|| frame > this.count - 1) {
			return false;
		}
		
		// check graphics context
		if(graphics == null) {
			return false;
		}
		
		if(clip) {
			
			// save current clipping
			SpriteSheet.clipH = graphics.getClipHeight();
			SpriteSheet.clipW = graphics.getClipWidth();
			SpriteSheet.clipX = graphics.getClipX();
			SpriteSheet.clipY = graphics.getClipY();
			
			// The clip is stored as an inclusive rectangle, so x 0 with width 100 ends at 99.
			SpriteSheet.ok = this.clipRect.set(
				SpriteSheet.clipX,
				SpriteSheet.clipY,
				SpriteSheet.clipX + SpriteSheet.clipW - 1,
				SpriteSheet.clipY + SpriteSheet.clipH - 1
				);
				
			if(!SpriteSheet.ok) {
				return false;
			}
			
			// perform user clipping
			SpriteSheet.ok = this.target.set(
				x,
				y,
				x + this.frames[frame].width() - 1,
				y + this.frames[frame].height() - 1
				);
		
			if(!SpriteSheet.ok) {
				return false;
			}
			
			// get visible part against clipping area
			SpriteSheet.ok = Bounds.intersect(
				this.visible,
				this.clipRect,
				this.target
				);
				
			if(!SpriteSheet.ok) {
				return false;
			}
	
			// draw only visible part and restore clipping
			if(!this.visible.isEmpty()) {
				graphics.setClip(
					this.visible.left,
					this.visible.top,
					this.visible.width(),
					this.visible.height()
					);
	
				graphics.drawImage(
					this.image,
					x - this.frames[frame].left,
					y - this.frames[frame].top,
					Graphics.TOP | Graphics.LEFT
					);
			}
			
			graphics.setClip(
				SpriteSheet.clipX,
				SpriteSheet.clipY,
				SpriteSheet.clipW,
				SpriteSheet.clipH
				);
		}
		else {
			
			// no clipping
			this.target.set(
				x,
				y,
				x + this.frames[frame].width() - 1,
				y + this.frames[frame].height() - 1
				);
				
			// Only negative left/top edges are pulled to 0. The right and bottom edges are kept,
			// so the clip is narrowed rather than shifted. The clip set here is not restored.
			if(this.target.left < 0) {
				this.target.left = 0;
			}
			if(this.target.top < 0) {
				this.target.top = 0;
			}
			
			graphics.setClip(
				this.target.left,
				this.target.top,
				this.target.width(),
				this.target.height()
				);

			graphics.drawImage(
				this.image,
				x - this.frames[frame].left,
				y - this.frames[frame].top,
				Graphics.TOP | Graphics.LEFT
				);
		}
		
		return true;
	}
	
	public final boolean readFrameHeight(
					int[] height,
					int frame) {
		
		// check height-holder
		if(height == null) {
			return false;
		}
		
		// make sure frame is valid
		if(frame < 0
		|| frame > this.count - 1) {
			return false;
		}
		
		// fetch size
		height[0] = this.frames[frame].height();
		
		return true;
	}
	
	public final int getFrameCount() {
		return this.count;
	}
	
	public final boolean readFrameWidth(
					int[] width,
					int frame) {
		
		// check width-holder
		if(width == null) {
			return false;
		}
		
		// make sure frame is valid
		if(frame < 0
		|| frame > this.count - 1) {
			return false;
		}
		
		// fetch size
		width[0] = this.frames[frame].width();
		
		return true;
	}
	
	/*-------------------------------------------------------------------
	 |	FACTORY
	 *------------------------------------------------------------------*/
	public static SpriteSheet create(
					int count,
					Image image) {
					
		SpriteSheet sheet;
		boolean ok;

		// create frame set
		sheet = new SpriteSheet();
		
		// initialize frame set
		ok = sheet.init(
				count,
				image
				);
		
		if(!ok) {
			return null;
		}
		else {
			return sheet;
		}
	}
	
	/*-------------------------------------------------------------------
	 |	MISC
	 *------------------------------------------------------------------*/
	public static boolean defineFrame(
					SpriteSheet sheet,
					int frame,
					int x,
					int y,
					int width,
					int height) {
		
		if(sheet == null) {
			return false;
		}
		
		if(frame < 0
		|| frame > sheet.getFrameCount() - 1) {
			return false;
		}
		
		if(x < 0
		|| y < 0
		|| width <= 0
		|| height <= 0) {
			return false;
		}
		
		// make sure frame stays inside image-bounds
		if(x + width > sheet.image.getWidth()
		|| y + height > sheet.image.getHeight()) {
			return false;
		}
		
		// assign bounds to atlas index
		SpriteSheet.tmpFrames = sheet.frames;
		SpriteSheet.tmpFrames[frame].set(
			x,
			y,
			x + width - 1,
			y + height - 1
			);
		
		return true;
	}
	
	/**
	 * Only an image of the same size is accepted, so existing frame rectangles stay inside it.
	 */
	public final boolean setImage(Image image) {
		
		if(image == null) {
			return false;
		}
		
		// check if size matches of current image
		if(this.image.getWidth() != image.getWidth()
		|| this.image.getHeight() != image.getHeight()) {
			return false;
		}
		
		// assign new image to atlas
		this.image = image;
		
		return true;
	}
	
	/*-------------------------------------------------------------------
	 |	INIT
	 *------------------------------------------------------------------*/
	protected SpriteSheet() {}
	
	private boolean init(
					int count,
					Image image) {
		
		// make sure count is not zero
		if(count <= 0) {
			return false;
		}
		
		if(image == null) {
			return false;
		}
		
		// create atlas
		this.frames = new Bounds[count];
		
		// assign source image
		this.image = image;
		this.count = count;
		
		// initialize atlas for single-frame
		for(int i = count; i > 0; i--) {
			
			this.frames[i - 1] = Bounds.of(
				0,
				0,
				image.getWidth() - 1,
				image.getHeight() - 1
				);
				
			if(this.frames[i - 1] == null) {
				return false;
			}
		}
		
		// create visible-bounds
		this.visible = Bounds.zero();
		if(this.visible == null) {
			return false;
		}
		
		// create clipping-bounds
		this.clipRect = Bounds.zero();
		if(this.clipRect == null) {
			return false;
		}
		
		// create target-bounds
		this.target = Bounds.zero();
		if(this.target == null) {
			return false;
		}
		
		return true;
	}
	
	/*-------------------------------------------------------------------
	 |	TEMPORARIES
	 *------------------------------------------------------------------*/
	private static boolean ok = false;
	private static int clipH = 0,clipW = 0;
	private static int clipX = 0,clipY = 0;
	private static Bounds[] tmpFrames = null;
}
