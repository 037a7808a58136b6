/*
 * Holds one usage report record (posting time, view, action and its parameters, element name,
 * navigation source and target, location) and moves it between two value-object shapes. fromVO
 * fills it from the API form. fromLCVO and toLCVO carry it to and from the communication form.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities;

import com.nordenia.safetypay.leaplibrary.clickthrough.api.vo.UseReportVO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.vo.LCUseReportVO;

import java.util.Date;

public class UseReport {
	

	
	public long id;
	public String susbcriberId;
	public Date postedAt;
	public String view;
	public String action;
	public String actionParameters;
	public String elementName;
	public String accountCode;
	public String navigateTo;
	public String navigateFrom;
	public String location;
	
	
	/**
	 * Leaves id, susbcriberId and accountCode untouched, so on a fresh instance id stays 0 and
	 * both strings stay null.
	 */
	public void fromVO(UseReportVO vo){
		this.postedAt = vo.postedAt;
		this.view = vo.view;
		this.action = vo.action;
		this.actionParameters = vo.actionParameters;
		this.elementName = vo.elementName;
		this.navigateTo = vo.navigateTo;
		this.navigateFrom = vo.navigateFrom;
		this.location = vo.location;
	}
	
	
	/**
	 * Unlike fromVO, this also copies id; susbcriberId and accountCode keep their current values.
	 */
	public void fromLCVO(LCUseReportVO vo){
		this.id = vo.id;
		this.postedAt = vo.postedAt;
		this.view = vo.view;
		this.action = vo.action;
		this.actionParameters = vo.actionParameters;
		this.elementName = vo.elementName;
		this.navigateTo = vo.navigateTo;
		this.navigateFrom = vo.navigateFrom;
		this.location = vo.location;
	}
	
	
	/**
	 * Writes id plus the eight shared fields; susbcriberId and accountCode are not carried into
	 * the result.
	 */
	public LCUseReportVO toLCVO(){
		LCUseReportVO vo = new LCUseReportVO();
		vo.id = this.id;
		vo.postedAt = this.postedAt;
		vo.view = this.view;
		vo.action = this.action;
		vo.actionParameters = this.actionParameters;
		vo.elementName = this.elementName;  
		vo.navigateTo = this.navigateTo;  
		vo.navigateFrom = this.navigateFrom; 
		vo.location = this.location;  
		return vo;	
	}
	

}
