/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.leon.assistivetouch.main;

public final class Constants {
}
