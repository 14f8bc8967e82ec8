package app.menu;

import app.config.GameCanvas;
import app.config.GameConfig;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import app.hud.IntegerState;
import game.entity.EnemyTables;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Horizontal pager over the 25-level grid: six boxes per page in three columns and two rows, with
 * a row of page dots below. Dragging flips pages and tapping opens an unlocked level.
 */
public final class LevelPager
{
    private int currentPage = 0; /* The page being displayed */
    private int lastPage; /** The index of the last page */
    private static int swipeThreshold; /** The number of pixels needed to be dragged to cause a page advancement */

    private int dragStartX; /** x where the drag started */
    private int dragX;
    private int dragOffset; /* Used to translate the x offset of each button by a certain amount */
    private boolean pointerReleased = false; /* Set once the pointer is lifted, the page then settles */
    private boolean flipping = false; /* flipping to a new page */
    private static int scrollSpeed; /* The speed at which the scroller automatically flips to a page */

    private int screenWidth; /* viewable width */
    private int screenHeight; /* viewable height */

    private int itemsPerPage;
    private int count;
    public static int unlockedLevelCount = 1;
    
    private boolean animating = false; /* Boolean representing whether or not the pager is animating */

    private static int topOffset; /* gap above the level grid */
    private static int leftOffset;

    private static int indicatorGap = 12;
    private int indicatorY;

    private int columnGap = 10;
    private int rowGap = 8;
    private static int labelGap = 8;

    public static int selectedLevel = 0;


    private static Image levelBox = null;

    private static Image selectedDot = null;

    private static Image unselectedDot = null;

    private boolean active;

    public LevelPager(int width, int height)
    {
        StringBuffer debugNumberSelectedBox = new StringBuffer("0000000000000000000000000000");
        this.screenHeight = height;
        this.screenWidth = width;

        // indicatorGap and labelGap are static and scaled in place, so every new instance scales
        // the already scaled value again.
        indicatorGap = RandomUtil.scale(indicatorGap, GameConfig.scaleXPercent);
        // A quarter of the width per frame, so a flip from rest takes four paint calls; a
        // 360-pixel width gives 90.
        scrollSpeed = screenWidth / 4;
        // 15 percent of the width; a 360-pixel width gives 54.
        swipeThreshold = (width * 15) / 100;
        rowGap = RandomUtil.scale(rowGap, GameConfig.scaleYPercent);
        columnGap = RandomUtil.scale(columnGap, GameConfig.scaleXPercent);
        labelGap = RandomUtil.scale(labelGap, GameConfig.scaleYPercent);
    }

    /**
     * Must run after the GameConfig images are loaded and before paint or any pointer call, since
     * those read the images and offsets set here.
     */
    public final void init()
    {
        levelBox = GameConfig.challengesBoxImage.getImage();
        selectedDot = GameConfig.selectedDotImage.getImage();
        unselectedDot = GameConfig.unselectedDotImage.getImage();
        // The subtraction binds before the shift, so this halves the height left over by two rows
        // and one gap, centering the grid vertically. leftOffset does the same for three columns
        // and two gaps.
        topOffset = screenHeight - (rowGap + 2 * levelBox.getHeight()) >> 1;
        leftOffset = screenWidth - (columnGap * 2 + 3 * levelBox.getWidth()) >> 1;

        /* 25 levels, 6 per page; lastPage ends up as the index of the last page */
        itemsPerPage = 6;
        // 25 / 6 is 4 with remainder 1, so lastPage is 4: pages 0 to 4, with the last page
        // holding only level 24.
        if (25 % itemsPerPage == 0) {
            lastPage = 25 / itemsPerPage;
            lastPage -= 1;
        }
        else {
        	lastPage = 25 / itemsPerPage;
        }
        // The space below the grid equals topOffset, and the dots are centered vertically in it.
        indicatorY = screenHeight - topOffset + ((topOffset - selectedDot.getHeight()) >> 1);
        reset();
    }

    public final void reset()
    {
        // This also clears active, so drags and taps are ignored until the next startDrag.
        currentPage = 0;
        dragOffset = 0;
        flipping = false;
        animating = false;
        active = false;
    }

