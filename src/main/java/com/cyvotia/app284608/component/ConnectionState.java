/*
 * Connectivity modes tracked by ConnectivityComponent: normal, or airplane mode on.
 */
package com.cyvotia.app284608.component;

public enum ConnectionState {
	CONNECTED,
	AIRPLANE_MODE
}
