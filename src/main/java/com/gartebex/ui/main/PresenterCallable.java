package com.gartebex.ui.main;

import java.util.concurrent.Callable;

import com.gartebex.eventbus.UserIdName;

import kotlin.Unit;

/**
 * Defers MainPresenter.onNewMessage until call() runs, for use where a Callable is expected.
 */
public final class PresenterCallable implements Callable {
	public final MainPresenter presenter;
	public final UserIdName message;

	public PresenterCallable(MainPresenter mainPresenter, UserIdName userIdName) {
		this.presenter = mainPresenter;
		this.message = userIdName;
	}

	@Override
	public final Object call() {
		presenter.onNewMessage(message);
		// Returns Unit as the result.
		return Unit.INSTANCE;
	}
}
