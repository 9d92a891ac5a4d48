/*
 * Steps a character across a tile map in slices no larger than one mask cell, and after each slice
 * checks every probe point of the character against a per-tile grid of mask codes. initialize
 * derives the mask cell size from the view's tile size and gives each tile index a zeroed mask.
 * setRegion installs real masks, which cutRegion can build from a rectangle of a tile layer.
 * moveSprites moves the character, finds each probe's map cell and mask cell, writes the code,
 * tile, column and row back into the probe, and may push the character out of the cell and raise
 * the stop flag. Per-step scratch values live in static fields, so every instance shares them.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.scene;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.Viewport;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.character.AnimatedCharacter;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileLayer;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.data.TileMap;

/**
 * Moves a character over a tile map and resolves the collisions of its probe
 * points against per-tile masks.
 * <p>
 * The mask code found under each probe point is written back into that
 * point's state.
 */
public final class SpriteMover {
	/**
	 * Mask columns per tile; the mask cell at (col, row) is read at index row * stride + col.
	 */
	private int stride;
	/**
	 * Number of mask rows; stride*maskRows is the required mask length.
	 */
	private int maskRows;
	/**
	 * One mask per tile value: tile value t reads tileMasks[t - 1], so slot 0 serves tile 1.
	 */
	private int[][] tileMasks;
	/**
	 * Pixel size of one mask cell, the tile size divided by the mask size with truncation;
	 * 16-pixel tiles and 4 mask columns give 4.
	 */
	private int cellWidth = 0;
	private int cellHeight = 0;
	private TileMap map;
	/**
	 * Set only by the N and NE codes, and cleared at the start of every step of moveSprites.
	 */
	private boolean blocked;
	/**
	 * Tile size in pixels, copied from the view and used to turn a probe pixel into a map cell.
	 */
	private int tileHeight = 0;
	private int tileWidth = 0;

	/**
	 * Static scratch state shared by all instances; moveSprites and cutRegion are not
	 * reentrant.
	 */
	private static Viewport[] probes = null;
	private static int[] tileLayer = null;
	private static int[] sourceLayer = null;
	private static int layerColumns = 0;
	private static int cellCol = 0;
	private static int cellRow = 0;
	private static int maskValue = 0;
	private static int pixelInCellX = 0;
	private static int pixelInCellY = 0;
	private static int probeX = 0;
	private static int probeY = 0;
	private static int index = 0;
	private static int remainingDistance = 0;
	private static int targetX = 0;
	private static int targetY = 0;
	private static int pushDistance = 0;
	private static int loopRemaining = 0;
	private static int tileValue = 0;
	private static int cellY = 0;
	private static int cellX = 0;
	private static int sourceColumns = 0;
	private static int[] resultGrid = null;
	private static int currentCol = 0;
	private static int currentRow = 0;
	/**
	 * Holds only the result of the most recent create call.
	 */
	private static boolean ok = false;

	// Tile code values mapped to obstacle/block direction flags.
	private final static int B = 0;
	private final static int N = 1;
	private final static int S = 2;
	private final static int W = 3;
	private final static int NW = 4;
	private final static int SW = 5;
	private final static int E = 6;
	private final static int O = 7;
	private final static int NE = 8;
	private final static int SE = 9;
	private final static int WN = 10;
	private final static int KN = 11;
	private final static int WS = 12;
	private final static int KS = 13;

	protected SpriteMover() {
	}

	/**
	 * Returns null if any argument check in initialize fails; otherwise the new instance uses
	 * all-zero masks until setRegion replaces them.
	 */
	public static SpriteMover create(int pMaskCount, int pTileMaskHeight,
			int pTileMaskWidth, TileMap pTileMap,
			TileMapView pTileMapView) {
		SpriteMover result;

		result = new SpriteMover();

		ok = result.initialize(pMaskCount, pTileMaskHeight, pTileMaskWidth,
				pTileMap, pTileMapView);
		if (!ok) {
			return null;
		}

		return result;
	}

