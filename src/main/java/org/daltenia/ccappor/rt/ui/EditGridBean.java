/*
 * Shows the sub-beans of one owning logic bean as rows of an editable grid and keeps the grid and
 * that logic list in step. After construction, prepare must be called: it fetches the sub-bean
 * list, registers a listener on it and builds one row per bean, each with its own detail bean.
 * onNew and onDelete only ask the owning bean to create or remove a sub-bean; the grid itself
 * changes when the list listener reports the add or removal. Dragging rows reorders the grid first
 * and then pushes that order back to the logic list.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.rt.logic.ICrudLogicBean;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBeanList;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.util.IListWithChangeIndex;
import org.daltenia.jsfserver.util.IListWithChangeIndexListener;
import org.daltenia.util.log.CLog;
import org.daltenia.workplace.IWorkpageDispatcher;

public class EditGridBean
       extends BackingBean
       implements IUIConstants
{
    @Override
    public String getPageName()
    {
        // The entity id is part of the page name, so grids for different entities get different
        // page names.
        return "/ccappor/EDITGRIDBEAN/"+m_mdEntity.getId();
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{EDITGRIDBEAN}";
    }
    public static interface IListener
    {
        public void reactOnSelection ( Object bean, Object primaryKey );
    }
    
    /**
     * One grid row, holding a logic bean and a detail bean prepared for it; a new bean goes
     * through prepareNew, an existing one through prepareForEditBean.
     */
    public class EntityEditItem extends FIXGRIDItem
    {
       ILogicBean i_lBean;
       DetailBean i_detail;
       public EntityEditItem ( ILogicBean lBean, boolean isNew )
       {
           i_lBean = lBean;
           // The detail bean shares the grid's dispatcher, page stack and entity id and has no
           // listener.
           i_detail = new DetailBean(getOwningDispatcher(), m_pageBeanStack, m_mdEntity.getId(), null);
           if ( isNew )
               i_detail.prepareNew(lBean, null, false);
           else 
               i_detail.prepareForEditBean(lBean, null, false);
       }
       
       public DetailBean getDetail()
       {
           return i_detail;
       }
       
       public void onRowExecute ()
       {
           openDetailOfItem(this);
       }
       
       /**
        * Moves the currently selected rows so they sit just before or just after this row, then
        * mirrors the new order onto the logic list. The selected rows are removed first, so
        * indexOf(this) is measured without them. Example: rows A,B,C,D with B and D selected,
        * dropped on A at 70 percent: after removal A,C, A is at 0, 70 is at least 50 so the index
        * becomes 1, B goes to 1 and D to 2, giving A,B,D,C.
        */
       public void onRowDrop ( BaseActionEventDrop event )
       {
           // A null event fails this check, so nothing moves.
           if ( event instanceof BaseActionEventDrop )
           {
               // Dropping onto a row that is itself selected leaves the order unchanged.
               if ( getSelected() )
                   return;
               
               Collection<EntityEditItem> selectedItems = m_grid.getSelectedItemsAsSequence();
               
               for ( EntityEditItem eii : selectedItems )
                   m_grid.getItems().remove(eii);
               
               int insertIndex = m_grid.getItems().indexOf(this);
               
               // A drop on the lower half of the row inserts after it; the upper half inserts
               // before it.
               if ( event.getPercentageVertical() >= 50 )
                   insertIndex++;

               int counter = 0;
               for ( EntityEditItem eii : selectedItems )
               {
                   m_grid.getItems().add(insertIndex+counter, eii );
                   counter++;
               }
               
               reorderListOnLogicalLayer ();
           }
       }
       
    }
    
    public class EntityGrid extends FIXGRIDListBinding<EntityEditItem>
    {
        
    }
    
    /**
     * Select mode makes the grid read-only and single-click, with a grey border; prepare always
     * switches back to edit mode.
     */
    public static final int MODE_EDIT = 0;
    public static final int MODE_SELECT = 10;
    int m_mode = MODE_EDIT;
    
    MDEntity m_mdEntity;
    
    ICrudLogicBean m_crud;
    
    ILogicBean m_owningLogicBean;
    /**
     * Null until prepare runs; fillGrid then treats the grid as empty.
     */
    LogicBeanList<? extends ILogicBean<?,?>> m_logicBeans;
    String m_subBeanId;
    
    EntityGrid m_grid = new EntityGrid ();
    public EntityGrid getGrid ()
    {
        return m_grid;
    }
    
    String[] m_backgrounds;
    
    IListener m_listener;
    
    CrudQuery m_query;
    
    /**
     * Each id in this list is entered into m_renderedInfo as false during prepare.
     */
    List<String> m_preSetIds;
    List<Object> m_preSetValues;
    /**
     * Maps an id to a rendered flag; prepare clears it before adding the pre-set ids.
     */
    Map<String,Boolean> m_renderedInfo = new HashMap ();
    public Map<String,Boolean> getRenderedInfo ()
    {
        return m_renderedInfo;
    }
    public void setRenderedInfo ( Map<String,Boolean> renderedInfo )
    {
        m_renderedInfo = renderedInfo;
    }
    
    PageBeanStackUI m_pageBeanStack;
    
    /**
     * Starts at 7 and is replaced by prepare; the getter hands it to the page as a string.
     */
    int m_sbvisibleAmount = 7;
    public String getSbvisibleAmount ()
    {
        return ""+m_sbvisibleAmount;
    }
    
    public EditGridBean ( IWorkpageDispatcher dispatcher, PageBeanStackUI pageBeanStack,
                          String entityId )
    {
        super ( dispatcher );
        m_pageBeanStack = pageBeanStack;
        initialize(entityId);
    }
    
    /**
     * Order matters: the list listener is registered before fillGrid, so later adds and removals
     * on the logic list reach the grid rows built here. Calling prepare again rebuilds the rows
     * and forgets earlier rendered flags.
     */
    public void prepare ( ILogicBean owningLogicBean, String subBeanId, List<String> preSetIds, int sbvisibleAmount )
    {
        m_owningLogicBean = owningLogicBean;
        m_subBeanId = subBeanId;
        m_logicBeans = owningLogicBean.getSubBeans(subBeanId);
        m_logicBeans.setListWithChangeIndexListener( new LogicBeanListListener () );

        m_mode = MODE_EDIT;
        m_preSetIds = preSetIds;
        m_renderedInfo.clear();
        
        m_sbvisibleAmount = sbvisibleAmount;
        
        if ( m_preSetIds != null)
        {
            for ( String preSetId: preSetIds )
                m_renderedInfo.put(preSetId, false);
        }

        fillGrid();
    }
    
    /**
     * Runs inside an operation of the current activity; any failure is rethrown as WrapperError.
     * The row appears only through listItemWasAdded.
     */
    public void onNew ( ActionEvent event )
    {
        try
        {
            getCurrentActitivy().executeOperation(new IOperation()
            {
                @Override
                public void run() throws Exception
                {
                    // Stays -1 when nothing is selected or the selected item is not among the
                    // rows, which makes the new bean go to the end.
                    int selectionIndex = -1;
                    Object o = m_grid.getSelectedItem();
                    if ( o != null )
                        selectionIndex = m_grid.getItems().indexOf(o);
                    //
                    // with given index we add the item at this specific position
                    //
                    if ( selectionIndex >= 0 )
                      m_owningLogicBean.createSubBean(m_subBeanId,selectionIndex+1);
                    //
                    // without index the other create method will add it at the end of the logic list
                    //
                    else
                      m_owningLogicBean.createSubBean(m_subBeanId);
                }
            });
        }
        catch ( Throwable t)
        {
            throw new WrapperError(t);
        }
        
    }

    /**
     * Does nothing without a selected row; the grid row is removed through listItemWasRemoved once
     * the owner drops the sub-bean.
     */
    public void onDelete ( ActionEvent event )
    {
        try
        {
            getCurrentActitivy().executeOperation(new IOperation()
            {
                @Override
                public void run() throws Exception
                {
                    EntityEditItem eei = m_grid.getSelectedItem();
                    if ( eei == null )
                        return;
                    m_owningLogicBean.removeSubBean(m_subBeanId,eei.i_lBean);
                }
            });
        }
        catch ( Throwable t)
        {
            throw new WrapperError(t);
        }
        
    }
    
    public void onShiftUp ( ActionEvent event )
    {
        
    }

    /**
     * In select mode the grid is read-only, a single click executes a row, and it gets a grey
     * border with padding 1; edit mode has no border and padding 0.
     */
    public boolean isEditable ()
    {
        if ( m_mode == MODE_SELECT )
            return false;
        return true;
    }
    public boolean isSingleClickExecute ()
    {
        if ( m_mode == MODE_SELECT )
            return true;
        return false;
    }
    public String getBorder ()
    {
        if ( m_mode == MODE_SELECT )
            return "#808080";
        return null;
    }
    public String getPadding ()
    {
        if ( m_mode == MODE_SELECT )
            return "1";
        return "0";
    }
    //*****************************************************************
    // Access
    //*****************************************************************
    public boolean getEnabledNew ()
    {
        // New is disabled when the owner's display type for this sub aspect, in the current
        // session, is at or below PDT_DISABLED.
        int displayType = m_owningLogicBean.getDisplayTypeForSubAspect(m_subBeanId,ThreadContext.currentInstance().getSessionInformation());
        if ( displayType <= ILogicBean.PDT_DISABLED )
            return false;
        return true;
    }
    public boolean getEnabledDelete ()
    {
        // Uses the same rule as getEnabledNew, so New and Delete are always enabled or disabled
        // together.
        int displayType = m_owningLogicBean.getDisplayTypeForSubAspect(m_subBeanId,ThreadContext.currentInstance().getSessionInformation());
        if ( displayType <= ILogicBean.PDT_DISABLED )
            return false;
        return true;
    }
    
    //*****************************************************************
    // Implementation
    //*****************************************************************
    private void initialize ( String entityId )
    {
        try
        {
            //*****************************************************************
            // Determine the entity and crud logic
            //*****************************************************************
            m_mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entityId);
            
            // The CRUD logic class is named by the entity metadata and loaded through the
            // hot-deploy class loader, then created with its no-argument constructor. Any failure
            // here is logged and rethrown, so the constructor fails too.
            String crudClassName = MDUtil.getCRUDLogicClassName(m_mdEntity);
            
            m_crud = (ICrudLogicBean) Class.forName(crudClassName,false,HotDeployManager.currentClassLoader()).newInstance();

            
        }
        catch ( Throwable t )
        {
            CLog.L.log(CLog.LL_ERR, "Error when preparing GridBean", t );
            throw new WrapperError ( t );
        }
    }
    
    private void fillGrid ()
    {
        // Clearing first keeps a repeated prepare from duplicating rows.
        m_grid.getItems().clear();
        
        if ( m_logicBeans == null )
            return;
        
        for ( ILogicBean lBean : m_logicBeans )
        {
            m_grid.getItems().add( new EntityEditItem ( lBean, false ) );
        }
    }

    /**
     * Pushes a separate detail page for the row's bean onto the page stack; Close and OK both pop
     * it again, while save and delete leave it open. Errors go to handleException instead of being
     * thrown.
     */
    private void openDetailOfItem ( EntityEditItem item )
    {
        try
        {
            item.i_lBean.getBean();
            
            DetailBean detailBean = new DetailBean ( getOwningDispatcher(), m_pageBeanStack, m_mdEntity.getId(), null );
            DetailBean.IDetailBeanListener dbl = new DetailBean.IDetailBeanListener ()
            {
                @Override
                public void reactOnSaved()
                {
                }
                @Override
                public void reactOnDeleted()
                {
                }
                @Override
                public void reactOnClose()
                {
                    m_pageBeanStack.popPageBean();
                }
                @Override
                public void reactOnOK()
                {
                    m_pageBeanStack.popPageBean();
                }
            };
            // Edits the logic bean held by the row's own detail bean.
            detailBean.prepareForEditBean(item.i_detail.m_logicBean, dbl, false);
            m_pageBeanStack.pushPageBean(detailBean);
        }
        catch ( Throwable t )
        {
            handleException(t);
        }
    }
    
    /**
     * Builds a list of logic beans in grid-row order and asks the logic list to take that order.
     */
    protected void reorderListOnLogicalLayer ()
    {
        List l = new ArrayList ();
        for ( EntityEditItem eei : m_grid.getItems() )
            l.add(eei.i_lBean);
        m_logicBeans.reorderList(l,false);
    }
    
    private class LogicBeanListListener 
    implements IListWithChangeIndexListener
    {
        public void listChanged ( IListWithChangeIndex iListWithChangeIndex )
        {
        }

        public void listItemWasAdded ( IListWithChangeIndex iListWithChangeIndex, Object concreteItem )
        {
            // Beans reported as added get a detail bean prepared as new.
            EntityEditItem eei = new EntityEditItem ( (ILogicBean) concreteItem, true );
            int index = iListWithChangeIndex.indexOf(concreteItem);
            // The new row takes the same position as the bean in the logic list when that index
            // lies inside the grid; otherwise it is appended. Example: with 3 rows and the bean at
            // index 3, the row is appended as the fourth. The new row then becomes the only
            // selected and focused row.
            if ( index >= 0 && index  < m_grid.getItems().size() )
                m_grid.getItems().add(index,eei);
            else
                m_grid.getItems().add(eei);
            m_grid.deselectCurrentSelection();
            m_grid.selectAndFocusItem(eei);
        }

        /**
         * Finds the row by identity of its logic bean and removes only the first match; if no row
         * holds that bean, the grid stays unchanged.
         */
        public void listItemWasRemoved ( IListWithChangeIndex iListWithChangeIndex, Object concreteItem )
        {
            int counter = 0;
            for ( EntityEditItem eei : m_grid.getItems() )
            {
                if ( eei.i_lBean == concreteItem )
                {
                    m_grid.getItems().remove(counter);
                    break;
                }
                counter++;
            }
        }
        
    }
}
