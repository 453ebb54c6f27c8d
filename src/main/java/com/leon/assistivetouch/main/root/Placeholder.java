/*
 * Declares an empty final class with no fields or methods.
 */
package com.leon.assistivetouch.main.root;

public final class Placeholder {
}
