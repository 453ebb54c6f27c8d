/*
 * Reuses BootReceiver's handling unchanged and adds no behavior of its own.
 */
package com.leon.assistivetouch.main;

public class ConnectivityReceiver extends BootReceiver
{
}
