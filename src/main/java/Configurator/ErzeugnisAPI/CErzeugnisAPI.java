package Configurator.ErzeugnisAPI;

import Common.Product.CPGHierarchy;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.AppDepInfo.CAppDepInfo;
import Configurator.DataServices.Enums.CSID;

import com.siemens.simaris.product.utils.TAK_ID;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Public facade that passes every call on to one CInternalErzeugnisAPI created for the given
 * language ID.
 */
public class CErzeugnisAPI {
	private final CInternalErzeugnisAPI mInternalErzeugnisAPI;

	public CErzeugnisAPI(String pLangId) throws ConfiguratorException {
		mInternalErzeugnisAPI = new CInternalErzeugnisAPI(pLangId);
	}
   
	
	/**
	 * Schließt die Datenbankverbindung für die technischen Daten.
	 * 
	 * @throws Exception Wird ausgelöst, wenn die Verbindung nicht geschlossen werden konnte.
	 */
	public void closeDB() throws Exception {
	   // Static call, so it affects the connection shared by all instances and not just this one.
	   CInternalErzeugnisAPI.closeDB();
	}


	/**
	 * Durchsucht die Daten des Configuration Catalogs auf nicht auswählbare TakPairs und erzeugt 
	 * die Stammdaten für diese TaKeIDs.
	 * 
	 * @param sessionId ID der aktuellen Session.
	 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist.
	 */
	public void processNotAuswahlrelevant(int sessionId) throws ConfiguratorException {
		// The true flag is what selects the not-auswahlrelevant processing in fillAttribsWithData.
		mInternalErzeugnisAPI.fillAttribsWithData(sessionId, true);
	}
	
	/**
	 * Fragt die hinterlegten Daten eines Produktes für das Konfigurieren und Auswählen ab.
	 * 
	 * @param sessionId ID der aktuellen Session.
	 * @return Produkt, in dem die Daten zur Bestellnummer gespeichert sind.
	 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist.
	 */
	public CProduct queryProductForConfiguration(int sessionId) throws ConfiguratorException {
		return queryProductForConfiguration(sessionId, null);
	}
	
	/**
	 * Fragt die hinterlegten Daten eines Produktes für das Konfigurieren und Auswählen ab.
	 * 
	 * @param mlfb Bestellnummer, für die die Daten ausgelesen werden sollen.
	 * @param sessionId ID der aktuellen Session.
	 * @return Produkt, in dem die Daten zur Bestellnummer gespeichert sind.
	 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist .
	 */
	public CProduct queryProductForConfiguration(int sessionId, final String mlfb) throws ConfiguratorException {
		return mInternalErzeugnisAPI.queryProductForConfiguration(sessionId, mlfb);
	}

	/**
	 * Fragt alle möglichen Daten der übergebenen TA und Werte ab.
	 * 
	 * @param sessionId ID der aktuellen Session.
	 * @param takIds Liste mit Ergebnis_TAKeIDs, die gesucht werden sollen.
	 * @param takComparators Liste mit den Vergleichsoperatoren (Numerische <code><</code>, <code><=</code>, <code>=</code>, <code>>=</code>, <code>></code> bzw. textuelle <code>equals</code> sowie string<code>LIKE</code>) für die TA.
	 * @param takValues Liste mit den Vergleichswerten für die TA.
	 * @return Liste mit Attributen
	 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist .
	 */
	public List<CAttributeWithIDs> queryPosAttribsAndValues(int sessionId, boolean relevantForSelection, List<TAK_ID> takIds, List<String> takComparators, List<Object> takValues) throws ConfiguratorException { 
	   // Converts each TAK_ID to its string ID and delegates. takIds must not be null, since
	   // stream() is called on it directly.
	   return queryPossibleAttributesAndValues(sessionId, relevantForSelection, takIds.stream().map(TAK_ID::getID).collect(Collectors.toList()), takComparators, takValues);
	}

