package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//##################################
//## ChoiceMenu class
//##################################
public final class ChoiceMenu
{

    /**
     * Set by create() from the init() result, and shared by every instance because all state in
     * this class is static.
     */
    private static boolean ready = false;					//ready state of Message

    //## visual properties
    private static Font itemFont = Font.getFont
    (
        Font.FACE_MONOSPACE,
        Font.STYLE_BOLD,
        Font.SIZE_SMALL
    ); 																					//messages font
    private static Font labelFont = Font.getFont
    (
        Font.FACE_MONOSPACE,
        Font.STYLE_BOLD,
        Font.SIZE_SMALL
    ); 																					//buttons font


    //## state properties
    private static boolean pressed; 											//is button pressed
    /**
     * Set only by a selecting or cancelling key, and cleared again by setActive(); callers poll it
     * through isFinished().
     */
    private static boolean finished; 											//is choice has been made
    private static boolean active; 												//is message active

    /**
     * Index of the highlighted row, kept within 0..itemCount-1 by the clamps in handleKey.
     */
    private static int cursor; 														//cursor index
    private static int style; 														//style of Message
    private static int height; 														//Message height
    private static int width; 														//Message width
    /**
     * Holds the cursor index when an item is picked, or -1 when the right softkey cancels in
     * styles 0 and 1.
     */
    private static int choice; 														//selected choice

    private static int offsetX; 													//Message x
    private static int offsetY; 													//Message y

    private static String[] items; 												//for storing choices
    private static String[] options; 											//for storing buttons
    private static boolean[] itemEnabled;									//for storing item state

    private static int itemCount = 0; 										//number of menu items
    private static int counter = 0; 												//counter(temp var)
    private static int totalHeight = 0; 										//total height of all font items
    /**
     * Counts pressed key events while a key is held; a repeat moves the cursor only once it
     * reaches 5, then it drops back to 0.
     */
    private static int holdCounter = 0; 										//for buttons repeat

    private static int textX = 0; 												//temp var
    private static int textY = 0; 												//temp var
    private static int maxWidth = 0; 											//for computing maxWidth of list


    /**<!-- Init -->
    * <p>Creates new ChoiceMenu</p>
    */
    protected ChoiceMenu() {}


    /** <!-- init -->
    * <p>Main Initializer</p>
    * @param items list of items to put into menu
    * @param options buttons names on both sides
    * @param style style of ChoiceMenu
    * @param width width of ChoiceMenu
    * @param height height of ChoiceMenu
    * @return <code>true</code> if initialization succeed
    *				<code>false</code> otherwise
    */
    private boolean init(String[] items, String[] options, int style, int width, int height)
    {
        if(items == null || items.length == 0) return false;
        if(options == null) return false;
        if(width <= 0) return false;
        if(height <= 0) return false;

        itemEnabled = new boolean[items.length]; //for storing item state
        pressed = false;
        finished = false;
        active = false;

        cursor = 0; 																//start cursor index
        // style stays 0 until the switch below checks the argument; an unknown style returns false
        // before layout() runs.
        this.style = 0; 														//start menu style
        this.height = height; 											//menu height
        this.width = width; 												//menu width
        choice = 0; 																//selected choice

        offsetX = 0; 																//x
        offsetY = 0; 																//y

        this.items = items; 												//choices
        this.options = options; 										//buttons

        // Marks every item enabled by walking the index down from length to 1, so slot counter-1
        // covers each entry exactly once; init has already refused an empty items array.
        for(counter = itemEnabled.length; counter > 0; itemEnabled[counter - 1] = true, --counter); //all item's enabled at first

        switch(style)
        {
        	case 0: //two buttons
            {
                this.style = style;
                if(options.length < 2) return false;
                if(options[0] == null) return false;
                if(options[1] == null) return false;
            }
            break;

            case 1: //two buttons, selected choice shown
            {
                this.style = style;
                if(options.length < 2) return false;
                if(options[0] == null) return false;
                if(options[1] == null) return false;
            }
            break;

            case 2: //one button
            {
                this.style = style;
                if(options.length < 1) return false;
                if(options[0] == null) return false;
            }
            break;

            case 3: //one button, selected choice shown
            {
                this.style = style;
                if(options.length < 1) return false;
                if(options[0] == null) return false;
            }
            break;

            default:
            {
                return false;
            }
        }

        // layout() needs items, style, width and height already set, so it must run after the
        // switch has passed.
        layout(); 					//compute dimensions
        return true; 				//all OK
    } //init


