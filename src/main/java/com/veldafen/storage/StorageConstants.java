/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldafen.storage;

public class StorageConstants {

}
