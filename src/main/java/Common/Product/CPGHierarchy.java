package Common.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Ein Knoten der Produkt-Hierarchie: Wurzel, Ordner oder Blatt mit einer Produktgruppe
 * (Erzeugnisgruppe), darunter die Kindknoten in der Reihenfolge, in der sie angehängt wurden.
 */
public class CPGHierarchy {
	private final int mID;
	private final String mName;
	private String mDescription = null;
	private final String mErzGroup;
	/**
	 * "" rather than null. setImageFile also maps null to "", so getImageFile never returns null.
	 */
	private String mImageFile = "";
	private String mRumpMLFB = null;
	private final List<CPGHierarchy> mChildren = new ArrayList<CPGHierarchy>();

	/**
	 * Ordner.
	 */
	public CPGHierarchy(int pID, String pName) {
		// The argument order (pID first) differs from the other constructors. A folder has neither
		// description nor product group.
		this(pName, pID, null, null);
	}

	/**
	 * Wurzel.
	 */
	public CPGHierarchy(String pName, int pID, String pDescription) {
		this(pName, pID, pDescription, null);
	}

	/**
	 * Blatt mit der Produktgruppe <code>pErzGroup</code>.
	 */
	public CPGHierarchy(String pName, int pID, String pDescription, String pErzGroup) {
		mID = pID;
		mName = pName;
		mDescription = pDescription;
		// Only mErzGroup tells a leaf from a folder or root. addChild doesn't check it, so a leaf
		// can still get children.
		mErzGroup = pErzGroup;
	}

	public int getID() {
		return mID;
	}

	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	/**
	 * @return Name der Bilddatei, "" wenn keine gesetzt ist.
	 */
	public String getImageFile() {
		return mImageFile;
	}

	public void setImageFile(String pImageFile) {
		mImageFile = (pImageFile != null) ? pImageFile : "";
	}

	public String getRumpMLFB() {
		return mRumpMLFB;
	}

	public void setRumpMLFB(String pRumpMLFB) {
		mRumpMLFB = pRumpMLFB;
	}

	/**
	 * @return Die Produktgruppe eines Blatts, sonst <code>null</code>.
	 */
	public String getProductGroup() {
		return mErzGroup;
	}

	public boolean isProductGroup() {
		return mErzGroup != null;
	}

	public List<CPGHierarchy> getChildren() {
		// The live list: changes to it change the tree.
		return mChildren;
	}

	public void addChild(CPGHierarchy pChild) {
		mChildren.add(pChild);
	}

	/**
	 * @return Das erste Blatt der Produktgruppe im Baum ab diesem Knoten oder <code>null</code>.
	 */
	public CPGHierarchy getElementByErzGroup(String pErzGroup) {
		// Folders and the root have no group and never match, so a null pErzGroup finds nothing.
		return find(pNode -> pNode.mErzGroup != null && pNode.mErzGroup.equals(pErzGroup));
	}

	/**
	 * @return Der erste Knoten mit dem Namen im Baum ab diesem Knoten oder <code>null</code>.
	 */
	public CPGHierarchy getElementByName(String pName) {
		return find(pNode -> pNode.mName != null && pNode.mName.equals(pName));
	}

	/**
	 * Tiefensuche: erst dieser Knoten, dann die Kinder in ihrer Reihenfolge.
	 */
	private CPGHierarchy find(Predicate<CPGHierarchy> pTest) {
		// Pre-order: with duplicate names or groups, the node higher in its branch wins, then
		// earlier children.
		if (pTest.test(this)) {
			return this;
		}
		for (CPGHierarchy child : mChildren) {
			CPGHierarchy element = child.find(pTest);
			if (element != null) {
				return element;
			}
		}
		return null;
	}
}