	/**
	 * Builds a tile mask from a rectangle of a tile layer, translating each
	 * layer value into a mask code.
	 *
	 * @param pTileLayer source tile layer
	 * @param pStartColumn first column (inclusive)
	 * @param pStartRow first row (inclusive)
	 * @param pWidth number of columns
	 * @param pHeight number of rows
	 * @return flattened [width * height] mask, or {@code null} if the
	 *         rectangle does not fit the layer
	 */
	public static int[] cutRegion(TileLayer pTileLayer, int pStartColumn,
			int pStartRow, int pWidth, int pHeight) {
		if (pTileLayer == null) {
			return null;
		} else if (pStartColumn < 0 || pStartRow < 0) {
			return null;
		} else if ((pStartColumn + pWidth > pTileLayer.getWidth())
				|| (pStartRow + pHeight > pTileLayer.getHeight())) {
			return null;
		}

		// Filled row by row, the same order in which moveSprites reads a mask (row * stride + col)
		// when pWidth equals the mover's stride.
		resultGrid = new int[pWidth * pHeight];
		sourceLayer = pTileLayer.getData();
		index = 0;
		sourceColumns = pTileLayer.getWidth();

		for (currentRow = pStartRow; currentRow <= pStartRow + pHeight - 1; currentRow++) {
			for (currentCol = pStartColumn; currentCol <= pStartColumn + pWidth - 1; currentCol++) {
				// Layer data is row-major; column 2 of row 1 in a 10-wide layer is index 12.
				switch (sourceLayer[currentRow * sourceColumns + currentCol]) {
				case 0:
					resultGrid[index] = NE;
					break;
				case 1:
					resultGrid[index] = WN;
					break;
				case 2:
					resultGrid[index] = SW;
					break;
				case 3:
					resultGrid[index] = S;
					break;
				case 5:
					resultGrid[index] = SE;
					break;
				case 6:
					resultGrid[index] = WS;
					break;
				case 7:
					resultGrid[index] = NW;
					break;
				case 8:
					resultGrid[index] = O;
					break;
				case 9:
					resultGrid[index] = E;
					break;
				case 10:
					resultGrid[index] = N;
					break;
				case 11:
					resultGrid[index] = KS;
					break;
				case 12:
					resultGrid[index] = KN;
					break;
				case 14:
					resultGrid[index] = B;
					break;
				case 15:
					resultGrid[index] = W;
					break;
				// Values without a case (4, 13, negatives and anything above 15) keep the new
				// array's 0, which is code B.
				default:
					break;
				}

				index++;
			}
		}

		return resultGrid;
	}

	/**
	 * Every check runs before any field is assigned, so a rejected call writes nothing.
	 */
	private boolean initialize(int pMaskCount, int pTileMaskHeight,
			int pTileMaskWidth, TileMap pTileMap, TileMapView pTileMapView) {
		if (pMaskCount <= 0) {
			return false;
		} else if (pTileMaskHeight <= 0 || pTileMaskWidth <= 0) {
			return false;
		} else if (pTileMap == null) {
			return false;
		} else if (pTileMapView == null) {
			return false;
		}

		this.map = pTileMap;
		this.tileMasks = new int[pMaskCount][];
		this.blocked = false;
		// Integer division; 16-pixel tiles split into 4 mask rows give 4-pixel cells.
		this.cellHeight = pTileMapView.getTileHeight() / pTileMaskHeight;
		this.cellWidth = pTileMapView.getTileWidth() / pTileMaskWidth;
		this.stride = pTileMaskWidth;
		this.maskRows = pTileMaskHeight;
		this.tileHeight = pTileMapView.getTileHeight();
		this.tileWidth = pTileMapView.getTileWidth();

		// Each slot starts as a zeroed mask, so code B (no collision) applies until setRegion
		// replaces it.
		for (loopRemaining = this.tileMasks.length; loopRemaining > 0; loopRemaining--) {
			this.tileMasks[loopRemaining - 1] = new int[pTileMaskHeight
					* pTileMaskWidth];
		}

		return true;
	}

