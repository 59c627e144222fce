// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.dynamicpages;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The providers registered in META-INF/services/org.daltenia.jsfserver.dynamicpages.IDynamicPageProvider;
 * a page path goes to the provider whose getPath() prefixes it.
 */
public class DynamicPageProviderRegistry
{
    static List<IDynamicPageProvider> s_providers;

    public static synchronized List<IDynamicPageProvider> getProviders()
    {
        if (s_providers == null)
        {
            List<IDynamicPageProvider> providers = new ArrayList<IDynamicPageProvider>();
            for (IDynamicPageProvider provider : ServiceLoader.load(IDynamicPageProvider.class))
                providers.add(provider);
            s_providers = providers;
        }
        return s_providers;
    }

    public static IDynamicPageProvider findProvider(String pagePath)
    {
        for (IDynamicPageProvider provider : getProviders())
        {
            String path = provider.getPath();
            if (pagePath.equals(path) || pagePath.startsWith(path.endsWith("/") ? path : path + "/"))
                return provider;
        }
        return null;
    }

    /**
     * The page for pagePath, or null when no provider serves it.
     */
    public static String readDynamicPage(String pagePath)
    {
        IDynamicPageProvider provider = findProvider(pagePath);
        return provider == null ? null : provider.readDynamicPage(pagePath);
    }
}