	/**
	 * Fragt alle möglichen Daten der übergebenen TA und Werte ab.
	 * 
	 * @param sessionId ID der aktuellen Session.
	 * @param takIds Liste mit TakIDs (real und kommerziell), die gesucht werden sollen.
	 * @param takComparators Liste mit den Vergleichsoperatoren (Numerische <code><</code>, <code><=</code>, <code>=</code>, <code>>=</code>, <code>></code> bzw. textuelle <code>equals</code> sowie string<code>LIKE</code>) für die TA.
	 * @param takValues Liste mit den Vergleichswerten für die TA.
	 * @return Liste mit Attributen
	 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist .
	 */
	public List<CAttributeWithIDs> queryPossibleAttributesAndValues(int sessionId, boolean relevantForSelection, List<String> takIds, List<String> takComparators, List<Object> takValues) throws ConfiguratorException { 
	   // The query fills state for the session. The attribute vector is then built from that
	   // state, so the two calls must happen in this order.
	   mInternalErzeugnisAPI.queryAttributsAndValues(sessionId, takIds, takComparators, takValues);
		// true is passed here no matter what relevantForSelection holds, so that parameter has no
		// effect in this method.
		List<CAttributeWithIDs> result = mInternalErzeugnisAPI.generateCommonAttributVector(sessionId, true);
		// A null from the internal API is turned into a ConfiguratorException, so callers never
		// receive null.
		if (result == null) {
			throw new ConfiguratorException();
		}
		return (result);
	}  

	/**
	 * 
	 * @param iSessionID ID der aktuellen Session.
	 * @param queryTAKIDs Liste mit TakIDs (real und kommerziell), die gesucht werden sollen.
	 * @param CompareOperators  Liste mit den Vergleichsoperatoren (Numerische <code><</code>, <code><=</code>, <code>=</code>, <code>>=</code>, <code>></code> bzw. textuelle <code>equals</code> sowie string<code>LIKE</code>) für die TA.
	 * @param queryValues Liste mit den Vergleichswerten für die TA.
	 * @return Liste mit CAttributeWithIDs, die nicht möglich sind für die Parameter
	 * @throws ConfiguratorException  Wird ausgelöst, wenn ein Fehler intern aufgetreten ist
	 */
	public List<CAttributeWithIDs> queryImpossibleAttributesAndValues(int iSessionID, List<String> queryTAKIDs, List<String> CompareOperators, List<Object> queryValues) throws ConfiguratorException {
	   return mInternalErzeugnisAPI.queryImpossibleAttributsAndValues(iSessionID, queryTAKIDs, CompareOperators, queryValues);
	}

	/**
	 * 
	 * @param sessionId ID der aktuellen Session.
	 * @param takIds Liste mit TakIDs (real und kommerziell), die gesucht werden sollen.
	 * @param takValues Liste mit den Vergleichswerten für die TA.
	 * @return Liste mit CAttributeWithIDs, die nur  für die Parameter möglich sind
	 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist
	 */
	public List<CAttributeWithIDs> queryOnlyPossibleAttributesAndValues(int sessionId, List<String> takIds, List<Object> takValues) throws ConfiguratorException {
		return mInternalErzeugnisAPI.queryOnlyPossibleAttributesAndValues(sessionId, takIds, takValues);
	}
	   
	/**
	 * Liefert die gültige Hierarchie Struktur aus der DB, Werte in den Knoten aber nicht gefüllt.
	 * @return Gültige Hierarchie Struktur aus der DB, Werte in den Knoten aber nicht gefüllt.
	 */
	public CPGHierarchy getPGHierarchy() {
	   // Returns null when no app-dependency info is available. The nodes of the returned
	   // hierarchy hold no values.
	   CAppDepInfo appDepInfo = mInternalErzeugnisAPI.getAppDepInfo();
		if (appDepInfo == null) {
		   return null;
		}
		return appDepInfo.getHierarchyTree();
	}
		
