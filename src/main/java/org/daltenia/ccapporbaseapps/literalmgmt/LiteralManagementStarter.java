package org.daltenia.ccapporbaseapps.literalmgmt;

import org.daltenia.ccappor.rt.logic.GlobalLogicBeanExtensionProviders;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;

/**
 * Provides a singleton of the LiteralManagemment. Use initialization to setup the
 * singleton and the provider map for the extension mechanism on logic bean level.
 * The standard extension covers the same logic that otherwise must be implemented
 * in all logic beans to support literal management.
 * 
 */
public class LiteralManagementStarter {

    /**
     * Read outside the lock first; written only inside the lock.
     */
    private static volatile boolean s_initialized = false;

    private final static Object s_syncher = new Object();
    
    private static volatile LiteralManagement s_instance;

    /**
     * Initialize singleton. Note that starting this several times is not an error,
     * only the very first specific time has an effect.
     * 
     */
    public static void start() {
        // Double-checked start: the provider is registered once even if several threads call start
        // at the same time.
        if (s_initialized == false) {
            synchronized (s_syncher) {
                if (s_initialized == false) {
                    s_instance = new LiteralManagement();
                    LiteralManagementFactory.initLiteralManagement(s_instance);
                    GlobalLogicBeanExtensionProviders.registerGlobalExtension(new LiteralManagementLogicBeanExtensionProvider());
                }
                s_initialized = true;
            }
        }
    }


    /**
     * Returns null until start has been called.
     */
    public static LiteralManagement getInstance() {
        return s_instance;
    }

}
