package Configurator.UserServices;

import Configurator.ErzeugnisAPI.CAttributeWithIDs;

import java.util.Comparator;

/**
 * Comparator für Attribute, wobei diese entweder nach Namen, nach TAK-ID
 * oder nach Selektionsrelevanz sortiert werden.
 */
public class CAttributeWithIDsComparator implements Comparator<CAttributeWithIDs>
{
	/** Konstante für die Sortierung nach dem Attributnamen */
	public static int SORT_BY_NAME = 1;
	/** Konstante für die Sortierung nach der TAK-ID */
	public static int SORT_BY_TAK = 2;
	/** Konstante für die Sortierung nach der Selektionsrelevanz */
	public static int SORT_BY_RELEVANCE = 3;
			
	/** Variable für den Modus der Sortierung */
	protected int m_iType = CAttributeWithIDsComparator.SORT_BY_NAME;
	
	
	/**
	 * Creates a new comparator for the attributes
	 * @param iType Type for the sorting 
	 */
	public CAttributeWithIDsComparator(int iType)
	{
		m_iType = iType;
	}

	/**
	 * Die Vergleichsfunktion innerhalb des Comparators.
	 * Je nach Modus wird nach dem Namen, der TAK-ID oder der
	 * Selektionsrelevanz (mit Rangfolge) verglichen.
	 * @param Att1 erster Parameter
	 * @param Att2 zweiter Parameter
	 * @return - int >0 if Att1 > Att2; 0 Atts are equal, <0 if Att1< Att2
	 */
	@Override
	public int compare(CAttributeWithIDs Att1, CAttributeWithIDs Att2)
	{
		int iResult = -1;
		
		if(this.m_iType == SORT_BY_NAME)
		{
			iResult = Att1.getName().compareTo(Att2.getName());
		}
		else if(this.m_iType == SORT_BY_TAK)
		{
			iResult = Att1.getTAKID().compareTo(Att2.getTAKID());
		}
		else if(this.m_iType == SORT_BY_RELEVANCE)
		{
			// Attributes relevant for selection sort before all others. Two relevant attributes
			// are ordered by ascending Rangfolge: 3 against 7 gives -4.
			iResult = 1;
			if(Att1.isRelevantForSelection() && Att2.isRelevantForSelection())
			{
				// The subtraction is only correct while the difference fits in an int.
				iResult = Att1.getRangfolge()-Att2.getRangfolge();
			}
			else if(Att1.isRelevantForSelection())
			{
				iResult = -1;
			}
			else if(Att2.isRelevantForSelection())
			{
				iResult = 1;
			}
			else
			{
				// Two non-relevant attributes compare equal, so a stable sort keeps their input
				// order.
				iResult = 0;
			}
		}
		
		return iResult;
	}
}
