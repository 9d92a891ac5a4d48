package com.lorritro.MIDP_1_0_CLDC_1_0.game2D.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//###########################################
//## MessageBox class
//## Simple Word Wrapping implemented
//## doesn't matter what text is shown
//###########################################
public final class MessageBox
{

    /**
     * Shared by all instances, since all MessageBox state is static. It holds the result of the
     * most recent create().
     */
    private static boolean ready = false; 			//ready state of Message
    //## visual properties
    private static Font textFont = Font.getFont
    (
        Font.FACE_MONOSPACE,
        Font.STYLE_BOLD,
        Font.SIZE_SMALL
    ); 																							//messages font
    private static Font buttonFont = Font.getFont
    (
        Font.FACE_MONOSPACE,
        Font.STYLE_BOLD,
        Font.SIZE_SMALL
    ); 																							//buttons font

    //## state properties
    private static boolean pressed; 												//is button pressed
    private static boolean finished; 												//is choice has been made
    private static boolean active; 													//is message active
    /**
     * Holds 0 for the left button and -1 for the right button. Scrolling also resets it to 0.
     */
    private static int choice; 															//selected choice
    private static int height; 															//Message height
    private static int width; 															//Message width
    private static int textX; 															//for storing x drawing position
    private static int textY; 															//for storing y drawing position
    private static int style; 															//style of Message

    private static String[] lines; 													//for storing text lines
    private static String[] buttons; 												//for storing buttons

    private static int lineIndex = 0; 											//current line index
    private static int contentHeight = 0; 									//content height
    private static int tempIndex = 0; 											//temp var
    private static int holdCounter = 0; 										//for buttons repeat
    /**
     * firstLine..lastLine is the visible window of lines. handleKey keeps it at most linesPerPage
     * long and inside the lines array.
     */
    private static int lastLine = 0; 												//last line on current page
    private static int firstLine = 0; 											//first line on current page
    private static int linesPerPage = 0; 										//how much lines per page
    private static int tempIndex2 = 0; 											//temp var
    private static int arrowX = 0; 													//for paining arrows X
    private static int arrowY = 0; 													//for painting arrows Y


    /**<!-- Init -->
    * <p>Creates new MessageBox</p>
    */
    protected MessageBox() {}


    /** <!-- init -->
    * <p>Main initializer</p>
    * @param text text to put into the MessageBox
    * @param buttons buttons names on both sides
    * @param style style of MessageBox
    * @param width width of MessageBox
    * @param height height of MessageBox
    * @return <code>true</code> if initialization succeed
    *				<code>false</code> otherwise
    */
    private boolean init(String text, String[] buttons, int style, int width, int height)
    {
        if(text == null) return false;
        if(buttons == null) return false;
        // All styles draw two buttons, so at least two labels that are not null are required.
        if(buttons.length < 2) return false;
        if(buttons[0] == null) return false;
        if(buttons[1] == null) return false;
        if(width <= 0) return false;
        if(height <= 0) return false;

        pressed = false;
        finished = false;
        active = false;
        choice = 0;

        this.height = height; 																//MessageBox height
        this.width = width; 																	//MessageBox width
        // Set to 0 for now; the switch stores the real style only after checking it. The width and
        // height fields must be set before wrapText runs, because wrapText reads them.
        MessageBox.style = 0; 																//default is low MessageBox
        MessageBox.textX = 0; 																//text x
        MessageBox.textY = 0; 																//text y
        lines = null; 																				//no text lines
        MessageBox.buttons = buttons;

        switch(style) //register style
        {
        	case 0: //bottom position
        	case 1: //center position
            case 2: //top position
            {
                MessageBox.style = style;
                // wrapText uses the static width and height, so this call must stay after they are
                // assigned above.
                ready = wrapText(text); //wrap text
                if(!ready) return false; //can't wrap
            }
            break;

            default:
            {
                return false;
            }
        }
        return true; //all OK
    } //init