    /**
     * At rest this draws one page. During a drag it draws the current page plus the neighbour
     * being revealed. Once the pointer flag is set, each call advances the settle or flip by one
     * step.
     */
    final public void paint(Graphics g)
    {
        // A negative page index cannot be drawn; resetting puts the pager back on page 0.
        if (currentPage < 0 )
        {
            reset();
        }
        if (Math.abs(dragOffset) > 0 ) //the page is being dragged or is settling
        {
            // A positive offset means the finger moved right, so the previous page enters from the
            // left, one screen width behind.
            if ( dragOffset > 0 )
            {
            	//Draw Current Page
            	drawPage(g, dragOffset, 0, currentPage);

	            if ( currentPage > 0 )
	            {
	            	//Draw Previous Page
	            	drawPage(g, dragOffset - screenWidth, 0, currentPage - 1);
	            }
            }
            else
            {
            	//Draw Current Page
            	drawPage(g, dragOffset, 0, currentPage);

	            if ( currentPage < lastPage )
	            {
	            	//Draw Next Page
	            	drawPage(g, dragOffset + screenWidth, 0, currentPage + 1);
	            }
            }

            /*Check that animation can proceed*/
            if (pointerReleased)
            {
                animating = true;
                if ( !flipping ) //not scrolling to a new page
                {
	                /* Check that animation has not oscillated due to cancellation */
	                int startSign = dragOffset / Math.abs(dragOffset);

	                /* Move object */
	                if ( dragOffset > 0 )
	                {
	                    dragOffset -= scrollSpeed;
	                }
	                else if ( dragOffset < 0 )
	                {
	                    dragOffset += scrollSpeed;
	                }

	                // Stops when the step lands on or crosses zero. With a step of 90, an offset
	                // of 100 becomes 10, then -80, which flips sign and is snapped to 0.
	                if ( dragOffset == 0 || startSign != dragOffset / Math.abs(dragOffset) )
	                {
	                    animating = false;
	                    dragOffset = 0;
	                }
                }
                else
                {
                    int absOffset = Math.abs(dragOffset);
                    // A flip keeps moving away from zero in the drag direction until a whole
                    // screen width has passed.
                    if ( dragOffset < 0 ) //scrolling forward
                    {
                        dragOffset -= scrollSpeed;
                    }
                    else //scrolling backwards
                    {
                        dragOffset += scrollSpeed;
                    }

                    // The page index changes only here, after the slide completes; the offset
                    // returns to 0 so the new page draws at rest.
                    if ( Math.abs(dragOffset) >= screenWidth )
                    {
                        if ( dragOffset < 0 ) //scrolling forward
                        {
                            currentPage++;
                        }
                        else //scrolling backwards
                        {
                            currentPage--;
                        }
                        dragOffset = 0;
                        animating = false;
                    }
                }
            }
        }
        else
        {
            drawPage(g, 0, 0, currentPage);
        }

        /* Draw page indicators */
        paintIndicators(g);

    }
    private void paintIndicators( Graphics g )
    {
        // Dots are centered as one row: lastPage unselected dots, lastPage gaps and one selected
        // dot. Five pages give four gaps.
        int indicatorSize = (lastPage * unselectedDot.getWidth()) + (lastPage * indicatorGap) + selectedDot.getWidth();
        int x = (screenWidth - indicatorSize) >> 1;

        for (int i = 0; i <= lastPage; i++)
        {
            if (i == currentPage)
            {
                g.drawImage(selectedDot, x, indicatorY, 0);
                x += selectedDot.getWidth() + indicatorGap;
            }
            else
            {
                g.drawImage(unselectedDot, x, indicatorY, 0);
                x += unselectedDot.getWidth() + indicatorGap;
            }
        }
    }

    /**
     * Lays out one page from the given offset. A slot's column is its index within the page mod 3
     * and its row that index divided by 3. Indexes past 24 are not drawn.
     */
    private void drawPage(Graphics g, int initialOffsetX, int initialOffsetY, int page)
    {
        int x = initialOffsetX + leftOffset;
        int y = initialOffsetY + topOffset;
        int startIndex = page * itemsPerPage, endIndex = (page * itemsPerPage) + itemsPerPage;
        count = 0;

        for (int i = startIndex; i < endIndex && i < 25; i++)
        {
            int heightOffset = ((i - startIndex) / 3) * (levelBox.getHeight() + rowGap);
            int widthOffset = ((i - startIndex) % 3) * (levelBox.getWidth() + columnGap);

            int finalX = x + widthOffset;
            int finalY = y + heightOffset;
            count++;
            if (i >= 0)
            {
                drawLevelFrame(g, i, finalX, finalY);
            }
        }
    }

