/*
 * JAXB root element holding a user's list of workplace favorites. UserWorkplaceManager converts it
 * to and from XML in the stream store.
 */
package org.daltenia.ccappor.rt.ui.userworkplace;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class MDUserWorkplace {
    List<MDUserWorkplaceFavorite> m_favorites = new ArrayList<MDUserWorkplaceFavorite>();

    public List<MDUserWorkplaceFavorite> getFavorites() {
        return m_favorites;
    }

    public void setFavorites(List<MDUserWorkplaceFavorite> favorites) {
        m_favorites = favorites;
    }

}
