/*
 * Broadcasts a named event and one parameter to every module in the list given at construction.
 * handleEvent is called synchronously, in list order. The list is kept by reference, not copied.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import com.nordenia.safetypay.leaplibrary.api.Module;

import java.util.List;

/**
 * Implements the event manager that calls the handle event method of all the modules.
 */
class EventManager {
	
	private List<Module> modules;
	/** the constructor */
	public EventManager(List<Module> modules) {
		this.modules = modules;
	}
	
	/** Execute the requested event in all the modules. */
	public void executeEvent(String event, Object param) {
		Module module;
		for (int counter = 0, size = modules.size(); counter < size; counter++) {
			module = modules.get(counter);
			module.handleEvent(event, param);
		}
	}

}
