package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base;

public final class Viewport {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	
	private static boolean ready = false;
	
	/**
	 * Always returns a region with all edges zero, since setSize never fails; the shared ready
	 * flag only records the last call.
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
		this.left = this.top = this.right = this.bottom = 0;
		this.width = width;
		this.height = height;
		
		return true;
	}
}
