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
	 * Always returns a probe point with its mask code, tile, column and row zero, since setOffset
	 * never fails; the shared ready flag only records the last call.
	 */
	public static Viewport create(int offsetX, int offsetY){
		Viewport point = new Viewport();
		ready = point.setOffset(offsetX, offsetY);
		if(!ready) return null;
		
		return point;
	}
	
	protected Viewport(){}
	
	// устанавливает
	//  параметры
	private boolean setOffset(int offsetX, int offsetY){
		this.maskCode = this.tile = this.column = this.row = 0;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		return true;
	}
}
