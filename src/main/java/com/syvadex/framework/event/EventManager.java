/*
 * An empty class with no fields or methods.
 */
package com.syvadex.framework.event;

public class EventManager {
}
