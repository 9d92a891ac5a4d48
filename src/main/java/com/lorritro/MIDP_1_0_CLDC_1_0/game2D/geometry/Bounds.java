/*
 * Represents an axis-aligned rectangle by inclusive edges, so width is right-left+1, and a box
 * with left>right or top>bottom counts as empty and measures 0. Instances come from zero() or
 * of(), both routing through init to set, and the public fields may also be written directly.
 * overlaps tests two boxes and intersect computes their shared area, each writing into a
 * caller-supplied holder and returning false only for null arguments. Both use class-wide static
 * scratch, including an internal overlap holder and a copy box, so calls must not run
 * concurrently.
 */
package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.geometry;

public final class Bounds {

    /*-------------------------------------------------------------------
     |	MEMBERS
     *------------------------------------------------------------------*/
    public int right;
    public int bottom;
    public int left;
    public int top;

    /*-------------------------------------------------------------------
     |	INTERFACE
     *------------------------------------------------------------------*/
    public final int height() {
        if(this.isEmpty()) {
            return 0;
        }
        else {
            // Inclusive edges: top 2 and bottom 5 cover rows 2..5, giving height 4, and width
            // works the same way on left and right.
            return this.bottom - this.top + 1;
        }
    }

    public final int width() {
        if(this.isEmpty()) {
            return 0;
        }
        else {
            return this.right - this.left + 1;
        }
    }

    /**
     * The answer goes in overlap[0], and the return value only says whether the arguments were
     * usable. Two boxes overlap when, on both axes, each one starts before the other ends; columns
     * [0..3] and [3..6] share column 3 (0<3+4 and 3<0+4), while [0..3] and [4..6] do not, because
     * 4<0+4 fails.
     */
    public static boolean overlaps(
            boolean[] overlap,
            final Bounds b1,
            final Bounds b2) {

        if(overlap == null) {
            return false;
        }

        if(b1 == null) {
            return false;
        }

        if(b2 == null) {
            return false;
        }

        // no overlap in case either area is empty
        overlap[0] = false;

        if(b1.isEmpty()
                || b2.isEmpty()) {
            overlap[0] = false;
            return true;
        }

        // check for overlap
        Bounds.overlap = (b1.left < b2.left + b2.width());
        Bounds.overlap &= (b1.top < b2.top + b2.height());
        Bounds.overlap &= (b2.left < b1.left + b1.width());
        Bounds.overlap &= (b2.top < b1.top + b1.height());

        overlap[0] = Bounds.overlap;

        return true;
    }


