/*
 * Class with no fields and no methods of its own.
 */
package com.syvadex.framework.model;

public class Marker {
}