	/**
	 * Stores the given array itself in slot pMaskIndex, which then serves tile value pMaskIndex +
	 * 1; rejects an index out of range, null, or a length other than maskRows * stride.
	 */
	public final boolean setRegion(int pMaskIndex, int[] pMask) {
		if (pMaskIndex < 0 || pMaskIndex > this.tileMasks.length - 1) {
			return false;
		} else if (pMask == null) {
			return false;
		} else if (pMask.length != this.maskRows * this.stride) {
			return false;
		} else {
			this.tileMasks[pMaskIndex] = pMask;
			return true;
		}
	}

	/**
	 * Moves a character in the requested direction, one mask cell at a time,
	 * and updates the mask code of each of its probe points.
	 *
	 * @param pStopNotifier output stop flag, set to {@code true} when the
	 *            movement is stopped
	 * @param pVertical movement axis flag
	 * @param pForward movement direction flag; {@code true} moves towards
	 *            smaller coordinates
	 * @param pDistance distance to move, in hundredths of a pixel
	 * @param pCharacter character to move
	 * @return {@code true} on success
	 */
	public final boolean moveSprites(boolean[] pStopNotifier,
			boolean pVertical, boolean pForward, int pDistance,
			AnimatedCharacter pCharacter) {
		// These two checks return false before pStopNotifier or the character is touched.
		if (pStopNotifier == null) {
			return false;
		} else if (pDistance <= 0) {
			return false;
		}

		// pCharacter is not null-checked and is dereferenced here.
		SpriteMover.probes = pCharacter.getProbePoints();

		// The map's tile array and column count are read once per call.
		SpriteMover.tileLayer = this.map.getTiles();
		SpriteMover.layerColumns = this.map.getColumns();

		SpriteMover.remainingDistance = pDistance;
		// Once set, the flag ends the loop only after all probes of the current step are checked,
		// since the probe loop does not break.
		pStopNotifier[0] = false;
		// Each pass moves by at most one mask cell (cell size * 100 hundredths). With 4-pixel
		// cells and pDistance 1000 the steps are 400, 400 and 200.
		while (!pStopNotifier[0] && SpriteMover.remainingDistance > 0) {
			if (pVertical) {
				// pForward false adds to Y, true subtracts from it; X stays where it is.
				if (pForward == false) {
					SpriteMover.targetX = pCharacter.getX();
					if (SpriteMover.remainingDistance < (this.cellHeight * 100)) {
						SpriteMover.targetY = pCharacter.getY()
								+ SpriteMover.remainingDistance;
						SpriteMover.remainingDistance = 0;
					} else {
						SpriteMover.targetY = pCharacter.getY()
								+ (this.cellHeight * 100);
						SpriteMover.remainingDistance = SpriteMover.remainingDistance
								- (this.cellHeight * 100);
					}
				} else {
					SpriteMover.targetX = pCharacter.getX();
					if (SpriteMover.remainingDistance < (this.cellHeight * 100)) {
						SpriteMover.targetY = pCharacter.getY()
								- SpriteMover.remainingDistance;
						SpriteMover.remainingDistance = 0;
					} else {
						SpriteMover.targetY = pCharacter.getY()
								- (this.cellHeight * 100);
						SpriteMover.remainingDistance = SpriteMover.remainingDistance
								- (this.cellHeight * 100);
					}
				}
			} else {
				// Same slicing on X with cellWidth; afterwards Y is kept.
				if (pForward == false) {
					if (SpriteMover.remainingDistance < (this.cellWidth * 100)) {
						SpriteMover.targetX = pCharacter.getX()
								+ SpriteMover.remainingDistance;
						SpriteMover.remainingDistance = 0;
					} else {
						SpriteMover.targetX = pCharacter.getX()
								+ (this.cellWidth * 100);
						SpriteMover.remainingDistance = SpriteMover.remainingDistance
								- (this.cellWidth * 100);
					}
				} else {
					if (SpriteMover.remainingDistance < (this.cellWidth * 100)) {
						SpriteMover.targetX = pCharacter.getX()
								- SpriteMover.remainingDistance;
						SpriteMover.remainingDistance = 0;
					} else {
						SpriteMover.targetX = pCharacter.getX()
								- (this.cellWidth * 100);
						SpriteMover.remainingDistance = SpriteMover.remainingDistance
								- (this.cellWidth * 100);
					}
				}
				SpriteMover.targetY = pCharacter.getY();
			}

			// The new position is committed before probing, so a push below changes only the axis
			// it corrects.
			this.blocked = false;
			pCharacter.setX(SpriteMover.targetX);
			pCharacter.setY(SpriteMover.targetY);
			for (loopRemaining = SpriteMover.probes.length; loopRemaining > 0; loopRemaining--) {
				// Probes are visited from index 0 upward.
				SpriteMover.index = SpriteMover.probes.length
						- loopRemaining;
				// Character positions are kept in hundredths of a pixel.
				SpriteMover.probeX = (SpriteMover.targetX / 100)
						+ SpriteMover.probes[SpriteMover.index].offsetX;
				SpriteMover.probeY = (SpriteMover.targetY / 100)
						+ SpriteMover.probes[SpriteMover.index].offsetY;
				// Pixel to map cell: a probe at x = 37 with 16-pixel tiles lies in column 2.
				SpriteMover.cellX = SpriteMover.probeX
						/ this.tileWidth;
				SpriteMover.cellY = SpriteMover.probeY
						/ this.tileHeight;
				// Returns false with the character already moved and the earlier probes of this
				// step already updated.
				if (SpriteMover.cellX < 0 || SpriteMover.cellY < 0) {
					return false;
				}

				// Row-major lookup in the map's tile array.
				SpriteMover.tileValue = SpriteMover.tileLayer[(SpriteMover.cellY * SpriteMover.layerColumns)
						+ SpriteMover.cellX];
				// maskCode resets to B (0) so probes on empty tiles (value <= 0) report no collision
				// for this step.
				SpriteMover.probes[SpriteMover.index].maskCode = B;
				SpriteMover.probes[SpriteMover.index].tile = SpriteMover.tileValue;
				SpriteMover.probes[SpriteMover.index].column = SpriteMover.cellX;
				SpriteMover.probes[SpriteMover.index].row = SpriteMover.cellY;
				if (SpriteMover.tileValue > 0) {
					// Pixel inside the tile, then mask cell inside the tile: x = 37, 16-pixel
					// tiles and 4-pixel cells give pixelInCellX 5 and cellCol 1.
					SpriteMover.pixelInCellX = SpriteMover.probeX
							- (SpriteMover.cellX * this.tileWidth);
					SpriteMover.pixelInCellY = SpriteMover.probeY
							- (SpriteMover.cellY * this.tileHeight);
					SpriteMover.cellCol = SpriteMover.pixelInCellX
							/ this.cellWidth;
					SpriteMover.cellRow = SpriteMover.pixelInCellY
							/ this.cellHeight;
					// Tile value t reads mask t - 1.
					SpriteMover.maskValue = this.tileMasks[SpriteMover.tileValue - 1][(SpriteMover.cellRow * this.stride)
							+ SpriteMover.cellCol];
					// Every push starts from targetX or targetY, not from an already pushed
					// position, so if several probes push on one axis, the last probe's push wins.
					switch (SpriteMover.maskValue) {
					case B:
						SpriteMover.probes[SpriteMover.index].maskCode = B;
						break;
					// Stops only when this was the final slice; otherwise the move carries on
					// through the cell.
					case O:
						if (SpriteMover.remainingDistance == 0) {
							pStopNotifier[0] = true;
						}
						SpriteMover.probes[SpriteMover.index].maskCode = O;
						break;
					// Push is the offset into the mask cell plus one: pixelInCellX 5, cellCol 1,
					// cellWidth 4 give 2, so X drops by 200 hundredths and the probe sits on pixel
					// 3, one before the cell.
					case E:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = E;
						SpriteMover.pushDistance = (SpriteMover.pixelInCellX - (SpriteMover.cellCol * this.cellWidth))
								+ 1;
						pCharacter.setX(SpriteMover.targetX
								- (SpriteMover.pushDistance * 100));
						break;
					case S:
						if (SpriteMover.remainingDistance == 0) {
							pStopNotifier[0] = true;
						}
						SpriteMover.probes[SpriteMover.index].maskCode = S;
						break;
					// Pushes against the movement. Moving to larger coordinates puts the probe one
					// pixel before the cell; moving to smaller ones puts it on the first pixel
					// after it, e.g. cellCol 1, width 4, pixelInCellX 5 give push 3 and pixel 8.
					case N:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = N;
						this.blocked = true;
						if (!pVertical) {
							if (!pForward) {
								SpriteMover.pushDistance = (SpriteMover.pixelInCellX - (SpriteMover.cellCol * this.cellWidth))
										+ 1;
								pCharacter.setX(SpriteMover.targetX
										- (SpriteMover.pushDistance * 100));
							} else {
								SpriteMover.pushDistance = ((SpriteMover.cellCol + 1) * this.cellWidth)
										- SpriteMover.pixelInCellX;
								pCharacter.setX(SpriteMover.targetX
										+ (SpriteMover.pushDistance * 100));
							}
						} else {
							if (!pForward) {
								SpriteMover.pushDistance = (SpriteMover.pixelInCellY - (SpriteMover.cellRow * this.cellHeight))
										+ 1;
								pCharacter.setY(SpriteMover.targetY
										- (SpriteMover.pushDistance * 100));
							} else {
								SpriteMover.pushDistance = ((SpriteMover.cellRow + 1) * this.cellHeight)
										- SpriteMover.pixelInCellY;
								pCharacter.setY(SpriteMover.targetY
										+ (SpriteMover.pushDistance * 100));
							}
						}
						break;
					// Whatever the direction, moves Y to the first pixel below the mask cell.
					case W:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = W;
						SpriteMover.pushDistance = ((SpriteMover.cellRow + 1) * this.cellHeight)
								- SpriteMover.pixelInCellY;
						pCharacter.setY(SpriteMover.targetY
								+ (SpriteMover.pushDistance * 100));
						break;
					// X goes one pixel before the cell, Y to the first pixel below it.
					case NW:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = NW;
						SpriteMover.pushDistance = (SpriteMover.pixelInCellX - (SpriteMover.cellCol * this.cellWidth))
								+ 1;
						pCharacter.setX(SpriteMover.targetX
								- (SpriteMover.pushDistance * 100));
						SpriteMover.pushDistance = ((SpriteMover.cellRow + 1) * this.cellHeight)
								- SpriteMover.pixelInCellY;
						pCharacter.setY(SpriteMover.targetY
								+ (SpriteMover.pushDistance * 100));
						break;
					// X goes to the first pixel after the cell, Y to the first pixel below it.
					case SW:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = SW;
						SpriteMover.pushDistance = ((SpriteMover.cellCol + 1) * this.cellWidth)
								- SpriteMover.pixelInCellX;
						pCharacter.setX(SpriteMover.targetX
								+ (SpriteMover.pushDistance * 100));
						SpriteMover.pushDistance = ((SpriteMover.cellRow + 1) * this.cellHeight)
								- SpriteMover.pixelInCellY;
						pCharacter.setY(SpriteMover.targetY
								+ (SpriteMover.pushDistance * 100));
						break;
					// Same pushes and blocked flag as N.
					case NE:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = NE;
						this.blocked = true;
						if (!pVertical) {
							if (!pForward) {
								SpriteMover.pushDistance = (SpriteMover.pixelInCellX - (SpriteMover.cellCol * this.cellWidth))
										+ 1;
								pCharacter.setX(SpriteMover.targetX
										- (SpriteMover.pushDistance * 100));
							} else {
								SpriteMover.pushDistance = ((SpriteMover.cellCol + 1) * this.cellWidth)
										- SpriteMover.pixelInCellX;
								pCharacter.setX(SpriteMover.targetX
										+ (SpriteMover.pushDistance * 100));
							}
						} else {
							if (!pForward) {
								SpriteMover.pushDistance = (SpriteMover.pixelInCellY - (SpriteMover.cellRow * this.cellHeight))
										+ 1;
								pCharacter.setY(SpriteMover.targetY
										- (SpriteMover.pushDistance * 100));
							} else {
								SpriteMover.pushDistance = ((SpriteMover.cellRow + 1) * this.cellHeight)
										- SpriteMover.pixelInCellY;
								pCharacter.setY(SpriteMover.targetY
										+ (SpriteMover.pushDistance * 100));
							}
						}
						break;
					// Like O and S, stops only on the final slice.
					case SE:
						if (SpriteMover.remainingDistance == 0) {
							pStopNotifier[0] = true;
						}
						SpriteMover.probes[SpriteMover.index].maskCode = SE;
						break;
					// X goes to the first pixel after the cell.
					case WN:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = WN;
						SpriteMover.pushDistance = ((SpriteMover.cellCol + 1) * this.cellWidth)
								- SpriteMover.pixelInCellX;
						pCharacter.setX(SpriteMover.targetX
								+ (SpriteMover.pushDistance * 100));
						break;
					// Y goes one pixel above the cell.
					case KN:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = KN;
						SpriteMover.pushDistance = (SpriteMover.pixelInCellY - (SpriteMover.cellRow * this.cellHeight))
								+ 1;
						pCharacter.setY(SpriteMover.targetY
								- (SpriteMover.pushDistance * 100));
						break;
					// X and Y both go one pixel before the cell.
					case WS:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = WS;
						SpriteMover.pushDistance = (SpriteMover.pixelInCellX - (SpriteMover.cellCol * this.cellWidth))
								+ 1;
						pCharacter.setX(SpriteMover.targetX
								- (SpriteMover.pushDistance * 100));
						SpriteMover.pushDistance = (SpriteMover.pixelInCellY - (SpriteMover.cellRow * this.cellHeight))
								+ 1;
						pCharacter.setY(SpriteMover.targetY
								- (SpriteMover.pushDistance * 100));
						break;
					// X goes to the first pixel after the cell, Y one pixel above it.
					case KS:
						pStopNotifier[0] = true;
						SpriteMover.probes[SpriteMover.index].maskCode = KS;
						SpriteMover.pushDistance = ((SpriteMover.cellCol + 1) * this.cellWidth)
								- SpriteMover.pixelInCellX;
						pCharacter.setX(SpriteMover.targetX
								+ (SpriteMover.pushDistance * 100));
						SpriteMover.pushDistance = (SpriteMover.pixelInCellY - (SpriteMover.cellRow * this.cellHeight))
								+ 1;
						pCharacter.setY(SpriteMover.targetY
								- (SpriteMover.pushDistance * 100));
						break;
					// Any other mask value keeps the B written before the switch.
					default:
						break;
					}
				}
			}
		}

		// True even when the move stopped early; pStopNotifier and isBlocked tell how it ended.
		return true;
	}

	/**
	 * Whether the last movement step was stopped by a blocking mask cell.
	 */
	public final boolean isBlocked() {
		return this.blocked;
	}
}
