/*
 * Keeps UseReport entries as a list and converts all of them, in order, to and from the
 * communication list form.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities;

import com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.vo.LCUseReportVO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.vo.LCUseReportVOList;

import java.util.ArrayList;

public class UseReportList extends ArrayList<UseReport>{
	private static final long serialVersionUID = 5841097659407943828L;

	
	public LCUseReportVOList toLCVO(){
		LCUseReportVOList response = new LCUseReportVOList();
		for (int i = 0, max = this.size(); i<max; i++){
			UseReport report = this.get(i);
			LCUseReportVO toAdd = report.toLCVO();
			response.add(toAdd);
		}
		return response;
	}
	
	
	/**
	 * Appends to the current contents instead of replacing them, so calling it on a non-empty list
	 * keeps the old entries.
	 */
	public void fromLCVO(LCUseReportVOList vo){
		for (int i = 0; i < vo.size(); i++){
			LCUseReportVO report = vo.get(i);
			UseReport toAdd = new UseReport();
			toAdd.fromLCVO(report);
			this.add(toAdd);
		}
	}
	
}
