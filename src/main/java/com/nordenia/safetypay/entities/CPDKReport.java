/*
 * Carries one analytics event: the view, the action and its parameters, plus navigation, element
 * and location fields exposed through getters only.
 */
package com.nordenia.safetypay.entities;

import java.util.HashMap;

/**
 * Analytics report passed to CPDKAnalyticsService.report.
 */
public class CPDKReport {

    private String view;
    private String action;
    private String navigateFrom;
    private String navigateTo;
    private String elementName;
    private String location;
    private HashMap<String, String> actionParameters;

    /**
     * Sets only view, action and parameters and leaves the other four fields untouched. The map is
     * kept by reference, so later changes by the caller show through getActionParameters.
     */
    public CPDKReport(String view, String action, HashMap<String, String> actionParameters) {
        this.view = view;
        this.action = action;
        this.actionParameters = actionParameters;
    }

    public String getView() {
        return view;
    }

    public String getAction() {
        return action;
    }

    public String getNavigateFrom() {
        return navigateFrom;
    }

    public String getNavigateTo() {
        return navigateTo;
    }

    public String getElementName() {
        return elementName;
    }

    public String getLocation() {
        return location;
    }

    public HashMap<String, String> getActionParameters() {
        return actionParameters;
    }
}
