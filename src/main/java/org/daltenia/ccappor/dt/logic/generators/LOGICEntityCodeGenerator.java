/*
 * Generates two Java source files for one metadata entity by loading text templates from the
 * classpath and filling their ${...} placeholders with code built from the entity's metadata: a
 * CRUD logic bean named CLB plus the class name, and a logic bean named LB plus the class name.
 * generate() writes the CRUD bean and then the logic bean. The logic bean pass walks the entity's
 * extension aspects and sub-aspects and calls private helpers that emit read, create, remove,
 * delete, save and complete methods for each aspect. The four fields are set once in the
 * constructor and only read afterwards. Both outputs are written under the logic package's path
 * and also printed to standard output.
 */
package org.daltenia.ccappor.dt.logic.generators;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDAutoText;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDExtensionAspect;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSubAspect;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.file.FileManager;

public class LOGICEntityCodeGenerator
{
    /**
     * Root output directory. The package path is appended to it with no separator in between, so
     * it has to end with one; for example "gen/" plus package "a.b.logic" gives
     * "gen/a/b/logic/LBOrder.java" for class name "Order".
     */
    String m_srcDirectoryWS;

    MDApplication m_mdApplication;

    MDEntity m_mdEntity;

    /**
     * Entity id passed through Util.captitalizeFirst. It is the suffix of every generated type
     * name: LB, CLB, and T...PK for composite keys.
     */
    String m_className;

    public LOGICEntityCodeGenerator(MDApplication mdApplication, MDEntity mdEntity,
            String srcDirectoryWS)
    {
        m_srcDirectoryWS = srcDirectoryWS;
        m_mdEntity = mdEntity;
        m_mdApplication = mdApplication;
        m_className = Util.captitalizeFirst(mdEntity.getId());
    }

    /**
     * Neither generator changes any field, so the two runs are independent. The order only decides
     * which file is written and printed first.
     */
    public void generate()
    {
        generateCrudLogicBean();
        generateLogicBeanClass();
    }

