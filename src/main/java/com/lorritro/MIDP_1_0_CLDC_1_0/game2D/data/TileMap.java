/*
 * Holds a fixed rows by cols grid of int tile IDs in one row-major array, where cell (row, col)
 * lives at index row*cols + col. create validates and allocates the grid through init, which
 * zeroes every cell. set and getTile then write and read single cells with bounds checks, setCells
 * replaces the whole grid from an array of the same length, and getTiles returns the backing array
 * itself.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data;

public final class TileMap {
	
	/*-------------------------------------------------------------------
	 |	MEMBERS
	 *------------------------------------------------------------------*/
	private int rows;
	private int cols;
	private int[] tiles;
	
	/*-------------------------------------------------------------------
	 |	INTERFACE
	 *------------------------------------------------------------------*/
	public final int getColumns() {
		return this.cols;
	}
	
	public final int getRows() {
		return this.rows;
	}
	
	/**
	 * The cell comes back through tid[0], and false means a null holder or an out-of-range cell,
	 * with tid left untouched; with cols 8, cell (2, 3) is read from index 2*8+3 = 19.
	 */
	public final boolean getTile(
					int[] tid,
					int row,
					int col) {
					
		if(tid == null) {
			return false;
		}
		
		if(row < 0
		|| row >= this.rows) {
			return false;
		}
		
		if(col < 0
		|| col >= this.cols) {
			return false;
		}
		
		tid[0] = this.tiles[row * this.cols + col];
		
		return true;
	}
	
	public final int[] getTiles() {
		return this.tiles;
	}
	
	/*-------------------------------------------------------------------
	 |	FACTORY
	 *------------------------------------------------------------------*/
	public static TileMap create(
					int rows,
					int cols) {
					
		TileMap tmap;
		boolean ok;

		// create map object
		tmap = new TileMap();
		
		// initialize map
		ok = tmap.init(
				rows,
				cols
				);
		
		if(!ok) {
			return null;
		}
		else {
			return tmap;
		}
	}
	
	/*-------------------------------------------------------------------
	 |	MISC
	 *------------------------------------------------------------------*/
	public final boolean set(
					int tid,
					int row,
					int col) {
		
		if(row < 0
		|| row >= this.rows) {
			return false;
		}
		
		if(col < 0
		|| col >= this.cols) {
			return false;
		}
		
		this.tiles[row * this.cols + col] = tid;
		
		return true;
	}
	
	/**
	 * Copies element by element, so later changes to map do not reach the grid; a null or wrongly
	 * sized array is rejected before anything is written.
	 */
	public final boolean setCells(final int[] map) {
		if(map == null) {
			return false;
		}
		
		if(map.length != this.rows * this.cols) {
			return false;
		}
		
		for(int i = map.length; i > 0; i--) {
			this.tiles[i - 1] = map[i - 1];
		}
		
		return true;
	}
	
	private void clear() {
		for(int i = this.rows; i > 0; i--) {
			for(int j = this.cols; j > 0; j--) {
				this.tiles[(i - 1) * this.cols + (j - 1)] = 0;
			}
		}
	}
	
	protected TileMap() {}
	

	/*-------------------------------------------------------------------
	 |	INIT
	 *------------------------------------------------------------------*/
	private boolean init(
					int rows,
					int cols) {

		// Non-positive sizes make create return null, so every map it returns has at least one
		// cell.
		if(rows <= 0
		|| cols <= 0) {
			return false;
		}
		
		// setup dimensions
		this.rows = rows;
		this.cols = cols;
		
		// create tiles
		this.tiles = new int[this.rows * this.cols];
		
		// clear tilemap
		this.clear();
		
		return true;
	}
}
