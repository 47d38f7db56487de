package Configurator.ErzeugnisAPI.Tools;

import java.util.Locale;

/**
 * Vergleicht MRPD mit Erzeugnisgruppe oder Rumpf von Produktgruppen.
 */
public class CRumpfCompare {

	/**
	 * Vergleicht eine Produktgruppe MRPD inkl. ihrem Rumpf mit der
	 * uebergebenen Erzeugnisgruppe und dem uebergebenen Rumpf. Es wird geprueft, ob der
	 * MRPD mit der uebergebenen Erzeugnisgruppe oder dem uebergebenen Rumpf beginnt
	 * (bei minLength auch umgekehrt, ob der Rumpf mit dem MRPD beginnt). In diesen Faellen
	 * wird der Vergleich als positiv anerkannt (true).
	 * 
	 * @param pMrpd - der umzusetzende MRPD
	 * @param pGroup - die Erzeugnisgruppe von der Produktgruppe, die gefunden wurde
	 * @param pBody - der gesuchte Rumpf
	 * @param minLength - ob die Laengenpruefung entfaellt und zusaetzlich umgekehrt verglichen wird
	 * @return true wenn uebergebener MRPD als fuer uebergebenen Rumpf gueltig erkannt wurde (sonst false)
	 */
	public static boolean matches(String pMrpd, String pGroup, String pBody, boolean minLength) {
		boolean uebereinstimmig = false;
		
		if (pMrpd != null) {
			if (pBody != null) {
				// Without minLength the body must be strictly shorter than the MRPD, measured
				// before % is removed. For example, MRPD "3RT1%" becomes "3RT1", and body "3R_1"
				// then matches as "^3R.1.*".
				if (minLength || (pBody.length() < pMrpd.length())) {	
					//erzeuge Uppercase und entferne % aus MLFB
					pMrpd = pMrpd.toUpperCase(Locale.ENGLISH).replace("%", "");
					
					// beginnt der MRPD mit der Erzeugnisgruppe?
					if (pGroup != null)
						uebereinstimmig = pMrpd.startsWith(pGroup.toUpperCase(Locale.ENGLISH));
					
					// stimmt der Rumpf der MLFB mit dem übergebenen Rumpf überein?
					if(!uebereinstimmig)
						uebereinstimmig = pMrpd.matches("^" + pBody.toUpperCase(Locale.ENGLISH).replaceAll("_", ".") + ".*");
					
					// stimmt der übergebene Rumpf mit der MLFB überein?
					if(minLength) {
						// This is the reverse check. The upper-cased MRPD, with _ as any
						// character, must match the start of the body. The body is not upper-cased
						// here, so lower-case letters in it do not match.
						if (!uebereinstimmig) 
							uebereinstimmig = pBody.matches("^" + pMrpd.toUpperCase(Locale.ENGLISH).replaceAll("_", ".") + ".*");
					}
				}
			}
		}
		// Regex characters other than _ in body or MRPD are taken as regex syntax.
		return uebereinstimmig;
	}
}