    public void generateLogicBeanClass()
    {

        String result = new ClassloaderReader().readUTF8File(
                "org/daltenia/ccappor/dt/logic/generators/Template_LogicBean.java_", true);
        // String.replace swaps every literal occurrence of the placeholder and does not use regex.
        // A placeholder missing from the template is simply left alone.
        result = result.replace("${package}", m_mdEntity.getLogicPackage());
        result = result.replace("${class}", m_className);
        result = result.replace("${id}", m_mdEntity.getId());
        result = result.replace("${packageDAO}", m_mdEntity.getDaoPackage());
        result = result.replace("${packageEntity}", m_mdEntity.getPackage());
        String ownerClass = "ILogicBean";
        result = result.replace("${ownerClass}", ownerClass);
        // With zero or one key property the generated key type stays String. With two or more it
        // becomes the composite key class; for example, two keys and class "Order" give
        // "TOrderPK".
        String classKey = "String";
        if (MDUtil.getKeys(m_mdEntity).size() > 1)
            classKey = "T" + m_className + "PK";
        result = result.replace("${classKey}", classKey);

        // Each buffer collects the text for one template placeholder and gets one fragment per
        // aspect. All of them are substituted in a single pass near the end of the method.
        StringBuffer members = new StringBuffer();
        StringBuffer settergetters = new StringBuffer();
        StringBuffer subAspectObjectsSB = new StringBuffer();
        StringBuffer readSB = new StringBuffer();
        StringBuffer saveSubBeansSB = new StringBuffer();
        StringBuffer deleteSubBeansSB = new StringBuffer();
        StringBuffer prepareSubBeansSB = new StringBuffer();
        StringBuffer completeSubBeansSB = new StringBuffer();
        StringBuffer completeTextByAutoTextPropertiesSB = new StringBuffer();
        // A HashSet collapses duplicate packages, but its iteration order is not defined, so the
        // order of the emitted import lines can differ between runs.
        Set<String> importPackages = new HashSet<String>();

        // Each extension aspect is a single optional related bean. It contributes a field and
        // getter, the generated read/create/remove and delete/save/complete methods, and one call
        // in each lifecycle hook. Fields use the id as given, while method names use the
        // capitalized id.
        for (MDExtensionAspect mdExtensionAspect : m_mdEntity.getExtensionAspects())
        {
            readSB.append(createExtensionAspectRead(mdExtensionAspect));
            readSB.append(createExtensionAspectSave(mdExtensionAspect));
            String extId = mdExtensionAspect.getId();
            String extCapId = Util.captitalizeFirst(extId);
            String extCapEntityId = Util.captitalizeFirst(mdExtensionAspect.getEntity());
            members.append("    LB" + extCapEntityId + " m_" + extId + ";\n");
            settergetters.append("    public LB" + extCapEntityId + " get" + extCapId
                    + "() { return m_" + extId + "; }\n");
            // In the generated prepare hook, the read must come before the map registration:
            // registration is skipped while the field is still null, so a bean that was never read
            // or created is not registered.
            prepareSubBeansSB.append("        if (beanAlreadyExists) read" + extCapId + "();\n");
            prepareSubBeansSB.append("        if (m_" + extId + " != null) m_extensionBeans.put(\""
                    + extId + "\",m_" + extId + ");\n");
            saveSubBeansSB.append("        save" + extCapId + "();\n");
            deleteSubBeansSB.append("        delete" + extCapId + "();\n");
            completeSubBeansSB.append("        complete" + extCapId + "();\n");
        }

        // Each sub-aspect is a list of child beans held in a LogicBeanList. Its prepare hook
        // creates the list if needed, registers it in m_subBeans, and only then reads. This works
        // because the generated read clears and refills the existing list rather than replacing
        // it, so the registered instance stays current.
        for (MDSubAspect mdSubAspect : m_mdEntity.getSubAspects())
        {
            readSB.append(createSubAspectRead(mdSubAspect));
            readSB.append(createSubAspectSave(mdSubAspect));
            String subId = mdSubAspect.getId();
            String subCapId = Util.captitalizeFirst(mdSubAspect.getId());
            String subCapEntityId = Util.captitalizeFirst(mdSubAspect.getEntity());
            members.append("    LogicBeanList<LB" + subCapEntityId + "> m_" + mdSubAspect.getId()
                    + ";\n");
            settergetters.append("    public LogicBeanList<LB" + subCapEntityId + "> get"
                    + subCapId + "() { return m_" + subId + "; }\n");
            // The generated deleteX and saveX loop over this list with no null check. They
            // therefore rely on this prepare step having created it first.
            prepareSubBeansSB.append("        if (m_" + subId + " == null) m_" + subId
                    + " = new LogicBeanList<LB" + subCapEntityId + ">();\n");
            prepareSubBeansSB.append("        m_subBeans.put(\"" + subId + "\",m_" + subId
                    + ");\n");
            prepareSubBeansSB.append("        if (beanAlreadyExists) read" + subCapId + "();\n");
            saveSubBeansSB.append("        save" + subCapId + "();\n");
            deleteSubBeansSB.append("        delete" + subCapId + "();\n");
            completeSubBeansSB.append("        complete" + subCapId + "();\n");
        }

        StringBuffer literalsettergetters = new StringBuffer();
        // With literal management on, the bean gets four accessors that delegate to
        // LiteralManagementFactory, plus wildcard imports of the two packages those calls need.
        // With it off, the import and accessor placeholders become empty.
        if (m_mdEntity.getWithLiteralManagement())
        {
            importPackages.add("org.daltenia.ccapporbaseapps.logic");
            importPackages.add("org.daltenia.ccapporbaseapps.data");
            literalsettergetters
                    .append("    public void setLiteralText(String value) { LiteralManagementFactory.getLiteralManagement().setTextInLogicBean(this,value); }\n");
            literalsettergetters
                    .append("    public String getLiteralText() { return LiteralManagementFactory.getLiteralManagement().getTextFromLogicBean(this); }\n");
            literalsettergetters
                    .append("    public void setLiteralDescription(String value) { LiteralManagementFactory.getLiteralManagement().setDescriptionInLogicBean(this,value); }\n");
            literalsettergetters
                    .append("    public String getLiteralDescription() { return LiteralManagementFactory.getLiteralManagement().getDescriptionFromLogicBean(this); }\n");
            // Auto texts are only emitted when literal management is on. The generated code fills
            // one array slot per auto text property, in metadata order, concatenates the slots,
            // and stores the result as the text with the "ALL" argument. For two auto texts this
            // gives new String[2] and assignments to parts[0] and parts[1].
            if (m_mdEntity.getAutoTexts().size() > 0)
            {
                completeTextByAutoTextPropertiesSB.append("        String[] parts = new String["
                        + m_mdEntity.getAutoTexts().size() + "];\n");
                // Slot index in the generated array. It advances once per auto text, so the last
                // slot written is size minus one.
                int counter = 0;
                for (MDAutoText mdAutoText : m_mdEntity.getAutoTexts())
                {
                    String cappropName = Util.captitalizeFirst(mdAutoText.getProperty());
                    completeTextByAutoTextPropertiesSB.append("        parts[" + counter
                            + "] = m_bean.get" + cappropName + "();\n");
                    counter++;
                }
                completeTextByAutoTextPropertiesSB
                        .append("        String text = concatenate(parts);\n");
                completeTextByAutoTextPropertiesSB
                        .append("        LiteralManagementFactory.getLiteralManagement().setTextInLogicBean(this,text,\"ALL\");\n");
            }
        }

        // Only literal management adds packages, so without it ${import} becomes an empty string.
        StringBuffer importSB = new StringBuffer();
        for (String importPackage : importPackages)
        {
            importSB.append("import " + importPackage + ".*;\n");
        }
        result = result.replace("${import}", importSB.toString());
        result = result.replace("${members}", members.toString());
        // Nothing is ever appended to subAspectObjectsSB, so this placeholder is always replaced
        // with empty text.
        result = result.replace("${getSubAspectObjects}", subAspectObjectsSB.toString());
        result = result.replace("${settergetters}", settergetters.toString());
        result = result.replace("${literalsettergetters}", literalsettergetters.toString());
        result = result.replace("${read}", readSB.toString());
        result = result.replace("${prepareSubBeans}", prepareSubBeansSB.toString());
        result = result.replace("${saveSubBeans}", saveSubBeansSB.toString());
        result = result.replace("${completeSubBeans}", completeSubBeansSB.toString());
        result = result.replace("${completeTextByAutoTextProperties}",
                completeTextByAutoTextPropertiesSB.toString());

        result = result.replace("${deleteSubBeans}", deleteSubBeansSB.toString());

        // The dots of the logic package become slashes, and the file name is "LB" plus the class
        // name. The directory is created before the write.
        String fileName = m_srcDirectoryWS
                + m_mdEntity.getLogicPackage().replace('.', '/') + "/LB" + m_className + ".java";
        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, result, true);

