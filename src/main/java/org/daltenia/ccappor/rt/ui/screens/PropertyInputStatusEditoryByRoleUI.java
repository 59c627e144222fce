/*
 * Same editing flow as the by-status editor, but with user roles as columns. prepare reads the
 * BY_ROLE configuration and builds the property-by-role matrix from ToolLogic's property names and
 * the user management's roles. It then hands the lists to the dispatched
 * PropertyInputStatusEditorUI. onSave turns the edited matrix back into a configuration and stores
 * it under BY_ROLE, so it relies on prepare having run first.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatus;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatusPerCategory;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatusPerProperty;
import org.daltenia.ccappor.rt.logic.inputstatus.PropertyInputStatusManager;
import org.daltenia.ccappor.rt.logic.usermgmt.UserManagementFactory;
import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.workplace.IWorkpageDispatcher;

public class PropertyInputStatusEditoryByRoleUI extends BackingBean
{

	String m_entityId;

	List<String> m_properties;
	List<String> m_roles;
	List<List<String>> m_values; // first index: property, second: role

	public PropertyInputStatusEditoryByRoleUI(IWorkpageDispatcher dispatcher)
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
		MDPropertyInputStatus pis = PropertyInputStatusManager.readPropertyInputStatus(entityId, PropertyInputStatusManager.BY_ROLE, true);

		// get list of properties
		m_properties = ToolLogic.getListOfNamesForInputStatus(entityId);

		// get list of roles
		m_roles = UserManagementFactory.getUserManagement().getRoles();

		// build matrix
		m_values = PropertyInputStatusManager.convertPropertyInputStatusIntoList(m_properties, m_roles, pis);

		// prepare the ui
		PropertyInputStatusEditorUI pise = (PropertyInputStatusEditorUI) getOwningDispatcher().getDispatchedBean("PropertyInputStatusEditorUI");
		// The lists are passed as references, so edits made in the grid change m_values here.
		pise.prepare(m_properties, m_roles, m_values);
	}

	public void onSave(ActionEvent event)
	{
		MDPropertyInputStatus pis = new MDPropertyInputStatus();
		pis.setEntity(m_entityId);

		// Builds one per-property entry per property, each with one per-category entry per role;
		// for example, 4 properties and 2 roles yield 8 category entries. A cell cleared in the
		// grid is saved as null.
		for (int iProp = 0; iProp < m_properties.size(); iProp++)
		{
			MDPropertyInputStatusPerProperty pp = new MDPropertyInputStatusPerProperty();
			pis.getPerProperty().add(pp);
			pp.setProperty(m_properties.get(iProp));

			for (int iRole = 0; iRole < m_roles.size(); iRole++)
			{
				MDPropertyInputStatusPerCategory pc = new MDPropertyInputStatusPerCategory();
				pp.getPerCategroy().add(pc);
				pc.setCategory(m_roles.get(iRole));
				pc.setInputStatus(m_values.get(iProp).get(iRole));
			}

		}

		PropertyInputStatusManager.savePropertyInputStatus(pis, PropertyInputStatusManager.BY_ROLE);

	}

}