    /**<!-- layout -->
    * <p>Computes Menu dimensions</p>
    */
    private static void layout()
    {
        //vertical size & horizontal size
        for
        (
            itemCount = items.length,
            totalHeight = itemCount * itemFont.getHeight() + 4,
            maxWidth = itemFont.stringWidth(items[0]) + 4,
            counter = items.length;
            counter > 0;
            --counter
        )
        {
            // Each width gets 4 extra pixels, 2 on each side. For example, a 30-pixel string gives
            // 34, and the widest item sets maxWidth.
            textX = itemFont.stringWidth(items[counter - 1]) + 4;
            if(textX > maxWidth) maxWidth = textX;
        }
        // The box only ever grows to fit the content. A requested width of 20 with maxWidth 34
        // becomes 34.
        if(width < maxWidth) width = maxWidth; 					//use max
        if(height < totalHeight + 16) height = totalHeight + 16; 	//use max, with the button bar

        //menu position
        switch(style)
        {
        	case 0:
            {
                offsetX = (width - maxWidth) / 2; 	//x
                // The 16 taken from the height keeps room for the button bar drawn at the bottom.
                // For example, height 100 with totalHeight 40 gives offsetY 22.
                offsetY = (height - totalHeight - 16) / 2; 	//y
            }
            break;

            case 1:
            {
                offsetX = (width - maxWidth) / 2; 	//x
                offsetY =  (height - totalHeight - 16) / 2; 	//y
            }
            break;

            case 2:
            {
                offsetX = (width - maxWidth) / 2; 	//x
                offsetY = (height - totalHeight - 16) / 2; 	//y
            }
            break;

            case 3:
            {
                offsetX = (width - maxWidth) / 2; 	//x
                offsetY =  (height - totalHeight - 16) / 2; 	//y
            }
            break;
        }
    } //layout


    /**<!-- paint -->
    * <p>Paints ChoiceMenu</p>
    * @param g Graphics object
    * @return <code>true</code> if Message has been painted
    *				<code>falsed</code> otherwise
    */
    public static boolean paint(Graphics g)
    {
        //validate
        if(g == null) return false;

        if(active) //draw if active
        {
            //draw items
            g.setClip(0, 0, width, height);
            g.setFont(itemFont); 	//select font
            // counter runs from items.length down to 1, so items.length - counter walks the rows
            // top to bottom starting at index 0.
            for(textX = offsetX + maxWidth / 2, textY = offsetY + 2, counter = items.length; counter > 0; --counter)
            {
                // Styles 0 and 2 mark only the cursor row. Styles 1 and 3 also show the previously
                // chosen row in a darker colour.
                if((style == 0) || (style == 2)) //menu without selected choice
                {
                    if(cursor == items.length - counter)
                    {
                        g.setColor(0x00FFFF00); 																		//text bg color
                        // The highlight bar covers the full width so it lines up across the row,
                        // whatever the item's own width.
                        g.fillRect(0, textY, width, itemFont.getHeight()); //do selection rect
                        g.setColor(0x00000000); 																		//text color
                        g.drawString(items[items.length - counter], textX, textY, Graphics.TOP | Graphics.HCENTER); //draw item
                    }
                    else
                    {
                        g.setColor(0x00FFFF00); 																		//text color
                        g.drawString(items[items.length - counter], textX, textY, Graphics.TOP | Graphics.HCENTER); //draw item
                    }
                }
                else if((style == 1) || (style == 3)) //menu showing selected choice
                {
                    //cursor
                    if(cursor == items.length - counter)
                    {
                        g.setColor(0x00FFFF00); 																		//text bg color
                        g.fillRect(0, textY, width, itemFont.getHeight()); //do selection rect
                        g.setColor(0x00000000); 																		//text color
                        g.drawString(items[items.length - counter], textX, textY, Graphics.TOP | Graphics.HCENTER); //draw item
                    }
                    //selected choice
                    else if(choice == items.length - counter)
                    {
                        g.setColor(0x00808000); 																		//text color
                        g.drawString(items[items.length - counter], textX, textY, Graphics.TOP | Graphics.HCENTER); //draw item
                    }
                    else
                    {
                        g.setColor(0x00FFFF00); 																		//text color
                        g.drawString(items[items.length - counter], textX, textY, Graphics.TOP | Graphics.HCENTER); //draw item
                    }
                }
                //next item
                textY += itemFont.getHeight();
            }
            //draw buttons
            g.setColor(0x00000000); 			//black
            g.setFont(labelFont); 				//select font
            // The 16-pixel bar here matches the 16 that layout() leaves free below the items.
            g.fillRect(0, height - 16, width, 16); //do background

            switch(style)
            {
            	case 0:
            	case 1:
            	{
            		//draw left button
		            textX = 0; 																		//x
		            // The labels are placed using itemFont's height, not labelFont's. Both fonts
		            // are built from the same face, style and size.
		            textY = height - itemFont.getHeight(); 				//y
		            g.setColor(0x00FFFF00); 											//selected color
		            g.drawString(options[0], textX, textY, Graphics.TOP | Graphics.LEFT); //draw

		            //draw right button
		            textX = width - itemFont.stringWidth(options[1]); //x
		            textY = height - itemFont.getHeight(); 					 //y
		            g.setColor(0x00FFFF00); 											 //text color
		            g.drawString(options[1], textX, textY, Graphics.TOP | Graphics.LEFT); //draw
            	}
            	break;

            	case 2:
            	case 3:
            	{
            		//draw left button
		            textX = 0; 																		//x
		            textY = height - itemFont.getHeight(); 				//y
		            g.setColor(0x00FFFF00); 											//selected color
		            g.drawString(options[0], textX, textY, Graphics.TOP | Graphics.LEFT); //draw
            	}
            	break;

            } //switch
        } //if
        return true;
    } //paint


