/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.veldafen.components.bus.event;

public class BusMarker {}
