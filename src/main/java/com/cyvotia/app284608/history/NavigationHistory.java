package com.cyvotia.app284608.history;

import java.util.Stack;

public final class NavigationHistory {
	private final HistoryEntry sentinel = new HistoryEntry();
	private Stack stack = new Stack();
	private HistoryEntry current;
	private int maxSize = 10;
	
	public final HistoryEntry push(String name, String title, int contentType) {        
        // Stored entries plus current stay at maxSize at most. With 9 stored and a current, the
        // oldest is dropped to 8, then current is pushed, giving 9+1=10.
        while (stack.size() + (current == null ? 0 : 1) >= maxSize) {
            // get rid of the first element             
        	stack.remove(stack.firstElement());
        }

        final HistoryEntry entry = new HistoryEntry();
        entry.name = name;
        entry.contentType = contentType;
        entry.title = title;
        
        // add the current one to the history of where we've been if it was there
        if (current != null) stack.add(current);                
        
        // update the current to be this item
        current = entry;
        
        // returns the current item
        return entry;
    }
	
	/**
	 * Returns null when empty; otherwise the popped entry becomes current and the old current is
	 * discarded.
	 */
	public final HistoryEntry pop() {
        if (stack.size() == 0) return null;
        current = (HistoryEntry) stack.pop();
        return current;
    }
}
