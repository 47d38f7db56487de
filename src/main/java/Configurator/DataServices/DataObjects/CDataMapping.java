/*
 * Holds one unit conversion: the unit text, the unit id and the factor. CDataMapper multiplies by
 * the factor when mapping short to long and divides by it when mapping long to short. It is
 * Serializable so it is copied along with the mapper.
 */
package Configurator.DataServices.DataObjects;

import java.io.Serializable;

/**
 * Convenience and internal class to manage a tak attribute mapping.
 */
public class CDataMapping implements Serializable {

    private static final long serialVersionUID = -2584147339816541942L;

    protected double m_factor = 1;
    protected String m_unitText = null;
    protected String m_unitId = null;

    public CDataMapping(String text, String unitId, double factor) {
        this.m_unitText = text;
        this.m_unitId = unitId;
        this.m_factor = factor;
    }

    public double getFactor() {
        return m_factor;
    }

    public String getUnitText() {
        return m_unitText;
    }

    public String getUnitId() {
        return m_unitId;
    }
}
