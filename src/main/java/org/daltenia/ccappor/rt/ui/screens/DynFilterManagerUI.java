/*
 * Backing bean for a screen that lists the saved filter definitions under one prefix in two grids,
 * one for private and one for public filters. The user can save the current filter, load one or
 * remove one. Call prepare first: it sets the prefix, the filter info to save and the load
 * listener, then fills both grids. Each grid row is an inner-class item that writes its name and
 * private flag into the outer bean when selected, so a following onSave stores under that name and
 * visibility. Saving and removing reread both name lists.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.workplace.IWorkpageDispatcher;

public class DynFilterManagerUI extends BackingBean
{
    /**
     * Starts as true and is changed by row selection or the page setter; onSave uses it to choose
     * the private or the public store.
     */
    boolean m_privateFilter = true;
    /**
     * Reset to null by prepare; onSave rejects null or blank names.
     */
    String m_filterName = null;

    /**
     * Inner class, so its row handlers write straight into the outer bean's fields and call its
     * private load and remove methods.
     */
    public class GridItem extends FIXGRIDItem
    {
        String i_name;
        boolean i_privateFilter;
        public GridItem( String name, boolean privateFilter )
        {
            i_name = name;
            i_privateFilter = privateFilter;
        }
        public String getName()
        {
            return i_name;
        }
        /**
         * Copies this row into the name and flag fields, so a save right after selection goes
         * under the same name and visibility.
         */
        public void onRowSelect()
        {
            m_filterName = i_name;
            m_privateFilter = i_privateFilter;
        }
        /**
         * Executing a row reads the stored filter and passes it to the listener, if there is one.
         */
        public void onRowExecute()
        {
            loadFilter(i_name, i_privateFilter);
        }
        /**
         * Only the REMOVE command has an effect; any other popup command is ignored.
         */
        public void onRowPopupMenuItem( BaseActionEventPopupMenuItem event )
        {
            if ("REMOVE".equals(event.getCommand()))
            {
                removeFilter( i_name, i_privateFilter );
            }
        }
    }
    
    /**
     * Put in front of each name with a "/" before it goes to DynFilterLogic, e.g. prefix "orders"
     * and name "open" give "orders/open".
     */
    String m_prefix;
    DynFilterInfo m_filterInfo;
    FIXGRIDListBinding<GridItem> m_privateNames = new FIXGRIDListBinding<GridItem>();
    FIXGRIDListBinding<GridItem> m_publicNames = new FIXGRIDListBinding<GridItem>();

    public DynFilterManagerUI(IWorkpageDispatcher a_workpageDispatcher) {
        super(a_workpageDispatcher);
    }

    @Override
    public String getPageName()
    {
        return "/ccapporpages/dynfiltermanager.jsp";
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{t.DynFilterManagerUI}";
    }
    
    IListener m_listener;
    
    /**
     * Must run before any save, load or remove, because those build their keys from m_prefix and
     * m_filterInfo.
     */
    public void prepare( String prefix, DynFilterInfo filterInfo, IListener listener )
    {
        m_prefix = prefix;
        m_filterInfo = filterInfo;
        m_filterName = null;
        m_listener = listener;
        
        refreshGrids();
    }
    
    public FIXGRIDListBinding<GridItem> getPrivateNames()
    {
        return m_privateNames;
    }
    
    public FIXGRIDListBinding<GridItem> getPublicNames()
    {
        return m_publicNames;
    }
    
    public void onSave( ActionEvent event )
    {
        // Because of the trim, a name made only of spaces is rejected like an empty one.
        if ( m_filterName == null || m_filterName.trim().length() == 0 )
        {
            Statusbar.outputError("Please define filter name before saving.");
            return;
        }
        
        DynFilterLogic.saveDynFilter( m_prefix + "/" + m_filterName, m_privateFilter, m_filterInfo );
        // Rereads the grids so a newly saved name shows up at once.
        refreshGrids();
        Statusbar.outputSuccess("Filter definition was saved.");
    }
    
    public boolean getPrivateFilter()
    {
        return m_privateFilter;
    }
    
    public void setPrivateFilter( boolean value )
    {
        m_privateFilter = value;
    }

    public String getFilterName()
    {
        return m_filterName;
    }
    
    public void setFilterName( String value )
    {
        m_filterName = value;
    }

    private void loadFilter( String filterName, boolean privateFilter )
    {
        DynFilterInfo loadedFilter = DynFilterLogic.readDynFilter( m_prefix + "/" + filterName, privateFilter );
        // With no listener the loaded filter is read and then dropped.
        if ( m_listener != null )
            m_listener.reactOnFilterLoaded(loadedFilter);
    }
    
    private void removeFilter( String filterName, boolean privateFilter )
    {
        DynFilterLogic.removeDynFilter( m_prefix + "/" + filterName, privateFilter );
        // Rebuilds both grids so the removed name disappears.
        refreshGrids();
    }
    
    /**
     * Empties the existing bindings in place instead of replacing them, so the getters keep
     * returning the same objects; private rows get flag true and public rows get false.
     */
    private void refreshGrids()
    {
        m_privateNames.getItems().clear();
        m_publicNames.getItems().clear();
        
        List<String> privateNames = DynFilterLogic.getPrivateFilterNames( m_prefix );
        for ( String name : privateNames )
            m_privateNames.getItems().add( new GridItem( name, true ));
        
        List<String> publicNames = DynFilterLogic.getPublicFilterNames( m_prefix );
        for ( String name : publicNames )
            m_publicNames.getItems().add( new GridItem( name, false ));
    }
    
    /**
     * Callback through which prepare's caller receives a filter the user loaded.
     */
    public interface IListener
    {
        public void reactOnFilterLoaded( DynFilterInfo filterInfo );
    }
}
