// Stand-in for the host's catalog framework: adapter that follows a model's contained notifiers. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.util;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Adapts its target and, recursively, the notifiers getContainedFeatures names; on a change that
 * shouldSelfAdapt accepts it leaves the old value and joins the new one, then calls handleChanged.
 */
public abstract class ModelAdapter extends AdapterImpl {

	protected abstract List<Notifier> getContainedFeatures(Notifier pContainer);

	protected abstract boolean shouldSelfAdapt(Notification pMsg);

	protected abstract void handleChanged(Notification pMsg);

	@Override
	public void notifyChanged(Notification pMsg) {
		if (pMsg.getEventType() == Notification.REMOVING_ADAPTER) {
			return;
		}
		if (shouldSelfAdapt(pMsg)) {
			if (pMsg.getOldValue() instanceof Notifier) {
				((Notifier) pMsg.getOldValue()).eAdapters().remove(this);
			}
			if (pMsg.getNewValue() instanceof Notifier) {
				adapt((Notifier) pMsg.getNewValue());
			}
		}
		handleChanged(pMsg);
	}

	@Override
	public void setTarget(Notifier pTarget) {
		super.setTarget(pTarget);
		List<Notifier> contained = getContainedFeatures(pTarget);
		if (contained != null) {
			for (Notifier notifier : contained) {
				adapt(notifier);
			}
		}
	}

	private void adapt(Notifier pNotifier) {
		if (!pNotifier.eAdapters().contains(this)) {
			pNotifier.eAdapters().add(this);
		}
	}

	/**
	 * The feature id for that type, or NO_FEATURE_ID when the notifier is not of that type.
	 */
	protected int getCheckedFeatureID(Notification pMsg, Class<?> pType) {
		return pType.isInstance(pMsg.getNotifier()) ? pMsg.getFeatureID(pType) : Notification.NO_FEATURE_ID;
	}
}
