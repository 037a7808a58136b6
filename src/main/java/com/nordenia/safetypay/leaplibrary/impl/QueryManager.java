/*
 * Asks the modules in list order and returns the first non-null answer, so earlier modules take
 * precedence; an empty list or all-null answers give null.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import com.nordenia.safetypay.leaplibrary.api.Module;

import java.util.List;

/**
 * Implements the query manager that asks the handle query method of the modules.
 */
class QueryManager {

	private List<Module> modules;
	/** the constructor */
	public QueryManager(List<Module> modules) {
		this.modules = modules;
	}

	/** Execute the requested query in the modules; the first answer that is not null is returned. */
	public Object executeQuery(String query, Object param) {
		Module module;
		Object result;
		// The size is read once, so the list must not change while a query runs.
		for (int counter = 0, size = modules.size(); counter < size; counter++) {
			module = modules.get(counter);
			result = module.handleQuery(query, param);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

}
