/*
 * Builds and saves the status graph of an entity whose status values are records of their own.
 * readEntityStatus loads every record through the entity's CRUD logic bean inside an Activity and
 * turns each into an MDEntityStatusValue with a position, a start flag and outgoing transitions.
 * saveEntityStatus writes an edited graph back onto the same records. The query methods reread the
 * graph on each call, and values are matched by the entity's single key property.
 */
package org.daltenia.ccappor.rt.logic.statusmgmt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;
import org.daltenia.ccappor.rt.logic.ICrudLogicBean;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.ccapporbaseapps.logic.LBCcsmStatus;
import org.daltenia.ccapporbaseapps.logic.LBCcsmStatusTransition;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;

public class EntityStatusManager 
{
	/**
	 * Returns every status value of the entity, or an empty list when no status definition is
	 * read.
	 */
	public static List<MDEntityStatusValue> getStatusValuesForEntity (String entity)
	{
		MDEntityStatus entityStatus = readEntityStatus(entity);
		if (entityStatus == null)
			return new ArrayList<MDEntityStatusValue>();
		return entityStatus.getStatusValues();
	}
	
	public static List<MDEntityStatusValue> getStatusValuesForEntity (String entity, String currentStatus)
	{
		MDEntityStatus entityStatus = readEntityStatus(entity);
		return getStatusValuesForEntity (entityStatus, currentStatus);
	}
	
	/**
	 * Answers which statuses may be chosen next: with no current status, only those flagged as
	 * start status; otherwise the targets of the current status's transitions, in transition
	 * order.
	 */
	public static List<MDEntityStatusValue> getStatusValuesForEntity (MDEntityStatus entityStatus, String currentStatus)
	{
		List<MDEntityStatusValue> result = new ArrayList<MDEntityStatusValue>();
		
		// return empty list if no entity status is given
		if (entityStatus == null)
		{
			return result;
		}
		
		// no current status --> return all start-status values
		if (currentStatus == null)
		{
			for (MDEntityStatusValue sv: entityStatus.getStatusValues())
			{
				if (sv.isStartStatus())
					result.add(sv);
			}
			return result;
		}
		
		// look for the current status and return status values linked to that attribute
		MDEntityStatusValue sv = getStatusValue (entityStatus, currentStatus);
		for (MDEntityStatusTransition st: sv.getTransitions())
		{
			MDEntityStatusValue tsv = getStatusValue (entityStatus, st.getToValue());
			result.add(tsv);
		}
		return result;
	}

	/**
	 * Linear search by value; statusValue must not be null, since equals is called on it. It never
	 * returns null, because a miss throws an Error.
	 */
	public static MDEntityStatusValue getStatusValue(MDEntityStatus mdEntityStatus, String statusValue) 
	{
		for (MDEntityStatusValue sv: mdEntityStatus.getStatusValues())
		{
			if (statusValue.equals(sv.getValue()))
				return sv;
		}
		throw new Error ("Error in meta data: statusValue not reflected in status definitions: " + statusValue);
	}

	/**
	 * Reloads the graph on each call and throws an Error when either the current status or a
	 * transition to nextStatus is missing.
	 */
	public static MDEntityStatusTransition getTransition (String entity, String currentStatus, String nextStatus)
	{
		MDEntityStatus es = readEntityStatus(entity);
		MDEntityStatusValue sv = getStatusValue (es, currentStatus);
		for (MDEntityStatusTransition st: sv.getTransitions())
		{
			if (st.getToValue().equals(nextStatus))
				return st;
		}
		throw new Error ("Did not find transition: " + currentStatus + "/" + nextStatus);
	}

	private static String buildPath (String entity)
	{
		return ("ccappor/entitystatus/" + entity + "/default.xml");
	}

	public static MDEntityStatus readEntityStatus (String entity)
	{
		return readEntityStatus (entity, false);
	}
	
