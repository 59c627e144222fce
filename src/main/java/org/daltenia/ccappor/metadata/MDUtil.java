/*
 * Loads the application metadata model from classpath XML and answers lookup and mapping questions
 * about it. When the class loads, initialize reads the root resource, appends the entities of each
 * included application, then passes the result through processAutomations. That step works on a
 * JAXB clone and adds standard properties, functions, sub-aspects and extension aspects; the
 * outcome is kept in the shared static s_mdApplication that getApplication returns. Most other
 * methods either search the entity, property and function lists and throw Error when nothing
 * matches, or map metadata data types to Java type names, classes and display formats. The text
 * and image helpers combine bean property values with the literal and attachment services through
 * buildUniqueKey.
 */
package org.daltenia.ccappor.metadata;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;

public class MDUtil implements IMDConstants {

	/**
	 * Shared result of initialize; stays null if reading the root metadata throws before the first
	 * assignment.
	 */
	static MDApplication s_mdApplication;
	
	/**
	 * Instantiated only in readMetaData, to get the class loader that loaded this code.
	 */
	static class MyDummyClass { };
	
	/**
	 * Set at the start of initialize, before any reading, so getApplication does not retry a load
	 * that failed.
	 */
	static boolean s_initialized = false;
	final static Object s_synchronizer = new Object();
	
	static {
		initialize();
	}
	
