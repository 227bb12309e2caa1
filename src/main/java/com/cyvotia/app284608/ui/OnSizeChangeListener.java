/*
 * Empty abstract base class with no members of its own.
 */
package com.cyvotia.app284608.ui;

public abstract class OnSizeChangeListener {
}
