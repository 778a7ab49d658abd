package com.veldafen.components.bus;

/**
 * Pairs the event type name with the disposable that unregister cancels.
 */
public class Subscription {
	
	public Subscription(String eventType, b.a.b.b_2 disposable) {
		this.eventType = eventType;
		this.disposable = disposable;
	}
	
	public String eventType;
	public b.a.b.b_2 disposable;
}
