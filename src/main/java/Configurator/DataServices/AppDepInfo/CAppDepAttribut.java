/*
 * Value holder with no setters for one product-relation row: its ErzGr, its TAK ID and its
 * Rangfolge value, built by CAppDepInfo when it loads the relation table.
 */
package Configurator.DataServices.AppDepInfo;

import java.io.Serializable;

class CAppDepAttribut implements Serializable, Comparable<CAppDepAttribut> {

    static final long serialVersionUID = -7617196733429130074L;

    private String m_sErzGr = null;
    private String m_sTakID = null;
    private short m_sRangfolge = 0;

    public CAppDepAttribut(final String p_sErzGr, final String p_sTakID, final short p_sRangfolge) {
        this.m_sErzGr = p_sErzGr;
        this.m_sTakID = p_sTakID;
        this.m_sRangfolge = p_sRangfolge;
    }

    @Override
    public int compareTo(final CAppDepAttribut o) {
        return this.m_sTakID.compareTo(o.m_sTakID);
    }

    public String getErzGr() {
        return this.m_sErzGr;
    }

    public String getTakID() {
        return this.m_sTakID;
    }

    public short getRangfolge() {
        return this.m_sRangfolge;
    }

}
