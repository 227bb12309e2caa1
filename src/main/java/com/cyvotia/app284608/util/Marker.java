package com.cyvotia.app284608.util;

/**
 * Something someone else can attach state to.
 */
public interface Marker {

}
