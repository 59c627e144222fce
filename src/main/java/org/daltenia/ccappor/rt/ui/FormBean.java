/*
 * Opens a modeless selection popup for a property that links to another entity and turns the
 * user's pick into a result value and a list of key references. Both methods reset the two result
 * fields, open the selection page for the linked entity, fetch the matching grid bean from the
 * dispatcher and give it a listener; the fields are filled only later, when that listener fires. A
 * non-String primary key makes the listener read the linked property and every key property of the
 * linked entity from the picked bean; a String key is used as the value itself and stored under
 * the linked property's name. runnableOnSelection runs after both fields are set, so it can read
 * them through the getters.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.ValidValuesResolver;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.managedbean.IDispatcher;
import org.daltenia.util.log.CLog;

public class FormBean
{
    /**
     * A name and value pair; here it carries one key reference of the selected entity.
     */
    public static class PropertyValue 
    {
        String i_name;
        Object i_value;
        public PropertyValue ( String name, Object value )
        {
            i_name = name;
            i_value = value;
        }
        
        public String getName ()
        {
            return i_name;
        }
        
        public void setName ( String name )
        {
            i_name = name;
        }
        
        public Object getValue ()
        {
            return i_value;
        }
        
        public void setValue ( Object value )
        {
            i_value = value;
        }
    }
    
    /**
     * Null from the start of each request until a selection sets it.
     */
    protected Object m_validValuesRequestResult = null;
    /**
     * Null after each reset; after a selection it holds one entry per key property of the linked
     * entity, or a single entry for a String key.
     */
    protected List<PropertyValue> m_validValuesRequestResultAddReferences;
    
    public Object getValidValuesRequestResult()
    {
        return m_validValuesRequestResult;
    }
    
    public List<PropertyValue> getValidValuesRequestResultAddReferences()
    {
        return m_validValuesRequestResultAddReferences;
    }
    
    /**
     * Writes the chosen value straight into the logic bean's object under property, and prepares
     * the grid with that logic bean and property.
     */
    protected void processValidValuesRequestByEntityLink ( IDispatcher dispatcher, 
                                                        ILogicBean logicBean,
                                                        String property,
                                                        MDProperty mdProp, 
                                                        String linkedEntity, 
                                                        Runnable runnableOnSelection )
    {
        m_validValuesRequestResult = null;
        m_validValuesRequestResultAddReferences = null;
        
        // The page name and the dispatched bean name are both built from the linked entity id, the
        // bean name with its first letter capitalized.
        String pageName = "/ccappor/ENTITYSELECTIONGRID/"+linkedEntity;
        
        ModelessPopup mp = dispatcher.createModelessPopup();
        
        mp.open(pageName, "", 400, 250, new DefaultModelessPopupListener ( mp ));
        
        mp.setUndecorated( true );
        mp.setCloseonclickoutside( true );
        mp.setStartfromrootwindow( false );

        GridBean gb = (GridBean) dispatcher.getDispatchedBean( "ENTITYSELECTIONGRID"+Util.captitalizeFirst( linkedEntity) );
        gb.prepareForSelectionInLogicBean ( new GridBean.IListener ()
        {
            @Override
            public void reactOnSelection(Object bean, Object primaryKey)
            {
                try
                {
                    Object value = null;
                
                    // Example: if the linked entity has key properties id and version, the
                    // reference list gets two entries, each read from the picked bean.
                    if ( ! (primaryKey instanceof String) )
                    {
                        String linkedProperty = mdProp.getLinkedProperty();
                        value = Util.getPropertyOfObject(bean, linkedProperty);
                        // The property is written before the keys are collected, so an error in
                        // the key loop leaves it changed while the reference list is only partly
                        // filled.
                        Util.setPropertyInObject(logicBean.getBean(), property, value );
                        
                        //
                        // We now also need to retrieve the key of the target entity and transfer it into the current entity
                        //
                        m_validValuesRequestResultAddReferences = new ArrayList ();
                        MDEntity mdLinkedEntity = MDUtil.getEntity( MDUtil.getApplication(), mdProp.getLinkedEntity() );
                        List<MDProperty> keyProps = MDUtil.getKeys(mdLinkedEntity);
                        for ( MDProperty keyProp : keyProps )
                        {
                            Object keyValue = Util.getPropertyOfObject( bean, keyProp.getId() );
                            m_validValuesRequestResultAddReferences.add( new PropertyValue ( keyProp.getId(), keyValue ) );
                        }
                    }
                    
                    else
                    {
                        // A String key is the value itself, and the single reference is stored
                        // under the linked property's name.
                        value = primaryKey;
                        Util.setPropertyInObject(logicBean.getBean(), property, value );
                        m_validValuesRequestResultAddReferences = new ArrayList ();
                        m_validValuesRequestResultAddReferences.add( new PropertyValue ( mdProp.getLinkedProperty(), value ) );
                    }
                        
                    
                    // The popup is closed before the result is stored and the runnable called.
                    mp.close();
                    
                    m_validValuesRequestResult = value;
                
                    if ( runnableOnSelection != null )
                        runnableOnSelection.run();

                }
                catch ( Throwable t )
                {
                    // Any failure, including one from runnableOnSelection, is only logged; if it
                    // happens before close, the popup stays open.
                    CLog.L.log(CLog.LL_ERR, "Error when transferring selection result into object: " + mdProp.getId(), t);
                }

            }
        }, logicBean, property, true );

    }

    /**
     * Unlike the entity-link variant, this one writes into no object and offers only the entities
     * that ValidValuesResolver returns for the property.
     */
    protected void processValidValuesRequestForProperty ( IDispatcher dispatcher, 
                                                        MDProperty mdProp, 
                                                        Runnable runnableOnSelection )
    {
        m_validValuesRequestResult = null;
        m_validValuesRequestResultAddReferences = null;
        
        String linkedEntity = mdProp.getLinkedEntity();
        
        String pageName = "/ccappor/ENTITYSELECTIONGRID/"+linkedEntity;
        
        ModelessPopup mp = dispatcher.createModelessPopup();
        
        mp.open(pageName, "", 400, 250, new DefaultModelessPopupListener ( mp ));
        
        mp.setUndecorated( true );
        mp.setCloseonclickoutside( true );
        mp.setStartfromrootwindow( false );

        // The valid entities are queried before the grid is prepared and passed to it as its rows.
        List entities = ValidValuesResolver.queryValidEntities(mdProp);
        
        GridBean gb = (GridBean) dispatcher.getDispatchedBean( "ENTITYSELECTIONGRID"+Util.captitalizeFirst( linkedEntity) );
        gb.prepareForSelection( new GridBean.IListener ()
        {
            @Override
            public void reactOnSelection(Object bean, Object primaryKey)
            {
                try
                {
                    Object value = null;
                    
                    if ( ! (primaryKey instanceof String) )
                    {
                        String linkedProperty = mdProp.getLinkedProperty();
                        value = Util.getPropertyOfObject( bean, linkedProperty );
                        
                        //
                        // We now also need to retrieve the key of the target entity and transfer it into the current entity
                        //
                        m_validValuesRequestResultAddReferences = new ArrayList ();
                        MDEntity mdLinkedEntity = MDUtil.getEntity( MDUtil.getApplication(), mdProp.getLinkedEntity() );
                        List<MDProperty> keyProps = MDUtil.getKeys(mdLinkedEntity);
                        for ( MDProperty keyProp : keyProps )
                        {
                            Object keyValue = Util.getPropertyOfObject( bean, keyProp.getId() );
                            m_validValuesRequestResultAddReferences.add( new PropertyValue ( keyProp.getId(), keyValue ) );
                        }
                    }
                    
                    else
                    {
                        // With a String key nothing is written anywhere; the key is only recorded
                        // as the result and as the single reference.
                        value = primaryKey;
                        m_validValuesRequestResultAddReferences = new ArrayList ();
                        m_validValuesRequestResultAddReferences.add( new PropertyValue ( mdProp.getLinkedProperty(), value ) );
                    }
                        
                    
                    mp.close();
                    
                    m_validValuesRequestResult = value;
                    
                    if ( runnableOnSelection != null )
                        runnableOnSelection.run();

                }
                catch ( Throwable t )
                {
                    // Errors are logged with the property id and not rethrown, so the caller gets
                    // no result fields and no runnable call.
                    CLog.L.log(CLog.LL_ERR, "Error when transferring selection result into object: " + mdProp.getId(), t);
                }

            }
        }, entities );

    }
    

}
