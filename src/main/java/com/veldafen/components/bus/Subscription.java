/*
 * Links one handler's RxJava disposable to the event class name it listens for, so unregister can
 * reach both.
 */
package com.veldafen.components.bus;

import io.reactivex.disposables.Disposable;

public class Subscription {
	
	public Subscription(String eventType, Disposable disposable) {
		this.eventType = eventType;
		this.disposable = disposable;
	}
	
	public String eventType;
	public Disposable disposable;
}
