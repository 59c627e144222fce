/*
 * Generates Java source for one metadata entity: a persistent entity class, a key class when the
 * entity has more than one key property, and a DAO class. Each generator method reads a template
 * from the classpath, replaces its ${...} placeholders with text built from the entity metadata,
 * writes the result below the source directory and echoes it to standard output. The key count
 * from MDUtil.getKeys drives three linked choices that must stay in step: whether the key class is
 * written, whether the entity gets an @IdClass annotation naming it, and which key type the DAO
 * uses.
 */
package org.daltenia.ccappor.dt.logic.generators;

import java.util.List;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSort;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.file.FileManager;

public class DAEntityCodeGenerator
{
    /**
     * Output root. Package paths are appended to it without a separator, so it must end with one.
     */
    String m_srcDirectoryWS;
    MDEntity m_mdEntity;
    /**
     * Entity id after Util.captitalizeFirst. Generated file names are T plus this value (with a PK
     * suffix for the key class) or DAO plus this value.
     */
    String m_className;

    public DAEntityCodeGenerator(MDEntity mdEntity, String srcDirectoryWS)
    {
        m_srcDirectoryWS = srcDirectoryWS;
        m_mdEntity = mdEntity;
        m_className = Util.captitalizeFirst(mdEntity.getId());
    }

    /**
     * Writes the entity class first, then the key class only when there are two or more keys, then
     * the DAO. With one key or none, the DAO uses String as its key type.
     */
    public void generate()
    {
        // entity
        generateDAClass();
        if (MDUtil.getKeys(m_mdEntity).size() > 1)
        {
            // entitypk
            generatePKClass();
        }
        // DAO
        generateDAOClass();
    }

    public void generateDAClass()
    {

        String result = new ClassloaderReader().readUTF8File("org/daltenia/ccappor/dt/logic/generators/Template_TEntity.java_",
                true);
        result = result.replace("${package}", m_mdEntity.getPackage());
        result = result.replace("${class}", m_className);
        result = result.replace("${id}", m_mdEntity.getId());
        result = result.replace("${tableName}", "t_" + m_mdEntity.getId());
        result = result.replace("${uniquekeyproviderInterface}", "IUniqueKeyProvider,");
        // build uniquekey-provider code
        StringBuffer sb = new StringBuffer();
        {
            // The generated accessor returns the stored unique key when it is set and otherwise
            // falls back to buildUniqueKey(), which the generated class has to provide.
            sb
                    .append("    private String m_uniqueKey;\n    @Column(length=100)\n    public String getUniqueKey()\n    {\n        if (m_uniqueKey != null) return m_uniqueKey;\n        else return buildUniqueKey();\n    }\n    public void setUniqueKey(String value) { m_uniqueKey = value; }\n");
            result = result.replace("${uniquekeyproviderCode}", sb.toString());
        }
        // A single key is mapped by @Id alone. Composite keys need @IdClass pointing at the key
        // class that generatePKClass writes under the same T<className>PK name.
        if (MDUtil.getKeys(m_mdEntity).size() <= 1)
        {
            result = result.replace("${annotationIdClass}", "");
        }
        else
        {
            result = result.replace("${annotationIdClass}", "@IdClass(T" + m_className + "PK.class)");
        }
        // build the complex case
        String body = buildBody(MDUtil.getPersistentProperties(m_mdEntity), true);
        result = result.replace("${body}", body);

        StringBuffer constants = new StringBuffer();
        for (MDProperty mdProperty : MDUtil.getPersistentProperties(m_mdEntity))
        {
            // For a property id name this emits public static final String PROP_NAME = "name". The
            // upper-casing uses the default locale.
            constants.append("    public static final String PROP_" + mdProperty.getId().toUpperCase() + " = \"" + mdProperty.getId()
                    + "\";\n");
        }
        result = result.replace("${constants}", constants.toString());
        StringBuffer concatenatedKeySB = new StringBuffer();
        // Builds the unique key expression: the entity id, a colon, then the key field values
        // joined by slashes. Keys a and b of entity order give return "order:" + m_a + "/" + m_b;
        // with no keys it is just return "order:";.
        concatenatedKeySB.append("        return \"" + m_mdEntity.getId() + ":\"");
        boolean firstRun = true;
        for (MDProperty mdProperty : MDUtil.getKeys(m_mdEntity))
        {
            if (!firstRun)
            {
                concatenatedKeySB.append(" + \"/\"");
            }
            firstRun = false;
            concatenatedKeySB.append(" + m_" + mdProperty.getId());
        }
        concatenatedKeySB.append(";");
        result = result.replace("${concatenatedKey}", concatenatedKeySB.toString());
        // write the file
        String fileName = m_srcDirectoryWS + m_mdEntity.getPackage().replace('.', '/') + "/T" + m_className + ".java";
        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, result, true);

