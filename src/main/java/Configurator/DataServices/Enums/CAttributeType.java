/*
 * Offers the four attribute kinds as shared constant instances, each tied to one letter code;
 * getType maps a letter to its constant.
 */
package Configurator.DataServices.Enums;

import java.io.Serializable;

/**
 * Stellt die vier möglichen Typen von Attributen als Instanzen zur
 * Auswahl bereit.
 */
public class CAttributeType implements Serializable {
    private static final long serialVersionUID = 4147849667105473887L;

    public static final CAttributeType DEFAULT = new CAttributeType('D'); // Default-Attribut
    public static final CAttributeType ENV = new CAttributeType('E'); // Sonder-Attribut (Environment - Umgebung)
    public static final CAttributeType MAIN = new CAttributeType('M'); // Haupt-Attribut
    public static final CAttributeType SUB = new CAttributeType('S'); // Unter-Attribut

    private char m_type;

    private CAttributeType(char type) {
        m_type = type;
    }

    /**
     * Only 'D', 'E', 'M' and 'S' match, case-sensitively; any other char, for example 'd', throws
     * a RuntimeException.
     */
    public static CAttributeType getType(char type) {
        switch (type) {
            case 'D':
                return DEFAULT;
            case 'E':
                return ENV;
            case 'M':
                return MAIN;
            case 'S':
                return SUB;
            default:
                throw new RuntimeException("Unknown attribute type found : \'" + type + "\'");
        }
    }

    /**
     * Overloads rather than overrides Object.equals, so collections still compare by identity;
     * direct callers match by letter, which also covers deserialized copies that are distinct
     * objects.
     */
    public boolean equals(CAttributeType obj) {
        if (super.equals(obj))
            return true;

        if ((obj == null) || (m_type != obj.m_type))
            return false;

        return true;
    }
}
