/*
 * Root of a stored filter definition, serialized with JAXB by DynFilterLogic. Its blocks are
 * alternatives that are joined with OR when the query is built.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Filter
 *
 */
@XmlRootElement
public class DynFilterInfo {

    List<DynFilterBlock> m_blocks = new ArrayList<DynFilterBlock>();

    public DynFilterInfo() {
    }

    public List<DynFilterBlock> getBlocks() {
        return m_blocks;
    }

    public void setBlocks(List<DynFilterBlock> blocks) {
        m_blocks = blocks;
    }

}
