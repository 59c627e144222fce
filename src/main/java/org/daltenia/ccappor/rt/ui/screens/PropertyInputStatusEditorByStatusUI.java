/*
 * Edits, for one entity, which input status each property has under each of the entity's status
 * values. prepare reads the stored BY_STATUS configuration and collects the property names and the
 * status values of the entity linked from the status property. It turns these into a
 * property-by-status matrix and hands the same lists to the dispatched
 * PropertyInputStatusEditorUI, which edits the matrix in place. onSave later rebuilds a
 * configuration from those shared lists and stores it under BY_STATUS, so prepare must run before
 * onSave.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatus;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatusPerCategory;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatusPerProperty;
import org.daltenia.ccappor.rt.logic.inputstatus.PropertyInputStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.EntityStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusValue;
import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.workplace.IWorkpageDispatcher;

public class PropertyInputStatusEditorByStatusUI extends BackingBean
{

	String m_entityId;

	List<String> m_properties;
	List<String> m_status;
	/**
	 * Shape is m_properties.size() rows by m_status.size() columns, as built by
	 * convertPropertyInputStatusIntoList.
	 */
	List<List<String>> m_values; // first index: property, second: status

	public PropertyInputStatusEditorByStatusUI(IWorkpageDispatcher dispatcher)
	{
		super(dispatcher);
	}

	public void setDummy(String value)
	{
	}

	public String getDummy()
	{
		return null;
	}

	public void prepare(String entityId)
	{
		m_entityId = entityId;

		// retrieve current configuration
		MDPropertyInputStatus pis = PropertyInputStatusManager.readPropertyInputStatus(entityId, PropertyInputStatusManager.BY_STATUS, true);

		// get list of properties
		m_properties = new ArrayList<String>();
		MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entityId);
		MDProperty mdStatusProperty = MDUtil.getStatusProperty(mdEntity);
		// An entity without a status property, or whose status property has no linked entity,
		// fails with an Error before the matrix is built or the editor is prepared.
		if (mdStatusProperty == null)
		{
			throw new Error("The entity does not provide a status property: " + m_entityId);
		}
		if (mdStatusProperty.getLinkedEntity() == null)
		{
			throw new Error("The status property does not contain a link to a status entity.");
		}
		m_properties = ToolLogic.getListOfNamesForInputStatus(entityId);

		// get list of status values
		m_status = new ArrayList<String>();
		// The status values keep the order EntityStatusManager returns; that order becomes the
		// column order and the second matrix index.
		List<MDEntityStatusValue> mdStatusValues = EntityStatusManager.getStatusValuesForEntity(mdStatusProperty.getLinkedEntity());
		for (MDEntityStatusValue mdStatusValue : mdStatusValues)
		{
			m_status.add(mdStatusValue.getValue());
		}

		// build matrix
		m_values = PropertyInputStatusManager.convertPropertyInputStatusIntoList(m_properties, m_status, pis);

		// prepare the ui
		PropertyInputStatusEditorUI pise = (PropertyInputStatusEditorUI) getOwningDispatcher().getDispatchedBean("PropertyInputStatusEditorUI");
		// The lists are passed as references, not copies, so edits made in the grid change
		// m_values here and are what onSave reads.
		pise.prepare(m_properties, m_status, m_values);
	}

	public void onSave(ActionEvent event)
	{
		MDPropertyInputStatus pis = new MDPropertyInputStatus();
		pis.setEntity(m_entityId);

		// Each property gets one per-property entry holding one per-category entry per status,
		// with the status value as the category. For example, 5 properties and 3 statuses give 5
		// entries of 3 categories each, and a cell cleared in the grid arrives here as null.
		for (int iProp = 0; iProp < m_properties.size(); iProp++)
		{
			MDPropertyInputStatusPerProperty pp = new MDPropertyInputStatusPerProperty();
			pis.getPerProperty().add(pp);
			pp.setProperty(m_properties.get(iProp));

			for (int iStatus = 0; iStatus < m_status.size(); iStatus++)
			{
				MDPropertyInputStatusPerCategory pc = new MDPropertyInputStatusPerCategory();
				pp.getPerCategroy().add(pc);
				pc.setCategory(m_status.get(iStatus));
				pc.setInputStatus(m_values.get(iProp).get(iStatus));
			}

		}

		PropertyInputStatusManager.savePropertyInputStatus(pis, PropertyInputStatusManager.BY_STATUS);

	}

}
