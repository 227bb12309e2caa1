/*
 * Empty final class that declares no fields or methods.
 */
package com.cyvotia.app284608.feed;

public final class Placeholder {
}
