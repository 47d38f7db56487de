// Stand-in for the host's catalog framework: description area of the catalog window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogResult;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The element's image and name, and below the name the result's name.
 */
public class DescriptionControl {

	private Label mImage;
	private Label mTitle;
	private Label mResult;
	private LocalResourceManager mResources;

	public Control createControl(Composite pParent, String pWidgetId) {
		Composite composite = new Composite(pParent, SWT.NONE);
		composite.setData("name", pWidgetId); //$NON-NLS-1$
		composite.setBackground(pParent.getBackground());
		composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		composite.setLayout(new GridLayout(2, false));
		mResources = new LocalResourceManager(JFaceResources.getResources(), composite);
		mImage = new Label(composite, SWT.NONE);
		mImage.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false, 1, 2));
		mTitle = new Label(composite, SWT.WRAP);
		mTitle.setFont(JFaceResources.getHeaderFont());
		mTitle.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		mResult = new Label(composite, SWT.WRAP);
		mResult.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return composite;
	}

	public void updateFromCatalogElement(CatalogElement pElement) {
		ImageDescriptor image = (pElement == null) ? null : Adapters.adapt(pElement, ImageDescriptor.class);
		mImage.setImage(image == null ? null : mResources.create(image));
		mTitle.setText(pElement == null ? "" : pElement.getLName()); //$NON-NLS-1$
		mTitle.getParent().layout(true);
	}

	public void updateFromCatalogResult(CatalogResult pResult) {
		mResult.setText(pResult == null ? "" : pResult.getLName()); //$NON-NLS-1$
		mResult.getParent().layout(true);
	}
}
