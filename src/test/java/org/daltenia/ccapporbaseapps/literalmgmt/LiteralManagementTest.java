/*
 * Checks literal management with the three languages posted in setup, where de and fr are
 * mandatory and en is not. A new zzstatus bean gets a literal per mandatory language plus one for
 * the session language. Texts set for en and de are posted and read back by unique key while fr
 * stays empty. A query that joins the session-language literals finds the row by its text.
 */
package org.daltenia.ccapporbaseapps.literalmgmt;

import static org.daltenia.ccappor.TestEnv.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.rt.logic.literalmgmt.ILiteralManagement;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccapporbaseapps.data.TCclmLiteralsPK;
import org.daltenia.ccapporbaseapps.data.TZzstatus;
import org.daltenia.ccapporbaseapps.logic.CLBCclmLanguage;
import org.daltenia.ccapporbaseapps.logic.CLBZzstatus;
import org.daltenia.ccapporbaseapps.logic.LBCclmLanguage;
import org.daltenia.ccapporbaseapps.logic.LBZzstatus;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uses "zzstatus": being status managed, it is literal managed through the metadata automation.
 */
public class LiteralManagementTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        // The posting order de, en, fr is the order getLanguages is asserted to return.
        for (String language : new String[] { "de", "en", "fr" })
        {
            LBCclmLanguage lb = new CLBCclmLanguage().createNewInstance();
            lb.getBean().setLanguage(language);
            // Every language except "en" is mandatory.
            lb.getBean().setMandatory(!language.equals("en"));
            post(lb);
        }
    }

    @Test
    public void textsPerLanguage()
        throws Exception
    {
        ILiteralManagement lm = LiteralManagementFactory.getLiteralManagement();
        MDEntity mde = MDUtil.getEntity(MDUtil.getApplication(), "zzstatus");
        assertTrue(mde.getWithLiteralManagement());
        assertEquals(Arrays.asList("de", "en", "fr"), lm.getLanguages());
        // Only the mandatory languages are returned, so "en" is left out.
        assertEquals(Arrays.asList("de", "fr"), lm.getMandatoryLanguages(mde));

        // a new bean gets a literal for each mandatory language and the session's ("en")
        LBZzstatus lb = new CLBZzstatus().createNewInstance();
        lb.getBean().setStatus("open");
        assertEquals(3, lb.getLiterals().size());
        // setLiteralText and setLiteralDescription fill the session-language literal, while
        // setTextInLogicBean targets the named language.
        lb.setLiteralText("Open");
        lb.setLiteralDescription("Not yet done");
        lm.setTextInLogicBean(lb, "Offen", "de");
        post(lb);

        String key = lb.getBean().getUniqueKey();
        assertEquals("Offen", lm.getTextForKey(mde, key, "de"));
        assertEquals("Open", lm.getTextForKey(mde, key, "en"));
        assertEquals("Not yet done", lm.getDescriptionForKey(mde, key, "en"));
        // The fr literal exists but never got a text, so null comes back, just as for an unknown
        // key.
        assertNull(lm.getTextForKey(mde, key, "fr"));
        assertNull(lm.getTextForKey(mde, "zzstatus:other", "en"));
        // The literal key compares by language and key, not by identity.
        assertEquals(new TCclmLiteralsPK("de", key), new TCclmLiteralsPK("de", key));

        // Reading from the database again loads all three literals and exposes the en text.
        lb = new CLBZzstatus().read("open");
        assertEquals("Open", lb.getLiteralText());
        assertEquals(3, lb.getLiterals().size());

        // the grid's query joins the literals of the session language
        List<TZzstatus> found = new CLBZzstatus().query(lm.getSqlQueryJoinStatement(mde), new CrudQuery(
            lm.getSqlQueryTextAttribute(mde) + "=:p0", Arrays.asList((Object) "Open")));
        // The join statement and the text attribute come from literal management, and the
        // CrudQuery binds :p0 to "Open", so only the "open" row matches.
        assertEquals(1, found.size());
        assertEquals("open", found.get(0).getStatus());
    }
}
