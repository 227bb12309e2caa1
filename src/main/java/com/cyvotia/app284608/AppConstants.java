/*
 * Declares an empty, final class with no members or behavior.
 */
package com.cyvotia.app284608;

public final class AppConstants {
}