        // The whole generated source is echoed to standard output after the file is written.
        System.out.println("==========================================");
        System.out.println(result);

    }

    /**
     * Uses the same header placeholders as the logic bean, without ${ownerClass}. Its only
     * per-entity fragment is ${fillSubAspects}.
     */
    public void generateCrudLogicBean()
    {

        String result = new ClassloaderReader().readUTF8File(
                "org/daltenia/ccappor/dt/logic/generators/Template_CrudLogicBean.java_", true);
        result = result.replace("${package}", m_mdEntity.getLogicPackage());
        result = result.replace("${class}", m_className);
        result = result.replace("${id}", m_mdEntity.getId());
        result = result.replace("${packageDAO}", m_mdEntity.getDaoPackage());
        result = result.replace("${packageEntity}", m_mdEntity.getPackage());
        String classKey = "String";
        if (MDUtil.getKeys(m_mdEntity).size() > 1)
            classKey = "T" + m_className + "PK";
        result = result.replace("${classKey}", classKey);

        StringBuffer fillSB = new StringBuffer();

        // For each sub-aspect, emits a line that passes eei.getBean() to a readX method and hands
        // the result to the matching setter on eei. The lines appear in metadata order.
        for (MDSubAspect mdSubAspect : m_mdEntity.getSubAspects())
        {
            String subCapId = Util.captitalizeFirst(mdSubAspect.getId());
            fillSB.append("        eei.set" + subCapId + "(read" + subCapId
                    + "(eei.getBean()));\n");
        }
        result = result.replace("${fillSubAspects}", fillSB.toString());

        // Same path rule as the logic bean, with the "CLB" prefix instead of "LB".
        String fileName = m_srcDirectoryWS
                + m_mdEntity.getLogicPackage().replace('.', '/') + "/CLB" + m_className + ".java";
        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, result, true);

        System.out.println("==========================================");
        System.out.println(result);

    }

    /**
     * Despite its name, this emits three methods for one extension aspect: readX loads it, createX
     * makes a new one, and removeX drops it from memory.
     */
    private String createExtensionAspectRead(MDExtensionAspect mdExtensionAspect)
    {
        StringBuffer sb = new StringBuffer();
        String extId = mdExtensionAspect.getId();
        String extCapId = Util.captitalizeFirst(mdExtensionAspect.getId());
        String extCapEntityId = Util.captitalizeFirst(mdExtensionAspect.getEntity());

        sb.append("    protected void read" + extCapId + "()\n");
        sb.append("    {\n");
        sb.append("        DAO" + extCapEntityId + " dao = new DAO" + extCapEntityId + "();\n");
        sb.append("        List params = new ArrayList();\n");
        StringBuffer whereClause = new StringBuffer();
        int counter = 0;
        List<MDProperty> keyProps = MDUtil.getKeys(m_mdEntity);
        // The extension rows are matched to the owner in one of two ways. Without a unique key
        // property, each key of the owning entity becomes a condition on a column with the same
        // name, joined by AND, with named parameters p0, p1, and so on added to params in the same
        // order. Keys "a" and "b" give "a=:p0 AND b=:p1". With a unique key property "u", the
        // clause is "u=:p0" and its only parameter is m_bean.getUniqueKey().
        if (mdExtensionAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capFromProperty = Util.captitalizeFirst(keyProp.getId());
                sb.append("        params.add(m_bean.get" + capFromProperty + "());\n");
                if (counter != 0)
                    whereClause.append(" AND ");
                whereClause.append(keyProp.getId() + "=:p" + counter);
                counter++;
            }
        }
        else
        {
            whereClause.append(mdExtensionAspect.getUniqueKeyProperty() + "=:p" + counter);
            sb.append("        params.add(m_bean.getUniqueKey());\n");
            counter++;
        }
        sb.append("        CrudQuery query= new CrudQuery(\"" + whereClause + "\",params);\n");
        sb.append("        List<T" + extCapEntityId + "> beans = dao.query(query);\n");
        // No match sets the field to null. Otherwise only the first row is wrapped and owned with
        // ROLE_EXTENSIONASPECT, and any further rows are ignored.
        sb.append("        if (beans == null || beans.size() == 0)\n");
        sb.append("        {\n");
        sb.append("            m_" + extId + " = null;\n");
        sb.append("        }\n");
        sb.append("        else\n");
        sb.append("        {\n");
        sb.append("            m_" + extId + " = new LB" + extCapEntityId + "(beans.get(0));\n");
        sb.append("            m_" + extId + ".setOwner(this,ROLE_EXTENSIONASPECT,\"" + extId
                + "\");\n");
        sb.append("        }\n");
        sb.append("    }\n");

        // createX builds the new bean through the CRUD class, sets its owner, and copies the
        // owner's keys onto it so it matches the same query readX uses. It then registers the bean
        // in m_extensionBeans and notifies listeners. Calling it again replaces the previous bean
        // in both the field and the map.
        sb.append("    public LB" + extCapEntityId + " create" + extCapId + "()\n");
        sb.append("    {\n");
        sb.append("        CLB" + extCapEntityId + " crud = new CLB" + extCapEntityId + "();\n");
        sb.append("        m_" + extId + " = crud.createNewInstance();\n");
        sb.append("        m_" + extId + ".setOwner(this,ROLE_EXTENSIONASPECT,\"" + extId
                + "\");\n");
        // The key copy mirrors the where-clause choice above: either every owner key goes into the
        // same-named property, or the owner's unique key goes into the unique key property.
        if (mdExtensionAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capPropertyId = Util.captitalizeFirst(keyProp.getId());
                sb.append("        m_" + extId + ".getBean().set" + capPropertyId
                        + "(getBean().get" + capPropertyId + "());\n");
            }
        }
        else
        {
            String capUKP = Util.captitalizeFirst(mdExtensionAspect.getUniqueKeyProperty());
            sb.append("        m_" + extId + ".getBean().set" + capUKP
                    + "(getBean().getUniqueKey());\n");
        }
        sb.append("        m_extensionBeans.put(\"" + mdExtensionAspect.getId() + "\",m_" + extId
                + ");\n");
        sb.append("        callListenersExtensionAspectChanged(\"" + extId + "\");\n");
        sb.append("        return m_" + extId + ";\n");
        sb.append("    }\n");

        // removeX returns early when nothing is set, so listeners fire only on a real change. It
        // only clears the reference in memory; the stored row goes away on the next saveX, which
        // deletes before it checks for null.
        sb.append("    public void remove" + extCapId + "()\n");
        sb.append("    {\n");
        sb.append("        if (m_" + extId + " == null) return;\n");
        sb.append("        m_" + extId + " = null;\n");
        sb.append("        m_extensionBeans.remove(\"" + extId + "\");\n");
        sb.append("        callListenersExtensionAspectChanged(\"" + extId + "\");\n");
        sb.append("    }\n");

        return sb.toString();
    }

    /**
     * readX empties the list and reloads every matching row in query order, wrapping each one and
     * owning it with ROLE_SUBASPECT. The list is created only when null, which keeps the instance
     * already registered in m_subBeans.
     */
    private String createSubAspectRead(MDSubAspect mdSubAspect)
    {
        StringBuffer sb = new StringBuffer();
        String subId = mdSubAspect.getId();
        String subCapId = Util.captitalizeFirst(mdSubAspect.getId());
        String subCapEntityId = Util.captitalizeFirst(mdSubAspect.getEntity());

        sb.append("    protected void read" + subCapId + "()\n");
        sb.append("    {\n");
        sb.append("        if (m_" + subId + " == null) m_" + subId + " = new LogicBeanList<LB"
                + subCapEntityId + ">();\n");
        sb.append("        m_" + subId + ".clear();\n");
        sb.append("        DAO" + subCapEntityId + " dao = new DAO" + subCapEntityId + "();\n");
        sb.append("        List params = new ArrayList();\n");
        StringBuffer whereClause = new StringBuffer();
        int counter = 0;
        // Same key matching as for extension aspects: the owner's key properties with parameters
        // p0, p1, and so on, or a single condition on the unique key property.
        List<MDProperty> keyProps = MDUtil.getKeys(m_mdEntity);
        if (mdSubAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capFromProperty = Util.captitalizeFirst(keyProp.getId());
                sb.append("        params.add(m_bean.get" + capFromProperty + "());\n");
                if (counter != 0)
                    whereClause.append(" AND ");
                whereClause.append(keyProp.getId() + "=:p" + counter);
                counter++;
            }
        }
        else
        {
            if (counter != 0)
                whereClause.append(" AND ");
            whereClause.append(mdSubAspect.getUniqueKeyProperty() + "=:p" + counter);
            counter++;
            sb.append("        params.add(m_bean.getUniqueKey());\n");
        }
        sb.append("        CrudQuery query= new CrudQuery(\"" + whereClause + "\",params);\n");
        sb.append("        List<T" + subCapEntityId + "> beans = dao.query(query);\n");
        sb.append("        for (T" + subCapEntityId + " bean: beans)\n");
        sb.append("        {\n");
        sb.append("            LB" + subCapEntityId + " newLB = new LB" + subCapEntityId
                + "(bean);\n");
        sb.append("            newLB.setOwner(this,ROLE_SUBASPECT,\"" + subId + "\");\n");
        sb.append("            m_" + subId + ".add(newLB);\n");
        sb.append("        }\n");
        sb.append("    }\n");
        // The no-argument create passes -1, so it appends. Any negative index appends; an index of
        // zero or more inserts at that position and shifts later beans back. The keys are copied
        // onto the new bean after it is inserted.
        sb.append("    public LB" + subCapEntityId + " create" + subCapId + "()\n");
        sb.append("    {\n");
        sb.append("        return create" + subCapId + "(-1);\n");
        sb.append("    }\n");
        sb.append("    public LB" + subCapEntityId + " create" + subCapId + "(int index)\n");
        sb.append("    {\n");
        sb.append("        if (m_" + subId + " == null) m_" + subId + " = new LogicBeanList<LB"
                + subCapEntityId + ">();\n");
        sb.append("        CLB" + subCapEntityId + " crud = new CLB" + subCapEntityId + "();\n");
        sb.append("        LB" + subCapEntityId + " newLogicBean = crud.createNewInstance();\n");
        sb.append("        newLogicBean.setOwner(this,ROLE_SUBASPECT,\"" + subId + "\");\n");
        sb.append("        if (index < 0)\n");
        sb.append("            m_" + subId + ".add(newLogicBean);\n");
        sb.append("        else\n");
        sb.append("            m_" + subId + ".add(index,newLogicBean);\n");

        if (mdSubAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capFromProperty = Util.captitalizeFirst(keyProp.getId());
                String capToProperty = Util.captitalizeFirst(keyProp.getId());
                sb.append("        newLogicBean.getBean().set" + capToProperty + "(getBean().get"
                        + capFromProperty + "());\n");
            }
        }
        else
        {
            String capUKP = Util.captitalizeFirst(mdSubAspect.getUniqueKeyProperty());
            sb.append("        newLogicBean.getBean().set" + capUKP
                    + "(getBean().getUniqueKey());\n");
        }
        sb.append("        return newLogicBean;\n");
        sb.append("    }\n");
        // removeX only takes the bean out of the in-memory list. It does nothing if the list was
        // never created.
        sb.append("    public void remove" + subCapId + "(LB" + subCapEntityId + " logicBean)\n");
        sb.append("    {\n");
        sb.append("        if (m_" + subId + " == null) return;\n");
        sb.append("        m_" + subId + ".remove(logicBean);\n");
        sb.append("    }\n");
        return sb.toString();
    }

    /**
     * Emits deleteX, saveX and completeX for one sub-aspect list. deleteX calls deleteBean on each
     * bean currently in the list, and saveX runs deleteX first and then saves each bean, so the
     * listed rows are rewritten.
     */
    private String createSubAspectSave(MDSubAspect mdSubAspect)
    {
        StringBuffer sb = new StringBuffer();
        String subId = mdSubAspect.getId();
        String subCapId = Util.captitalizeFirst(mdSubAspect.getId());
        String subCapEntityId = Util.captitalizeFirst(mdSubAspect.getEntity());
        List<MDProperty> keyProps = MDUtil.getKeys(m_mdEntity);

        sb.append("    protected void delete" + subCapId + "()\n");
        sb.append("    {\n");
        sb.append("        for (LB" + subCapEntityId + " logicBean: m_" + subId + ")"
                + " logicBean.deleteBean();\n");
        sb.append("    }\n");

        sb.append("    protected void save" + subCapId + "() throws Exception\n");
        sb.append("    {\n");
        sb.append("        delete" + subCapId + "();\n");
        sb.append("        for (LB" + subCapEntityId + " logicBean: m_" + subId + ")"
                + " logicBean.save();\n");
        sb.append("    }\n");

        // completeX pushes the owner's current key values, or its unique key, down onto every
        // child bean. This keeps the children tied to the owner even if the owner's key changed
        // after they were created.
        sb.append("    protected void complete" + subCapId + "() throws Exception\n");
        sb.append("    {\n");
        sb.append("        // drill down shared keys of owner\n");
        sb.append("        for (LB" + subCapEntityId + " logicBean: m_" + subId + ") \n");
        sb.append("        {\n");
        if (mdSubAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capFromProperty = Util.captitalizeFirst(keyProp.getId());
                String capToProperty = Util.captitalizeFirst(keyProp.getId());
                sb.append("            logicBean.getBean().set" + capToProperty + "(getBean().get"
                        + capFromProperty + "());\n");
            }
        }
        else
        {
            String capUKP = Util.captitalizeFirst(mdSubAspect.getUniqueKeyProperty());
            sb.append("            logicBean.getBean().set" + capUKP
                    + "(getBean().getUniqueKey());\n");
        }
        sb.append("        }\n");
        // When the sub-aspect has an index property, children are renumbered 0 to n-1 in list
        // order, and the setter runs only where the stored value differs. Stored values [0, 2, 3]
        // become [0, 1, 2], with the first bean left untouched.
        if (mdSubAspect.getIndexProperty() != null)
        {
            sb.append("        // assign index\n");
            sb.append("        int counter = 0;\n");
            sb.append("        for (LB" + subCapEntityId + " logicBean: m_" + subId + ") \n");
            sb.append("        {\n");
            sb.append("            try\n");
            sb.append("            {\n");
            sb.append("                int currentIndex = logicBean.getBean().get"
                    + Util.captitalizeFirst(mdSubAspect.getIndexProperty()) + "();\n");
            sb.append("                if (currentIndex != counter)\n");
            sb.append("                    logicBean.getBean().set"
                    + Util.captitalizeFirst(mdSubAspect.getIndexProperty()) + "(counter);\n");
            sb.append("            }\n");
            // If reading the current index throws anything, the generated code writes the expected
            // position anyway. This way every child still ends with a consecutive index.
            sb.append("            catch (Throwable t)\n");
            sb.append("            {\n");

            sb.append("                logicBean.getBean().set"
                    + Util.captitalizeFirst(mdSubAspect.getIndexProperty()) + "(counter);\n");
            sb.append("            }\n");
            sb.append("            counter++;\n");
            sb.append("        }\n");
        }
        sb.append("    }\n");

        return sb.toString();
    }

    /**
     * Unlike the sub-aspect version, the generated deleteX removes the matching rows directly
     * through the DAO with the same key query readX uses. saveX deletes first and then saves the
     * current bean only if one is set, so after removeX a save leaves no row.
     */
    private String createExtensionAspectSave(MDExtensionAspect mdExtensionAspect)
    {
        StringBuffer sb = new StringBuffer();
        String extId = mdExtensionAspect.getId();
        String extCapId = Util.captitalizeFirst(mdExtensionAspect.getId());
        String extCapEntityId = Util.captitalizeFirst(mdExtensionAspect.getEntity());

        sb.append("    protected void delete" + extCapId + "()\n");
        sb.append("    {\n");
        sb.append("        DAO" + extCapEntityId + " dao = new DAO" + extCapEntityId + "();\n");
        sb.append("        List params = new ArrayList();\n");
        StringBuffer whereClause = new StringBuffer();
        int counter = 0;
        List<MDProperty> keyProps = MDUtil.getKeys(m_mdEntity);
        if (mdExtensionAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capKeyProperty = Util.captitalizeFirst(keyProp.getId());
                sb.append("        params.add(m_bean.get" + capKeyProperty + "());\n");
                if (counter != 0)
                    whereClause.append(" AND ");
                whereClause.append(keyProp.getId() + "=:p" + counter);
                counter++;
            }
        }
        else
        {
            if (counter != 0)
                whereClause.append(" AND ");
            whereClause.append(mdExtensionAspect.getUniqueKeyProperty() + "=:p" + counter);
            sb.append("        params.add(m_bean.getUniqueKey());\n");
            counter++;
        }
        sb.append("        CrudQuery query= new CrudQuery(\"" + whereClause + "\",params);\n");
        sb.append("        dao.delete(query);\n");
        sb.append("    }\n");
        sb.append("    protected void save" + extCapId + "() throws Exception\n");
        sb.append("    {\n");
        sb.append("        delete" + extCapId + "();\n");
        sb.append("        if (m_" + extId + " == null) return;\n");
        sb.append("        m_" + extId + ".save();\n");
        sb.append("    }\n");
        // completeX does nothing when no extension bean is set. Otherwise it copies the owner's
        // keys, or its unique key, onto that bean in the same way createX does.
        sb.append("    protected void complete" + extCapId + "() throws Exception\n");
        sb.append("    {\n");
        sb.append("        if (m_" + extId + " == null) return;\n");
        sb.append("        // drill down shared keys of owner\n");
        if (mdExtensionAspect.getUniqueKeyProperty() == null)
        {
            for (MDProperty keyProp : keyProps)
            {
                String capFromProperty = Util.captitalizeFirst(keyProp.getId());
                String capToProperty = Util.captitalizeFirst(keyProp.getId());
                sb.append("        m_" + extId + ".getBean().set" + capToProperty + "(getBean().get"
                        + capFromProperty + "());\n");
            }
        }
        else
        {
            String capUKP = Util.captitalizeFirst(mdExtensionAspect.getUniqueKeyProperty());
            sb.append("        m_" + extId + ".getBean().set" + capUKP
                    + "(getBean().getUniqueKey());\n");
        }
        sb.append("    }\n");

        return sb.toString();
    }
}
