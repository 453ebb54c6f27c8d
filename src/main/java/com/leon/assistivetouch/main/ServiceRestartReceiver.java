/*
 * Behaves exactly as BootReceiver, adding nothing, so the same handling runs under a second
 * receiver class.
 */
package com.leon.assistivetouch.main;

public class ServiceRestartReceiver extends BootReceiver {
}
