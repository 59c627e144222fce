/*
 * One favorite entry, held as a single CSV string and serialised by JAXB inside MDUserWorkplace.
 */
package org.daltenia.ccappor.rt.ui.userworkplace;

public class MDUserWorkplaceFavorite {
    String m_csv;

    public String getCsv() {
        return m_csv;
    }

    public void setCsv(String csv) {
        m_csv = csv;
    }

}