    /**
     * Unlocked levels, up to EnemyTables.unlockedLevel, get the plain box and number; the rest get the
     * lock image centered on the box position. The highlight follows GameConfig.currentLevel for
     * unlocked levels and selectedLevel for locked ones.
     */
    private void drawLevelFrame(Graphics g, int level, int finalX, int finalY) {

        GameConfig.challengesBoxLockImage.getImage().getHeight();
        GameConfig.textFont.getFontHeight();

        if (level <= EnemyTables.unlockedLevel)
        {
            String number=""+(level+1);
            g.drawImage(GameConfig.challengesBoxImage.getImage(), finalX, finalY, Graphics.TOP | Graphics.LEFT);
            GameConfig.textFont.setPalette(0);
            GameConfig.textFont.drawString(g,number, finalX + Math.abs((GameConfig.challengesBoxImage.getImage().getWidth()-GameConfig.textFont.getStringWidth(number))>>1), finalY+GameConfig.textFont.getFontHeight()/2, 0);
            if (level == GameConfig.currentLevel)
            {
                g.drawImage(GameConfig.challengesBoxSelectImage.getImage(), finalX - ((GameConfig.challengesBoxSelectImage.getImage().getWidth() - GameConfig.challengesBoxImage.getImage().getWidth()) >> 1), finalY - ((GameConfig.challengesBoxSelectImage.getImage().getHeight() - GameConfig.challengesBoxImage.getImage().getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
            }
        }
        else
        {

            g.drawImage(GameConfig.challengesBoxLockImage.getImage(), finalX + ((GameConfig.challengesBoxImage.getImage().getWidth() - GameConfig.challengesBoxLockImage.getImage().getWidth()) >> 1), finalY + ((GameConfig.challengesBoxImage.getImage().getHeight() - GameConfig.challengesBoxLockImage.getImage().getHeight()) >> 1), 0);

                String number=""+(level+1);
                GameConfig.textFont.setPalette(0);
                GameConfig.textFont.drawString(g,number, finalX + Math.abs((GameConfig.challengesBoxImage.getImage().getWidth()-GameConfig.textFont.getStringWidth(number))>>1), finalY+GameConfig.textFont.getFontHeight()/2, 0);

                 if ( level == selectedLevel )
                {
                     g.drawImage(GameConfig.challengesBoxSelectImage.getImage(), finalX - ((GameConfig.challengesBoxSelectImage.getImage().getWidth() - GameConfig.challengesBoxImage.getImage().getWidth()) >> 1), finalY - ((GameConfig.challengesBoxSelectImage.getImage().getHeight() - GameConfig.challengesBoxImage.getImage().getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
                 }

        }
        // GameConfig.levelStars must hold an IntegerState for every index up to 24; its value is the
        // count of filled stars.
        drawStars(g,finalX,finalY,((IntegerState) GameConfig.levelStars.elementAt(level)).getValue());
    }

    /**
     * Draws three empty stars, then overlays numberOfStar filled ones in the same slots; a value
     * above 3 draws filled stars past the row.
     */
    private  static void drawStars(final Graphics g, final int offSetX, final int offSetY, final int numberOfStar) {
        final int starWidth=GameConfig.starImages[0].getImage().getWidth();
        final int starHeight=GameConfig.starImages[0].getImage().getHeight();
        // Centers three stars spaced one star width plus an eighth: box center minus half a star
        // minus one step. With 16-pixel stars the step is 18, so the first star starts 26 pixels
        // left of center.
        final int x=offSetX+(GameConfig.challengesBoxImage.getImage().getWidth()>>1)-(starWidth>>1)-(starWidth+(starWidth>>3));
        // The row sits a quarter star height above the box bottom; 16-pixel stars start 20 pixels
        // up.
        final int y=offSetY+GameConfig.challengesBoxImage.getImage().getHeight()-(starHeight+(starHeight>>2));
        for (int i = 0; i < 3; i++) {
            g.drawImage(GameConfig.starImages[0].getImage(), x+i*(starWidth+(starWidth>>3)), y, 0);

        }

        for (int i = 0; i < numberOfStar; i++) {
            g.drawImage(GameConfig.starImages[1].getImage(), x+i*(starWidth+(starWidth>>3)), y, 0);
        }
    }



    /**
     * active and the drag origin are set even while animating; the rest waits until no settle or
     * flip is running.
     */
    public final void startDrag(int posX)
    {
        active = true;
        dragStartX = posX;
        dragX = posX;
        if (animating)
        {
            return;
        }
        // Clearing the flag stops paint from settling while the finger is down.
        pointerReleased = false;

        dragOffset = 0;
    }

    public final void updateDrag(int posX)
    {
        if (!active)
        {
            return;
        }

        if (animating)
        {
            return;
        }
        // A drag begun during a settle or flip still has the flag set, so paint would settle or
        // flip it while the finger is down.
        pointerReleased = false;

        dragX = posX;
        dragOffset = dragX - dragStartX;

        // Overscroll at the first or last page is allowed up to half the screen width and then
        // held there. Paint settles it back, since no flip is possible in that direction.
        if ((dragOffset > 0) && (currentPage == 0))//block at the first page.
        {
            if ( Math.abs(dragOffset) > screenWidth >> 1 )
            {
                dragOffset = (screenWidth >> 1);
            }
        }


        if ( (dragOffset < 0) && currentPage >= lastPage ) // block at the last page.
        {
            if ( Math.abs(dragOffset) > screenWidth >> 1 )
            {
                dragOffset = -(screenWidth >> 1);
            }
        }
    }
    /**
     * Sets the flag that lets paint animate, then treats the event as a dot tap, a level tap or
     * the end of a swipe.
     */
    public final void releasePointer (final int mX, final int mY)
    {
        if (!active)
        {
            return;
        }

        if (animating)
        {
            return;
        }

        pointerReleased = true;
        dragStartX = dragX = 0;

        //A touched indicator selects its page; hit areas use the selected indicator's size.
        int indicatorSize = (lastPage* unselectedDot.getWidth()) + (lastPage * indicatorGap) + selectedDot.getWidth();
        int indicatorPositionX = (screenWidth - indicatorSize) >> 1;
        int touchWidth = 0;
        int touchHeight = 0;

        for (int i = 0; i <= lastPage; i++)
        {
            if (i == currentPage)
            {
                touchWidth = selectedDot.getWidth();
                touchHeight = selectedDot.getHeight();

                if (RandomUtil.isPointInRect(indicatorPositionX, indicatorY, touchWidth, touchHeight, mX, mY))
                    currentPage = i;
                indicatorPositionX += selectedDot.getWidth() + indicatorGap;
            }
            else
            {
                touchWidth = selectedDot.getWidth();
                touchHeight = selectedDot.getHeight();
                if (RandomUtil.isPointInRect(indicatorPositionX, indicatorY, touchWidth, touchHeight, mX, mY))
                    currentPage = i;
                indicatorPositionX += unselectedDot.getWidth() + indicatorGap;
            }
        }

        // Less than 10 pixels of drag counts as a tap; only unlocked levels on the current page
        // respond.
        if ( Math.abs(dragOffset) < 10 )
        {
            int x = leftOffset;
            int y = topOffset;
            int startIndex = currentPage * itemsPerPage, endIndex = (currentPage * itemsPerPage) + itemsPerPage;

            for (int i = startIndex; i < endIndex &&i < 25; i++)
            {
                int heightOffset = ((i - startIndex) / 3) * (levelBox.getHeight() + rowGap);
                int widthOffset = ((i - startIndex) % 3) * (levelBox.getWidth() + columnGap);

                int finalX = x + widthOffset;
                int finalY = y + heightOffset;

                if (i <= EnemyTables.unlockedLevel)
                {
                    touchWidth = levelBox.getWidth();
                    touchHeight = levelBox.getHeight();
                    if (RandomUtil.isPointInRect(finalX, finalY, touchWidth, touchHeight, mX, mY))
                    {
                        selectedLevel = i;
                        // Level 0 goes to state 40 and any other level to state 16; the first hit
                        // ends the search.
                        GameConfig.currentLevel = i;
                        if(GameConfig.currentLevel == 0)
                        	GameCanvas.setState(40);
						else
						GameCanvas.setState(16);
                        break;
                    }
                }
            }

        }


        //if the selected movement on the screen is greater than swipe threshold, use that
        if ( Math.abs(dragOffset) > swipeThreshold )
        {
            // Past the threshold, a flip starts only if a page exists in that direction; otherwise
            // paint settles the offset back to 0.
            if ( currentPage > 0 && dragOffset > 0 ) //scrolling backwards
            {
                flipping = true;
                return;
            }
            else if ( currentPage < lastPage && dragOffset < 0 ) //scrolling forwards
            {
                flipping = true;
                return;
            }

            flipping = false;
            return;
        }

        flipping = false;


    }

}