	/**
	 * Beendet eine Session des Konfigurators.
	 * 
	 * In dieser Session sind alles Informationen zum technischen Zustand (EE-Kombination etc.) eines Produktes gespeichert.
	 * Wird die Session nicht mehr benötigt, so kann diese mit dieser Methode beendet werden.
	 * 
	 * @param sessionId ID der Session, die beendet werden soll.
	 */
	public void endSession(int sessionId) {
	   mInternalErzeugnisAPI.endSession(sessionId);
	}

   public int startSessionByMlfb(String mlfb, boolean closeAllOpenedSessions, boolean onlyPreferredDeviced) throws ConfiguratorException {
      return startSessionByMlfb(mlfb, null, closeAllOpenedSessions, onlyPreferredDeviced);
   }

	   
   /**
    * Startet eine neue Sessions für diesen Artikel mit der uebergebenen MLFB.
    * @param mlfb MLFB
    * @param closeAllOpenedSessions <code>true</code>, wenn alle offenen Sessions beendet werden sollen
    * @return ID der Session, die aktuell verwendet werden soll
    */
   public int startSessionByMlfb(String mlfb, boolean closeAllOpenedSessions) throws ConfiguratorException {
      return startSessionByMlfb(mlfb, null, closeAllOpenedSessions, true);
   } 
   /**
    * Startet eine neue Sessions für diesen Artikel mit der uebergebenen MLFB. Es kann auch explizit die Session uebergeben werden, 
    * die benutzt werden soll (sofern es die gleiche Erzeugnisgruppe ist)
    * @param sessionId ID der aktuellen Session.
    * @param mlfb MLFB
    * @param closeAllOpenedSessions <code>true</code>, wenn alle offenen Sessions beendet werden sollen
    * @return ID der Session, die aktuell verwendet werden soll
    */
   public int startSessionByMlfb(int sessionId, String mlfb,boolean closeAllOpenedSessions, boolean onlyPreferredDevices) throws ConfiguratorException {
      int Result;
      // The existing session is reused only when its Erzeugnisgruppe is known and equals the group
      // of the new mlfb. Otherwise a new session is opened.
      String erzgr = mInternalErzeugnisAPI.getErzgroup(sessionId);
      if (closeAllOpenedSessions||(erzgr==null)||!erzgr.equals(mInternalErzeugnisAPI.getErzgroup(mlfb))) {
      	// When all sessions are closed, the given session is among them. Otherwise only the given
      	// session is ended before the new one opens.
      	if (closeAllOpenedSessions) {
      	   mInternalErzeugnisAPI.endAllSessions();
      	} else {
      	   mInternalErzeugnisAPI.endSession(sessionId);
      	}
      	
      	
      	// A new session is opened without a Rumpf.
      	Result = mInternalErzeugnisAPI.openSession(mlfb, null, true, onlyPreferredDevices);
          
          
      } else {
         // In the same-group case the session is reset to the new mlfb and keeps its ID.
         mInternalErzeugnisAPI.resetSession(sessionId, mlfb);          
         Result = sessionId;
      }
      // An ID of 0 means opening failed and is reported as an exception. Valid IDs are never 0.
      if (Result==0) {
         throw new ConfiguratorException();
      }
      return Result;
   }

	public int startSessionByExactMlfb(String pMlfb, String pRumpf, boolean pCloseAllOpenedSessions, boolean pOnlyPreferredDevices) throws ConfiguratorException {
	   String orderNumber = pMlfb;
		// A trailing $ is added to the order number when missing, which is what makes the
		// exact-match variant different. For example, "ABC" becomes "ABC$", and "ABC$" is left as
		// it is. A null value is passed on unchanged.
		if (orderNumber != null && !orderNumber.endsWith("$")) {
			orderNumber = orderNumber + "$";
		}
		
		return startSessionByMlfb(orderNumber, pRumpf, pCloseAllOpenedSessions, pOnlyPreferredDevices);
	}

	
	/**
	 * Startet eine neue Sessions für diesen baugruppe mit der uebergebenen MLFB
	 * @param pMlfb MLFB
	 * @param pCloseAllOpenedSessions <code>true</code>, wenn alle offenen Sessions beendet werden sollen
	 * @return  ID der Session
	 * @throws ConfiguratorException  
	 */
	public int startSessionByMlfb(final String pMlfb, final String pRumpf, boolean pCloseAllOpenedSessions, boolean pOnlyPreferredDevices) throws ConfiguratorException {
		// All sessions are ended before the new one opens, so the new ID is never closed by this
		// call.
		if (pCloseAllOpenedSessions) {
		   mInternalErzeugnisAPI.endAllSessions();
		}
		int result = mInternalErzeugnisAPI.openSession(pMlfb, pRumpf, true, pOnlyPreferredDevices);
		if (result == 0) {
			throw new ConfiguratorException();
		}
		return(result);
	}


