/*
 * Registers a workflow that shows one catalog selection at a time. The constructor gives
 * RendererManager a factory whose renderers build a search bar, a tree on the left, a description
 * and property panel on the right, and a button bar below. The factory's descriptionControl and
 * resetAction fields are set in createControl and read by the UiModel adapter, so createControl
 * must run before that adapter sees a selection change. A second adapter on the first catalog
 * filter reports searches that found nothing. Both adapters are attached in createControl and
 * detached when the outer composite is disposed.
 */
package com.siemens.simaris.design.gat.workflows;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.impl.CatalogFilterImpl;
import com.siemens.simaris.catalog.ui.actions.ButtonBarSeparator;
import com.siemens.simaris.catalog.ui.actions.CloseButton;
import com.siemens.simaris.catalog.ui.actions.ConfirmButton;
import com.siemens.simaris.catalog.ui.actions.RendererContributionItem;
import com.siemens.simaris.catalog.ui.controls.CatalogButtonBarControl;
import com.siemens.simaris.catalog.ui.controls.CatalogElementPropertyRenderer;
import com.siemens.simaris.catalog.ui.controls.CatalogSearchControl;
import com.siemens.simaris.catalog.ui.controls.CatalogTreeControl;
import com.siemens.simaris.catalog.ui.controls.DescriptionControl;
import com.siemens.simaris.catalog.ui.controls.ProductNumberRenderer;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.catalog.ui.model.impl.UiModelImpl;
import com.siemens.simaris.catalog.ui.renderer.RendererManager;
import com.siemens.simaris.catalog.ui.renderer.WorkflowRendererFactory;
import com.siemens.simaris.catalog.ui.workflows.AbstractCatalogWorkflow;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.actions.GatAddFavoriteButton;
import com.siemens.simaris.design.gat.internal.Messages;
import com.siemens.simaris.design.gat.model.impl.GatCatalogElement;
import com.siemens.simaris.design.gat.model.impl.GatCatalogModel;
import com.siemens.simaris.ui.colortheme.ColorThemeManager;
import com.siemens.simaris.ui.swt.Renderer;
import com.siemens.simaris.ui.test.UITesting;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Customized workflow for single result catalog.
 * 
 */
public class SingleResultCatalogWorkflow extends AbstractCatalogWorkflow {
	
	/**
	 * ID of this workflow
	 */
	public static final String ID =SingleResultCatalogWorkflow.class.getName();