        System.out.println("==========================================");
        System.out.println(result);
    }

    public void generatePKClass()
    {
        String result = new ClassloaderReader().readUTF8File("org/daltenia/ccappor/dt/logic/generators/Template_TEntityPK.java_",
                true);
        result = result.replace("${package}", m_mdEntity.getPackage());
        result = result.replace("${class}", m_className);
        result = result.replace("${id}", m_mdEntity.getId());
        // build the complex case
        String fullConstructor = buildFullConstructor(MDUtil.getKeys(m_mdEntity));
        String body = buildBody(MDUtil.getKeys(m_mdEntity), false);
        String toString = buildToString(m_mdEntity, MDUtil.getKeys(m_mdEntity));
        result = result.replace("${fullConstructor}", fullConstructor);
        result = result.replace("${body}", body);
        result = result.replace("${toString}", toString);
        // Written beside the entity class as T<className>PK.java, the name the @IdClass annotation
        // and the DAO key type refer to.
        String fileName = m_srcDirectoryWS + m_mdEntity.getPackage().replace('.', '/') + "/T" + m_className + "PK.java";
        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, result, true);

        System.out.println("==========================================");
        System.out.println(result);

    }

    public void generateDAOClass()
    {
        String result = new ClassloaderReader().readUTF8File("org/daltenia/ccappor/dt/logic/generators/Template_DAO.java_", true);
        // The DAO file goes to the DAO package, while ${packageEntity} carries the entity package
        // separately.
        result = result.replace("${package}", m_mdEntity.getDaoPackage());
        result = result.replace("${packageEntity}", m_mdEntity.getPackage());
        result = result.replace("${class}", m_className);
        result = result.replace("${tableName}", "t_" + m_mdEntity.getId());
        // The key type is String for one key or none, and the generated key class otherwise.
        String classKey = "String";
        if (MDUtil.getKeys(m_mdEntity).size() > 1)
            classKey = "T" + m_className + "PK";
        result = result.replace("${classKey}", classKey);
        StringBuffer sb = new StringBuffer();
        List<MDProperty> mdKeys = MDUtil.getKeys(m_mdEntity);
        // Any key count other than one, including zero, builds a constructor call on the key class
        // from the object's key getters. Keys a and b give new TXPK(object.getA(), object.getB())
        // spread over several lines.
        if (mdKeys.size() != 1)
        {
            sb.append("        return new T" + m_className + "PK\n");
            sb.append("        (\n");
            int counter = 0;
            for (MDProperty key : mdKeys)
            {
                sb.append("            object.get" + Util.captitalizeFirst(key.getId()) + "()");
                counter++;
                // Adds a comma after every argument except the last.
                if (counter < mdKeys.size())
                    sb.append(",\n");
                else
                    sb.append("\n");
            }
            sb.append("        );\n");
        }
        else
        {
            // With exactly one key, the key value is the getter result itself.
            MDProperty key = mdKeys.get(0);
            sb.append("        return object.get" + Util.captitalizeFirst(key.getId()) + "();");
        }
        result = result.replace("${extractKeyBody}", sb.toString());
        {
            String defaultOrderString = "";
            // Sort properties are joined by commas with no spaces and no direction, so name then
            // date give ORDER BY name,date. With no sort properties the placeholder is left empty.
            if (m_mdEntity.getDefaultSortProperties().size() > 0)
            {
                // build default order string
                defaultOrderString = "ORDER BY ";
                int counter = 0;
                for (MDSort mdSort : m_mdEntity.getDefaultSortProperties())
                {
                    if (counter != 0)
                        defaultOrderString += ",";
                    defaultOrderString += mdSort.getProperty();
                    counter++;
                }
            }
            result = result.replace("${defaultOrderString}", defaultOrderString);
        }
        {
            StringBuffer guidInitSB = new StringBuffer();
            List<MDProperty> guidProps = MDUtil.getGuidProperties(m_mdEntity);
            // Each guid property gets a setter call with a fresh UniqueIdCreator id in the
            // generated new-instance code.
            for (MDProperty guidProp : guidProps)
            {
                String capId = Util.captitalizeFirst(guidProp.getId());
                guidInitSB.append("        result.set" + capId + "(UniqueIdCreator.createId());\n");
            }
            result = result.replace("${createNewInstance}", guidInitSB.toString());
        }
        // Written as DAO<className>.java under the DAO package directory, not the entity package.
        String fileName = m_srcDirectoryWS + m_mdEntity.getDaoPackage().replace('.', '/') + "/DAO" + m_className + ".java";
        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, result, true);

        System.out.println("==========================================");
        System.out.println(result);
    }

    /**
     * Emits a private field m_<id>, a getter and a setter for each property, with types from
     * MDUtil.getJavaDataType. With buildForEntityClass true, annotations are inserted between the
     * field and the getter, so they apply to the getter rather than the field.
     */
    private String buildBody(List<MDProperty> properties, boolean buildForEntityClass)
    {
        StringBuffer result = new StringBuffer();
        for (MDProperty mp : properties)
        {
            String javaDataType = MDUtil.getJavaDataType(mp.getDataType());
            result.append("    ");
            result.append("private " + javaDataType + " m_" + mp.getId() + ";");
            result.append("\n");
            // @Id is added only on key properties and only in the entity class; the key class
            // stays unannotated.
            if (buildForEntityClass && mp.isKey())
            {
                result.append("    ");
                result.append("@Id");
                result.append("\n");
            }
            if (buildForEntityClass)
            {
                List<String> additionalAnnotations = MDUtil.getHibernateAnnotationsForDataType(mp.getDataType());
                for (String additionalAnnotation : additionalAnnotations)
                {
                    result.append("    ");
                    result.append(additionalAnnotation);
                    result.append("\n");
                }
                result.append("    ");
                result.append("@Column");
                // An explicit length wins. A guid property without one gets length 25; otherwise
                // @Column has no arguments.
                if (mp.getLength() > 0)
                    result.append("(length=" + mp.getLength() + ")");
                else if ("guid".equals(mp.getDataType()))
                    result.append("(length=25)");
                result.append("\n");
            }
            result.append("    ");
            result.append("public ");
            result.append(javaDataType);
            result.append(" get" + Util.captitalizeFirst(mp.getId()) + "() { return m_" + mp.getId() + "; }");
            result.append("\n");
            result.append("    ");
            result.append("public void ");
            // Non-key entity setters also increment m_ccapporTrackIndex, which the entity template
            // must declare for the output to compile. Key setters and all key class setters leave
            // it alone.
            if (buildForEntityClass && !mp.isKey())
            {
                result.append("set" + Util.captitalizeFirst(mp.getId()) + "(" + javaDataType + " value) { m_" + mp.getId()
                        + " = value; m_ccapporTrackIndex++; }");
            }
            else
            {
                result.append("set" + Util.captitalizeFirst(mp.getId()) + "(" + javaDataType + " value) { m_" + mp.getId()
                        + " = value; }");
            }
            result.append("\n");
            result.append("\n");
        }
        return result.toString();
    }

    /**
     * Produces a toString that concatenates every listed field followed by a slash, so keys a and
     * b give m_a + "/" + m_b + "/" + "". An empty list returns "".
     */
    private String buildToString(MDEntity mde, List<MDProperty> properties)
    {
        StringBuffer result = new StringBuffer();
        result.append("    public String toString()\n");
        result.append("    {\n");
        result.append("        return \"\" + \n");
        for (MDProperty mp : properties)
        {
            result.append("               m_" + mp.getId() + " + \"/\" + \n");
        }
        result.append("               \"\";\n");
        result.append("    }\n");
        return result.toString();
    }

    /**
     * Produces the key class constructor. Its parameters are named after the property ids, typed
     * by MDUtil.getJavaDataType, and each is assigned to its m_ field.
     */
    private String buildFullConstructor(List<MDProperty> properties)
    {
        StringBuffer result = new StringBuffer();
        result.append("    public T" + m_className + "PK\n");
        result.append("    (\n");
        int counter = 0;
        for (MDProperty mp : properties)
        {
            result.append("        " + MDUtil.getJavaDataType(mp.getDataType()) + " " + mp.getId());
            counter++;
            // Adds a comma after every parameter except the last.
            if (counter < properties.size())
                result.append(",\n");
            else
                result.append("\n");
        }
        result.append("    )\n");
        result.append("    {\n");
        for (MDProperty mp : properties)
        {
            result.append("        m_" + mp.getId() + " = " + mp.getId() + ";\n");
        }
        result.append("    }\n");
        return result.toString();
    }
}