	/**
	 * Prüft, ob eine Teilbestellnummber gültig ist, sofern ein Erzeugnis zu der MLFB existiert.
	 * 
	 * @param rumpf Zu prüfende Teilbestellnummer.
	 * @return TRUE, wenn es eine gültige Teilbestellnummer ist, ansonsten FALSE.
	 */	
	public boolean checkRumpf(String rumpf) {
	   // A null Rumpf is rejected here before the open-session check.
	   if (rumpf == null) {
	      return false;
	   }
	   return mInternalErzeugnisAPI.checkMLFBUseOpenSession(rumpf, false);
	}

	
   /**
    * Liefert die MLFB anhand der vorhandenen UAs der Baugruppe.
    * 
    * @return MLFB anhand der vorhandenen UAs der Baugruppe
    * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist
    */
	   public String getMLFBByAttributes(int sessionId) throws ConfiguratorException {
		String result = mInternalErzeugnisAPI.getCurrentMLFB(sessionId);
		// A null MLFB from the session is reported as an exception.
		if (result == null) {
			throw new ConfiguratorException();
		}
		return(result);
	}

   /**
    * Liefert die MLFBs zu der übergebenen Produktgruppe zurück.
    * 
    * @param productGroup Produktgruppe
    * @return Set mit den MLFBs
    */
		public Set<String> getMLFBs(String productGroup) {
			return mInternalErzeugnisAPI.getMLFBs(productGroup);
		}
		
		/**
		 * Konvertiert die Attributnamen,-wert und die HierarchieKnotennamen in die 
		 * übergebene Sprache.
		 * 
		 * @param product Produkt, für das die Übersetzung angewendet werden soll
		 * @param targetLanguage Sprache mit der übersetzt werden soll
		 * @throws ConfiguratorException Wird ausgelöst, wenn die Sprache nicht unterstützt wird
		 */
		public void translateProduct(CProduct product, String targetLanguage) throws ConfiguratorException {
			// The language is converted to a SID first. Per the doc, an unsupported language
			// raises a ConfiguratorException.
			String sid = CSID.getLanguageID(targetLanguage);
			mInternalErzeugnisAPI.translateProduct(product, sid);
		}
		
