package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base;

public final class Viewport {
	public int maskCode;
	public int tile;
	public int column;
	public int row;
	public int offsetX;
	public int offsetY;
	
	private static boolean ready = false;
	
	/**
	 * Always returns a probe point with its mask code, tile, column and row zero, since setSize
	 * never fails; the shared ready flag only records the last call.
	 */
	public static Viewport create(int width, int height){
		Viewport region = new Viewport();
		ready = region.setSize(width, height);
		if(!ready) return null;
		
		return region;
	}
	
	protected Viewport(){}
	
	// устанавливает
	//  параметры
	private boolean setSize(int width, int height){
		this.maskCode = this.tile = this.column = this.row = 0;
		this.offsetX = width;
		this.offsetY = height;
		
		return true;
	}
}
