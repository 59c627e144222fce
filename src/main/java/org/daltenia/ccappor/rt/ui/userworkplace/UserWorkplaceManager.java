/*
 * Loads and saves the current user's MDUserWorkplace as UTF-8 XML in the StreamStore, at a path
 * built from the session's user id. A read returns an empty workplace when nothing is stored or
 * anything fails. A failed save is logged and shown as a status-bar alert, so neither method
 * throws.
 */
package org.daltenia.ccappor.rt.ui.userworkplace;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.log.CLog;

public class UserWorkplaceManager {

    public static MDUserWorkplace readUserWorkplace() {
        try {
            String xml = StreamStore.getInstance().readUTF8(buildStreamStorePath(), false);
            // A missing or empty stored document yields a new workplace with an empty favorites
            // list instead of an unmarshalling error.
            if (xml == null || xml.length() == 0) {
                return new MDUserWorkplace();
            }
            Reader r = new StringReader(xml);
            JAXBContext jbContext = JAXBContext.newInstance(MDUserWorkplace.class);
            Unmarshaller um = jbContext.createUnmarshaller();
            return (MDUserWorkplace) um.unmarshal(r);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "", t);
            return new MDUserWorkplace();
        }
    }

    public static void saveUserWorkplace(MDUserWorkplace uw) {
        try {
            JAXBContext jbContext = JAXBContext.newInstance(MDUserWorkplace.class);
            Marshaller m = jbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            Writer writer = new StringWriter();
            m.marshal(uw, writer);
            StreamStore.getInstance().writeUTF8(buildStreamStorePath(), writer.toString(), true);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "", t);
            Statusbar.outputAlert("Error: " + t.getMessage());
        }
    }

    private static String buildStreamStorePath() {
        String userId = ThreadContext.currentInstance().getSessionInformation().getUser();
        // Example: user u1 maps to /ccappor/userworkplace/u1.xml, so each user id has its own
        // document.
        return "/ccappor/userworkplace/" + userId + ".xml";
    }
}