		/**
		 * Sucht alle Produkte, die eine übergebene PG enthalten und prüft, ob diese dort einen
		 * bestimmten Wert angenommen hat. Hat die PG keinen Wert, so ist diese passend.
		 * 
		 * @param strProductID PP Des gesuchten Produktes
		 * @param v_TAKID Liste mit den TA des Hierarchiepfades, in dem das gesuchte Produkt enthalten sein muss
		 * @param v_CompareOp Liste mit den Vergleichsoperatoren (Numerische <code><</code>, <code><=</code>, <code>=</code>, <code>>=</code>, <code>></code> bzw. textuelle <code>equals</code> sowie string<code>LIKE</code>) für die TA.
		 * @param v_Data Liste mit den PG-Werten, die explizit vorhanden sein sollen. Wenn ein PG kein Vergleichswert ist, so wird die PG dafür ignoriert (Liste mit den Vergleichswerten für die TA).
		 * @param p_bSorted <code>true</code>, wenn alle gefundenen Produkte nach dem Hierarchiepfad sortiert werden sollen, ansonsten <code>false</code>.
		 * @param pIsCacheable <code>true</code>, wenn alle noch nicht vorhandenen Produktdaten nachgeladen werden dürfen bzw. bereits geladene Produkdaten zurückgliefert werden dürfen, ansonsten <code>false</code>.
		 * @param pOnlyPreferred <code>true</code>, wenn nur bevorzugte Bausteine, nicht austauschbare Bausteine und Feldgeräte in diesem Produkt enthalten sein dürfen, ansonsten <code>false</code>.
		 * 
		 * @return Liste mit gefundenen Produkten
		 * @throws ConfiguratorException Wird ausgelöst, wenn ein Fehler intern aufgetreten ist
		 */
	public List<CProduct> queryProductWithData(final String strProductID, final List<String> v_TAKID, final List<String> v_CompareOp, final List<Object> v_Data, boolean p_bSorted, boolean pIsCacheable, boolean pOnlyPreferred) throws ConfiguratorException {
			return mInternalErzeugnisAPI.queryProductWithData(strProductID, v_TAKID, v_CompareOp, v_Data, p_bSorted, pIsCacheable, pOnlyPreferred);
		}
	
	/**
	 * Liefert die TEILBNR des Erzeugnisses, zu der auch die Bestellnummer gehört.
	 * 
	 * @param mflb Bestellnummer, unter der das Erzeugnis zu finden ist
	 * @return TEILBNR des Erzeugnisses, zu der die Bestellnummer gehört. Ist die Bestellnummer nicht vorhanden, so wird <code>null</code> zurückgeliefert
	 */
	public String getErzgroup(String mflb) {
		return mInternalErzeugnisAPI.getErzgroup(mflb);
	}

   /**
    * Liefert die Produktgruppe zu der Teilbestellnummer.
    * 
    * @param mflb Teilbestellnummer, zu der die Produktgruppen gefunden werden sollen
    * @return Liste mit allen Produktgruppen, die der Teilbestellnummer zugeordnet werden konnte.
    */
	public Set<String> getProductGroups(String mflb) {
		return mInternalErzeugnisAPI.getProductGroups(mflb);
	}

   /**
    * Liefert alle Produktgruppen, die in der Produktgruppentabelle vorkommen.
    * 
    * @return Liste mit allen Produktgruppentechnischen IDs
    */
   public Set<String> getProductGroups() {
      return mInternalErzeugnisAPI.getProductGroups();
   }

   /**
	 * Prüft, ob die übergebene PG eine Auswahlrelevante PG ist.
	 * 
	 * @param tak ID der PG, die geprüft werden soll
	 * @return <code>true</code>, wenn die PG eine Auswahlrelevante PG ist, ansonsten <code>false</code>.
	 */
	public boolean isEnvTak(int sessionId, String tak) {
      return mInternalErzeugnisAPI.isEnvTak(sessionId, tak);
	}

	/**
	 * Prüft, ob die übergebene PG eine der Hauptauswahlrelevanten PG ist.
	 * 
	 * @param tak ID der PG, die geprüft werden soll
	 * @return <code>true</code>, wenn die PG eine der Hauptauswahlrelevanten PG ist, ansonsten <code>false</code>.
	 */
	public boolean isMainTak(int sessionId, String tak) {
      return mInternalErzeugnisAPI.isMainTak(sessionId, tak);
	}

	/**
	 * Setzt, ob die Übersetzung in die Sprache erzwungen werden soll, 
	 * die durch den Konstruktor vorgegeben wurde.
	 * 
	 * @param pValue Neuer Wert der Markierung.
	 */
	public void setForceTranslate(boolean pValue) {
	      mInternalErzeugnisAPI.setForceTranslate(pValue);
	}

	/**
	 * Wird die Übersetzung der Texte erzwungen?
	 * 
	 * @return Aktueller Wert der Markierung.
	 * 
	 * @see setForceTranslate
	 */
	public boolean isForceTranslate() {
	   return mInternalErzeugnisAPI.isForceTranslate();
	}
}
