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
    private boolean[] usedCells;
    
/** The alignments. */
private int[][] alignments;

/** Per cell: 1 stretches the child to the cell's width, 2 to its height, 3 both. */
private int[] stretchModes;

/** Per cell: the column of its left edge. */
private int[] cellX;

/** Per cell: the row of its top edge. */
private int[] cellY;

/** Per cell: its width in columns. */
private int[] cellWidths;

/** Per cell: its height in rows. */
private int[] cellHeights;

    
/** The number of columns. */
private int columns = 1;
    
    
/** The number of rows. */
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
public void layoutChildren(Component component) {
	// A zero count would divide by zero below. It occurs when load read a zero.
	if((columns == 0)|| (rows == 0)){
		return;
	}
    // The visited item must be a ContainerItem, or the cast throws.
    ContainerItem container = (ContainerItem) component;
   
	int containerWidth = container.getContentWidth();
	int containerHeight = container.getContentHeight();

    // Integer division: a width of 100 over 3 columns gives 33-pixel cells, leaving 1 pixel
    // unused.
    int cellW = containerWidth/columns;
    int cellH = containerHeight/rows;
    
    int  alignOffsetX = 0;
    int  alignOffsetY = 0;
    
    Component child;
    
    int  centerX = 0;
    int centerY = 0;
	int cellIndex = 0;
	// cellIndex indexes the parallel per-cell arrays and never passes the last cell.
	int cellCount = cellX.length;

	for (int i = 0; i < container.getChildCount(); i++) {
		child = container.getChild(i);

		// Only children without a child layout of their own are placed, and only they consume a cell.
		if (child.getChildLayout() == null) {
			if (usedCells != null && usedCells.length > cellIndex) {
				while (usedCells.length > cellIndex && !usedCells[cellIndex] && cellIndex < cellCount - 1) {
					cellIndex++;
				}
			}

			 // Center of the cell's span in pixels. With cellW 40, column 1 and span 2, this is
			 // 40*3 - 40 = 80, the middle of 40..120. The shift applies to the whole product.
			 centerX = (cellW)* (cellX[cellIndex]+cellWidths[cellIndex]) - (cellW * cellWidths[cellIndex]>>1);
			 centerY = (cellH)* (cellY[cellIndex]+cellHeights[cellIndex]) - (cellHeights[cellIndex] * cellH >>1);
			 
			
			if(alignments != null&& alignments.length > cellIndex ){
				
				
				 // Index 0 is horizontal, 1 vertical. A value of 2 puts the child's right edge on
				 // the span's right edge, 0 puts its left edge on the left edge, and any other
				 // value keeps it centered.
				 if(alignments[cellIndex][0] == 2 ){
				    	centerX += (cellW * cellWidths[cellIndex] >> 1) - (child.getWidth() >> 1);
				    }
				    if(alignments[cellIndex][0] == 0 ){
				    	centerX -= (cellW * cellWidths[cellIndex] >> 1) - (child.getWidth() >> 1);
				    }
				
				// Vertically, 0 puts the child at the span's top and 2 at its bottom.
				if (alignments[cellIndex][1] == 0) {
					centerY -= (cellH * cellHeights[cellIndex] >> 1) - (child.getHeight() >> 1);
				}

				if (alignments[cellIndex][1] == 2) {
					centerY += (cellH * cellHeights[cellIndex] >> 1) - (child.getHeight() >> 1);
				}
						
			}
			
			
			if(stretchModes != null && stretchModes.length > cellIndex){
				// Modes 1, 2 and 3 stretch the child to the span's width, height or both. They
				// recompute the center on that axis, which discards the alignment offset there.
				if(stretchModes[cellIndex] == 1){//move width
					child.setWidth(cellW* cellWidths[cellIndex]);
					 centerX = (cellW)* (cellX[cellIndex]+cellWidths[cellIndex]) - (cellW * cellWidths[cellIndex]>>1);
				}
				if(stretchModes[cellIndex] == 2){// move height
					child.setHeight(cellH * cellHeights[cellIndex]);
					centerY = (cellH)* (cellY[cellIndex]+cellHeights[cellIndex]) - (cellHeights[cellIndex] * cellH >>1);
				}
				if(stretchModes[cellIndex] == 3){//move both
					child.setWidth(cellW* cellWidths[cellIndex]);
					child.setHeight(cellH * cellHeights[cellIndex]);
					
					 centerX = (cellW)* (cellX[cellIndex]+cellWidths[cellIndex]) - (cellW * cellWidths[cellIndex]>>1);
					 centerY = (cellH)* (cellY[cellIndex]+cellHeights[cellIndex]) - (cellHeights[cellIndex] * cellH >>1);
				}
			}
			
			// Turns the center into a top-left corner, using any size set just above.
			child.setX((0) + centerX - (child.getWidth() >>1));
			child.setY((0) + centerY - (child.getHeight() >> 1));

			// Once the last cell is reached, further children reuse it.
			if (cellIndex < (cellCount - 1)) {
				cellIndex++;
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
		int cellTotal = columns * rows;
		cellX = new int[cellTotal];
		cellY = new int[cellTotal];
		cellWidths = new int[cellTotal];
		cellHeights = new int[cellTotal];
		
		for(int i=0; i < cellTotal ; i++){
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
		
		for(int g = 0; g < cellGroups.length; g++){
			
			
			int[] cluster = cellGroups[g];
			//backup all cells
			int savedX[] = new int[cellX.length];
			// These copies let a group that cannot be fully merged leave positions and sizes
			// unchanged.
			int savedY[] = new int[cellY.length];
			int savedWidths[] = new int[cellWidths.length];
			int savedHeights[] = new int[cellHeights.length];
			
			
			
			
			//backup data as cells might get automatically combined
			System.arraycopy(cellX, 0, savedX, 0, cellX.length);
			System.arraycopy(cellY, 0, savedY, 0, cellY.length);
			System.arraycopy(cellWidths, 0, savedWidths, 0, cellWidths.length);
			System.arraycopy(cellHeights, 0, savedHeights, 0, cellHeights.length);
			
			
			boolean[] savedUsedCells = null;
			if(this.usedCells != null){
				savedUsedCells = new boolean[this.usedCells.length];
				System.arraycopy(this.usedCells, 0, savedUsedCells, 0, this.usedCells.length);
			}
			
			int[][] savedAlignments = null;
			if(this.alignments != null){
				savedAlignments = new int[this.alignments.length][];
				System.arraycopy(this.alignments, 0, savedAlignments, 0, this.alignments.length);
			}
			
			int[] savedStretchModes = null;
			if(this.stretchModes != null){
				savedStretchModes = new int[this.stretchModes.length];
				System.arraycopy(this.stretchModes, 0, savedStretchModes, 0, this.stretchModes.length);
			}
			
			
			
			
			for(int i=0; i < cluster.length; i++){
				for(int j=0; j < cluster.length; j++){
					
					int cell1 = cluster[i];
					int cell2 = cluster[j];
					
					int paired = 0;
					
				int lowerCell = Math.min(cell1, cell2);
				int higherCell = Math.max(cell1, cell2);
				
				// Self pairs and indices beyond the current cell count are ignored.
				if(lowerCell == higherCell || lowerCell >= cellX.length || higherCell >= cellX.length){
					continue;
				}
				
				
				// check if they can be merged
				
				//horizontal check
				boolean horizontal = false;
				// Horizontal merge: the lower cell's right edge touches the other's left edge,
				// with equal top and bottom.
				if(cellX[lowerCell]+cellWidths[lowerCell] == cellX[higherCell] && cellY[lowerCell] == cellY[higherCell] && cellY[lowerCell] + cellHeights[lowerCell] == cellY[higherCell] + cellHeights[higherCell]){
					horizontal = true;
				}
				
				//vertical check
				boolean vertical = false;
				if(cellY[lowerCell] + cellHeights[lowerCell] == cellY[higherCell]&& cellX[lowerCell] == cellX[higherCell] && cellX[lowerCell] + cellWidths[lowerCell] == cellX[higherCell] + cellWidths[higherCell]){
					vertical = true;
				}
				
				//if the cells are compatible then merge cells.
				if(horizontal || vertical){
					paired = 1;
					
					// The merged span stays at the lower, top-left index. In a 2x2 grid, group
					// {0,1} gives cell 0 width 2, and cells 2 and 3 become 1 and 2.
					int removedIndex = Math.max(lowerCell,higherCell);
					int keptIndex = Math.min(lowerCell,higherCell);
					
					//merge spans of cells consumed by the user ; choose the empty spot top-left
					if(cellX[lowerCell] + cellWidths[lowerCell] == cellX[higherCell] || cellX[higherCell] + cellWidths[higherCell] == cellX[lowerCell]){
						cellWidths[keptIndex] = cellWidths[lowerCell] + cellWidths[higherCell];
					}
					if(cellY[lowerCell] + cellHeights[lowerCell] == cellY[higherCell]|| cellY[higherCell] + cellHeights[higherCell] == cellY[lowerCell]){
						cellHeights[keptIndex] = cellHeights[lowerCell] + cellHeights[higherCell];
					}
					
					//remove the merged cell
					cellX = removeAt(cellX,removedIndex);
					cellY = removeAt(cellY,removedIndex);
					cellWidths =  removeAt(cellWidths,removedIndex);
					cellHeights = removeAt(cellHeights,removedIndex);
					
						// Stretch modes and used-cell flags already held are shortened the same way, so
						// they stay aligned with the cells.
						if(stretchModes != null&& stretchModes.length > removedIndex ){
							
							stretchModes = removeAt(stretchModes,removedIndex);
							
						}
						
						if(usedCells != null&& usedCells.length > removedIndex ){
							
							boolean[] remainingFlags = new boolean[usedCells.length - 1];
							System.arraycopy(usedCells, 0, remainingFlags, 0, removedIndex);
							System.arraycopy(usedCells, removedIndex + 1, remainingFlags, removedIndex, usedCells.length - removedIndex - 1);
							usedCells = remainingFlags;
							
						}
				}
				
				
			  //change indices of current group if cells were merged.
				
				if(paired == 1){
					
					// Drop the removed index from the group and lower larger indices to match the
					// renumbering.
					int removedPosition = i;
					
					if(cluster[j] > cluster[i])
					{	removedPosition = j; }
					
					int removedCell = cluster[removedPosition];
					//remove element that was eliminated
					cluster = removeAt(cluster,removedPosition);
					
					for(int t=0; t < cluster.length; t++){
						if(removedCell < cluster[t]){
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
				cellX = new int[savedX.length];
				cellY = new int[savedX.length];
				cellWidths = new int[savedX.length];
				cellHeights = new int[savedX.length];
				
				System.arraycopy(savedX, 0, cellX, 0, savedX.length);
				System.arraycopy(savedY, 0, cellY, 0, savedX.length);
				System.arraycopy(savedWidths, 0, cellWidths, 0, savedX.length);
				System.arraycopy(savedHeights, 0, cellHeights, 0, savedX.length);
			}
			
			
			
	    }
		
	}
	
	//read stretch modes, used-cell flags and alignments from file
	
	stretchModes = LayoutUtils.readIntArray(userLayoutInputStream);
	// These are read after merging, so they are indexed by the merged cells. The stream order is:
	// columns, rows, groups, stretch modes, used-cell flags, alignments.
	usedCells = LayoutUtils.readBooleanArray(userLayoutInputStream);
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