    /** <!-- handleKey -->
    * <p>KeyPressed commands</p>
    * @param pressed key state
    * @param keyCode key code
    * @param event key event code
    */
    public final void handleKey(boolean pressed, int keyCode, int event)
    {
        // Locks on the instance, but the state it guards is static, so two instances would not
        // exclude each other.
        synchronized(this) //thread safeness
        {
            if(!pressed)
            {
                // A release only records the key state, and the next press is then treated as a
                // new press rather than a repeat.
                ChoiceMenu.pressed = pressed; //save key state
                return;
            }
            if(active == false) 																		//do nothing if not active
            {
                ChoiceMenu.pressed = pressed; //save key state
                return;
            }

            //key repeat
            ChoiceMenu.holdCounter += 1;

            //bahavior
            switch(event)
            {
                // The default branch handles raw keypad codes (KEY_NUM8 for down, KEY_NUM2 for up)
                // when the event code matches none of the cases below.
                default:
                {
                    switch(keyCode)
                    {
                        case Canvas.KEY_NUM8: //down
                        {
                            // A new press moves at once, while a held key moves only on every
                            // fifth event.
                            if(ChoiceMenu.pressed == false) //no key repeat
                            {
                                ChoiceMenu.holdCounter = 0; 						//reset timer
                                cursor += 1;
                                // Clamps at the last item, so the cursor stops rather than
                                // wrapping around.
                                if(cursor > itemCount - 1) cursor = itemCount - 1;
                                // A disabled row is stepped over by one more position: back at the
                                // end, forward elsewhere. Only one neighbour is tried, and it is
                                // not checked again.
                                if(itemEnabled[cursor] == false)
                                {
                                    if(cursor == itemCount - 1) cursor -= 1;
                                    else cursor += 1;
                                }
                            }
                            else //key repeat
                            {
                                if(ChoiceMenu.holdCounter >= 5)
                                {
                                    ChoiceMenu.holdCounter = 0; 						//reset timer
                                    cursor += 1;
                                    if(cursor > itemCount - 1) cursor = itemCount - 1;
                                    if(itemEnabled[cursor] == false)
                                    {
                                        if(cursor == itemCount - 1) cursor -= 1;
                                        else cursor += 1;
                                    }
                                }
                            }
                        }
                        break;

                        case Canvas.KEY_NUM2: //up
                        {
                            if(ChoiceMenu.pressed == false) //no key repeat
                            {
                                ChoiceMenu.holdCounter = 0; 						//reset timer
                                // Moving up does no enabled check, so the cursor can land on a
                                // disabled row.
                                cursor -= 1;
                                if(cursor < 0) cursor = 0;
                            }
                            else //key repeat
                            {
                                if(ChoiceMenu.holdCounter >= 5)
                                {
                                    ChoiceMenu.holdCounter = 0; 						//reset timer
                                    cursor -= 1;
                                    if(cursor < 0) cursor = 0;
                                }
                            }
                        }
                        break;
                    }
                }
                break;

                case Canvas.UP:    //Up
                {
                    if(ChoiceMenu.pressed == false) //no key repeat
                    {
                        ChoiceMenu.holdCounter = 0; 						//reset timer
                        cursor -= 1;
                        if(cursor < 0) cursor = 0;
                    }
                    else //key repeat
                    {
                        if(ChoiceMenu.holdCounter >= 5)
                        {
                            ChoiceMenu.holdCounter = 0; 						//reset timer
                            cursor -= 1;
                            if(cursor < 0) cursor = 0;
                        }
                    }
                }
                break;

                case Canvas.DOWN:   //Down
                {
                    if(ChoiceMenu.pressed == false) //no key repeat
                    {
                        ChoiceMenu.holdCounter = 0; 						//reset timer
                        cursor += 1;
                        if(cursor > itemCount - 1) cursor = itemCount - 1;
                        if(itemEnabled[cursor] == false)
                        {
                            if(cursor == itemCount - 1) cursor -= 1;
                            else cursor += 1;
                        }
                    }
                    else //key repeat
                    {
                        if(ChoiceMenu.holdCounter >= 5)
                        {
                            ChoiceMenu.holdCounter = 0; 						//reset timer
                            cursor += 1;
                            if(cursor > itemCount - 1) cursor = itemCount - 1;
                            if(itemEnabled[cursor] == false)
                            {
                                if(cursor == itemCount - 1) cursor -= 1;
                                else cursor += 1;
                            }
                        }
                    }
                }
                break;

                case Canvas.FIRE:   //Fire
                {
                    // A disabled row is not chosen, and the menu stays open.
                    if(itemEnabled[cursor] == false) break;
                    //select item under cursor
                    ChoiceMenu.holdCounter = 0;
                    // Fire closes the menu with the cursor row as the choice, in every style.
                    finished = true;
                    active = false;
                    choice = cursor;
                }
                break;
            }

            // Checked after the event switch, so a softkey press can overwrite a choice made in
            // the same call.
            switch(keyCode) //"special" buttons
            {
                case -203:  //Softkey Right (LG)
                case -22:   //Softkey Right (NOKIA)
                case -7:    //Softkey Right (MOTOROLA)
                {
                    // In the one-button styles 2 and 3 the right softkey does nothing, because
                    // there is no cancel there.
                    switch(ChoiceMenu.style)
                    {
                        case 0:
                        case 1:
                        {
                            //two buttons, with Cancel button
                            ChoiceMenu.holdCounter = 0;
                            finished = true;
                            active = false;
                            choice = -1;
                        }
                        break;
                    }
                }
                break;

                case -202:  //Softkey Left (LG)
                case -21:   //Softkey Left (NOKIA)
                case -6:    //Softkey Left (MOTOROLA)
                {
                    switch(style)
                    {
                    	case 0:
                        case 1:
                        {
                            //two buttons
                            if(itemEnabled[cursor] == false) break;
                            ChoiceMenu.holdCounter = 0;
                            finished = true;
                            active = false;
                            choice = cursor;
                        }
                        break;

                        case 2:
                        case 3:
                        {
                            //one button only
                            if(itemEnabled[cursor] == false) break;
                            ChoiceMenu.holdCounter = 0;
                            finished = true;
                            active = false;
                            choice = cursor;
                        }
                        break;
                    }
                }
                break;

                default:
                {
                }
            }
            // Records the key state last, so the next call can tell a held key from a new press.
            ChoiceMenu.pressed = pressed; //save key state
        }
        return;
    } //handleKey