	public static MDEntityStatus readEntityStatus (final String entity, boolean creatIfNotExists)
	{
		try
		{
			// Filled from inside the anonymous operation, which can only capture a final local;
			// the Activity runs the database work.
			final MDEntityStatus result = new MDEntityStatus ();
			new Activity ().executeOperation(new IOperation() {
				
				@Override
				public void run() throws Exception 
				{
					
					MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entity);
					if (!mdEntity.getWithStatusManagement())
						throw new Error ("Entity is not defined as status-entity: " + entity);
					String crudLBClassName = MDUtil.getCRUDLogicClassName (mdEntity);

					// Loads the CRUD logic class through the hot-deploy class loader without
					// initializing it, then creates it through its no-argument constructor.
					Class crudLBClass = Class.forName (crudLBClassName, false, HotDeployManager.currentClassLoader());
										
					ICrudLogicBean clb = (ICrudLogicBean) crudLBClass.newInstance();
																
					List<Object> objects = clb.queryAll();
					List<MDProperty> keyProps = MDUtil.getKeys (mdEntity);
					// Exactly one key property is required: more than one throws an Error here,
					// and none makes get(0) throw.
					if (keyProps.size()>1)
						throw new Error ("Entity must only have one key attribute");
					String keyPropId = keyProps.get(0).getId();
					
					// Default layout puts record n at x = n*100, y = n*50, so the third record
					// lands at 200,100; stored display coordinates replace these below when
					// present.
					int counter = 0;
					for (Object object: objects)
					{
						String statusValue = (String) Util.getPropertyOfObject(object, keyPropId);
						MDEntityStatusValue mdStatusValue = new MDEntityStatusValue ();
						mdStatusValue.setValue(statusValue);
						mdStatusValue.setX (counter*100);
						mdStatusValue.setY (counter*50);
						mdStatusValue.setText(statusValue);
						// Any failure while looking up the translated text is swallowed, leaving
						// the raw status value as the text.
						try
						{
							if (object instanceof IUniqueKeyProvider)
							{
								String key = ((IUniqueKeyProvider)object).getUniqueKey();
								String text = LiteralManagementFactory.getLiteralManagement().getTextForKey(mdEntity, key, ThreadContext.currentInstance().getSessionInformation().getLanguage());
								if (text != null)
									mdStatusValue.setText (text);
							}
						}
						catch (Throwable t)
						{}
						result.getStatusValues().add(mdStatusValue);
						
						// The key value also serves as the key for reading the full logic bean,
						// whose statusInfo property is fetched reflectively.
						ILogicBean lb = clb.read(statusValue);
						
						LBCcsmStatus lbStatusInfo = (LBCcsmStatus) Util.getPropertyOfObject(lb, "statusInfo");
						// Without statusInfo the value keeps its default position, is not a start
						// status and has no transitions.
						if (lbStatusInfo != null)
						{
							try
							{
								mdStatusValue.setX (lbStatusInfo.getBean().getDisplayX());
							}
							catch (Throwable t) {}
							try
							{
								mdStatusValue.setY (lbStatusInfo.getBean().getDisplayY());
							}
							catch (Throwable t) {}
							try
							{
								mdStatusValue.setStartStatus(lbStatusInfo.getBean().getIsStartStatus());
							}
							catch (Throwable t) {}
							List<LBCcsmStatusTransition> transitions = lbStatusInfo.getTransitions();
							for (LBCcsmStatusTransition transition: transitions)
							{
								String toStatusValue = transition.getBean().getStatusTo();
								String pageVariant = transition.getBean().getPageVariant();
								MDEntityStatusTransition mdTransition = new MDEntityStatusTransition ();
								mdTransition.setToValue(toStatusValue);
								mdTransition.setPageVariant(pageVariant);
								mdStatusValue.getTransitions().add(mdTransition);
							}
						}
						counter++;
					}
				}
			});
			result.setEntity(entity);
			return result;
		}
		catch (Throwable t)
		{
			// Every failure, including the metadata Errors thrown above, is logged and rethrown
			// wrapped in WrapperError.
			CLog.L.log(CLog.LL_ERR, "Problem when reading status from database", t);
			throw new WrapperError (t);
		}
	}
	
	/**
	 * Writes an edited graph back: each status value must match an existing record, whose start
	 * flag, display position and transitions are overwritten and then posted.
	 */
	public static void saveEntityStatus (final MDEntityStatus entityStatus)
	{
		try
		{
			new Activity ().executeOperation(new IOperation() {
				
				@Override
				public void run() throws Exception 
				{
					String entity = entityStatus.getEntity();
					if (entity == null)
						throw new Error ("Entity is not defined.");
					MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entity);
					
					String crudLBClassName = MDUtil.getCRUDLogicClassName (mdEntity);
					Class crudLBClass = Class.forName (crudLBClassName, false, HotDeployManager.currentClassLoader());
					ICrudLogicBean crudLB = (ICrudLogicBean) crudLBClass.newInstance();
					
					Class.forName (MDUtil.getLogicBeanClassName(mdEntity), false, HotDeployManager.currentClassLoader());
					List<MDProperty> keyProps = MDUtil.getKeys(mdEntity);
					
					int counter = 0;
					for (MDEntityStatusValue mdStatusValue: entityStatus.getStatusValues())
					{
						String statusValue = mdStatusValue.getValue();

						// A value without a matching record aborts the whole operation with an
						// Error.
						ILogicBean statusLB = crudLB.read(statusValue);
						if (statusLB == null)
							throw new Error ("Not allowed to create new status objects within status transition editor!");
						
						LBCcsmStatus lbStatusInfo = (LBCcsmStatus) Util.getPropertyOfObject(statusLB, "statusInfo");
						// A record lacking statusInfo gets one from its public no-argument
						// createStatusInfo method, looked up reflectively.
						if (lbStatusInfo == null)
						{
							Method m = statusLB.getClass().getMethod("createStatusInfo", null);
							lbStatusInfo = (LBCcsmStatus) m.invoke (statusLB, null);
						}
						lbStatusInfo.getBean().setIsStartStatus(mdStatusValue.isStartStatus());
						lbStatusInfo.getBean().setDisplayX(mdStatusValue.m_x);
						lbStatusInfo.getBean().setDisplayY(mdStatusValue.m_y);
						
						// Stored transitions are replaced wholesale: clearing first keeps
						// transitions removed in the editor from surviving, and each
						// createTransitions call adds a fresh child that is then filled.
						lbStatusInfo.getTransitions().clear();
						for (MDEntityStatusTransition mdTransition: mdStatusValue.getTransitions())
						{
							LBCcsmStatusTransition lbTransition = lbStatusInfo.createTransitions();
							lbTransition.getBean().setPageVariant(mdTransition.getPageVariant());
							lbTransition.getBean().setStatusTo(mdTransition.getToValue());
						}
						
						statusLB.post();
						counter++;
					}
				}
			});
		}
		catch (Throwable t)
		{
			// Unlike the read path, failures here are rethrown wrapped without being logged.
			throw new WrapperError (t);
		}
	}
	
}
