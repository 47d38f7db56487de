// Stand-in for the host's catalog framework: a catalog workflow (a window's content). Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.model;

public interface Workflow {

	String getId();

	UiModel getUiModel();

	void setUiModel(UiModel pUiModel);
}
