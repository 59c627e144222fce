/*
 * Builds a filter editor page at runtime from a DynFilterInfo tree of blocks, lines and values.
 * updatePage writes XML for m_content and fills m_addInfos with one helper object per interactive
 * control; the XML points at these helpers by list index in EL expressions such as
 * addInfos[3].onAction. Each user action (choosing a property, adding an "or..." value, removing a
 * line or value, value help) changes the info tree in place and then calls updatePage. That call
 * clears m_addInfos and renders everything again, so an index is only valid for the XML it was
 * built with. Call prepare, which sets the property metadata and the info, before the page is
 * shown.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.IMDConstants;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.ccappor.rt.ui.FormBean;
import org.daltenia.ccappor.rt.ui.FormDynFilterBean;
import org.daltenia.jsfserver.elements.adapter.IComponentAdapterBinding;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.log.CLog;
import org.daltenia.workplace.IWorkpageDispatcher;

public class DynFilterUI extends BackingBean implements IMDConstants
{
    /**
     * Runs value-help requests for this screen; it is built in the constructor with this bean as
     * its argument.
     */
    FormDynFilterBean m_formBean;
    
    /**
     * Property list
     */
    List<MDProperty> m_properties;
    
    /**
     * The info pushed into this component. It will be updated on the fly while user works with
     * the component.
     */
    DynFilterInfo m_info;
    
    /**
     * Adapter binding for properties
     */
    public class PropertyAdapterBinding implements IComponentAdapterBinding
    {
        /**
         * The line and value this control edits; every change is written straight into the
         * DynFilterInfo tree.
         */
        DynFilterValueLine i_line;
        DynFilterValue i_value;
        MDProperty i_mdProperty;
        /**
         * The attribute that carries the value: "value" for date and number controls, "selected"
         * for checkboxes and "text" otherwise.
         */
        String i_updateAttribute;
        /**
         * Holds the update attribute, plus "textimage" when the property provides an image.
         */
        Set<String> i_dynamicAttributes = new HashSet<String>(1);
        /**
         * Starts with align, maxlength and flush; setFixAttributeValue can add more.
         */
        Set<String> i_fixAttributes = new HashSet<String>(0);
        Map<String,String> i_fixAttributeValues = new HashMap<String,String>(0);
        /**
         * Cached image URL. The flag is cleared whenever the value changes, so a null result is
         * cached too until then.
         */
        String i_textImage = null;
        boolean i_textImageIsLoaded;
        
        public PropertyAdapterBinding( String a_updateAttribute, MDProperty a_mdProperty, DynFilterValueLine a_line, DynFilterValue a_value )
        {
            i_updateAttribute = a_updateAttribute;
            i_mdProperty = a_mdProperty;
            i_value = a_value;
            i_line = a_line;
            i_dynamicAttributes.add(a_updateAttribute);
            if ( MDUtil.checkIfPropertyProvidesImage(i_mdProperty))
                i_dynamicAttributes.add("textimage");
            i_fixAttributes.add("align");
            i_fixAttributes.add("maxlength");
            i_fixAttributes.add("flush");
        }
        
        /**
         * Returns the same type for every attribute, taken from the property's data type.
         */
        public Class getAttibuteType( String attribute )
        {
            return MDUtil.getJavaDataTypeAsClass(i_mdProperty.getDataType());
        }
        
        /**
         * The update attribute is checked first. Any other name falls through to values stored by
         * setFixAttributeValue, and is null if none was stored. Any exception is logged and turned
         * into null.
         */
        public Object getAttributeValue(String a_attribute)
        {
            try
            {
                if ( i_updateAttribute.equals(a_attribute))
                    return getObjectValue();
                if ( "align".equals(a_attribute))
                    return getAlign();
                if ( "maxlength".equals(a_attribute))
                    return getMaxlength();
                if ( "textimage".equals(a_attribute))
                    return getTextImage();
                if ( "flush".equals(a_attribute))
                    return true;
                return i_fixAttributeValues.get(a_attribute);
            }
            catch ( Throwable t )
            {
                CLog.L.log(CLog.LL_ERR, "Could not access property: "+a_attribute, t);
                return null;
            }
        }
        
        /**
         * For a property with a linked entity, the shown text is value plus looked-up text, e.g.
         * "4711" and "Smith" give "4711 / Smith"; with no text the plain value is shown.
         */
        private Object getObjectValue()
        {
            Object result = i_value.getValue();
            if ( result == null )
                return null;
            /**
             * If linked entity owns a text, we use this
             */
            if ( i_mdProperty.getLinkedEntity() != null )
            {
                // Makes sure the key map gets at least one entry when no add references were
                // stored.
                copyValueIntoAddReferences();
                Map<String,Object> keyAttributes = new HashMap<String,Object>();
                // If two references share a property id, the later one wins in the map.
                for ( DynFilterValueAddReference ar : i_value.getAddReferences())
                    keyAttributes.put( ar.getPropertyId(), ar.getValue());
                String text = Util.getAdditionalTextForReferencedEntity(i_mdProperty, keyAttributes);
                if ( text != null )
                {
                    result = result + " / "+text;
                }
            }
            return result;
        }
        
        public Set<String> getDynamicAttributeNames()
        {
            return i_dynamicAttributes;
        }

        public Set<String> getFixAttributeNames()
        {
            return i_fixAttributes;
        }

        /**
         * Every popup command re-renders, but only REMOVE deletes this value from its line. A
         * value-help event hands a callback to the form bean.
         */
        public void onAction(ActionEvent a_event)
        {
            if ( a_event instanceof BaseActionEventPopupMenuItem)
            {
                if ( "REMOVE".equals(((BaseActionEventPopupMenuItem)a_event).getCommand()))
                {
                    i_line.getValues().remove(i_value);
                }
                updatePage();
            }
            else if ( a_event instanceof BaseActionEventValueHelp)
            {
                // Replaces the value and all add references with the value-help result, and clears
                // the image cache so the image is looked up again.
                Runnable r = new Runnable()
                {
                    public void run()
                    {
                        i_value.setValue(m_formBean.getValidValuesRequestResult());
                        i_textImageIsLoaded= false;
                        
                        i_value.getAddReferences().clear();
                        if ( m_formBean.getValidValuesRequestResultAddReferences() != null )
                        {
                            for ( FormBean.PropertyValue propValue : m_formBean.getValidValuesRequestResultAddReferences())
                            {
                                DynFilterValueAddReference addRef = new DynFilterValueAddReference();
                                addRef.setPropertyId(propValue.getName());
                                addRef.setValue(propValue.getValue());
                                i_value.getAddReferences().add(addRef);
                            }
                        }
                    }
                };
                // The form bean decides when the callback runs.
                m_formBean.processValidValuesRequest(i_mdProperty, r);
            }
        }

        /**
         * The attribute name is ignored; every write goes to the value. The add references are
         * rebuilt as one entry keyed by the linked property, or left empty when there is none.
         */
        public void setAttributeValue(String attribute, Object value)
        {
            i_value.setValue(value);
            i_textImageIsLoaded= false;

            i_value.getAddReferences().clear();
            
            DynFilterValueAddReference ar = new DynFilterValueAddReference();
            if ( i_mdProperty.getLinkedProperty() != null )
            {
                ar.setPropertyId(i_mdProperty.getLinkedProperty());
                ar.setValue(value);
                i_value.getAddReferences().add(ar);
            }
        }

        /**
         * Storing a value also registers the name as a fixed attribute.
         */
        public void setFixAttributeValue(String a_attribute, String a_value)
        {
            i_fixAttributes.add( a_attribute );
            i_fixAttributeValues.put(a_attribute, a_value);
        }
        
        /**
         * Number types are right-aligned; null keeps the control's default.
         */
        private String getAlign()
        {
            if ( MDUtil.checkIfDataTypeIsNumber(i_mdProperty.getDataType()))
                return "right";
            else
                return null;
        }
        
        /**
         * A length of 0 or less gives null (no limit); a length of 10 gives "10".
         */
        public String getMaxlength()
        {
            if ( i_mdProperty.getLength() > 0 )
                return ""+i_mdProperty.getLength();
            else
                return null;
        }
        
        /**
         * Computed lazily and reused until the value changes; a null value gives null without
         * caching.
         */
        public String getTextImage()
        {
            if ( i_textImageIsLoaded )
                return i_textImage;
            if ( i_value.getValue() == null )
                return null;
            copyValueIntoAddReferences();
            Map<String,Object> keyAttributes = new HashMap<String,Object>();
            for ( DynFilterValueAddReference ar : i_value.getAddReferences())
                keyAttributes.put( ar.getPropertyId(), ar.getValue());
            i_textImage = Util.getImageURLForReferencedEntity(i_mdProperty, keyAttributes );
            i_textImageIsLoaded = true;
            return i_textImage;
        }
        
        /**
         * Bound to the comparator combobox of date and number controls through
         * addInfos[i].comparator.
         */
        public String getComparator()
        {
            return i_value.getComparator();
        }
        
        public void setComparator( String value )
        {
            i_value.setComparator(value);
        }
        
        /**
         * Adds a reference only when the list is empty: the linked property as key id and the
         * current value as key value.
         */
        private void copyValueIntoAddReferences()
        {
            if ( i_value.getAddReferences().size() == 0 )
            {
                DynFilterValueAddReference ar = new DynFilterValueAddReference();
                ar.setPropertyId(i_mdProperty.getLinkedProperty());
                ar.setValue(i_value.getValue());
                i_value.getAddReferences().add(ar);
            }
        }
    }
    
    /**
     * Backs the property combobox on a line that has no property yet; after a property is chosen,
     * the re-render turns the line into value rows and appends a new empty line.
     */
    public class FilterLineComboboxInfo
    {
        DynFilterValueLine i_line;
        public FilterLineComboboxInfo( DynFilterValueLine a_line )
        {
            i_line = a_line;
        }
        public void onAction( ActionEvent a_ae )
        {
            updatePage();
        }
        public String getValue()
        {
            return i_line.getPropertyId();
        }
        public void setValue( String a_value )
        {
            i_line.setPropertyId(a_value);
        }
    }
    
    public class OrLinkInfo
    {
        DynFilterValueLine i_line;
        public OrLinkInfo( DynFilterValueLine a_line )
        {
            i_line = a_line;
        }
        /**
         * Appends an empty value to the line and marks it for focus, so the re-rendered page puts
         * the cursor in the new input.
         */
        public void onAction( ActionEvent a_ae )
        {
            DynFilterValue value = new DynFilterValue();
            i_line.getValues().add( value );
            m_focussedValue = value;
            updatePage();
        }
    }

    public class LabelInfo
    {
        DynFilterBlock i_block;
        DynFilterValueLine i_line;
        public LabelInfo( DynFilterBlock a_block, DynFilterValueLine a_line )
        {
            i_block = a_block;
            i_line = a_line;
        }
        /**
         * REMOVE drops the whole line from its block; other commands do nothing.
         */
        public void onAction( ActionEvent ae )
        {
            if ( ae instanceof BaseActionEventPopupMenuItem)
            {
                String command = ((BaseActionEventPopupMenuItem)ae).getCommand();
                if ( "REMOVE".equals(command))
                {
                    i_block.getLines().remove(i_line);
                    updatePage();
                }
            }
        }
    }
    
    /**
     * List of backing bean objects for dynamic content generated ...
     */
    List<Object> m_addInfos = new ArrayList<Object>();
    
    /**
     * Content of page
     */
    ROWDYNAMICCONTENTBinding m_content = new ROWDYNAMICCONTENTBinding();
    
    /**
     * Valid values for properties
     */
    ValidValuesBinding m_propertyVVS = new ValidValuesBinding();
    
    /**
     * Holds the value that shall get focus. This will be reseted during every updatepage call ...
     */
    DynFilterValue m_focussedValue = null;
    
    /**
     * Builds sample properties only in the layout editor preview; otherwise nothing is rendered
     * until prepare is called.
     */
    public DynFilterUI( IWorkpageDispatcher a_workpageDispatcher )
    {
        super( a_workpageDispatcher );
        m_formBean = new FormDynFilterBean( this );
        /**
         * Define some sample properties for the layout editor preview
         */
        if ( HttpSessionAccess.checkIfInLayoutEditorPreview() )
        {
            List<MDProperty> properties = new ArrayList<MDProperty>();
            {
                MDProperty p = new MDProperty();
                p.setId("firstName");
                p.setText("First Name");
                p.setDataType("String");
                properties.add(p);
            }
            {
                MDProperty p = new MDProperty();
                p.setId("lastName");
                p.setText("Last Name");
                p.setDataType("String");
                // This sample has a linked entity, so the preview also shows the combofield branch
                // of renderValue.
                p.setLinkedEntity("package");
                properties.add(p);
            }
            {
                MDProperty p = new MDProperty();
                p.setId("birthday");
                p.setText("Birth");
                p.setDataType("Date");
                properties.add(p);
            }
            {
                MDProperty p = new MDProperty();
                p.setId("weight");
                p.setText("Weight");
                p.setDataType("Integer");
                properties.add(p);
            }
            {
                MDProperty p = new MDProperty();
                p.setId("married");
                p.setText("Married");
                p.setDataType("boolean");
                properties.add(p);
            }

            // An empty info is enough; updatePage adds one block with one empty line.
            DynFilterInfo dfi = new DynFilterInfo();
            
            prepare( properties, dfi );
        }
    }
    
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{t.DynFilterUI}";
    }

    @Override
    public String getPageName()
    {
        return "/ccapporpages/dynfilter.jsp";
    }
    
    /**
     * Rebuilds the property combobox choices as id/text pairs in list order, stores the info and
     * renders the page.
     */
    public void prepare( List<MDProperty> properties, DynFilterInfo info )
    {
        m_properties = properties;
        m_propertyVVS.clear();
        for ( MDProperty mdp : properties )
        {
            m_propertyVVS.addValidValue( mdp.getId(), mdp.getText() );
        }
        
        m_info = info;
        
        updatePage();
    }
    
    public DynFilterInfo getDynFilterInfo()
    {
        return m_info;
    }

    public ROWDYNAMICCONTENTBinding getContent()
    {
        return m_content;
    }
    
    /**
     * Unlike prepare, this does not re-render.
     */
    public void setInfo( DynFilterInfo value )
    {
        m_info = value;
    }

    public ValidValuesBinding getPropertyVVS()
    {
        return m_propertyVVS;
    }

    public List<Object> getAddInfos()
    {
        return m_addInfos;
    }

    private void updatePage()
    {
        // Cleared first because the XML built below points at positions in this list, counted from
        // zero.
        m_addInfos.clear();
        
        StringBuffer xml = new StringBuffer();
        xml.append("<t:pane rowdistance='5'>");
        
        /**
         * do we have any block?
         */
        if ( m_info.getBlocks().size() == 0 )
        {
            // Makes sure there is always at least one block to render.
            DynFilterBlock block = new DynFilterBlock();
            m_info.getBlocks().add(block);
        }
        for ( DynFilterBlock block : m_info.getBlocks())
        {
            /**
             * any lines already?
             */
            if ( block.getLines().size() == 0 )
            {
                /**
                 * add an empty line
                 */
                DynFilterValueLine line = new DynFilterValueLine();
                block.getLines().add(line);
            }
            /**
             * If last line has a property defined we add an empty line
             */
            if ( block.getLines().get(block.getLines().size() - 1).getPropertyId() != null )
            {
                // Keeps an empty last line so the user can always pick another property; e.g.
                // lines [name] become [name, empty].
                DynFilterValueLine line = new DynFilterValueLine();
                block.getLines().add(line);
            }
            /**
             * Then render all lines
             */
            int counter = 0;
            // counter is the line's position in its block; position 0 gets no "and..." label.
            for ( DynFilterValueLine line : block.getLines())
            {
                renderLine( xml, block, line, counter );
                counter++;
            }
        }
        xml.append("</t:pane>");
        
        System.out.println("\n\n\n\n"+xml.toString()+"\n\n\n");

        m_content.setContentXml(xml.toString());
        
        // Reset after rendering, so a focus request shows up in one render only.
        m_focussedValue = null;
    }
    
    /**
     * A line with a property gives one row per value: a label on the first row, a spacer on the
     * others and an "or..." link after the last. For two values that is [label, value] then
     * [spacer, value, or...]. A line without a property gives one combobox row.
     */
    private void renderLine( StringBuffer xml, DynFilterBlock block, DynFilterValueLine line, int lineIndex )
    {
        if ( line.getPropertyId() != null )
        {
            List<DynFilterValue> values = line.getValues();
            // A property with no values gets one empty value with focus, so the input for a newly
            // chosen property is ready to type in.
            if ( values.size() == 0 )
            {
                DynFilterValue value = new DynFilterValue();
                values.add( value );
                m_focussedValue = value;
            }
            int counter = 0;
            for ( DynFilterValue value : values )
            {
                xml.append("<t:row>\n");
                if ( counter == 0 )
                {
                    /**
                     * property label
                     */
                    LabelInfo o = new LabelInfo(block, line);
                    // The index is read before the add, so it is the new object's position in the
                    // list.
                    int oi = m_addInfos.size();
                    m_addInfos.add( o );
                    // Escapes &, < and ' because the text sits inside a single-quoted XML
                    // attribute.
                    xml.append("<t:label width='100' text='"+String.valueOf(findTextForPropertyId(line.getPropertyId())).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;")+"' popupmenu='REMOVE' actionListener='#{t.DynFilterUI.addInfos["+oi+"].onAction}'/>");
                    /**
                     * value
                     */
                    renderValue( xml, block, line, value );
                }
                else
                {
                    /**
                     * no label
                     */
                    xml.append("<t:coldistance width='100'/>");
                    renderValue( xml, block, line, value );
                }
                // The "or..." link only follows the last value of the line.
                if ( counter == values.size() - 1 )
                {
                    OrLinkInfo o = new OrLinkInfo(line);
                    int oi = m_addInfos.size();
                    m_addInfos.add( o );
                    xml.append("<t:coldistance width='5'/><t:link text='or...' actionListener='#{t.DynFilterUI.addInfos["+oi+"].onAction}'/><t:coldistance width='5'/>\n");
                }
                xml.append("</t:row>\n");
                counter++;
            }
        }
        else
        {
            xml.append("<t:row>\n");
            FilterLineComboboxInfo o = new FilterLineComboboxInfo( line );
            int oi = m_addInfos.size();
            m_addInfos.add( o );
            // The first line of a block has no "and..." prefix.
            if ( lineIndex != 0 )
                xml.append("<t:label foreground='#00000030' text='and...' width='100'/>");
            // The combobox value is bound to this line's property id, and its choices come from
            // the list built in prepare.
            xml.append("<t:combobox border='#00000010' width='100' value='#{t.DynFilterUI.addInfos["+oi+"].value}' validvaluesbinding='#{t.DynFilterUI.propertyVVS}' flush='true' actionListener='#{t.DynFilterUI.addInfos["+oi+"].onAction}'/>");
            xml.append("</t:row>\n");
        }
        
    }
    
    /**
     * Picks the control by data type in this order: date, number, boolean, linked entity, plain
     * text. A date property with a linked entity therefore gets the calendar. The binding is added
     * to m_addInfos only after the XML is written, at the index oi read at the start.
     */
    private void renderValue( StringBuffer xml, DynFilterBlock block, DynFilterValueLine line, DynFilterValue value )
    {
        MDProperty mdProperty = findMDProperty( line.getPropertyId() );
        int oi = m_addInfos.size();
        PropertyAdapterBinding pab = null;
        String focus = "";
        // Identity comparison: only the exact value object marked for focus gets requestfocus.
        if ( m_focussedValue == value )
            focus=" requestfocus='creation'";
        if ( MDUtil.checkIfDataTypeIsDate(mdProperty.getDataType()))
        {
            pab = new PropertyAdapterBinding( "value", mdProperty, line, value );
            xml.append("<t:pane width='125' border='#00000030' padding='1'>\n");
            xml.append("<t:row>\n");
            // The comparator choices are XML-escaped because they sit inside attribute values, so
            // '&lt;=' reaches the control as "<=".
            xml.append("<t:combobox border='left:0' width='33' value='#{t.DynFilterUI.addInfos["+oi+"].comparator}'"+" >\n");
            xml.append("<t:comboboxitem value='=' text='='/>\n");
            xml.append("<t:comboboxitem value='&lt;' text='&lt;'/>\n");
            xml.append("<t:comboboxitem value='&lt;=' text='&lt;='/>\n");
            xml.append("<t:comboboxitem value='&gt;' text='&gt;'/>\n");
            xml.append("<t:comboboxitem value='&gt;=' text='&gt;='/>\n");
            xml.append("</t:combobox>\n");
            xml.append("<t:calendarfield adapterbinding='#{t.DynFilterUI.addInfos["+oi+"]}' border='0' width='100%' timezone='UTC' exacttime='true'"+focus+"/>\n");
            xml.append("</t:row>\n");
            xml.append("</t:pane>\n");
        }
        else if ( MDUtil.checkIfDataTypeIsNumber(mdProperty.getDataType()))
        {
            pab = new PropertyAdapterBinding( "value", mdProperty, line, value );
            // If no format or mask is defined, the attribute is left out of the field tag.
            String format = MDUtil.getCCFormat( mdProperty.getDataType());
            if ( format == null )
                format = "";
            else
                format = "format='"+format+"'";
            String formatmask = MDUtil.getCCFormatMask( mdProperty.getDataType());
            if ( formatmask == null )
                formatmask = "";
            else
                formatmask = "formatmask='"+formatmask+"'";
            
            xml.append("<t:pane width='80' border='#00000030' padding='1'>\n");
            xml.append("<t:row>\n");
            xml.append("<t:combobox border='left:0' width='33' value='#{t.DynFilterUI.addInfos["+oi+"].comparator}'"+" >\n");
            xml.append("<t:comboboxitem value='=' text='='/>\n");
            xml.append("<t:comboboxitem value='&lt;' text='&lt;'/>\n");
            xml.append("<t:comboboxitem value='&lt;=' text='&lt;='/>\n");
            xml.append("<t:comboboxitem value='&gt;' text='&gt;'/>\n");
            xml.append("<t:comboboxitem value='&gt;=' text='&gt;='/>\n");
            xml.append("</t:combobox>\n");
            xml.append("<t:formattedfield adapterbinding='#{t.DynFilterUI.addInfos["+oi+"]}' "+format+" "+formatmask+" border='0' width='100%'"+focus+"/>\n");
            xml.append("</t:row>\n");
            xml.append("</t:pane>\n");
        }
        else if ( MDUtil.checkIfDataTypeIsBoolean(mdProperty.getDataType()))
        {
            // Boolean properties bind the checkbox's "selected" attribute to the value.
            pab = new PropertyAdapterBinding( "selected", mdProperty, line, value );
            xml.append("<t:checkbox adapterbinding='#{t.DynFilterUI.addInfos["+oi+"]}'"+" popupmenu='REMOVE'"+focus+" />\n");
        }
        else if ( mdProperty.getLinkedEntity() != null )
        {
            pab = new PropertyAdapterBinding( "text", mdProperty, line, value );
            xml.append("<t:combofield width='100' adapterbinding='#{t.DynFilterUI.addInfos["+oi+"]}'"+" popupmenu='REMOVE'"+focus+" />\n");
        }
        else
        {
            pab = new PropertyAdapterBinding( "text", mdProperty, line, value );
            xml.append("<t:field width='100' adapterbinding='#{t.DynFilterUI.addInfos["+oi+"]}'"+" popupmenu='REMOVE'"+focus+" />\n");
        }
        // Added last, so it sits at index oi, the index the XML above refers to.
        m_addInfos.add(pab);
    }
    
    /**
     * A missing id gives a placeholder, e.g. id "x" gives "Unknown: x".
     */
    private String findTextForPropertyId( String a_id )
    {
        for ( MDProperty mdp : m_properties )
        {
            if ( mdp.getId().equals(a_id))
                return mdp.getText();
        }
        return "Unknown: "+a_id;
    }
    
    /**
     * Returns the first property with a matching id, or null if there is none.
     */
    private MDProperty findMDProperty( String a_id )
    {
        for ( MDProperty mdp : m_properties )
        {
            if ( mdp.getId().equals(a_id))
                return mdp;
        }
        return null;
    }
}