	/**
	 * Constructor
	 * 
	 */
	public SingleResultCatalogWorkflow() {
		// The superclass constructor runs first; id and showSteps are then overwritten, so steps
		// are not shown.
		super();
		this.id = ID;
		this.showSteps = false;

		// The factory is registered under this workflow's ID, so each new instance of the workflow
		// registers a fresh factory under the same key.
		RendererManager.getInstance().registerWorkflowRenderer(id,
				new WorkflowRendererFactory() {
					// Both fields belong to the factory, not to each renderer, so every renderer
					// from this factory shares them. The control created most recently is the one
					// that the adapters update.
					private DescriptionControl descriptionControl;
					private Action resetAction;

					// Each call returns a new renderer that carries its own pair of adapters.
					public Renderer createRenderer(final Workflow workflow) {
						return new Renderer() {

							/**
							 * Adapter updating the description and the reset
							 * action on selection changes in UiModel
							 */
							Adapter uiModelAdapter = new AdapterImpl() {
								public void notifyChanged(Notification msg) {
									// Touch notifications report a set that left the value
									// unchanged, so they are ignored.
									if (msg.isTouch()) {
										// Optimization: No further
										// processing.
										return;
									}

									// Only the selected-element and selected-result features are
									// handled; any other UiModel change falls through the switch.
									switch (msg.getFeatureID(UiModel.class)) {
									case UiModelImpl.SELECTED_CATALOG_ELEMENT:
										// A null selection is passed to the description as is. The
										// reset action is enabled only for a non-null element with
										// a non-null id, so an element whose id is null leaves it
										// disabled.
										CatalogElement selectedCatalogElement = getUiModel()
												.getSelectedCatalogElement();
										descriptionControl
												.updateFromCatalogElement(selectedCatalogElement);

										resetAction
												.setEnabled(selectedCatalogElement != null
														&& selectedCatalogElement
																.getId() != null);
										break;
									// A new result selection refreshes the description and leaves
									// the reset action's state unchanged.
									case UiModelImpl.SELECTED_CATALOG_RESULT:
										descriptionControl
												.updateFromCatalogResult(getUiModel()
														.getSelectedCatalogResult());
										break;
									}
								}

							};

							// Attached in createControl to the catalog model's first filter. It
							// reports searches that did not find a source element.
							Adapter searchAdapter = new AdapterImpl() {
								// Acts only when the filter's ACTIVE feature is set to true;
								// deactivation and changes to other features are ignored.
								public void notifyChanged(Notification msg) {
									// check selected
									if (msg.getFeatureID(CatalogFilter.class) == CatalogFilterImpl.ACTIVE
											&& msg.getNewBooleanValue()) {
										// The cast requires the UiModel's catalog model to be a
										// GatCatalogModel.
										GatCatalogModel catModel = (GatCatalogModel) getUiModel()
												.getCatalogModel();

										// search result is here a pointer of an
										// existing or of not source element, we
										// have a search element and not a search
										// result. therefore we take the search
										// source element
										if (catModel.getSearchedElement() == null) {
											CatalogFilter catFilter = (CatalogFilter) msg
													.getNotifier();

											// The searched text comes from the first property of
											// the filter that sent the notification. That filter
											// must hold at least one property with a non-null
											// value, and the value's name is bound into the
											// message.
											CatalogProperty property = catFilter
													.getProperties().get(0);
											String search = property.getValue()
													.getName();

											// no source element: it means
											// product not found
											new MessageDialog(
													null,
													Messages.catalog_search_title,
													null,
													NLS
															.bind(
																	Messages.catalog_search_message,
																	search),
													MessageDialog.INFORMATION,
													new String[] { Messages.OK },
													0).open();
										}

									}
								}
							};

							// Builds the whole view under one composite and returns it to the
							// caller. The GridLayouts drop their margins so that the nested panels
							// sit flush.
							public Control createControl(Composite parent,
									final String widgetId) {
								Composite composite = new Composite(parent,
										SWT.NONE);
								composite.setBackground(parent.getBackground());
								GridLayout layout = new GridLayout();
								layout.marginHeight = 0;
								layout.marginWidth = 0;
								composite.setLayout(layout);

								// Composite containing all catalog controls.
								Composite catalogComposite = new Composite(
										composite, SWT.NONE);
								// The catalog area fills both directions. The button bar, added
								// later to the outer composite, sits below it.
								GridData gridData = new GridData(
										GridData.FILL_HORIZONTAL
												| GridData.FILL_VERTICAL);
								catalogComposite.setLayoutData(gridData);
								catalogComposite.setBackground(composite
										.getBackground());
								GridLayout catalogLayout = new GridLayout();
								catalogLayout.marginHeight = 0;
								catalogLayout.marginWidth = 0;
								catalogComposite.setLayout(catalogLayout);

								// render search
								CatalogSearchControl catalogSearchControl = new CatalogSearchControl(
										getUiModel());
								// The search control is built without its reset button; a revert
								// action is added to the property toolbar further down.
								catalogSearchControl.setShowResetButton(false);
								Control searchControl = catalogSearchControl
										.createControl(
												catalogComposite,
												UITesting.prefix(widgetId, "SEARCH"));
								// The search control stretches horizontally and keeps its natural
								// height.
								searchControl
										.setLayoutData(new GridData(SWT.FILL,
												SWT.TOP, true, false));

								// Sashform to the parent left the Tree and right
								// the description and property panel.
								SashForm sashForm = new SashForm(
										catalogComposite,
										SWT.SMOOTH | SWT.HORIZONTAL);
								sashForm.setBackground(parent.getBackground());
								gridData = new GridData(GridData.FILL_BOTH);
								sashForm.setLayoutData(gridData);
								sashForm.setData("name",
										"CATALOG_WORKFLOW_SASH");

								CatalogTreeControl catalogTreeControl = new CatalogTreeControl(
										getUiModel());
								Control leftPartControl = catalogTreeControl
										.createControl(sashForm, UITesting.prefix(
												widgetId, "TREE"));
								leftPartControl.setLayoutData(new GridData(
										GridData.FILL_BOTH));

								Composite rightComposite = new Composite(
										sashForm, SWT.NULL);
								// The right-hand panel's background is a named color from the
								// default color theme.
								rightComposite
										.setBackground(ColorThemeManager
												.getInstance()
												.getDefaultColorTheme()
												.getColor("simaris.ice_blue"));
								GridLayout gridLayout = new GridLayout();
								gridLayout.marginHeight = 0;
								gridLayout.marginWidth = 0;
								rightComposite.setLayout(gridLayout);

								// render description
								descriptionControl = new DescriptionControl();
								// The shared descriptionControl field is now set, and the UiModel
								// adapter relies on it. The description panel sits at the top of
								// the right side at its natural height.
								final Control descriptionComposite = descriptionControl
										.createControl(rightComposite, UITesting.prefix(
												widgetId, "DESCRIPTION"));
								GridData gd = new GridData(SWT.FILL, SWT.TOP,
										true, false);
								descriptionComposite.setLayoutData(gd);
								// Both updates run so that the panel shows whatever element and
								// result are already selected before any change notification
								// arrives.
								descriptionControl
										.updateFromCatalogElement(getUiModel()
												.getSelectedCatalogElement());
								descriptionControl
										.updateFromCatalogResult(getUiModel()
												.getSelectedCatalogResult());

								// render properties
								CatalogElementPropertyRenderer catalogPropertyRenderer = new CatalogElementPropertyRenderer(
										getUiModel());
								// The property panel takes the remaining space on the right side.
								Control propertyControl = catalogPropertyRenderer
										.createControl(rightComposite, UITesting.prefix(
												widgetId, "PROPERTIES"));
								propertyControl
										.setLayoutData(new GridData(SWT.FILL,
												SWT.FILL, true, true));

								// add revert button in property renderer
								IToolBarManager toolBarManager = catalogPropertyRenderer
										.getToolBarManager();

								// The revert action is stored in the shared factory field so that
								// the UiModel adapter can toggle whether it is enabled.
								resetAction = new Action(
										Messages.catalog_revert_selection,
										IAction.AS_PUSH_BUTTON) {
									{
										setImageDescriptor(GATPlugin
												.getImageDescriptor("/images/revert.gif"));
										setToolTipText(Messages.catalog_revert_selection);
										// enable only if selected catalog
										// element has an id
										GatCatalogElement selectedCatalogElement = (GatCatalogElement) getUiModel()
												.getSelectedCatalogElement();
										// The initial enabled state follows the adapter's rule: a
										// selected element with a non-null id. The cast requires
										// the selection to be a GatCatalogElement.
										setEnabled(selectedCatalogElement != null
												&& selectedCatalogElement.getId() != null);
									}

									public void run() {
										// enabled means selected catalog element
										// is a result
										// of search and therefore has an id and
										// not sources
										GatCatalogElement selectedCatalogElement = (GatCatalogElement) getUiModel()
												.getSelectedCatalogElement();
										// The check is repeated when the action runs, so the
										// element's attributes are reset only if the current
										// selection still has an id.
										if (selectedCatalogElement != null
												&& selectedCatalogElement
														.getId() != null) {
											selectedCatalogElement
													.resetAttributes();
										}
									}
								};
								toolBarManager.add(resetAction);
								// update(false) refreshes the toolbar so that the newly added
								// action appears.
								toolBarManager.update(false);

								// The right panel is laid out again now that its toolbar has
								// changed.
								rightComposite.layout();

								CatalogButtonBarControl catalogButtonBarControl = new CatalogButtonBarControl();

								RendererContributionItem prodNumContr = 
								new RendererContributionItem(
										UITesting.prefix(widgetId, "PRODUCTNUMBER"),
										new ProductNumberRenderer(getUiModel()));
								// The product number field takes spare width in the bar. After it
								// come add-favorite, a separator, confirm and close, in the order
								// added.
								prodNumContr.setFillSpace(true);
								catalogButtonBarControl.add(prodNumContr);

								catalogButtonBarControl
										.add(new GatAddFavoriteButton(
												getUiModel(), UITesting.prefix(widgetId,
														"ADD_FAVORITE")));
								catalogButtonBarControl
										.add(new ButtonBarSeparator());
								catalogButtonBarControl
										.add(new ConfirmButton(getUiModel(),
												UITesting.prefix(widgetId, "CONFIRM")));
								catalogButtonBarControl
										.add(new CloseButton(getUiModel(),
												UITesting.prefix(widgetId, "CLOSE")));
								// The button bar goes into the outer composite, below the catalog
								// area, and keeps its natural height.
								Control buttonsControl = catalogButtonBarControl
										.createControl(composite, UITesting.prefix(
												widgetId, "BUTTONBAR"));
								buttonsControl
										.setLayoutData(new GridData(SWT.FILL,
												SWT.BOTTOM, true, false));

								// add listeners
								getUiModel().eAdapters().add(uiModelAdapter);
								// The search adapter goes on the catalog model's first filter, so
								// the model must have at least one filter. The same filter
								// instance is captured so it can be removed on dispose.
								final CatalogFilter filter = getUiModel()
										.getCatalogModel().getFilters().get(0);
								filter.eAdapters().add(searchAdapter);

								// remove listeners on dispose
								composite
										.addDisposeListener(new DisposeListener() {
											// Removing both adapters on dispose stops
											// notifications from updating a disposed description
											// control or opening dialogs for a closed view.
											public void widgetDisposed(
													DisposeEvent e) {
												getUiModel()
														.eAdapters()
														.remove(uiModelAdapter);
												filter
														.eAdapters()
														.remove(searchAdapter);
											}
										});

								return composite;
							}

						};
					}
				});
	}
}
