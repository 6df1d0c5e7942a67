/*
 * Abstract callback whose subclasses each receive a single int through handle.
 */
package app.capture;

public abstract class IntHandler {
    public abstract void handle(int value);
}