    /**
     * Works by rasterizing: it allocates a fresh grid over the bounding box of both inputs, marks
     * every cell of b1, then scans b2's cells row by row, taking the first marked cell as the
     * top-left corner and the last as the bottom-right. Because both inputs are rectangles, their
     * marked overlap is a rectangle, so those two cells define it. Empty or non-overlapping inputs
     * give the empty box (0,0,-1,-1). Cost grows with the area of that bounding box.
     */
    public static boolean intersect(
            Bounds intersection,
            final Bounds b1,
            final Bounds b2) {

        if(intersection == null) {
            return false;
        }

        if(b1 == null) {
            return false;
        }

        if(b2 == null) {
            return false;
        }

        if(b1.isEmpty()
                || b2.isEmpty()) {

            Bounds.ok = intersection.set(
                    0,
                    0,
                    -1,
                    -1
            );

            if(!Bounds.ok) {
                return false;
            }
            return true;
        }

        if(!Bounds.overlaps(
                overlapOut,
                b1,
                b2)) {
            return false;
        }

        if(!overlapOut[0]) {

            Bounds.ok = intersection.set(
                    0,
                    0,
                    -1,
                    -1
            );

            if(!Bounds.ok) {
                return false;
            }
            return true;
        }

        // These four values form the bounding box of both rectangles, so both sets of cells can be
        // indexed into one grid; b1 (0,0)-(3,3) and b2 (2,1)-(5,4) give a 6-wide, 5-tall grid.
        Bounds.minX = b1.left;
        Bounds.minY = b1.top;
        Bounds.maxX = b1.right;
        Bounds.maxY = b1.bottom;

        if(Bounds.minX > b2.left) {
            Bounds.minX = b2.left;
        }

        if(Bounds.minY > b2.top) {
            Bounds.minY = b2.top;
        }

        if(Bounds.maxX < b2.right) {
            Bounds.maxX = b2.right;
        }

        if(Bounds.maxY < b2.bottom) {
            Bounds.maxY = b2.bottom;
        }

        Bounds.gridH = Bounds.maxY - Bounds.minY + 1;
        Bounds.gridW = Bounds.maxX - Bounds.minX + 1;

        Bounds.grid = new int[Bounds.gridW * Bounds.gridH];

        Bounds.dx = 0;
        Bounds.dy = 0;
        Bounds.index = 0;

        for(Bounds.row = b1.height(); Bounds.row > 0; Bounds.row--) {

            Bounds.dy = b1.height() - Bounds.row;

            for(Bounds.col = b1.width(); Bounds.col > 0; Bounds.col--) {

                Bounds.dx = b1.width() - Bounds.col;

                // Cell (x, y) maps to index (y-minY)*gridW + (x-minX); in the example above, b1's
                // cell (3,3) lands at 3*6+3 = 21.
                Bounds.index = (b1.top - Bounds.minY + Bounds.dy) * Bounds.gridW + (b1.left - Bounds.minX + Bounds.dx);
                Bounds.grid[Bounds.index] = 1;
            }
        }

        // intersection may be b2 itself, so the second pass walks a copy of b2 taken before the
        // reset.
        Bounds.ok = Bounds.area.set(b2.left, b2.top, b2.right, b2.bottom);

        Bounds.ok = intersection.set(
                0,
                0,
                -1,
                -1
        );

        if(!Bounds.ok) {
            return false;
        }

        for(Bounds.row = Bounds.area.height(); Bounds.row > 0; Bounds.row--) {

            Bounds.dy = Bounds.area.height() - Bounds.row;

            for(Bounds.col = Bounds.area.width(); Bounds.col > 0; Bounds.col--) {

                Bounds.dx = Bounds.area.width() - Bounds.col;

                Bounds.index = (Bounds.area.top - Bounds.minY + Bounds.dy) * Bounds.gridW + (Bounds.area.left - Bounds.minX + Bounds.dx);

                if(grid[Bounds.index] == 1) {

                    // The reset leaves intersection empty, so only the first marked cell sets left
                    // and top, and each later one moves right and bottom. In the example, b2's
                    // marked cells run from (2,1) to (3,3), giving left 2, top 1, right 3, bottom
                    // 3.
                    if(intersection.isEmpty()) {
                        intersection.left = Bounds.area.left + Bounds.dx;
                        intersection.top = Bounds.area.top + Bounds.dy;
                    }

                    intersection.right = Bounds.area.left + Bounds.dx;
                    intersection.bottom = Bounds.area.top + Bounds.dy;
                }
            }
        }

        Bounds.grid = null;

        return true;
    }

    public final boolean isEmpty() {
        if(this.left <= this.right
                && this.top <= this.bottom) {

            return false;
        }
        return true;
    }


    /*-------------------------------------------------------------------
     |	FACTORY
     *------------------------------------------------------------------*/
    public static Bounds zero() {

        // With inclusive edges, init(0,0,0,0) gives a 1x1 box covering (0,0), not an empty one, so
        // width() and height() both return 1.
        Bounds bounds;
        boolean ok;

        // create bounds object
        bounds = new Bounds();

        // initialize bounds
        ok = bounds.init(
                0,
                0,
                0,
                0
        );

        if(!ok) {
            return null;
        }
        else {

            return bounds;
        }
    }

    /**
     * Edges are stored as given, with no ordering check, so reversed edges simply produce an empty
     * box.
     */
    public static Bounds of(
            int left,
            int top,
            int right,
            int bottom) {

        Bounds bounds;
        boolean ok;

        // create bounds object
        bounds = new Bounds();

        // initialize bounds
        ok = bounds.init(
                left,
                top,
                right,
                bottom
        );

        if(!ok) {
            return null;
        }
        else {

            return bounds;
        }
    }

    /*-------------------------------------------------------------------
     |	MISC
     *------------------------------------------------------------------*/
    public final boolean set(
            int left,
            int top,
            int right,
            int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return true;
    }

    /*-------------------------------------------------------------------
     |	INIT
     *------------------------------------------------------------------*/
    protected Bounds() {}

    private boolean init(
            int left,
            int top,
            int right,
            int bottom) {

        Bounds.ok = this.set(
                left,
                top,
                right,
                bottom
        );

        if(!Bounds.ok) {
            return false;
        }

        return true;
    }

    /*-------------------------------------------------------------------
     |	TEMPORARIES
     *------------------------------------------------------------------*/
    private static boolean ok = false;
    private static boolean overlap = false;
    /**
     * Holder that intersect passes to overlaps, so intersect needs no array from its caller.
     */
    private static boolean[] overlapOut = new boolean[1];
    private static int maxY = 0,col = 0;
    private static int[] grid = null;
    private static int gridH = 0;
    private static int dx = 0,dy = 0;
    private static int minX = 0,maxX = 0;
    private static int row = 0,index = 0;
    private static int minY = 0,gridW = 0;
    private static Bounds area = new Bounds();

    // create a zero bounds once at class initialization
    static {
        Bounds.zero();
    }
}