    /** <!-- wrapText -->
    * <p>Wraps text into array of lines</p>
    * @param text original text (must contain "\n" as line breaks)
    * @return <code>true</code> if text succesfuly layouted.
    *				<code>false</code> otherwize.
    */
    private static boolean wrapText(String text)
    {
        //validate
        if(text == null) return false;
        // Empty text gives no lines at all. paint then skips the text, and scrolling keys do
        // nothing.
        if(text.length() == 0)
        {
            MessageBox.lines = null;
            return true;
        }
        char[] source; 																				//original text
        int length, 																					//original text length
        lastWhiteSpace, 																			//for storing last white space
        cutIndex, 																						//new line index
        lineWidth, 																						//current line width
        counter; 																							//counter
        int[] cuts; 																					//for storing cuts

        source = text.toCharArray(); 													//get all text
        length = source.length; 															//real length
        lastWhiteSpace = -1; 																	//default value
        cutIndex = 0; 																				//default cutIndex
        // There can be at most one cut per character, so an array the size of the text cannot
        // overflow.
        cuts = new int[source.length]; 												//max num of cuts is equal to the text length
        lineWidth = 0; 																				//default width

        // length counts the characters not yet consumed, and tempIndex is the position they start
        // from. Raising length moves the scan back.
        for(tempIndex = 0; length > 0; )
        {
            tempIndex = source.length - length;

            if(source[tempIndex] == '\n') //hard cut here
            {
                // A '\n' ends the line at its own index, and a space from before the break is
                // no longer a cut point for the next line.
                cuts[cutIndex] = tempIndex;
                lineWidth = 0;
                lastWhiteSpace = -1;
                //next cut index
                cutIndex += 1;
                //move...
                length -= 1;
                continue; //on next char
            }

            //white space checking
            if(source[tempIndex] == ' ')
            {
                lastWhiteSpace = tempIndex; //save current white space with cut
            }
            //width checking
            counter = textFont.charWidth(source[tempIndex]); //get current char width
            // The line must fit within the width less 4 pixels. For example, width 100 allows up
            // to 96 pixels of text per line.
            if(lineWidth + counter > MessageBox.width - 4) //no fit here).
            {
                if(lastWhiteSpace != -1) //have last white space?
                {
                    cuts[cutIndex] = lastWhiteSpace; 					//cut at saved pos
                    // Moves the scan back to the character after the saved space, so the words
                    // after it are measured again on the new line.
                    length += tempIndex - lastWhiteSpace; 		//revert string len
                    lastWhiteSpace = -1; 											//reset "history"
                    counter = 0; 															//current char is measured again
                }
                else //no last white space
                {
                    // A word with no space before it is split mid-word, and the current character
                    // goes on to start the next line.
                    cuts[cutIndex] = tempIndex - 1; //simple cut here!!
                }
                //reset width
                lineWidth = 0;
                //next cut index
                cutIndex += 1;
            }
            //move
            lineWidth += counter; //save current line width
            length -= 1;
        } //for
        //add the last cut
        if(cutIndex == 0 || cuts[cutIndex - 1] != source.length - 1)
        {
            //hmmm, was no cuts, or we are too lucky - no last cut...add it!
            cuts[cutIndex] = source.length - 1;
            cutIndex += 1;
        }
        //copy strings to lines
        MessageBox.lines = new String[cutIndex];
        counter = 0; 																					//line begin
        tempIndex2 = 0; 																			//char index
        length = 0; 																					//line end
        tempIndex = 0; 																				//cut index

        for(lineIndex = MessageBox.lines.length; lineIndex > 0; )
        {
            tempIndex = MessageBox.lines.length - lineIndex;
            length = cuts[tempIndex];
            MessageBox.lines[tempIndex] = "";

            // Each line spans from the character after the previous cut up to and including its
            // own cut. Spaces at a cut stay at the end of the line.
            for(tempIndex2 = counter; tempIndex2 <= length; tempIndex2 += 1)
            {
                //don't add '\n' at the end of string
                if(source[tempIndex2] != '\n')
                {
                    MessageBox.lines[tempIndex] += source[tempIndex2];
                }
            }
            counter = length + 1;

            //update index to iterate through table
            lineIndex -= 1;
        }

        //calculate how much lines can we fit on the screen
        linesPerPage = (height - 4  - 16) / textFont.getHeight();

        //get first and last line on current page
        if(MessageBox.lines.length <= linesPerPage)
        {
            firstLine = 0; 																			//start reading from first line
            lastLine = MessageBox.lines.length - 1; 						//read all lines
        }
        else
        {
            firstLine = 0; 																			//start reading from first line
            lastLine = firstLine + (linesPerPage - 1); 					//read linesPerPage lines
        }

        //compute content height
        contentHeight = MessageBox.lines.length <= linesPerPage ? (textFont.getHeight() * MessageBox.lines.length) + 4 : (textFont.getHeight() * linesPerPage) + 4;

        //check content height
        if(MessageBox.height < contentHeight) MessageBox.height = contentHeight; //use max height

        //initial position of text
        switch(MessageBox.style)
        {
        	case 0: //bottom position of MessageBox
            {
                MessageBox.textX = MessageBox.width / 2;
                // Bottom style: the text block sits directly above the 16-pixel button bar.
                MessageBox.textY = MessageBox.height - contentHeight - 16;
            }
            break;

            case 1: //center position of MessageBox
            {
                MessageBox.textX = MessageBox.width / 2;
                MessageBox.textY = (MessageBox.height - contentHeight - 16) / 2;
            }
            break;

            case 2: //top position of MessageBox
            {
                MessageBox.textX = MessageBox.width / 2;
                MessageBox.textY = 2;
            }
            break;
        }
        return true; //all OK
    } //wrapText


