/*
 * Shows the lock manager's currently locked items in a grid and lets the user release one from a
 * row's popup menu. The constructor and onReload both rebuild the grid from
 * LockManagerFactory.getInstance(). A REMOVE command on a row calls removeLockItem, which unlocks
 * the item and then drops that row.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.rt.locking.ILockManager;
import org.daltenia.ccappor.rt.locking.LockItem;
import org.daltenia.ccappor.rt.locking.LockManagerFactory;
import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.workplace.IWorkpageDispatcher;

public class LockManagementUI extends BackingBean
{

	public class GridItem extends FIXGRIDItem
	{
		LockItem i_lockItem;

		public GridItem(LockItem lockItem)
		{
			i_lockItem = lockItem;
		}

		public LockItem getLockItem()
		{
			return i_lockItem;
		}

		/**
		 * Only the command "REMOVE" acts; any other popup command is ignored.
		 */
		public void onRowPopupMenuItem(BaseActionEventPopupMenuItem event)
		{
			if ("REMOVE".equals(event.getCommand()))
			{
				removeLockItem(this);
			}
		}
	}

	FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();

	public LockManagementUI(IWorkpageDispatcher dispatcher)
	{
		super(dispatcher);

		loadLockItemList();
	}

	public FIXGRIDListBinding<GridItem> getGrid()
	{
		return m_grid;
	}

	public void onReload(ActionEvent event)
	{
		loadLockItemList();
	}

	private void loadLockItemList()
	{
		// Clearing first makes a reload replace the rows instead of appending duplicates.
		m_grid.getItems().clear();

		ILockManager lockManager = LockManagerFactory.getInstance();
		List<LockItem> lockItems = lockManager.getCurrentlyLockedItems();

		for (LockItem lockItem : lockItems)
		{
			m_grid.getItems().add(new GridItem(lockItem));
		}
	}

	private void removeLockItem(GridItem gridItem)
	{
		try
		{
			// The row is removed only after unlock returns; if unlock throws, the row stays and
			// the error goes to the status bar instead of propagating.
			LockManagerFactory.getInstance().unlock(gridItem.getLockItem());
			m_grid.getItems().remove(gridItem);
			Statusbar.outputSuccess("LockItem was removed.");
		}
		catch (Throwable t)
		{
			Statusbar.outputError("Error when removing lock item: " + t.toString());
		}
	}

}
