/*
 * Root of the metadata tree that JAXB reads and writes. It holds the id, dispatcher id, display
 * text and initialization class name, plus lists of packages, entities and included application
 * names. It does not extend BeanWithParent. Entities below it reach it through findParent in the
 * UI extensions, which read getPackages and getEntities to build choice lists.
 */
package org.daltenia.ccappor.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlRootElement makes this the top element of the document. propOrder fixes the order of the
 * child elements, with included applications written last.
 */
@XmlRootElement()
@XmlType(propOrder={"id", "dispatcherId", "text", "initializationClassName", "packages", "entities", "includedApplications"})
public class MDApplication implements Cloneable {

    //============================================================================
    // clone
    //============================================================================
    public Object clone() throws CloneNotSupportedException {
        // The class extends Object directly, so this is Object.clone: a shallow copy. The copy
        // shares the same list instances, so adding an entity to the copy also adds it to the
        // original.
        return super.clone();
    }
    
    //**********************************************************************************
    // application attributes
    //**********************************************************************************
    String m_id;
    // JAXB builds the object with these initializers before it sets values. An XML document
    // without dispatcherId or text therefore keeps "d" and the default text.
    String m_dispatcherId = "d";
    String m_text = "Structured Data Manager Application";
    String m_initializationClassName;
    
    // The lists start empty, so a new application can be iterated without a null check.
    List<MDPackage> m_packages = new ArrayList<MDPackage>();

    List<MDEntity> m_entities = new ArrayList<MDEntity>();

    List<String> m_includedApplications = new ArrayList<String>();
    
    //**********************************************************************************
    // beans access methods
    //**********************************************************************************
    public List<MDPackage> getPackages() {
        return m_packages;
    }

    public void setPackages(List<MDPackage> packages) {
        this.m_packages = packages;
    }

    public List<MDEntity> getEntities() {
        return m_entities;
    }

    public void setEntities(List<MDEntity> entities) {
        this.m_entities = entities;
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public String getDispatcherId() {
        return m_dispatcherId;
    }

    public void setDispatcherId(String dispatcherId) {
        this.m_dispatcherId = dispatcherId;
    }

    public List<String> getIncludedApplications() {
        return m_includedApplications;
    }

    public void setIncludedApplications(List<String> includedApplications) {
        this.m_includedApplications = includedApplications;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        this.m_text = text;
    }

    public String getInitializationClassName() {
        return m_initializationClassName;
    }

    public void setInitializationClassName(String initializationClassName) {
        this.m_initializationClassName = initializationClassName;
    }

}