	private static void initialize() { 
		try
		{
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication ##################################");
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication");
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication");
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication");
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication");
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication");
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication ##################################");
			// The flag is raised before the reads. If a later step throws, the catch only logs,
			// and s_mdApplication keeps null or the last value assigned, for example the root
			// model without automations when an included application fails.
			s_initialized = true;
			CLog.L.log(CLog.LL_INF, "Reading metadata");
			s_mdApplication = readMetaData("ccappor");
			// Included entities are merged before processAutomations, so they also receive the
			// generated properties, functions and aspects.
			addIncludedApplications(s_mdApplication);
			
			s_mdApplication = processAutomations(s_mdApplication);
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "Initializing MDApplication - Error", t);
		}
		
	}

	/**
	 * Returns the shared model. The static block has already run initialize, so the locked path
	 * runs only while the flag is still false, and it checks the flag again under s_synchronizer
	 * so that only one thread runs initialize.
	 */
	public static MDApplication getApplication() {
		if (!s_initialized) {
			CLog.L.log(CLog.LL_INF, "Initializing MDApplication");
			synchronized (s_synchronizer) {
				if (!s_initialized) {
					initialize();
				}
			}
		}
		return s_mdApplication;
	}
	
	/**
	 * Unmarshals the named classpath resource as a standalone model. No included applications are
	 * merged, no automations are applied, and the shared model is not touched. Any failure is
	 * wrapped in WrapperError.
	 */
	public static MDApplication getApplication(String ccapporMetadataXmlResource) {
		try
		{
			String xml = new ClassloaderReader().readUTF8File(ccapporMetadataXmlResource, true); 
			Reader r = new StringReader(xml);
			JAXBContext jbContext = JAXBContext.newInstance(MDApplication.class);
			javax.xml.bind.Unmarshaller um = jbContext.createUnmarshaller();
			return (MDApplication) um.unmarshal(r);
		}
		catch (Throwable t)
		{
			throw new WrapperError(t);
		}
	}
	
	/**
	 * Searches by id in list order. Throws Error instead of returning null when no entity matches;
	 * a null id throws NullPointerException.
	 */
	public static MDEntity getEntity(MDApplication application, String id) {
		for (MDEntity ent : application.getEntities()) {
			if (id.equals(ent.getId())) {
				return ent;
			}
		}
		throw new Error("Could not find entity with id: " + id);
	}
	
	/**
	 * Keeps key properties in declaration order, which buildUniqueKey relies on to order the key
	 * segments.
	 */
	public static List<MDProperty> getKeys(MDEntity mde) {
		List<MDProperty> result = new ArrayList();
		for (MDProperty mdp : mde.getProperties()) {
			if (mdp.isKey()) {
				result.add(mdp);
			}
		}
		return result;
	}
	
	/**
	 * Each property lands in exactly one of this list or getLogicBeanProperties, depending on its
	 * logic bean flag.
	 */
	public static List<MDProperty> getPersistentProperties(MDEntity mde) {
		List<MDProperty> result = new ArrayList();
		for (MDProperty mdp : mde.getProperties()) {
			if (mdp.isLogicBeanProperty()) {
				continue;
			}
			result.add(mdp);
		}
		return result;
	}
	
	public static List<MDProperty> getLogicBeanProperties(MDEntity mde) {
		List<MDProperty> result = new ArrayList();
		for (MDProperty mdp : mde.getProperties()) {
			if (!mdp.isLogicBeanProperty()) {
				continue;
			}
			result.add(mdp);
		}
		return result;
	}
	
	public static List<MDProperty> getGuidProperties(MDEntity mde) {
		List<MDProperty> result = new ArrayList();
		for (MDProperty mdp : mde.getProperties()) {
			if ("guid".equals(mdp.getDataType())) {
				result.add(mdp);
			}
		}
		return result;
	}
	
	/**
	 * Key properties count as mandatory even when their mandatory flag is false; each property is
	 * added at most once.
	 */
	public static List<MDProperty> getMandatoryProperties(MDEntity mde) {
		List<MDProperty> result = new ArrayList();
		for (MDProperty mdp : mde.getProperties()) {
			if (mdp.isKey()) {
				result.add(mdp);
			} else if (mdp.isMandatory()) {
				result.add(mdp);
			}
		}
		return result;
	}
	
	public static String getClassName(MDEntity mde) {
		return Util.captitalizeFirst(mde.getId());
	}
	
	/**
	 * Example: id order with logic package p gives p.CLBOrder. The LB, T and DAO variants below
	 * differ only in the prefix and the package getter.
	 */
	public static String getCRUDLogicClassName(MDEntity mde) {
		String className = Util.captitalizeFirst(mde.getId());
		return mde.getLogicPackage() + ".CLB" + className;
	}
	
	public static String getLogicBeanClassName(MDEntity mde) {
		String className = Util.captitalizeFirst(mde.getId());
		return mde.getLogicPackage() + ".LB" + className;
	}
	
	public static String getEntityClassName(MDEntity mde) {
		String className = Util.captitalizeFirst(mde.getId());
		return mde.getPackage() + ".T" + className;
	}
	
	public static String getDAOClassName(MDEntity mde) {
		String className = Util.captitalizeFirst(mde.getId());
		return mde.getDaoPackage() + ".DAO" + className;
	}
	
	/**
	 * Maps metadata types to Java source type names. guid, image, attachment, clob, user and
	 * password all become String, and any value not listed, such as int or BigDecimal, is returned
	 * unchanged.
	 */
	public static String getJavaDataType(String dataType) {
		if ("guid".equals(dataType))
		{
			return "String"; 
		}
		else if ("DateTime".equals(dataType))
		{
			return "Date"; 
		}
		else if ("image".equals(dataType))
		{
			return "String"; 
		}
		else if ("attachment".equals(dataType))
		{
			return "String";
		}
		else if ("blob".equals(dataType))
		{
			return "byte[]";
		}
		else if ("clob".equals(dataType))
		{
			return "String";
		}
		else if ("user".equals(dataType))
		{
			return "String";
		}
		else if ("password".equals(dataType))
		{
			return "String";
		}
		else
		{
			return dataType;
		}
	}
	
	/**
	 * Unlike getJavaDataType, this accepts both metadata and Java names and maps Date and DateTime
	 * to java.sql.Date. It throws Error for any value not listed, including null.
	 */
	public static Class getJavaDataTypeAsClass(String dataType) {
		if ("String".equals(dataType))
		{
			return String.class; 
		}
		else if ("guid".equals(dataType))
		{
			return String.class; 
		}
		else if ("Date".equals(dataType))
		{
			return Date.class;
		}
		else if ("DateTime".equals(dataType))
		{
			return Date.class;
		}
		else if ("image".equals(dataType))
		{
			return String.class;
		}
		else if ("attachment".equals(dataType))
		{
			return String.class;
		}
		else if ("clob".equals(dataType))
		{
			return String.class;
		}
		else if ("blob".equals(dataType))
		{
			return byte[].class;
		}
		else if ("user".equals(dataType))
		{
			return String.class;
		}
		else if ("password".equals(dataType))
		{
			return String.class;
		}
		else if ("boolean".equals(dataType))
		{
			return boolean.class;
		}
		else if ("Boolean".equals(dataType))
		{
			return Boolean.class;
		}
		else if ("int".equals(dataType))
		{
			return int.class;
		}
		else if ("Integer".equals(dataType))
		{
			return Integer.class;
		}
		else if ("long".equals(dataType))
		{
			return long.class;
		}
		else if ("Long".equals(dataType))
		{
			return Long.class;
		}
		else if ("float".equals(dataType))
		{
			return float.class;
		}
		else if ("Float".equals(dataType))
		{
			return Float.class;
		}
		else if ("double".equals(dataType))
		{
			return double.class;
		}
		else if ("Double".equals(dataType))
		{
			return Double.class;
		}
		else if ("BigDecimal".equals(dataType))
		{
			return BigDecimal.class;
		}
		
		throw new Error("Unknown datatype: " + dataType);
	}
	
	public static List<String> getHibernateAnnotationsForDataType(String dataType) {
		List<String> result = new ArrayList();
		if ("clob".equals(dataType) || "blob".equals(dataType))
		{
			result.add("@Lob");
		}
		return result;
	}
	
	/**
	 * Examples: null and guid give null, Integer gives int, BigDecimal gives bigdecimal, DateTime
	 * gives datetime.
	 */
	public static String getCCFormat(String dataType) {
		if (dataType == null) {
			return null;
		}
		if (("guid").equals(dataType)) {
			return null;
		}
		if ("Integer".equals(dataType))
		{
			return "int";
		}
		if ("password".equals(dataType))
		{
			return "password";
		}
		return dataType.toLowerCase();
	}
	
	/**
	 * Only BigDecimal has a mask; everything else, including null, yields null.
	 */
	public static String getCCFormatMask(String dataType) {
		if (dataType == null) {
			return null;
		}
		if ("BigDecimal".equals(dataType))
		{
			return "dec2";
		}
		return null;
	}
	
	
	/**
	 * Rebuilds each candidate name the way getLogicBeanClassName does and compares it with
	 * Class.getName(). Throws Error when no entity fits.
	 */
	public static MDEntity getEntityForLogicBeanClass(MDApplication application, Class logicBeanClass) {
		String logicBeanClassName = logicBeanClass.getName();
		for (MDEntity mde : application.getEntities()) {
			String name = "LB" + Util.captitalizeFirst(mde.getId());
			name = mde.getLogicPackage() + "." + name;
			if (name.equals(logicBeanClassName)) {
				return mde;
			}
		}
		throw new Error("No entity meta data found for: " + logicBeanClass.getName());
	}
	
	/**
	 * Same scheme, using the T prefix and the entity package that getEntityClassName produces.
	 */
	public static MDEntity getEntityForEntityBeanClass(MDApplication application, Class entityBeanClass) {
		String entityBeanClassName = entityBeanClass.getName();
		for (MDEntity mde : application.getEntities()) {
			String name = "T" + Util.captitalizeFirst(mde.getId());
			name = mde.getPackage() + "." + name;
			if (name.equals(entityBeanClassName)) {
				return mde;
			}
		}
		throw new Error("No entity meta data found for: " + entityBeanClass.getName());
	}
	
	/**
	 * Throws Error when no property matches; a property with a null id causes NullPointerException
	 * before later properties are checked.
	 */
	public static MDProperty getProperty(MDEntity entity, String propertyId)
	{
		for (MDProperty property: entity.getProperties())
		{
			if (property.getId().equals(propertyId))
			{
				return property;
			}
		}
		throw new Error("No property meta data found for: " + entity.getId() + "/" + propertyId);
	}
	
	public static MDFunction getFunction(MDEntity entity, String functionId)
	{
		for (MDFunction function: entity.getFunctions())
		{
			if (function.getId().equals(functionId))
			{
				return function;
			}
		}
		throw new Error("No property meta data found for: " + entity.getId() + "/" + functionId);
	}
	
	public static MDSubAspect getSubAspect(MDEntity entity, String subAspectId)
	{
		for (MDSubAspect subAspect: entity.getSubAspects())
		{
			if (subAspect.getId().equals(subAspectId))
			{
				return subAspect;
			}
		}
		throw new Error("No subaspect meta data found for: " + entity.getId() + "/" + subAspectId);
	}
	
	public static MDExtensionAspect getExtensionAspect(MDEntity entity, String extensionAspectId)
	{
		for (MDExtensionAspect extensionAspect: entity.getExtensionAspects())
		{
			if (extensionAspect.getId().equals(extensionAspectId))
			{
				return extensionAspect;
			}
		}
		throw new Error("No extension aspect meta data found for: " + entity.getId() + "/" + extensionAspectId);
	}
	
	/**
	 * Returns the first property flagged as status, or null if there is none; unlike the lookups
	 * above it does not throw.
	 */
	public static MDProperty getStatusProperty(MDEntity mdEntity)
	{
		for (MDProperty mdp : mdEntity.getProperties())
		{
			if (mdp.isStatus())
			{
				return mdp;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first entity, in list order, whose sub-aspects or extension aspects name this
	 * entity's id, or null. processAutomations adds aspects pointing to ccsmStatus, cclmLiterals
	 * and ccamImages to many entities, so asking about those returns only the first such entity.
	 */
	public static MDEntity getOwningEntity(MDApplication application, MDEntity entity)
	{
		for (MDEntity mde : application.getEntities())
		{
			for (MDSubAspect subAspect: mde.getSubAspects())
			{
				if (subAspect.getEntity().equals(entity.getId()))
				{
					return mde;
				}
			}
			for (MDExtensionAspect extensionAspect: mde.getExtensionAspects())
			{
				if (extensionAspect.getEntity().equals(entity.getId()))
				{
					return mde;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Goes through getApplication, so it reads the shared, processed model.
	 */
	public static String getCurrentDispatcherId()
	{
		return getApplication().getDispatcherId();
	}
	
	public static boolean checkIfDataTypeIsBoolean (String dataType)
	{
		if (dataType == null)
		{
			return false;
		}
		if ("boolean".equals(dataType))
		{
			return true;
		}
		if ("Boolean".equals(dataType))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Recognises primitive and boxed numeric names plus BigDecimal; metadata-only types such as
	 * guid return false.
	 */
	public static boolean checkIfDataTypeIsNumber (String dataType)
	{
		if (dataType == null)
		{
			return false;
		}
		if ("BigDecimal".equals(dataType))
		{
			return true;
		}
		if ("double".equals(dataType))
		{
			return true;
		}
		if ("Double".equals(dataType))
		{
			return true;
		}
		if ("float".equals(dataType))
		{
			return true;
		}
		if ("Float".equals(dataType))
		{
			return true;
		}
		if ("int".equals(dataType))
		{
			return true;
		}
		if ("Integer".equals(dataType))
		{
			return true;
		}
		if ("long".equals(dataType))
		{
			return true;
		}
		if ("Long".equals(dataType))
		{
			return true;
		}
		return false;
	}
	
	public static boolean checkIfDataTypeIsDate (String dataType)
	{
		if (dataType == null)
		{
			return false;
		}
		if ("Date".equals(dataType))
		{
			return true;
		}
		if ("DateTime".equals(dataType))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the raw property value or, when the linked entity uses literal management, value /
	 * text with the text looked up for the referenced record in the given language. Example: value
	 * 7 with text Red gives "7 / Red"; no text gives "7 / ???". Any Throwable is logged and yields
	 * the value plus " / ??????", where the value is null if the failure came before it was read.
	 */
	public static Object getTextedObjectForReferencedEntity(MDProperty beanProperty, Object bean, String language)
	{
		Object propValue = null;
		try
		{
			if (bean == null)
			{
				return null;
			}
			propValue = Util.getPropertyOfObject(bean, beanProperty.getId());
			if (propValue == null)
			{
				return null;
			}
			
			if (beanProperty.getLinkedEntity() == null)
			{
				return propValue;
			}
			
			// getEntity throws for an unknown linked id, and the catch below turns that into the
			// ?????? result.
			MDEntity linkedEntity = MDUtil.getEntity(MDUtil.getApplication(), beanProperty.getLinkedEntity());
			if (!linkedEntity.getWithLiteralManagement())
			{
				return propValue;
			}
			
			// Keys are named by the linked entity's property ids. The linked property gets this
			// property's value, and each additional reference copies a fromProperty of this bean
			// into a toProperty of the target.
			Map<String,Object> keys = new HashMap();
			keys.put(beanProperty.getLinkedProperty(), Util.getPropertyOfObject(bean, beanProperty.getId()));
			for (MDAddReference mdAR: beanProperty.getAddReferences())
			{
				keys.put(mdAR.getToProperty(), Util.getPropertyOfObject(bean, mdAR.getFromProperty()));
			}
			
			String uniqueKey = MDUtil.buildUniqueKey(linkedEntity, keys);

			String text = LiteralManagementFactory.getLiteralManagement().getTextForKey(linkedEntity, uniqueKey, language);
			if (text == null)
			{
				text = "???";
			}
			return propValue + " / " + text;
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "##### " + t.toString());
			return propValue + " / ??????";
		}
	}
	
	public static Object getTextedObjectForReferencedLogicBean(MDProperty beanProperty, ILogicBean logicBean, String language)
	{
		Object propValue = null;
		try
		{
			if (logicBean == null)
			{
				return null;
			}
			// The displayed value comes from the logic bean, but the key values below are read
			// from its underlying bean.
			propValue = Util.getPropertyOfLogicBean(logicBean, beanProperty);
			if (propValue == null)
			{
				return null;
			}
			
			if (beanProperty.getLinkedEntity() == null)
			{
				return propValue;
			}
			
			MDEntity linkedEntity = MDUtil.getEntity(MDUtil.getApplication(), beanProperty.getLinkedEntity());
			if (!linkedEntity.getWithLiteralManagement())
			{
				return propValue;
			}
			
			Map<String,Object> keys = new HashMap();
			keys.put(beanProperty.getLinkedProperty(), Util.getPropertyOfObject(logicBean.getBean(), beanProperty.getId()));
			for (MDAddReference mdAR: beanProperty.getAddReferences())
			{
				keys.put(mdAR.getToProperty(), Util.getPropertyOfObject(logicBean.getBean(), mdAR.getFromProperty()));
			}
			
			String uniqueKey = MDUtil.buildUniqueKey(linkedEntity, keys);

			String text = LiteralManagementFactory.getLiteralManagement().getTextForKey(linkedEntity, uniqueKey, language);
			if (text == null)
			{
				text = "???";
			}
			return propValue + " / " + text;
		}
		catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "##### " + t.toString());
			return propValue + " / ??????";
		}
	}
	
	/**
	 * Builds the key the same way as the text helpers, but for image-managed linked entities.
	 * Returns an attachment URL for the key from readImage16, or null for no value, no link, no
	 * image management, no image, or any error; errors are swallowed without logging.
	 */
	public static String getImageURLForrReferencedEntityBean(MDProperty beanProperty, Object bean)
	{
		Object propValue = null;
		try
		{
			if (bean == null)
			{
				return null;
			}
			propValue = Util.getPropertyOfObject(bean, beanProperty.getId());
			if (propValue == null)
			{
				return null;
			}
			
			if (beanProperty.getLinkedEntity() == null)
			{
				return null;
			}
			
			MDEntity linkedEntity = MDUtil.getEntity(MDUtil.getApplication(), beanProperty.getLinkedEntity());
			if (!linkedEntity.getWithImageManagement())
			{
				return null;
			}
			
			Map<String,Object> keys = new HashMap();
			keys.put(beanProperty.getLinkedProperty(), Util.getPropertyOfObject(bean, beanProperty.getId()));
			for (MDAddReference mdAR: beanProperty.getAddReferences())
			{
				keys.put(mdAR.getToProperty(), Util.getPropertyOfObject(bean, mdAR.getFromProperty()));
			}
			
			String uniqueKey = MDUtil.buildUniqueKey(linkedEntity, keys);

			String imageKey = AttachmentManagementFactory.getAttachmentManagement().readImage16(uniqueKey);
			if (imageKey == null)
			{
				return null;
			}
			return Util.buildAttachmentURL(imageKey);
		}
		catch (Throwable t)
		{
			return null;
		}
	}
	
	/**
	 * The format is entityId:k1/k2 in key declaration order. Example: entity order with keys id
	 * and pos and map {id=7, pos=2} gives "order:7/2". A key missing from the map appends null,
	 * and an entity with no keys gives "order:".
	 */
	public static String buildUniqueKey(MDEntity mdEntity, Map<String,Object> keyAttributes)
	{
		StringBuffer sb = new StringBuffer();
		List<MDProperty> keyProps = MDUtil.getKeys(mdEntity);
		sb.append(mdEntity.getId());
		sb.append(":");
		int counter = 0;
		for (MDProperty keyProp : keyProps)
		{
			if (counter != 0)
			{
				sb.append("/");
			}
			sb.append(keyAttributes.get(keyProp.getId()));
			counter++;
		}
		return sb.toString();
	}
	
	/**
	 * Selects functions by their type string; after processAutomations this includes onCCSave and
	 * onCCRemove.
	 */
	public static List<MDFunction> getTopFunctions(MDEntity mdEntity)
	{
		List<MDFunction> result= new ArrayList();
		for (MDFunction f: mdEntity.getFunctions())
		{
			if ("detailTop".equals(f.getType()))
			{
				result.add(f);
			}
		}
		return result;
	}
	
	public static List<MDFunction> getBodyFunctions(MDEntity mdEntity)
	{
		List<MDFunction> result= new ArrayList();
		for (MDFunction f: mdEntity.getFunctions())
		{
			if ("detailBody".equals(f.getType()))
			{
				result.add(f);
			}
		}
		return result;
	}
	
	/**
	 * After processAutomations this includes onCCListNew and onCCListDetail.
	 */
	public static List<MDFunction> getListTopFunctions(MDEntity mdEntity)
	{
		List<MDFunction> result= new ArrayList();
		for (MDFunction f: mdEntity.getFunctions())
		{
			if ("listTop".equals(f.getType()))
			{
				result.add(f);
			}
		}
		return result;
	}
	
	/**
	 * False when the property is null or has no linked entity; an unknown linked id still throws
	 * from getEntity.
	 */
	public static boolean checkIfPropertyProvidesImage(MDProperty mdProperty)
	{
		MDEntity mdEntity = getLinkedEntity(mdProperty);
		if (mdEntity == null)
		{
			return false;
		}
		return mdEntity.getWithImageManagement();
	}
	
	public static MDEntity getLinkedEntity(MDProperty mdProperty)
	{
		if (mdProperty == null)
		{
			return null;
		}
		String linkedEntityId = mdProperty.getLinkedEntity();
		if (linkedEntityId == null)
		{
			return null;
		}
		return MDUtil.getEntity(MDUtil.getApplication(), linkedEntityId);
	}
	
	/**
	 * Excludes attachment, image, blob and password types; a null data type counts as queryable.
	 */
	public static boolean checkIfPropertyCanBeQueried(MDProperty property)
	{
		if ("attachment".equals(property.getDataType()))
		{
			return false;
		}
		if ("image".equals(property.getDataType()))
		{
			return false;
		}
		if ("blob".equals(property.getDataType()))
		{
			return false;
		}
		if ("password".equals(property.getDataType()))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Copies only the entities of each included application; the included applications of an
	 * included application are not followed. A missing resource passes its exception up to
	 * initialize.
	 */
	private static void  addIncludedApplications(MDApplication application) throws Exception
	{
		if (application == null)
		{
			return;
		}
		
		for (String includedApplicationName: application.getIncludedApplications())
		{
			MDApplication mdIncludedApp = readMetaData(includedApplicationName);
			application.getEntities().addAll(mdIncludedApp.getEntities());
		}
	}
	
	/**
	 * The resource name is the application name plus .metadata.xml, resolved by this class's class
	 * loader. The whole XML is logged at info level before parsing, and errors are logged and
	 * rethrown.
	 */
	private static MDApplication readMetaData(String includedApplicationName) throws Exception
	{
		try
		{
			ClassLoader currentClassLoader = new MyDummyClass().getClass().getClassLoader();
			String xml = new ClassloaderReader(currentClassLoader).readUTF8File(includedApplicationName + ".metadata.xml", true); 
			CLog.L.log(CLog.LL_INF, "XML that is read: \n\n" + xml);
			Reader r = new StringReader(xml);
			JAXBContext jbContext = JAXBContext.newInstance(MDApplication.class);
			javax.xml.bind.Unmarshaller um = jbContext.createUnmarshaller();
			return (MDApplication) um.unmarshal(r);
		}
		catch (Exception exc)
		{
			CLog.L.log(CLog.LL_ERR, "Error when reading meta data", exc);
			throw exc;
		}
	}
	
	/**
	 * Works on a deep copy, so the argument stays unchanged and callers must use the returned
	 * model. Running it again on an already processed model appends the generated members a second
	 * time.
	 */
	public static MDApplication processAutomations(MDApplication mda)
	{
		try
		{
			mda = createClone(mda);
			// if entity is language or status managed, add text and description properties after the key properties
			for (MDEntity mde : mda.getEntities())
			{
				if (mde.getWithLiteralManagement() || mde.getWithStatusManagement())
				{
					MDProperty mdProperty;
					// insertIndex ends just after the leading run of key properties. Keys id and
					// code followed by name give 2, so literalText goes to 2 and
					// literalDescription to 3; a first property that is not a key gives 0.
					int insertIndex = 0;
					for (int i=0;i<mde.getProperties().size();i++)
					{
						MDProperty mdp = mde.getProperties().get(i);
						if (!mdp.isKey())
						{
							break;
						}
						insertIndex = i+1;
					}
					
					mdProperty = new MDProperty();
					mde.getProperties().add(insertIndex,mdProperty);
					mdProperty.setId("literalText");
					mdProperty.setText("Text");
					mdProperty.setDataType("String");
					mdProperty.setLength(100);
					mdProperty.setMandatory(true);

					mdProperty.setLogicBeanProperty(true);
					mdProperty.setVirtualTextProperty(true);
					// Without auto texts the literal properties are flagged flush; with auto texts
					// they are hidden instead.
					if (mde.getAutoTexts().size() == 0)
					{
						mdProperty.setFlush(true);
					}
					else
					{
						mdProperty.setHide(true);
					}
					
					mdProperty = new MDProperty();
					insertIndex++;
					mde.getProperties().add(insertIndex,mdProperty);
					mdProperty.setId("literalDescription");
					mdProperty.setText("Description");
					mdProperty.setDataType("String");
					mdProperty.setLength(1000);
					mdProperty.setLogicBeanProperty(true);
					mdProperty.setVirtualTextProperty(true);
					if (mde.getAutoTexts().size() == 0)
					{
						mdProperty.setFlush(true);
					}
					else
					{
						mdProperty.setHide(true);
					}
						
				}
				
				// detail functions
				MDFunction mdFunction;
				
				// Every entity, whatever its flags, receives these two detail functions and two
				// list functions.
				mdFunction = new MDFunction();
				mde.getFunctions().add(mdFunction);
				mdFunction.setId("onCCSave");
				mdFunction.setText("Save");
				mdFunction.setType("detailTop");
				mdFunction.setHide(true);
				
				mdFunction = new MDFunction();
				mde.getFunctions().add(mdFunction);
				mdFunction.setId("onCCRemove");
				mdFunction.setText("Remove");
				mdFunction.setType("detailTop");
				mdFunction.setHide(true);
				
				// list functions
				mdFunction = new MDFunction();
				mde.getFunctions().add(mdFunction);
				mdFunction.setId("onCCListNew");
				mdFunction.setText("New");
				mdFunction.setType("listTop");
				mdFunction.setHide(true);
				
				mdFunction = new MDFunction();
				mde.getFunctions().add(mdFunction);
				mdFunction.setId("onCCListDetail");
				mdFunction.setText("New");
				mdFunction.setType("listTop");
				mdFunction.setHide(true);

				// if entity is status managed, add as extension aspect
				
				if (mde.getWithStatusManagement())
				{
					// Status management switches on literal and image management before the checks
					// below, so status-managed entities also get the literals sub-aspect and the
					// images aspect. Their literal properties were already added above through the
					// OR condition.
					MDExtensionAspect mdExtensionAspect = new MDExtensionAspect();
					mde.getExtensionAspects().add(mdExtensionAspect);
					mdExtensionAspect.setId("statusInfo");
					mdExtensionAspect.setEntity("ccsmStatus");
					mdExtensionAspect.setText("Status Information");
					
					// automatically add literal and image management to entity
					mde.setWithLiteralManagement(true);
					mde.setWithImageManagement(true);
				}
				
				// if entity is language managed, add a subaspect texts
				if (mde.getWithLiteralManagement())
				{
					// add literals as a subaspect
					MDSubAspect mdSubAspect = new MDSubAspect();
					mde.getSubAspects().add(mdSubAspect);
					mdSubAspect.setId("literals");
					mdSubAspect.setEntity("cclmLiterals");
					mdSubAspect.setText("Texts");
					mdSubAspect.setUniqueKeyProperty("entityKey");

					// With auto texts the Texts sub-aspect is hidden, matching the hidden literal
					// properties.
					if (mde.getAutoTexts().size() > 0)
					{
						mdSubAspect.setHide(true);
					}
				}
				
				// if entity is image managed, add as extension aspect
				
				if (mde.getWithImageManagement())
				{
					MDExtensionAspect mdExtensionAspect = new MDExtensionAspect();
					mde.getExtensionAspects().add(mdExtensionAspect);
					mdExtensionAspect.setId("images");
					mdExtensionAspect.setEntity("ccamImages");
					mdExtensionAspect.setText("Images");
					mdExtensionAspect.setUniqueKeyProperty("entityKey");

				}
		
				
			}
			return mda;
		}
		catch (Throwable t)
		{
			throw new Error(t);
		}	
	}
	
	/**
	 * Makes a deep copy by marshalling to formatted UTF-8 XML and unmarshalling it, so only state
	 * that JAXB maps survives the copy; failures become Error.
	 */
	private static MDApplication createClone(MDApplication mda)
	{
		try
		{
			JAXBContext jbContext = JAXBContext.newInstance(MDApplication.class);
			javax.xml.bind.Marshaller m = jbContext.createMarshaller();
			m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);      
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			Writer writer = new StringWriter();
			m.marshal(mda, writer);
			String xml = writer.toString();
			
			Reader r = new StringReader(xml);
			javax.xml.bind.Unmarshaller um = jbContext.createUnmarshaller();
			return (MDApplication) um.unmarshal(r);
		}
		catch (Throwable t)
		{
			throw new Error(t);
		}	
	}
}