    /** <!-- create -->
    * <p>Creates new ChoiceMenu</p>
    * @param items list of choices
    * @param options buttons names
    * @param style ChoiceMenu style
    * @param width Message width
    * @param height Message height
    * @return ChoiceMenu object in normal case, <code>null</code> otherwise
    */
    public static ChoiceMenu create(String[] items, String[] options, int style, int width, int height)
    {
        ChoiceMenu menu = new ChoiceMenu();
        ChoiceMenu.ready = menu.init(items, options, style, width, height);
        // On a failed init this returns null, but the static fields may already hold values from
        // the partial setup.
        return (ChoiceMenu.ready) ? menu : null;
    } //create


    //setters and getters


    /** <!-- isFinished -->
    * <p>Has current option been selected</p>
    * @return <code>true</code> if current choice finished
    *				<code>false</code> otherwise
    */
    public static boolean isFinished() { return finished; }


    /** <!-- getChoice -->
    * <p>Returs selected option</p>
    * @return current selected option
    */
    public static int getChoice() { return choice; }


    /** <!-- setItemEnabled -->
    * <p>Enables/disables menu item</p>
    * @param item index of item to disable
    * @param enabled <code>true</code> to enable item
    *								<code>false</code> to disable
    */
    public static boolean setItemEnabled(int item, boolean enabled)
    {
        // Checks the index against the current items array, and throws if no menu has been created
        // yet.
        if(item < 0 || item > items.length - 1) return false;
        itemEnabled[item] = enabled;
        return true;
    } //setItemEnabled


    /** <!-- setChoice -->
    * <p>Sets selected menu item</p>
    * @param item index of item to select
    */
    public static boolean setChoice(int item)
    {
        if(item < 0 || item > items.length - 1) return false;
        choice = item;
        return true;
    } //setChoice


    /** <!-- setActive -->
    * <p>Sets active property</p>
    * @param value new active value
    */
    public static void setActive(boolean value)
    {
        // Every activation clears finished and resets choice to 0, so a choice from an earlier run
        // is not carried over.
        active = value;
        finished = false;
        choice = 0;
    } //setActive


} //ChoiceMenu
