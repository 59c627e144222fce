/*
 * Describes one property of an entity. It holds id, key flag, text, data type, length, regular
 * expression, control, a link to another entity's property with extra add-reference pairs, a
 * value-check class and its config, and several boolean flags. It sits under an MDEntity and above
 * its MDAddReference beans, the chain MDAddReferenceUIExtension walks. MDPropertyUIExtension
 * supplies choices for dataType, linkedEntity and linkedProperty.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

import org.daltenia.jsfserver.rttools.CCPropertyInfo;
import org.daltenia.util.valuemgmt.BeanWithParent;

/**
 * The XML order follows this list, not the order of the fields, so hide lands after flush even
 * though its field is declared further down.
 */
@XmlType(propOrder={"id", "key", "text", "dataType", "length", "regularExpression", "control", "linkedEntity", "linkedProperty", "addReferences", "linkedWithinOwnObject", "valueCheckClass", "valueCheckConfig", "status", "mandatory", "flush", "hide", "logicBeanProperty", "virtualTextProperty"})
public class MDProperty extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    String m_id;
    
    // The primitive fields default to false and 0. A property missing these elements in the XML is
    // therefore not a key, has length 0 and is not mandatory.
    boolean m_key;
    
    String m_text;
    
    String m_dataType;
    
    int m_length;
    
    String m_regularExpression;
    
    String m_control;
    
    // Holds an entity id, because readEntities stores mdEntity.getId() as the choice value. While
    // it is null, both linked-property readers return no choices.
    String m_linkedEntity;
    
    // Holds a property id of the linked entity, chosen from the list that readLinkedProperties
    // builds.
    String m_linkedProperty;
    
    boolean m_linkedWithinOwnObject;
    
    String m_valueCheckClass;
    
    String m_valueCheckConfig;
    
    boolean m_status;
    
    boolean m_mandatory;
    
    boolean m_flush;
    
    boolean m_logicBeanProperty;

    boolean m_virtualTextProperty;
    
    // The add references are children of this property. MDAddReferenceUIExtension casts each
    // entry's findParent back to MDProperty.
    List<MDAddReference> m_addReferences = new ArrayList<MDAddReference>();
    
    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public boolean isKey() {
        return m_key;
    }

    public void setKey(boolean key) {
        m_key = key;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    // The dataType id matches the case in MDPropertyUIExtension, which draws its choices from the
    // keys of the datatype resource bundle.
    @CCPropertyInfo(validValuesProvided=true) 
    public String getDataType() {
        return m_dataType;
    }

    public void setDataType(String dataType) {
        m_dataType = dataType;
    }

    public int getLength() {
        return m_length;
    }

    public void setLength(int length) {
        m_length = length;
    }

    public String getControl() {
        return m_control;
    }

    public void setControl(String control) {
        m_control = control;
    }

    @CCPropertyInfo(validValuesProvided=true) 
    public String getLinkedEntity() {
        return m_linkedEntity;
    }

    public void setLinkedEntity(String linkedEntity) {
        m_linkedEntity = linkedEntity;
    }

    @CCPropertyInfo(validValuesProvided=true) 
    public String getLinkedProperty() {
        return m_linkedProperty;
    }

    public void setLinkedProperty(String linkedProperty) {
        m_linkedProperty = linkedProperty;
    }

    public List<MDAddReference> getAddReferences() {
        return m_addReferences;
    }

    public void setAddReferences(List<MDAddReference> addReferences) {
        m_addReferences = addReferences;
    }

    public boolean getHide() {
        return m_hide;
    }

    public void setHide(boolean hide) {
        m_hide = hide;
    }

    // Where the field is declared does not matter to JAXB; the XML order is set by propOrder.
    boolean m_hide;

    public boolean isStatus() {
        return m_status;
    }

    public void setStatus(boolean status) {
        this.m_status = status;
    }

    public boolean isLinkedWithinOwnObject() {
        return m_linkedWithinOwnObject;
    }

    public void setLinkedWithinOwnObject(boolean linkedWithinOwnObject) {
        this.m_linkedWithinOwnObject = linkedWithinOwnObject;
    }

    public boolean isMandatory() {
        return m_mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.m_mandatory = mandatory;
    }

    public String getRegularExpression() {
        return m_regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.m_regularExpression = regularExpression;
    }

    public boolean getFlush() {
        return m_flush;
    }

    public void setFlush(boolean flush) {
        this.m_flush = flush;
    }

    public boolean isVirtualTextProperty() {
        return m_virtualTextProperty;
    }

    public void setVirtualTextProperty(boolean virtualTextProperty) {
        this.m_virtualTextProperty = virtualTextProperty;
    }

    public boolean isLogicBeanProperty() {
        return m_logicBeanProperty;
    }

    public void setLogicBeanProperty(boolean logicBeanProperty) {
        this.m_logicBeanProperty = logicBeanProperty;
    }

    public String getValueCheckClass() {
        return m_valueCheckClass;
    }

    public void setValueCheckClass(String valueCheckClass) {
        m_valueCheckClass = valueCheckClass;
    }

    public String getValueCheckConfig() {
        return m_valueCheckConfig;
    }

    public void setValueCheckConfig(String valueCheckConfig) {
        m_valueCheckConfig = valueCheckConfig;
    }
}
