/*
 * Reuses BootReceiver's behaviour unchanged under a separate receiver class.
 */
package com.leon.assistivetouch.main;

public class UserPresentReceiver extends BootReceiver {
}
