/*
 * Batches distinct-value reads for many attributes into one UNION ALL query and puts the rows back
 * onto each attribute. Each AddAttrib2Read adds one branch that selects the TAK as a literal and
 * then the attribute's column, followed by the base select text. Twenty queued attributes run a
 * batch at once; Close runs whatever is left, so callers must call it after their last add.
 */
package Configurator.DataServices.DataObjects;

import Configurator.BusinessServices.DataBaseAction;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CMultiAttribReader {
	private StringBuffer m_SQL = new StringBuffer();
	/**
	 * This text is appended directly after the column name, so it has to supply the rest of the
	 * branch, starting with its FROM clause.
	 */
	private String m_BaseSelect;
	private List<CAttribut> m_Attribs2Read = new ArrayList<CAttribut>();
	private static final int MAX_ATTRIBS_4_ONE_QUERY = 20; 
	
	// Rows arrive grouped by TAK in the order the attributes were added;
	// each change of the TAK column advances to the next attribute.
	private void ReadAttribs()
	{
		try
		{
			// Starts as "", so the first row with a non-empty TAK moves to the first queued
			// attribute.
			String lastTak = "";
			CAttribut attrib = null;
			
			ResultSet rs = DataBaseAction.sendSqlCommand(m_SQL.toString());
			int recordCount = 0; 
			int attribCount = 0; 

			while (rs.next()) {
				recordCount++;
				String currTak = rs.getString(1);
				if (!currTak.equals(lastTak))
				{
					attrib = m_Attribs2Read.get(attribCount++);
					attrib.clearDaten();
					lastTak = currTak;
				}
				if (attrib != null)
				{
					Object value = rs.getObject(2);
					if (value != null)
					{
						CDaten data = new CDaten(attrib, value);
						attrib.addDaten(data);
					}
				}
			}
			// If there are no rows at all, every queued attribute is cleared, so none keeps values
			// from an earlier read.
			if (recordCount == 0) {
				for (int i=0; i<m_Attribs2Read.size(); i++) {
					attrib = m_Attribs2Read.get(i);
					attrib.clearDaten();
				}
			}
			
			rs.close();
		}
		catch (Exception pException)
		{
			pException.printStackTrace();
		}
		// The batch is reset even after a failure, so a later add starts a new query.
		m_Attribs2Read.clear();
		m_SQL = new StringBuffer();
	}
	
	public CMultiAttribReader(String BaseSelect) {
		m_BaseSelect = BaseSelect;
	}

	public void AddAttrib2Read(CAttribut attrib) {
		if (m_SQL.length() > 0) {
			m_SQL.append(" union all ");
		}
		m_SQL.append("select distinct ");
		m_SQL.append("'");
		m_SQL.append(attrib.getTAK_ID());
		m_SQL.append("' as TAK,");
		m_SQL.append(attrib.getTAK_ID());
		m_SQL.append(m_BaseSelect);
		
		m_Attribs2Read.add(attrib);
		
		if (m_Attribs2Read.size() == MAX_ATTRIBS_4_ONE_QUERY) {
			ReadAttribs();
		}		
	}
	
	public void Close() {
		if (m_Attribs2Read.size() > 0) {
			ReadAttribs();
		}
	}
}
