/*
 * Lets the host compute grid layout parameters for a given paged grid.
 */
package com.brimemex.home_association;

import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;

public interface onGetGridSize {

	DynamicGridParameterNode getGridSizeInfo(PagedDragDropGrid homeIconsGrid);

}
