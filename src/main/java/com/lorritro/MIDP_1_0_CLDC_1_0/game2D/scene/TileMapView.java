/*
 * Draws the part of a tile map seen through a fixed-size window, and keeps the window's pixel
 * offset inside a column and row range. initialize takes the tile size from frame 0 of the two
 * sprite sheets, which must match, and places the window at offset 0. The column and row setters
 * narrow the range; setOffsetX and setOffsetY clamp the offset to it and rebuild visibleBounds.
 * render turns visibleBounds into a tile range, shifts by the offset's remainder, and draws each
 * cell from one of the two sheets. Intermediate results pass through static one-element arrays
 * that all instances share.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileMap;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry.Bounds;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics.SpriteSheet;
import javax.microedition.lcdui.Graphics;

public final class TileMapView {
	/**
	 * Taken from frame 0 of the foreground sheet; stays 0 until initTileSets succeeds.
	 */
	private int tileWidth;
	private int tileHeight;
	private int viewWidth;
	private int viewHeight;
	/**
	 * minColumn..maxColumn and minRow..maxRow are inclusive ranges that the offset is clamped to;
	 * they start as the whole map.
	 */
	private int minColumn;
	private int minRow;
	private int maxColumn;
	private int maxRow;
	private int fillColor;
	/**
	 * Pixel position of the window's top-left corner in map space.
	 */
	private int offsetX;
	private int offsetY;
	private SpriteSheet foregroundTiles;
	private SpriteSheet backgroundTiles;
	private TileMap map;
	private Bounds visibleBounds;
	private Bounds scrollBounds;
	private Bounds hitBounds;

	/**
	 * Result of the latest checked step of any instance.
	 */
	private static boolean lastOk = false;

	/**
	 * One-element arrays used as out-parameters for divideChecked, the sprite sheets and the map.
	 */
	private static int maxColumnOut[] = new int[1];
	private static int maxRowOut[] = new int[1];
	private static int endColumnOut[] = new int[1];
	private static int endRowOut[] = new int[1];
	private static int startColumnOut[] = new int[1];
	private static int startRowOut[] = new int[1];
	private static int cellTilesOut[] = new int[1];
	private static int tileHeightOut[] = new int[1];
	private static int tileWidthOut[] = new int[1];
	private static int backgroundHeightOut[] = new int[1];
	private static int backgroundWidthOut[] = new int[1];

	private static int pixelOffsetX = 0;
	private static int pixelOffsetY = 0;
	private static int currentCol = 0;
	private static int currentRow = 0;
	private static int tileCode = 0;
	private static int drawX = 0;
	private static int drawY = 0;

	protected TileMapView() {
	}

	/**
	 * Returns null when initialize rejects the arguments.
	 */
	public static TileMapView create(TileMap pMap, int pViewWidth,
			int pViewHeight, SpriteSheet pForegroundTiles,
			SpriteSheet pBackgroundTiles) {
		TileMapView result;

		result = new TileMapView();
		lastOk = result.initialize(pMap, pViewWidth, pViewHeight,
				pForegroundTiles, pBackgroundTiles);
		if (!lastOk) {
			return null;
		}

		return result;
	}

	/**
	 * Writes the truncated quotient into pResultOut[0]; for a null array or a negative operand it
	 * returns false and writes nothing.
	 */
	private static boolean divideChecked(int[] pResultOut, int pNumerator,
			int pDenominator) {

		if (pResultOut == null) {
			return false;
		} else if (pNumerator < 0 || pDenominator < 0) {
			return false;
		} else {
			pResultOut[0] = pNumerator / pDenominator;
			return true;
		}
	}

	private boolean initialize(TileMap pMap, int pViewWidth, int pViewHeight,
			SpriteSheet pForegroundTiles, SpriteSheet pBackgroundTiles) {
		if (pMap == null) {
			return false;
		} else if (pViewWidth <= 0 || pViewHeight <= 0) {
			return false;
		} else {
			// Graphics.setColor reads this as 0xRRGGBB, so the default fill is pure blue.
			this.fillColor = 0xff;
			this.maxColumn = pMap.getColumns() - 1;
			this.maxRow = pMap.getRows() - 1;
			this.minColumn = 0;
			this.minRow = 0;
			this.tileWidth = 0;
			this.tileHeight = 0;
			this.offsetX = 0;
			this.offsetY = 0;
			this.viewHeight = pViewHeight;
			this.viewWidth = pViewWidth;
			this.map = pMap;
			this.scrollBounds = Bounds.zero();
			if (this.scrollBounds == null) {
				return false;
			}
			this.hitBounds = Bounds.zero();
			if (this.hitBounds == null) {
				return false;
			}
			this.visibleBounds = Bounds.zero();
			if (this.visibleBounds == null) {
				return false;
			}

			// Must run before the check below, because it sets the tileWidth and tileHeight that
			// the division uses.
			lastOk = this.initTileSets(pForegroundTiles, pBackgroundTiles);
			if (!lastOk) {
				return false;
			}

			lastOk = this.visibleBounds
					.set(this.offsetX, this.offsetY, this.offsetX + this.viewWidth
							- 1, this.offsetY + this.viewHeight - 1);
			if (!lastOk) {
				return false;
			}

			// Rejects a window larger than the map: a 176-pixel view with 16-pixel tiles ends in
			// column 175 / 16 = 10, which must not exceed maxColumn.
			lastOk = divideChecked(this.endColumnOut, this.visibleBounds.right,
					this.tileWidth);
			lastOk &= divideChecked(this.endRowOut, this.visibleBounds.bottom,
					this.tileHeight);
			if (!lastOk) {
				return false;
			} else if (this.endRowOut[0] > this.maxRow
					|| this.endColumnOut[0] > this.maxColumn) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Both sheets must give the same frame-0 size; fields are assigned only after every check
	 * passes.
	 */
	private boolean initTileSets(SpriteSheet pForegroundTiles,
			SpriteSheet pBackgroundTiles) {
		if (pForegroundTiles == null || pBackgroundTiles == null) {
			return false;
		}

		lastOk = pForegroundTiles.readFrameHeight(tileHeightOut, 0);
		lastOk &= pForegroundTiles.readFrameWidth(tileWidthOut, 0);
		if (!lastOk) {
			return false;
		}
		lastOk = pBackgroundTiles.readFrameHeight(backgroundHeightOut, 0);
		lastOk &= pBackgroundTiles.readFrameWidth(backgroundWidthOut, 0);
		if (!lastOk) {
			return false;
		} else if (tileWidthOut[0] != backgroundWidthOut[0]
				|| tileHeightOut[0] != backgroundHeightOut[0]) {
			return false;
		}

		this.foregroundTiles = pForegroundTiles;
		this.backgroundTiles = pBackgroundTiles;
		this.tileHeight = tileHeightOut[0];
		this.tileWidth = tileWidthOut[0];

		return true;
	}

	/**
	 * Checked only against maxColumn; the current offset is not re-clamped until the next
	 * setOffsetX.
	 */
	public final boolean setFirstColumn(int pMinColumn) {
		if (pMinColumn < 0) {
			return false;
		} else if (pMinColumn > this.maxColumn) {
			return false;
		} else {
			this.minColumn = pMinColumn;
			return true;
		}
	}

	/**
	 * Must be at least minColumn and no greater than the map's last column.
	 */
	public final boolean setLastColumn(int pMaxColumn) {
		if (pMaxColumn < 0) {
			return false;
		} else if (pMaxColumn < this.minColumn) {
			return false;
		} else if (pMaxColumn > (this.map.getColumns() - 1)) {

			return false;
		} else {
			this.maxColumn = pMaxColumn;
			return true;
		}
	}

	public final boolean setFirstRow(int pMinRow) {
		if (pMinRow < 0) {
			return false;
		} else if (pMinRow > this.maxRow) {
			return false;
		} else {
			this.minRow = pMinRow;
			return true;
		}
	}

	public final boolean setLastRow(int pMaxRow) {
		if (pMaxRow < 0) {
			return false;
		} else if (pMaxRow < this.minRow) {
			return false;
		} else if (pMaxRow > (this.map.getRows() - 1)) {
			return false;
		} else {
			this.maxRow = pMaxRow;
			return true;
		}
	}

	/**
	 * A negative offset snaps to the left edge of minColumn. Otherwise the first and last columns
	 * the window touches are computed: if both are outside the range the call fails, and if one
	 * is, the offset snaps to that edge. With 16-pixel tiles, a 176-pixel view and maxColumn 19,
	 * pOffset 200 ends in column 23, so offsetX becomes 20 * 16 - 176 = 144.
	 */
	public final boolean setOffsetX(int pOffset) {
		if (pOffset < 0) {
			this.offsetX = this.minColumn * this.tileWidth;
		} else {
			lastOk = divideChecked(this.maxColumnOut,
					pOffset + this.viewWidth - 1, this.tileWidth);
			lastOk &= divideChecked(this.startColumnOut, pOffset, this.tileWidth);
			if (!lastOk) {
				return false;
			}

			if (this.startColumnOut[0] < this.minColumn
					|| this.maxColumnOut[0] > this.maxColumn) {

				if (this.startColumnOut[0] < this.minColumn
						&& this.maxColumnOut[0] > this.maxColumn) {
					return false;
				} else if (this.startColumnOut[0] < this.minColumn) {
					this.offsetX = this.minColumn * this.tileWidth;
				} else if (this.maxColumnOut[0] > this.maxColumn) {
					this.offsetX = (this.maxColumn + 1) * this.tileWidth
							- this.viewWidth;
				}
			} else {
				this.offsetX = pOffset;
			}
		}

		// The bounds are rebuilt from both offsets after each change, since render and the
		// max-offset getters read them.
		lastOk = this.visibleBounds.set(this.offsetX, this.offsetY, this.offsetX
				+ this.viewWidth - 1, this.offsetY + this.viewHeight - 1);
		if (!lastOk) {
			return false;
		}

		return true;
	}

	/**
	 * Same clamping as setOffsetX, along rows with tileHeight and viewHeight.
	 */
	public final boolean setOffsetY(int pOffset) {
		if (pOffset < 0) {
			this.offsetY = this.minRow * this.tileHeight;
		} else {
			lastOk = divideChecked(this.maxRowOut,
					pOffset + this.viewHeight - 1, this.tileHeight);
			lastOk &= divideChecked(this.startRowOut, pOffset, this.tileHeight);
			if (!lastOk) {
				return false;
			}
			if (this.startRowOut[0] < 0) {
				return false;
			} else if (this.maxRowOut[0] < 0) {
				return false;
			} else {
				if (this.startRowOut[0] < this.minRow
						|| this.maxRowOut[0] > this.maxRow) {
					if (this.startRowOut[0] < this.minRow
							&& this.maxRowOut[0] > this.maxRow) {
						return false;
					} else if (this.startRowOut[0] < this.minRow) {
						this.offsetY = this.minRow * this.tileHeight;
					} else if (this.maxRowOut[0] > this.maxRow) {
						this.offsetY = (this.maxRow + 1) * this.tileHeight
								- this.viewHeight;
					}
				} else {
					this.offsetY = pOffset;
				}
			}
		}

		lastOk = this.visibleBounds.set(this.offsetX, this.offsetY, this.offsetX
				+ this.viewWidth - 1, this.offsetY + this.viewHeight - 1);
		if (!lastOk) {
			return false;
		}

		return true;
	}

	public final void setBackgroundColor(int pFillColor) {
		this.fillColor = pFillColor;
	}

	/**
	 * Left pixel edge of minColumn; column 3 with 16-pixel tiles gives 48.
	 */
	public final int getMinOffsetX() {
		return this.minColumn * this.tileWidth;
	}

	/**
	 * Largest offsetX that keeps the view inside the window, which depends on
	 * visibleBounds.width().
	 */
	public final int getMaxOffsetX() {
		return ((this.maxColumn + 1) * this.tileWidth)
				- this.visibleBounds.width();
	}

	/**
	 * Same result as getMaxOffsetX, but measured with the caller's bounds; false on either null
	 * argument.
	 */
	public final boolean fillMaxOffsetX(int[] pMaxOffsetXOut,
			Bounds pVisibleBounds) {
		if (pMaxOffsetXOut == null) {
			return false;
		} else if (pVisibleBounds == null) {
			return false;
		}
		pMaxOffsetXOut[0] = ((this.maxColumn + 1) * this.tileWidth)
				- pVisibleBounds.width();
		return true;
	}

	public final int getMinOffsetY() {
		return this.minRow * this.tileHeight;
	}

	/**
	 * Largest offsetY that keeps the window inside the row range, using the current visible
	 * height.
	 */
	public final int getMaxOffsetY() {
		return ((this.maxRow + 1) * this.tileHeight) - this.visibleBounds.height();
	}

	public final int getOffsetX() {
		return this.offsetX;
	}

	public final int getOffsetY() {
		return this.offsetY;
	}

	public final int getTileWidth() {
		return this.tileWidth;
	}

	public final int getTileHeight() {
		return this.tileHeight;
	}

	/**
	 * Counts rows 0 through maxRow, so it follows setLastRow rather than minRow.
	 */
	public final int getRowCount() {
		return this.maxRow + 1;
	}

	/**
	 * With pClear, the whole view is filled with fillColor and the clip is left set to the view.
	 */
	public final boolean render(boolean pClear, Graphics pGraphics) {
		if (pGraphics == null) {
			return false;
		}

		if (pClear) {
			pGraphics.setClip(0, 0, this.viewWidth, this.viewHeight);
			pGraphics.setColor(this.fillColor);
			pGraphics.fillRect(0, 0, this.viewWidth, this.viewHeight);
		}

		// The negated remainder shifts the first tile partly off-screen: offsetX 37 with 16-pixel
		// tiles draws column 2 at x = -5.
		TileMapView.pixelOffsetX = (this.offsetX % this.tileWidth) * -1;
		TileMapView.pixelOffsetY = (this.offsetY % this.tileHeight) * -1;

		// Inclusive tile range covered by visibleBounds on each axis.
		lastOk = divideChecked(this.maxColumnOut, this.visibleBounds.right,
				this.tileWidth);
		lastOk &= divideChecked(this.maxRowOut, this.visibleBounds.bottom,
				this.tileHeight);
		lastOk &= divideChecked(this.startColumnOut, this.visibleBounds.left,
				this.tileWidth);
		lastOk &= divideChecked(this.startRowOut, this.visibleBounds.top,
				this.tileHeight);

		if (!lastOk) {
			return false;
		}

		drawX = 0;
		drawY = 0;
		tileCode = 0;
		for (currentRow = this.startRowOut[0]; currentRow <= this.maxRowOut[0]; currentRow++) {
			for (currentCol = this.startColumnOut[0]; currentCol <= this.maxColumnOut[0]; currentCol++) {
				// getTile takes the row first; a failure stops drawing with part of the frame
				// already drawn.
				lastOk = this.map.getTile(this.cellTilesOut, currentRow,
						currentCol);
				if (!lastOk) {
					return false;
				}

				tileCode = this.cellTilesOut[0];
				drawX = TileMapView.pixelOffsetX
						+ ((currentCol - this.startColumnOut[0]) * this.tileWidth);
				drawY = TileMapView.pixelOffsetY
						+ ((currentRow - this.startRowOut[0]) * this.tileHeight);
				// Negative codes use the foreground sheet, positive ones the
				// background sheet; 0 leaves the cell empty.
				if (tileCode < 0) {
					// Code -1 draws frame 0 of the foreground sheet and code 1 draws frame 0 of
					// the background sheet.
					lastOk = this.foregroundTiles.drawFrame((tileCode * -1) - 1,
							drawX, drawY, false, pGraphics);
					if (!lastOk) {
						return false;
					}
				} else if (tileCode > 0) {
					lastOk = this.backgroundTiles.drawFrame(tileCode - 1, drawX,
							drawY, false, pGraphics);
					if (!lastOk) {
						return false;
					}
				}
			}
		}

		return true;
	}
}
