/*
 * Plain data holder for one user-interaction report; every field is public and set directly by
 * callers.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.api.vo;

import java.util.Date;

public class UseReportVO {
    public Date postedAt;

    public String view;

    public String action;

    public String actionParameters;

    public String elementName;

    public String navigateTo;

    public String navigateFrom;

    public String location;

    public int position;

}
