/*
 * Holds a value together with a handled flag that starts false.
 */
package app.account;

public final class OneShotEvent<T> {
	public final T value;
	public boolean handled;

	public OneShotEvent(Object event) {
		this.value = (T) event;
		this.handled = false;
	}
}