    /** <!-- paint -->
    * <p>Paints MessageBox</p>
    * @param g Graphics object
    * @return <code>true</code> if MessageBox has been painted
    *				<code>falsed</code> otherwise
    */
    public static boolean paint(Graphics g)
    {
        //validate
        if(g == null) return false;

        if(active) //draw if active
        {
            //draw MessageBox text
            g.setFont(textFont); //set font
            g.setClip(0, 0, MessageBox.width, MessageBox.height); //set clip

            if(MessageBox.lines != null)
            {
                int lineOffset = 0; 															//y offset of current line
                // Copies the page bounds and clamps last, so a lastLine beyond the array cannot
                // index past the end.
                int last = MessageBox.lastLine; 									//last line to draw
                int first = MessageBox.firstLine; 								//first line to draw
                if(last > MessageBox.lines.length - 1) last = MessageBox.lines.length - 1; //fit available range
                for(lineIndex = first; lineIndex <= last; lineOffset += textFont.getHeight(), lineIndex += 1)
                {
                    g.setColor(0x00FFFF00); //text color
                    g.drawString(MessageBox.lines[lineIndex], MessageBox.textX, MessageBox.textY + 3 + lineOffset, Graphics.TOP | Graphics.HCENTER);
                }
            }

            //draw buttons background
            g.setColor(0x00000000); //black
            g.setFont(buttonFont); //select font
            g.fillRect(0, MessageBox.height - 16, MessageBox.width, 16); //do background
            //draw up & down indicators
            if(MessageBox.lines != null && MessageBox.linesPerPage < MessageBox.lines.length)
            {
                //draw up&down indicator
                if(MessageBox.firstLine == 0) //no up indicator
                {
                    MessageBox.arrowX = MessageBox.width / 2;
                    // The down arrow points to the bottom pixel row. Its 4-pixel-tall triangle
                    // sits inside the button bar.
                    MessageBox.arrowY = MessageBox.height - 1;
                    g.setColor(0x00FFFF00);

                    //draw down arrow
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY - 4, MessageBox.arrowX, MessageBox.arrowY); //down line
                    g.drawLine(MessageBox.arrowX, MessageBox.arrowY, MessageBox.arrowX + 4, MessageBox.arrowY - 4); //up line

                    //to connect points of up part with stright line
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY - 4, MessageBox.arrowX + 4, MessageBox.arrowY - 4); //straight line
                }
                else if(MessageBox.lastLine == MessageBox.lines.length - 1) //no down indicator
                {
                    MessageBox.arrowX = MessageBox.width / 2;
                    // The up arrow's tip sits on the top edge of the button bar, at height-16.
                    MessageBox.arrowY = MessageBox.height - 16;
                    g.setColor(0x00FFFF00);
                    //draw up arrow
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY + 4, MessageBox.arrowX, MessageBox.arrowY); //up line
                    g.drawLine(MessageBox.arrowX, MessageBox.arrowY, MessageBox.arrowX + 4, MessageBox.arrowY + 4); //down line

                    //to connect points of down part with stright line
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY + 4, MessageBox.arrowX + 4, MessageBox.arrowY + 4); //straight line
                }
                else //draw both down & up indicators
                {
                    //down indicator
                    MessageBox.arrowX = MessageBox.width / 2;
                    MessageBox.arrowY = MessageBox.height - 1;
                    g.setColor(0x00FFFF00); //yellow
                    //draw down arrow
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY - 4, MessageBox.arrowX, MessageBox.arrowY); //down line
                    g.drawLine(MessageBox.arrowX, MessageBox.arrowY, MessageBox.arrowX + 4, MessageBox.arrowY - 4); //up line
                    //to connect points of up part with stright line
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY - 4, MessageBox.arrowX + 4, MessageBox.arrowY - 4); //straight line

                    //up indicator
                    MessageBox.arrowX = MessageBox.width / 2;
                    MessageBox.arrowY = MessageBox.height - 16;
                    g.setColor(0x00FFFF00); //yellow
                    //draw up arrow
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY + 4, MessageBox.arrowX, MessageBox.arrowY); //up line
                    g.drawLine(MessageBox.arrowX, MessageBox.arrowY, MessageBox.arrowX + 4, MessageBox.arrowY + 4); //down line
                    //to connect points of down part with stright line
                    g.drawLine(MessageBox.arrowX - 4, MessageBox.arrowY + 4, MessageBox.arrowX + 4, MessageBox.arrowY + 4); //straight line
                }
            }
            //draw left button
            MessageBox.arrowX = 0; //x
            // Button labels are drawn from the top, and the font height is used as the offset so
            // the text ends at the bottom edge.
            MessageBox.arrowY = MessageBox.height - buttonFont.getHeight(); //y
            g.setColor(0x00FFFF00); //selected color
            g.drawString(MessageBox.buttons[0], MessageBox.arrowX, MessageBox.arrowY, Graphics.TOP | Graphics.LEFT); //do
            //draw right button
            MessageBox.arrowX = MessageBox.width - buttonFont.stringWidth(MessageBox.buttons[1]); //x
            MessageBox.arrowY = MessageBox.height - buttonFont.getHeight(); //y
            g.setColor(0x00FFFF00); //text color
            g.drawString(MessageBox.buttons[1], MessageBox.arrowX, MessageBox.arrowY, Graphics.TOP | Graphics.LEFT); //do
        } //if
        return true;
    } //paint


    /** <!-- handleKey -->
    * <p>KeyPressed commands</p>
    * @param pressed key state
    * @param keyCode key code
    * @param event key event code
    */
    public final void handleKey(boolean pressed, int keyCode , int event)
    {
        synchronized(this) //thread safeness
        {
            if(!pressed)
            {
                MessageBox.pressed = pressed;
                return;
            }
            // Releases and inactive boxes only record the key state, so the hold counter grows
            // only while the box is active and a key is pressed.
            if(active == false) //do nothing if not active
            {
                MessageBox.pressed = pressed;
                return;
            }

            //key repeat
            MessageBox.holdCounter += 1;

            //softkeys
            switch(event)
            {
                default:
                {
                    switch(keyCode)
                    {
                        case Canvas.KEY_NUM2: //up path
                        {
                            if(MessageBox.lines != null)    //do sth
                            {
                                if(MessageBox.pressed == false) //no key repeat
                                {
                                    MessageBox.holdCounter = 0; 						//reset timer
                                    choice = 0;
                                    MessageBox.firstLine -= 1;
                                    if(MessageBox.firstLine < 0)
                                    {
                                        // Scrolling up past the top snaps back to the first page.
                                        // A text shorter than one page shows all of its lines.
                                        if(MessageBox.lines.length >= linesPerPage)
                                        {
                                            MessageBox.firstLine = 0;
                                            MessageBox.lastLine = MessageBox.linesPerPage - 1;
                                        }
                                        else
                                        {
                                            MessageBox.firstLine = 0;
                                            MessageBox.lastLine= MessageBox.lines.length - 1;
                                        }
                                    }
                                    else
                                    {
                                        // The window keeps a fixed size of linesPerPage lines,
                                        // starting at the new firstLine.
                                        MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                                    }
                                }
                                else //key repeat
                                {
                                    if(holdCounter >= 5)
                                    {
                                        MessageBox.holdCounter = 0; 						//reset timer
                                        choice = 0;
                                        MessageBox.firstLine -= 1;
                                        if(MessageBox.firstLine < 0)
                                        {
                                            if(MessageBox.lines.length >= linesPerPage)
                                            {
                                                MessageBox.firstLine = 0;
                                                MessageBox.lastLine = MessageBox.linesPerPage - 1;
                                            }
                                            else
                                            {
                                                MessageBox.firstLine = 0;
                                                MessageBox.lastLine= MessageBox.lines.length - 1;
                                            }
                                        }
                                        else
                                        {
                                            MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                                        }
                                    }
                                }
                            }
                        }
                        break;

                        case Canvas.KEY_NUM8: //down path
                        {
                            if(MessageBox.lines != null)    //do sth
                            {
                                if(MessageBox.pressed == false) //no key repeat
                                {
                                    MessageBox.holdCounter = 0; 						//reset timer
                                    choice = 0;
                                    MessageBox.firstLine += 1;
                                    // Clamps so the last page ends exactly on the final line. For
                                    // example, with 10 lines and 6 per page, firstLine stops at 4.
                                    if(MessageBox.firstLine + (MessageBox.linesPerPage - 1) > MessageBox.lines.length - 1)
                                    {
                                        if(MessageBox.lines.length >= linesPerPage)
                                        {
                                            // Here the text holds at least one page, so the result
                                            // is 0 or more.
                                            MessageBox.firstLine = MessageBox.lines.length - 1 - (MessageBox.linesPerPage - 1);
                                            MessageBox.lastLine = MessageBox.lines.length - 1;
                                        }
                                        else
                                        {
                                            MessageBox.firstLine = 0;
                                            MessageBox.lastLine= MessageBox.lines.length - 1;
                                        }
                                    }
                                    else
                                    {
                                        MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                                    }
                                }
                                else //key repeat
                                {
                                    if(holdCounter >= 5)
                                    {
                                        MessageBox.holdCounter = 0; 						//reset timer
                                        choice = 0;
                                        MessageBox.firstLine += 1;
                                        if(MessageBox.firstLine + (MessageBox.linesPerPage - 1) > MessageBox.lines.length - 1)
                                        {
                                            if(MessageBox.lines.length >= linesPerPage)
                                            {
                                                MessageBox.firstLine = MessageBox.lines.length - 1 - (MessageBox.linesPerPage - 1);
                                                MessageBox.lastLine = MessageBox.lines.length - 1;
                                            }
                                            else
                                            {
                                                MessageBox.firstLine = 0;
                                                MessageBox.lastLine= MessageBox.lines.length - 1;
                                            }
                                        }
                                        else
                                        {
                                            MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                break;

                case Canvas.DOWN:   //down
                {
                    if(MessageBox.lines != null)    //do sth
                    {
                        if(MessageBox.pressed == false) //no key repeat
                        {
                            MessageBox.holdCounter = 0; 						//reset timer
                            choice = 0;
                            MessageBox.firstLine += 1;
                            if(MessageBox.firstLine + (MessageBox.linesPerPage - 1) > MessageBox.lines.length - 1)
                            {
                                if(MessageBox.lines.length >= linesPerPage)
                                {
                                    MessageBox.firstLine = MessageBox.lines.length - 1 - (MessageBox.linesPerPage - 1);
                                    MessageBox.lastLine = MessageBox.lines.length - 1;
                                }
                                else
                                {
                                    MessageBox.firstLine = 0;
                                    MessageBox.lastLine= MessageBox.lines.length - 1;
                                }
                            }
                            else
                            {
                                MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                            }
                        }
                        else //key repeat
                        {
                            if(holdCounter >= 5)
                            {
                                MessageBox.holdCounter = 0; 						//reset timer
                                choice = 0;
                                MessageBox.firstLine += 1;
                                if(MessageBox.firstLine + (MessageBox.linesPerPage - 1) > MessageBox.lines.length - 1)
                                {
                                    if(MessageBox.lines.length >= linesPerPage)
                                    {
                                        MessageBox.firstLine = MessageBox.lines.length - 1 - (MessageBox.linesPerPage - 1);
                                        MessageBox.lastLine = MessageBox.lines.length - 1;
                                    }
                                    else
                                    {
                                        MessageBox.firstLine = 0;
                                        MessageBox.lastLine= MessageBox.lines.length - 1;
                                    }
                                }
                                else
                                {
                                    MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                                }
                            }
                        }
                    }
                }
                break;

                case Canvas.UP:   //up
                {
                    if(lines != null)    //do sth
                    {
                        if(MessageBox.pressed == false) //no key repeat
                        {
                            MessageBox.holdCounter = 0; 						//reset timer
                            choice = 0;
                            MessageBox.firstLine -= 1;
                            if(MessageBox.firstLine < 0)
                            {
                                if(MessageBox.lines.length >= linesPerPage)
                                {
                                    MessageBox.firstLine = 0;
                                    MessageBox.lastLine = MessageBox.linesPerPage - 1;
                                }
                                else
                                {
                                    MessageBox.firstLine = 0;
                                    MessageBox.lastLine= MessageBox.lines.length - 1;
                                }
                            }
                            else
                            {
                                MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                            }
                        }
                        else //key repeat
                        {
                            if(holdCounter >= 5)
                            {
                                MessageBox.holdCounter = 0; 						//reset timer
                                choice = 0;
                                MessageBox.firstLine -= 1;
                                if(MessageBox.firstLine < 0)
                                {
                                    if(MessageBox.lines.length >= linesPerPage)
                                    {
                                        MessageBox.firstLine = 0;
                                        MessageBox.lastLine = MessageBox.linesPerPage - 1;
                                    }
                                    else
                                    {
                                        MessageBox.firstLine = 0;
                                        MessageBox.lastLine= MessageBox.lines.length - 1;
                                    }
                                }
                                else
                                {
                                    MessageBox.lastLine = MessageBox.firstLine + (MessageBox.linesPerPage - 1);
                                }
                            }
                        }
                    }
                }
                break;
            }

            // Softkeys are read after the scroll switch, so they act whatever the event code is.
            switch(keyCode) //"special" buttons
            {
                case -203:  //Softkey Right (LG)
                case -22:   //Softkey Right (NOKIA)
                case -7:    //Softkey Right (MOTOROLA)
                {
                    // The right softkey ends the box as soon as it is pressed, with no repeat
                    // delay, and reports -1.
                    finished = true;
                    MessageBox.holdCounter = 0;
                    choice = -1;
                }
                break;

                case -202:  //Softkey Left (LG)
                case -21:   //Softkey Left (NOKIA)
                case -6:    //Softkey Left (MOTOROLA)
                {
                    // A held left softkey confirms again only every fifth event, so a key kept
                    // down from before does not confirm at once.
                    if(MessageBox.pressed == false) //no key repeat
                    {
                        finished = true;
                        MessageBox.holdCounter = 0;
                        choice = 0;
                    }
                    else //key repeat
                    {
                        if(MessageBox.holdCounter >= 5)
                        {
                            finished = true;
                            MessageBox.holdCounter = 0;
                            choice = 0;
                        }
                    }
                }
                break;

                default:
            }
            MessageBox.pressed = pressed;
        }
        return;
    } //handleKey


    /** <!-- create -->
    * <p>Creates new MessageBox</p>
    * @param text message text(must contains tokens to wrap text properly)
    * @param buttons buttons names
    * @param style MessageBox style
    * @param width Message width
    * @param height Message height
    * @return MessageBox object in normal case, <code>null</code> otherwise
    */
    public static MessageBox create(String text, String[] buttons, int style, int width, int height)
    {
        MessageBox box = new MessageBox();
        MessageBox.ready = box.init(text, buttons, style, width, height);
        // Returns null on failure, but static fields such as buttons and lines may already have
        // been changed.
        return (MessageBox.ready) ? box : null;
    }//create


    //behaviour

    /** <!-- getChoice -->
    * <p>Returns choice</p>
    * @return 0 if ok button pressed, or
    *				-1 if cancel button pressed
    */
    public static int getChoice() { return choice; }


    /** <!-- isFinished -->
    * <p>Has a button been pressed</p>
    * @return <code>true</code> if finished
    *				<code>false</code> otherwise
    */
    public static boolean isFinished() { return finished; }


    //setters and getters

    /** <!-- setActive -->
    * <p>Sets active property</p>
    * @param value new active property value
    */
    public static void setActive(boolean value)
    {
        active = value;
        // Reactivating clears finished but keeps choice, so until a key is handled getChoice still
        // returns the previous result.
        finished = false;
    } //setActive

} //class
