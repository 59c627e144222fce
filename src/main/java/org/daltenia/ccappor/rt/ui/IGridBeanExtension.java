package org.daltenia.ccappor.rt.ui;

/**
 * Allows to extend behavior on grid
 */
public interface IGridBeanExtension {
	
	/**
	 * Called with the grid this extension is attached to.
	 */
	public void init(GridBean gridBean); 
	
	/**
	 * The boolean result is interpreted by the grid.
	 */
	public boolean onRowSelect(GridBean.EntityItem item);

	public boolean onRowExecute(GridBean.EntityItem item);

}
