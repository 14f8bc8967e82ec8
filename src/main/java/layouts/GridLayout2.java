package layouts;

import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.ItemVisitor;
import app.menu2.LayoutUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The Class GridLayout2.
 */
public final class GridLayout2 implements ItemVisitor {
    /**
     * Per cell: a child is placed only in cells whose flag is true, and cells with a false flag
     * are passed over, except the last cell, which takes every child left. Cells past the end of
     * this array are always used.
     */
    private boolean[] skipFlags;
    
/** The alignments. */
private int[][] alignments;

/** The move. */
private int[] adjustModes;

/** The custom loc x. */
private int[] cellX;

/** The custom loc y. */
private int[] cellY;

/** The custom span x. */
private int[] cellWidths;

/** The custom span y. */
private int[] cellHeights;

    
/** The x count. */
private int columns = 1;
    
    
/** The y count. */
private int rows = 1;
    
/**
 * Removes the at.
 * 
 * @param input the input
 * @param index the index
 * @return the int[]
 */
	private static int[] removeAt(int[] input, int index) {
		// Returns a copy without the element at index. For example, {5,6,7} with index 1 gives
		// {5,7}. The index must lie in 0..length-1, or arraycopy throws.
		int arrayLength = input.length - 1;
		int[] returnArray = new int[arrayLength];
		System.arraycopy(input, 0, returnArray, 0, index);
		System.arraycopy(input, index + 1, returnArray, index, input.length
				- index - 1);
		return returnArray;
	}

/**
 * Instantiates a new grid layout2.
 */
	public GridLayout2() {
		super();
	}


/* (non-Javadoc)
 * @see app.menu2.ItemVisitor#scaleToScreen()
 */
@Override
public void scaleToScreen() {
}

/* (non-Javadoc)
 * @see ItemVisitor#getPreferredWidth(app.menu2.ContainerItem)
 */
@Override
public int getPreferredWidth(ContainerItem container) {
	// Widest visible child times the column count. Hidden children and an empty container give 0.
	int max = 0;
	for (int i = 0; i < container.getChildCount(); i++) {
		if (container.getChild(i).getWidth() > max
				&& !container.getChild(i).isHidden()) {
			max = container.getChild(i).getWidth();
		}
	}
	max = columns * max;
	return max;

}

/* (non-Javadoc)
 * @see ItemVisitor#getPreferredHeight(app.menu2.ContainerItem)
 */
@Override
public int getPreferredHeight(ContainerItem container) {
	// Tallest visible child times the row count, with the same rules as getPreferredWidth.
	int max = 0;
	
	for (int i = 0; i < container.getChildCount(); i++) {
		if (container.getChild(i).getHeight() > max
				&& !container.getChild(i).isHidden()) {
			max = container.getChild(i).getHeight();
		}
	}
	max = rows * max;
	return max;
}



@Override
public void layoutChildren(Component currentComp) {
	// A zero count would divide by zero below. It occurs when load read a zero.
	if((columns == 0)|| (rows == 0)){
		return;
	}
    // The visited item must be a ContainerItem, or the cast throws.
    ContainerItem container = (ContainerItem) currentComp;
   
	int containerWidth = container.getContentWidth();
	int containerHeight = container.getContentHeight();

    // Integer division: a width of 100 over 3 columns gives 33-pixel cells, leaving 1 pixel
    // unused.
    int cellW = containerWidth/columns;
    int cellH = containerHeight/rows;
    
    int  alignOffsetX = 0;
    int  alignOffsetY = 0;
    
    Component c;
    
    int  actualX = 0;
    int actualY = 0;
	int customloc_count = 0;
	// customloc_count indexes the parallel per-cell arrays and never passes the last cell.
	int grid_alloc_col_ind = cellX.length;

	for (int x = 0; x < container.getChildCount(); x++) {
		c = container.getChild(x);

		// Only children without a child layout of their own are placed, and only they consume a cell.
		if (c.getChildLayout() == null) {
			if (skipFlags != null && skipFlags.length > customloc_count) {
				while (skipFlags.length > customloc_count && !skipFlags[customloc_count] && customloc_count < grid_alloc_col_ind - 1) {
					customloc_count++;
				}
			}

			 // Center of the cell's span in pixels. With cellW 40, column 1 and span 2, this is
			 // 40*3 - 40 = 80, the middle of 40..120. The shift applies to the whole product.
			 actualX = (cellW)* (cellX[customloc_count]+cellWidths[customloc_count]) - (cellW * cellWidths[customloc_count]>>1);
			 actualY = (cellH)* (cellY[customloc_count]+cellHeights[customloc_count]) - (cellHeights[customloc_count] * cellH >>1);
			 
			
			if(alignments != null&& alignments.length > customloc_count ){
				
				
				 // Index 0 is horizontal, 1 vertical. A value of 2 puts the child's right edge on
				 // the span's right edge, 0 puts its left edge on the left edge, and any other
				 // value keeps it centered.
				 if(alignments[customloc_count][0] == 2 ){
				    	actualX += (cellW * cellWidths[customloc_count] >> 1) - (c.getWidth() >> 1);
				    }
				    if(alignments[customloc_count][0] == 0 ){
				    	actualX -= (cellW * cellWidths[customloc_count] >> 1) - (c.getWidth() >> 1);
				    }
				
				// Vertically, 0 puts the child at the span's top and 2 at its bottom.
				if (alignments[customloc_count][1] == 0) {
					actualY -= (cellH * cellHeights[customloc_count] >> 1) - (c.getHeight() >> 1);
				}

				if (alignments[customloc_count][1] == 2) {
					actualY += (cellH * cellHeights[customloc_count] >> 1) - (c.getHeight() >> 1);
				}
						
			}
			
			
			if(adjustModes != null && adjustModes.length > customloc_count){
				// Modes 1, 2 and 3 stretch the child to the span's width, height or both. They
				// recompute the center on that axis, which discards the alignment offset there.
				if(adjustModes[customloc_count] == 1){//move width
					c.setWidth(cellW* cellWidths[customloc_count]);
					 actualX = (cellW)* (cellX[customloc_count]+cellWidths[customloc_count]) - (cellW * cellWidths[customloc_count]>>1);
				}
				if(adjustModes[customloc_count] == 2){// move height
					c.setHeight(cellH * cellHeights[customloc_count]);
					actualY = (cellH)* (cellY[customloc_count]+cellHeights[customloc_count]) - (cellHeights[customloc_count] * cellH >>1);
				}
				if(adjustModes[customloc_count] == 3){//move both
					c.setWidth(cellW* cellWidths[customloc_count]);
					c.setHeight(cellH * cellHeights[customloc_count]);
					
					 actualX = (cellW)* (cellX[customloc_count]+cellWidths[customloc_count]) - (cellW * cellWidths[customloc_count]>>1);
					 actualY = (cellH)* (cellY[customloc_count]+cellHeights[customloc_count]) - (cellHeights[customloc_count] * cellH >>1);
				}
			}
			
			// Turns the center into a top-left corner, using any size set just above.
			c.setX((0) + actualX - (c.getWidth() >>1));
			c.setY((0) + actualY - (c.getHeight() >> 1));

			// Once the last cell is reached, further children reuse it.
			if (customloc_count < (grid_alloc_col_ind - 1)) {
				customloc_count++;
			}
		}

	}

	

}


	

/* (non-Javadoc)
 * @see com.appon.util.SerializableObject#load(java.io.ByteArrayInputStream)
 */
@Override
public ByteArrayInputStream load(
		ByteArrayInputStream userLayoutInputStream) throws IOException {
	
    // Each count is one unsigned byte. A zero count leaves the cell arrays as they were and
    // makes layoutChildren do nothing.
    columns = Math.abs(LayoutUtils.readUnsignedInt(userLayoutInputStream, 1));
    rows = Math.abs(LayoutUtils.readUnsignedInt(userLayoutInputStream, 1));

		
	
	//if user has defined x and y, initialize cell loc & size accordingly.
	if(columns != 0 && rows != 0){
		// Cells are numbered row by row: with 3 columns, cell 4 is column 1, row 1. Positions and
		// spans are in cell units.
		int noofcells = columns * rows;
		cellX = new int[noofcells];
		cellY = new int[noofcells];
		cellWidths = new int[noofcells];
		cellHeights = new int[noofcells];
		
		for(int i=0; i < noofcells ; i++){
			cellX[i] = 1 * (i % columns);
			cellY[i] = 1 * (i / columns);
			cellWidths[i] = 1;
			cellHeights[i] = 1;
			
		}
		
	}
	//pickup groups specifying merge
	int[][] cellGroups = LayoutUtils.readIntMatrix(userLayoutInputStream);
	
	
	// Each group lists cell indices to combine into one. Indices refer to the cells as left by
	// earlier groups, because each merge renumbers the cells after the one it removes.
	if(cellGroups != null){
		
		for(int c = 0; c < cellGroups.length; c++){
			
			
			int[] cluster = cellGroups[c];
			//backup all cells
			int cellLocX[] = new int[cellX.length];
			// These copies let a group that cannot be fully merged leave positions and sizes
			// unchanged.
			int cellLocY[] = new int[cellY.length];
			int cellNewWidth[] = new int[cellWidths.length];
			int cellNewHeight[] = new int[cellHeights.length];
			
			
			
			
			//backup data as cells might get automatically combined
			System.arraycopy(cellX, 0, cellLocX, 0, cellX.length);
			System.arraycopy(cellY, 0, cellLocY, 0, cellY.length);
			System.arraycopy(cellWidths, 0, cellNewWidth, 0, cellWidths.length);
			System.arraycopy(cellHeights, 0, cellNewHeight, 0, cellHeights.length);
			
			
			boolean[] cellSkipFlags = null;
			if(this.skipFlags != null){
				cellSkipFlags = new boolean[this.skipFlags.length];
				System.arraycopy(this.skipFlags, 0, cellSkipFlags, 0, this.skipFlags.length);
			}
			
			int[][] cellAlignList = null;
			if(this.alignments != null){
				cellAlignList = new int[this.alignments.length][];
				System.arraycopy(this.alignments, 0, cellAlignList, 0, this.alignments.length);
			}
			
			int[] cellAdjustModes = null;
			if(this.adjustModes != null){
				cellAdjustModes = new int[this.adjustModes.length];
				System.arraycopy(this.adjustModes, 0, cellAdjustModes, 0, this.adjustModes.length);
			}
			
			
			
			
			for(int i=0; i < cluster.length; i++){
				for(int j=0; j < cluster.length; j++){
					
					int cell1 = cluster[i];
					int cell2 = cluster[j];
					
					int paired = 0;
					
				int cell1V = Math.min(cell1, cell2);
				int cell2V = Math.max(cell1, cell2);
				
				// Self pairs and indices beyond the current cell count are ignored.
				if(cell1V == cell2V || cell1V >= cellX.length || cell2V >= cellX.length){
					continue;
				}
				
				
				// check if they can be merged
				
				//horizontal check
				boolean horizontal = false;
				// Horizontal merge: the lower cell's right edge touches the other's left edge,
				// with equal top and bottom.
				if(cellX[cell1V]+cellWidths[cell1V] == cellX[cell2V] && cellY[cell1V] == cellY[cell2V] && cellY[cell1V] + cellHeights[cell1V] == cellY[cell2V] + cellHeights[cell2V]){
					horizontal = true;
				}
				
				//vertical check
				boolean vertical = false;
				if(cellY[cell1V] + cellHeights[cell1V] == cellY[cell2V]&& cellX[cell1V] == cellX[cell2V] && cellX[cell1V] + cellWidths[cell1V] == cellX[cell2V] + cellWidths[cell2V]){
					vertical = true;
				}
				
				//if the cells are compatible then merge cells.
				if(horizontal || vertical){
					paired = 1;
					
					// The merged span stays at the lower, top-left index. In a 2x2 grid, group
					// {0,1} gives cell 0 width 2, and cells 2 and 3 become 1 and 2.
					int index = Math.max(cell1V,cell2V);
					int emptyIndex = Math.min(cell1V,cell2V);
					
					//merge spans of cells consumed by the user ; choose the empty spot top-left
					if(cellX[cell1V] + cellWidths[cell1V] == cellX[cell2V] || cellX[cell2V] + cellWidths[cell2V] == cellX[cell1V]){
						cellWidths[emptyIndex] = cellWidths[cell1V] + cellWidths[cell2V];
					}
					if(cellY[cell1V] + cellHeights[cell1V] == cellY[cell2V]|| cellY[cell2V] + cellHeights[cell2V] == cellY[cell1V]){
						cellHeights[emptyIndex] = cellHeights[cell1V] + cellHeights[cell2V];
					}
					
					//remove the merged cell
					cellX = removeAt(cellX,index);
					cellY = removeAt(cellY,index);
					cellWidths =  removeAt(cellWidths,index);
					cellHeights = removeAt(cellHeights,index);
					
						// Adjust modes and skip flags already held are shortened the same way, so
						// they stay aligned with the cells.
						if(adjustModes != null&& adjustModes.length > index ){
							
							adjustModes = removeAt(adjustModes,index);
							
						}
						
						if(skipFlags != null&& skipFlags.length > index ){
							
							boolean[] remainingFlags = new boolean[skipFlags.length - 1];
							System.arraycopy(skipFlags, 0, remainingFlags, 0, index);
							System.arraycopy(skipFlags, index + 1, remainingFlags, index, skipFlags.length - index - 1);
							skipFlags = remainingFlags;
							
						}
				}
				
				
			  //change indices of current group if cells were merged.
				
				if(paired == 1){
					
					// Drop the removed index from the group and lower larger indices to match the
					// renumbering.
					int switchedIndex = i;
					
					if(cluster[j] > cluster[i])
					{	switchedIndex = j; }
					
					int switchIndex = cluster[switchedIndex];
					//remove element that was eliminated
					cluster = removeAt(cluster,switchedIndex);
					
					for(int t=0; t < cluster.length; t++){
						if(switchIndex < cluster[t]){
							cluster[t]--;
						}
					}
					
					i = 0;
					 	break;
				}
				}
				
			}
			
			// A group that did not end as one cell is undone.
			if(cluster.length != 1){
				cellX = new int[cellLocX.length];
				cellY = new int[cellLocX.length];
				cellWidths = new int[cellLocX.length];
				cellHeights = new int[cellLocX.length];
				
				System.arraycopy(cellLocX, 0, cellX, 0, cellLocX.length);
				System.arraycopy(cellLocY, 0, cellY, 0, cellLocX.length);
				System.arraycopy(cellNewWidth, 0, cellWidths, 0, cellLocX.length);
				System.arraycopy(cellNewHeight, 0, cellHeights, 0, cellLocX.length);
			}
			
			
			
	    }
		
	}
	
	//read adjust modes, skip flags and alignments from file
	
	adjustModes = LayoutUtils.readIntArray(userLayoutInputStream);
	// These are read after merging, so they are indexed by the merged cells. The stream order is:
	// columns, rows, groups, adjust modes, skip flags, alignments.
	skipFlags = LayoutUtils.readBooleanArray(userLayoutInputStream);
	alignments = LayoutUtils.readIntMatrix(userLayoutInputStream);
	
	// The stream is closed here and null is always returned.
	userLayoutInputStream.close();
	return null;
}



/* (non-Javadoc)
 * @see ItemVisitor#getType()
 */
@Override
public int getType() {
	
	return 1006;
}


@Override
public byte[] save() {
	return null;
}
}
