package com.leon.assistivetouch.main.misc;

/**
 * A placeholder class.
 *
 */
public final class Placeholder {
}
