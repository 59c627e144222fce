// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.util;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the bean properties of a class: public getX()/isX() getters and setX(value) setters.
 * A property is found both under its name with the first letter in lower case ("getABc" gives
 * "aBc") and under the java.beans name ("getURL" gives "URL").
 */
public class BeanIntrospector
{
    public static class PropertyIntrospectionInfo
    {
        Method m_getter;

        Method m_setter;

        public Method getGetter()
        {
            return m_getter;
        }

        public Method getSetter()
        {
            return m_setter;
        }
    }

    static final ClassValue<Map<String, PropertyIntrospectionInfo>> s_cache = new ClassValue<Map<String, PropertyIntrospectionInfo>>()
    {
        @Override
        protected Map<String, PropertyIntrospectionInfo> computeValue(Class<?> clazz)
        {
            return introspect(clazz);
        }
    };

    public static Map<String, PropertyIntrospectionInfo> readProperties(Class clazz)
    {
        return s_cache.get(clazz);
    }

    static Map<String, PropertyIntrospectionInfo> introspect(Class<?> clazz)
    {
        Map<String, PropertyIntrospectionInfo> result = new HashMap<String, PropertyIntrospectionInfo>();
        // getters first, so that setters can be matched to the getter's type
        for (Method m : clazz.getMethods())
        {
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getParameterCount() != 0)
                continue;
            String name = m.getName();
            if (name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class && !name.equals("getClass"))
                find(result, name.substring(3)).m_getter = m;
            else if (name.startsWith("is") && name.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class))
                find(result, name.substring(2)).m_getter = m;
        }
        for (Method m : clazz.getMethods())
        {
            String name = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getParameterCount() != 1 || !name.startsWith("set") || name.length() <= 3)
                continue;
            PropertyIntrospectionInfo pii = find(result, name.substring(3));
            if (pii.m_setter == null || (pii.m_getter != null && pii.m_getter.getReturnType() == m.getParameterTypes()[0]))
                pii.m_setter = m;
        }
        return Collections.unmodifiableMap(result);
    }

    private static PropertyIntrospectionInfo find(Map<String, PropertyIntrospectionInfo> map, String suffix)
    {
        String name = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
        PropertyIntrospectionInfo result = map.get(name);
        if (result == null)
        {
            result = new PropertyIntrospectionInfo();
            map.put(name, result);
            map.put(Introspector.decapitalize(suffix), result);
        }
        return result;
    }
}
