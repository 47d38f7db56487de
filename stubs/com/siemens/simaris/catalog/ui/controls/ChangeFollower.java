// Stand-in helper of the host's catalog framework: calls back on a model object's changes while a widget lives.
package com.siemens.simaris.catalog.ui.controls;

import java.util.function.Consumer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Widget;

public final class ChangeFollower extends AdapterImpl {

	private final Consumer<Notification> mCallback;

	private ChangeFollower(Consumer<Notification> pCallback) {
		mCallback = pCallback;
	}

	/**
	 * Calls pCallback on each real change of pNotifier until pWidget is disposed.
	 */
	public static void follow(final Notifier pNotifier, Widget pWidget, Consumer<Notification> pCallback) {
		final ChangeFollower follower = new ChangeFollower(pCallback);
		pNotifier.eAdapters().add(follower);
		pWidget.addListener(SWT.Dispose, e -> pNotifier.eAdapters().remove(follower));
	}

	@Override
	public void notifyChanged(Notification pMsg) {
		if (!pMsg.isTouch()) {
			mCallback.accept(pMsg);
		}
	}
}
