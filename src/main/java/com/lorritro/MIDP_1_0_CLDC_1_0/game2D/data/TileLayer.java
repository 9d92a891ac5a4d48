/*
 * Turns a raw stream of RGB byte triples into a row-major grid of tile indices 0 to 15, one triple
 * per cell, by exact match against a fixed 16-color palette. create allocates the grid and a
 * 16-entry histogram through init, then load resets the write offset and histogram, opens the
 * resource relative to the context object's class, and fills cells until the grid is full or the
 * stream ends. The stream, the byte buffers, the RGB scratch and the offset are static, so every
 * layer shares them and one load must finish before another begins.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data;

import java.io.InputStream;

public final class TileLayer {
	
	/*-------------------------------------------------------------------
	 |	MEMBERS
	 *------------------------------------------------------------------*/
	private int height;
	private int width;
	/**
	 * Hit counts from the most recent load, where entry i counts the cells assigned tile i; load
	 * zeroes all 16 entries before parsing.
	 */
	private int[] counts;
	/**
	 * Row-major grid of width*height tile indices, so cell index i sits at row i/width, column
	 * i%width; getData returns this array itself.
	 */
	private int[] tiles;
	
	/*-------------------------------------------------------------------
	 |	INTERFACE
	 *------------------------------------------------------------------*/
	public final int[] getData() {
		return this.tiles;
	}
	
	public final int getHeight() {
		return this.height;
	}
	
	public final int getWidth() {
		return this.width;
	}
	
	/**
	 * Returns false for a null link or context, or when opening, reading or closing the resource
	 * throws; a stream shorter than the grid leaves the remaining cells with their earlier values.
	 */
	public final boolean load(
				String link,
				Object context) {
					
		if(link == null) {
			return false;
		}
		
		if(context == null) {
			return false;
		}
		
		// The resource is resolved with Class.getResourceAsStream on the context's class; a
		// missing resource gives null, and the exception from using it lands in the catch below,
		// so load returns false.
		try {
			
			// clear offset
			this.ofs = 0;
			
			// clear counts
			for(int i = this.counts.length; i > 0; i--) {
				this.counts[i - 1] = 0;
			}
			
			System.gc();
			
			// open stream to resource
			this.stream = context.getClass().getResourceAsStream(link);
			
			// parse level-design
			while(this.ofs < this.tiles.length
			&& stream.read(this.red, 0, this.red.length) != -1
			&& stream.read(this.green, 0, this.green.length) != -1
			&& stream.read(this.blue, 0, this.blue.length) != -1) {
			
				// convert bytes to int
				this.RGB[0] = this.red[0];
				// The offset test comes first in the loop condition, so nothing is read once the
				// grid is full, and the loop ends at the first channel read that hits end of
				// stream, dropping a trailing partial triple. Java bytes are signed, so adding 256
				// maps -128..-1 onto 128..255; for example byte -1 becomes 255 and byte -128
				// becomes 128.
				if(this.red[0] < 0) this.RGB[0] += 256;
				
				this.RGB[1] = this.green[0];
				if(this.green[0] < 0) this.RGB[1] += 256;
				
				this.RGB[2] = this.blue[0];
				if(this.blue[0] < 0) this.RGB[2] += 256;
				
				// assign tiles from layer image
				// (palette of 16 colors)
				//
				// TILE_0
				if(this.RGB[0] == 0
				&& this.RGB[1] == 0
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 0;
					this.counts[0]++;
				}
				else
				
				// TILE_1
				if(this.RGB[0] == 0
				&& this.RGB[1] == 0
				&& this.RGB[2] == 255) {
					
					this.tiles[this.ofs] = 1;
					this.counts[1]++;
				}
				else
				
				// TILE_2
				if(this.RGB[0] == 0
				&& this.RGB[1] == 255
				&& this.RGB[2] == 255) {
					
					this.tiles[this.ofs] = 2;
					this.counts[2]++;
				}
				else
				
				// TILE_3
				if(this.RGB[0] == 0
				&& this.RGB[1] == 0
				&& this.RGB[2] == 128) {
					
					this.tiles[this.ofs] = 3;
					this.counts[3]++;
				}
				else
				
				// TILE_4
				if(this.RGB[0] == 0
				&& this.RGB[1] == 128
				&& this.RGB[2] == 128) {
					
					this.tiles[this.ofs] = 4;
					this.counts[4]++;
				}
				else
				
				// TILE_5
				if(this.RGB[0] == 0
				&& this.RGB[1] == 128
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 5;
					this.counts[5]++;
				}
				else
				
				// TILE_6
				if(this.RGB[0] == 128
				&& this.RGB[1] == 0
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 6;
					this.counts[6]++;
				}
				else
				
				// TILE_7
				if(this.RGB[0] == 128
				&& this.RGB[1] == 128
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 7;
					this.counts[7]++;
				}
				else
				
				// TILE_8
				if(this.RGB[0] == 128
				&& this.RGB[1] == 128
				&& this.RGB[2] == 128) {
					
					this.tiles[this.ofs] = 8;
					this.counts[8]++;
				}
				else
				
				// TILE_9
				if(this.RGB[0] == 0
				&& this.RGB[1] == 255
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 9;
					this.counts[9]++;
				}
				else
				
				// TILE_10
				if(this.RGB[0] == 192
				&& this.RGB[1] == 192
				&& this.RGB[2] == 192) {
					
					this.tiles[this.ofs] = 10;
					this.counts[10]++;
				}
				else
				
				// TILE_11
				if(this.RGB[0] == 255
				&& this.RGB[1] == 0
				&& this.RGB[2] == 255) {
					
					this.tiles[this.ofs] = 11;
					this.counts[11]++;
				}
				else
				
				// TILE_12
				if(this.RGB[0] == 255
				&& this.RGB[1] == 0
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 12;
					this.counts[12]++;
				}
				else
				
				// TILE_13
				if(this.RGB[0] == 128
				&& this.RGB[1] == 0
				&& this.RGB[2] == 128) {
					
					this.tiles[this.ofs] = 13;
					this.counts[13]++;
				}
				else
				
				// TILE_14
				if(this.RGB[0] == 255
				&& this.RGB[1] == 255
				&& this.RGB[2] == 255) {
					
					this.tiles[this.ofs] = 14;
					this.counts[14]++;
				}
				else
				
				// TILE_15
				if(this.RGB[0] == 255
				&& this.RGB[1] == 255
				&& this.RGB[2] == 0) {
					
					this.tiles[this.ofs] = 15;
					this.counts[15]++;
				}
				
				// The offset advances even when no palette color matched, in which case the cell
				// keeps its previous value and no count changes, so the n-th triple always lands
				// in cell n-1; with width 10, the 13th triple fills offset 12, which is row 1,
				// column 2.
				this.ofs++;
			}
			
			// close stream to resource
			this.stream.close();
			this.stream = null;
		}
		catch(Exception ex) {
			// Any exception is printed and reported as false, and by then the grid and counts may
			// already be partly overwritten.
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/*-------------------------------------------------------------------
	 |	FACTORY
	 *------------------------------------------------------------------*/
	public static TileLayer create(
					int width,
					int height) {
					
		TileLayer layer;
		boolean ok;
		
		// create tilemap
		layer = new TileLayer();
		
		// initialize map
		ok = layer.init(
					width,
					height
					);
		
		if(!ok) {
			return null;
		}
		else {
			return layer;
		}
	}
	
	/*-------------------------------------------------------------------
	 |	INIT
	 *------------------------------------------------------------------*/
	protected TileLayer() {}
	
	/**
	 * The grid size is width*height: zero gives an empty grid that load fills with nothing and
	 * still returns true, and a negative product throws out of create instead of making it return
	 * null.
	 */
	private boolean init(
					int width,
					int height) {

		// create counts
		this.counts = new int[16];
		
		// create tiles
		this.tiles = new int[width * height];
		
		// setup dimensions
		this.height = height;
		this.width = width;
		
		return true;
	}
	
	/*-------------------------------------------------------------------
	 |	TEMPORARIES
	 *------------------------------------------------------------------*/
	private static InputStream stream = null;
	/**
	 * Static scratch shared by every TileLayer: one-byte read buffers per channel, the channel
	 * values converted to 0..255, the open stream and the next cell to write.
	 */
	private static int[] RGB = new int[3];
	private static byte[] red = new byte[1];
	private static byte[] green = new byte[1];
	private static byte[] blue = new byte[1];
	private static int ofs = 0;
}
