/*
 * Describes one entity of the metadata tree: id and text, four package ids, five boolean switches,
 * and lists of child beans for properties, sub aspects, extension aspects, default sort entries,
 * functions and auto texts. It sits under MDApplication and above its MDProperty beans, and the UI
 * extensions rely on this when they walk findParent upward. JAXB reads and writes it through the
 * getter/setter pairs, in the order set by propOrder.
 */
package org.daltenia.ccappor.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

import org.daltenia.jsfserver.rttools.CCPropertyInfo;
import org.daltenia.util.valuemgmt.BeanWithParent;

/**
 * Each name here must match a getter/setter property. A newly added property must also be added
 * here, because JAXB rejects a mapped property that a non-empty propOrder leaves out.
 */
@XmlType(propOrder={"id", "package", "daoPackage", "logicPackage", "uiPackage", "text", "multiClient", "withLiteralManagement", "withOneLanguageOnly", "withImageManagement", "withStatusManagement", "properties", "subAspects", "extensionAspects", "defaultSortProperties", "functions", "autoTexts"})
public class MDEntity extends BeanWithParent implements Serializable, Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    String m_id;
    
    // The four package fields hold ids of MDApplication packages. MDEntityUIExtension offers the
    // same list for each of them.
    String m_package;
    
    String m_daoPackage;
    
    String m_logicPackage;
    
    String m_uiPackage;
    
    String m_text;
    
    // The boolean flags default to false, so a flag missing from the XML stays switched off.
    boolean m_multiClient;
    
    boolean m_withLiteralManagement;
    
    boolean m_withOneLanguageOnly;
    
    boolean m_withImageManagement;
    
    boolean m_withStatusManagement;
    
    // The lists start empty. Their getters return the live lists, so the UI extensions iterate
    // whatever list a setter last installed.
    List<MDProperty> m_properties = new ArrayList<MDProperty>();
    
    List<MDSubAspect> m_subAspects = new ArrayList<MDSubAspect>();

    List<MDExtensionAspect> m_extensionAspects = new ArrayList<MDExtensionAspect>();
    
    List<MDSort> m_defaultSortProperties = new ArrayList<MDSort>();
    
    List<MDFunction> m_functions = new ArrayList<MDFunction>();
    
    List<MDAutoText> m_autoTexts = new ArrayList<MDAutoText>();
    
    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    // validValuesProvided on package, daoPackage, logicPackage and uiPackage matches the four ids
    // handled in MDEntityUIExtension.findValidValues.
    @CCPropertyInfo(validValuesProvided=true) 
    public String getPackage() {
        return m_package;
    }

    // The parameter is named packageName because package is a reserved word in Java. The bean
    // property is still called package.
    public void setPackage(String packageName) {
        this.m_package = packageName;
    }

    public List<MDProperty> getProperties() {
        return m_properties;
    }

    public void setProperties(List<MDProperty> properties) {
        this.m_properties = properties;
    }

    @CCPropertyInfo(validValuesProvided=true) 
    public String getDaoPackage() {
        return m_daoPackage;
    }

    public void setDaoPackage(String daoPackage) {
        this.m_daoPackage = daoPackage;
    }

    @CCPropertyInfo(validValuesProvided=true) 
    public String getLogicPackage() {
        return m_logicPackage;
    }

    public void setLogicPackage(String logicPackage) {
        this.m_logicPackage = logicPackage;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        this.m_text = text;
    }

    public List<MDSubAspect> getSubAspects() {
        return m_subAspects;
    }

    public void setSubAspects(List<MDSubAspect> subAspects) {
        this.m_subAspects = subAspects;
    }

    public List<MDSort> getDefaultSortProperties() {
        return m_defaultSortProperties;
    }

    public void setDefaultSortProperties(List<MDSort> defaultSortProperties) {
        this.m_defaultSortProperties = defaultSortProperties;
    }

    public boolean getWithLiteralManagement() {
        return m_withLiteralManagement;
    }

    public void setWithLiteralManagement(boolean withLiteralManagement) {
        this.m_withLiteralManagement = withLiteralManagement;
    }

    public List<MDFunction> getFunctions() {
        return m_functions;
    }

    public void setFunctions(List<MDFunction> functions) {
        this.m_functions = functions;
    }

    @CCPropertyInfo(validValuesProvided=true) 
    public String getUiPackage() {
        return m_uiPackage;
    }

    public void setUiPackage(String uiPackage) {
        this.m_uiPackage = uiPackage;
    }

    public boolean getMultiClient() {
        return m_multiClient;
    }

    public void setMultiClient(boolean multiClient) {
        this.m_multiClient = multiClient;
    }

    public List<MDExtensionAspect> getExtensionAspects() {
        return m_extensionAspects;
    }

    public void setExtensionAspects(List<MDExtensionAspect> extensionAspects) {
        this.m_extensionAspects = extensionAspects;
    }

    public boolean getWithImageManagement() {
        return m_withImageManagement;
    }

    public void setWithImageManagement(boolean withImageManagement) {
        this.m_withImageManagement = withImageManagement;
    }

    public boolean getWithStatusManagement() {
        return m_withStatusManagement;
    }

    public void setWithStatusManagement(boolean withStatusManagement) {
        this.m_withStatusManagement = withStatusManagement;
    }

    public List<MDAutoText> getAutoTexts() {
        return m_autoTexts;
    }

    public void setAutoTexts(List<MDAutoText> autoTexts) {
        this.m_autoTexts = autoTexts;
    }

    // This flag alone uses the is prefix; JAXB derives the property name withOneLanguageOnly
    // either way, which matches propOrder.
    public boolean isWithOneLanguageOnly() {
        return m_withOneLanguageOnly;
    }

    public void setWithOneLanguageOnly(boolean withOneLanguageOnly) {
        this.m_withOneLanguageOnly = withOneLanguageOnly;
    }
}
