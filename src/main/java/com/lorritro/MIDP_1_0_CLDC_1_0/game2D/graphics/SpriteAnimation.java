package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.graphics;

import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.FrameSequence;
import com.lorritro.MIDP_1_0_CLDC_1_0.game2D.base.IntArrays;

import javax.microedition.lcdui.Graphics;

/**
 * Plays a fixed list of frame indices from the sheet for a number of hold cycles, identified by a
 * positive sequence ID.
 */
public final class SpriteAnimation extends FrameSequence {


    /*-------------------------------------------------------------------
     |	INTERFACE
     *------------------------------------------------------------------*/
    public final boolean load(
            int id,
            final int[] sequence,
            int idle) {

        // non-positive IDs are not valid
        if(id <= 0) {
            return false;
        }

        // make sure frame-sequence was set
        if(sequence == null) {
            return false;
        }

        if(idle < 0
                || idle > super.frameSet.getFrameCount() - 1) {
            return false;
        }

        // check whether ID is already set
        if(this.seqId >= id) {
            return true;
        }

        // clear current animation
        this.clear();

        // assign ID to it
        this.seqId = id;

        // resize sequence array
        SpriteAnimation.tmp = IntArrays.resize(
                this.sequence,
                sequence.length
        );

        if(SpriteAnimation.tmp != null) {
            this.sequence = SpriteAnimation.tmp;
        }

        // Sequence entries past this length are set to -1 below so the slot sync skips them.
        this.seqLength = sequence.length;

        // setup idle frame
        this.cursor = idle;

        // resize frame slots in case animation is larger
        if(super.frameSlots.length < this.sequence.length) {
            System.out.println("xX");
            super.frameSlots = new int[this.sequence.length];

            for(int i = super.frameSlots.length; i > 0; i--) {
                super.frameSlots[i - 1] = -1;
            }
        }

        // setup sequence frames
        for(int i = this.sequence.length; i > 0; i--) {
            SpriteAnimation.idx = this.sequence.length - i;

            // check if index lies within the given sequence
            if(idx <= sequence.length - 1) {

                if(sequence[idx] >= 0
                        && sequence[idx] <= super.frameSet.getFrameCount() - 1) {

                    this.sequence[idx] = sequence[idx];
                }
                else {
                    this.sequence[idx] = idle;
                }
            }
            else {
                this.sequence[idx] = -1;
            }
        }

        return true;
    }

    /**
     * Each time the base sequence finishes, the frames are resynced and one hold cycle is used up.
     * A pending restart skips that decrement once. With zero hold an active animation is cleared
     * instead.
     */
    public final void update() {

        if(this.seqLength > 0) {

            if(this.holdTicks > 0) {

                super.advance();

                if(super.isDone()
                        || !super.isActive()) {

                    // update sequence frames
                    this.syncFrames();

                    // check if restart was requested
                    if(this.restart) {
                        this.restart = false;
                        return;
                    }

                    // hold current frame/sequence
                    this.holdTicks--;

                    // check ticks
                    if(this.holdTicks < 0) {
                        this.holdTicks = 0;
                        return;
                    }
                }
            }
            else

                // dont advance animations with zero hold value
                if(super.isActive()) {
                    this.clear();
                }
        }
    }

    /**
     * Draws only while hold cycles remain and the base sequence is active; otherwise it returns
     * true without drawing.
     */
    public final boolean render(
            int x,
            int y,
            Graphics graphics) {

        // check graphics context
        if(graphics == null) {
            return false;
        }

        // render sequence frame
        if(this.holdTicks > 0
                && super.isActive()) {

            SpriteAnimation.ok = super.frameSet.drawFrame(
                    super.currentFrame,
                    x,
                    y,
                    false,
                    graphics
            );

            if(!SpriteAnimation.ok) {
                return false;
            }
        }

        return true;
    }

    /*-------------------------------------------------------------------
     |	FACTORY
     *------------------------------------------------------------------*/
    public static SpriteAnimation create(final SpriteSheet frameSet) {
        SpriteAnimation sequence;
        boolean ok;

        // create instance of frame sequence
        sequence = new SpriteAnimation();

        // initialize sequence
        ok = sequence.init(frameSet);

        if(!ok) {
            return null;
        }
        else {

            return sequence;
        }
    }

    /*-------------------------------------------------------------------
     |	MISC
     *------------------------------------------------------------------*/
    public final boolean requestRestart(
            int id,
            int hold) {

        // make sure ID is valid number
        if(id <= 0) {
            return false;
        }

        // check requested hold-value
        if(hold < 0) {
            return false;
        }

        // check for matching sequence IDs
        if(this.seqId == id) {

            // restart sequence lazily
            this.restart = true;

            // setup requested hold-value
            this.holdTicks = hold;
        }

        return true;
    }

    public final void clear() {

        // inherit clear-function
        super.clear();

        // clear hot-path variables
        this.restart = false;

        // clear sequence requisites
        this.seqLength = 0;

        for(int i = this.sequence.length; i > 0; i--) {
            this.sequence[i - 1] = -1;
        }
        this.seqId = 0;
        this.holdTicks = 0;
    }

    /*-------------------------------------------------------------------
     |	INIT
     *------------------------------------------------------------------*/
    protected SpriteAnimation() {
    }

    protected final boolean init(
            final SpriteSheet frameSet) {

        // inherit initialization
        SpriteAnimation.ok = super.init(frameSet);

        if(!SpriteAnimation.ok) {
            return false;
        }

        // initialize members
        this.restart = false;

        // initialize sequence requisites
        this.seqLength = 0;
        // Initial capacity of 50 entries; load resizes it through IntArrays.resize when a longer
        // sequence arrives.
        this.sequence = new int[50];
        this.seqId = 0;
        this.holdTicks = 0;

        return true;
    }

    /*-------------------------------------------------------------------
     |	SYNC FRAMES WITH SEQUENCE
     *------------------------------------------------------------------*/
    private void syncFrames() {

        // copy frame-ID from sequence to frame slots
        if(super.isDone()
                || !super.isActive()) {

            // resize frame slots in case animation is larger
            if(super.frameSlots.length < this.sequence.length) {

                super.frameSlots = new int[this.sequence.length];

                for(int i = super.frameSlots.length; i > 0; i--) {
                    super.frameSlots[i - 1] = -1;
                }
            }

            // update slots from sequence
            super.size = 0;

            for(int i = this.sequence.length; i > 0; i--) {
                SpriteAnimation.idx = this.sequence.length - i;

                if(this.sequence[idx] != -1) {
                    super.frameSlots[idx] = this.sequence[idx];
                    super.size++;
                }
            }

            // advance animation to first slot
            if(!super.isActive()) {
                super.advance();
            }
        }
    }

    /*-------------------------------------------------------------------
     |	TEMPORARIES
     *------------------------------------------------------------------*/
    private boolean restart;

    // sequence requisites
    private int seqLength;
    private int[] sequence;
    private int seqId;
    private int holdTicks;

    // misc
    private static boolean ok = false;
    private static int[] tmp = null;
    private static int idx = 0;
}
