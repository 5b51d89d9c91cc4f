/*
 * Declares an empty public class with no fields or methods.
 */
package com.torrerel.object;

public class StdCardInfoClass {
}
