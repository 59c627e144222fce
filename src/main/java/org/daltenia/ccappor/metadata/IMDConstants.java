/*
 * Holds string constants in two groups. The DT_ values name data types: Java primitives and their
 * wrappers, BigDecimal, dates, and the names guid, image, attachment, blob, clob, user and
 * password. The FT_ values are the three identifiers detailTop, detailBody and listTop.
 */
package org.daltenia.ccappor.metadata;

public interface IMDConstants
{
    /**
     * Primitives and wrappers get separate values, so DT_INT is "int" and DT_INTOBJECT is
     * "Integer". Any comparison against these strings is case-sensitive.
     */
    public static final String DT_STRING = "String";
    public static final String DT_INT = "int";
    public static final String DT_INTOBJECT = "Integer";
    public static final String DT_LONG = "long";
    public static final String DT_LONGOBJECT = "Long";
    public static final String DT_FLOAT = "float";
    public static final String DT_FLOATOBJECT = "Float";
    public static final String DT_DOUBLE = "double";
    public static final String DT_DOUBLEOBJECT = "Double";
    public static final String DT_BIGDECIMAL = "BigDecimal";
    public static final String DT_BOOLEAN = "boolean";
    public static final String DT_BOOLEANOBJECT = "Boolean";
    public static final String DT_DATE = "Date";
    public static final String DT_GUID = "guid";
    public static final String DT_DATETIME = "DateTime";
    public static final String DT_IMAGE = "image";
    public static final String DT_ATTACHMENT = "attachment";
    public static final String DT_BLOB = "blob";
    public static final String DT_CLOB = "clob";
    public static final String DT_USER = "user";
    public static final String DT_PASSWORD = "password";
    
    /**
     * The FT_ group is separate from the DT_ group and shares no values with it.
     */
    public static final String FT_DETAILTOP = "detailTop";
    public static final String FT_DETAILBODY = "detailBody";
    public static final String FT_LISTTOP = "listTop";
}
