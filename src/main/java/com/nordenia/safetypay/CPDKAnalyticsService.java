/*
 * Sends one app-usage event to the clickthrough service, and refuses to do so until the shared
 * mobile library has been initialized. report copies the caller's CPDKReport fields into a
 * UseReportVO, stamps it with the current time, flattens the action-parameter map into one string
 * through getStringActionParameters, and registers it. Any library-level LeapException is rethrown
 * as an ErrorException, keeping its code, domain, description and cause.
 */
package com.nordenia.safetypay;

import com.nordenia.safetypay.entities.CPDKReport;
import com.nordenia.safetypay.error.ErrorException;
import com.nordenia.safetypay.leaplibrary.clickthrough.api.vo.UseReportVO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.ClickthroughModuleManagerImpl;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryManagerImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CPDKAnalyticsService {

    /**
     * Created lazily by getInstance on its first call. Later calls return this same object.
     */
    private static CPDKAnalyticsService instance = null;

    public static CPDKAnalyticsService getInstance() {
        if (CPDKAnalyticsService.instance == null) {
            CPDKAnalyticsService.instance = new CPDKAnalyticsService();
        }

        return CPDKAnalyticsService.instance;
    }

    /**
     * App analytics report
     *
     * @param useReport CPDKReport contains the data for analytics report
     * @throws ErrorException
     */
    public void report(CPDKReport useReport) throws ErrorException {
        MobileLibraryManagerImpl mobileLibraryManager = MobileLibraryFactory.getInstance();
        // Checked before any work is done. An uninitialized library yields ErrorException code
        // 900, and nothing is built or sent.
        if (!mobileLibraryManager.isInitialized()) {
            throw new ErrorException(900, "LFDKSafetyPay", "Library is not initialized");
        }

        ClickthroughModuleManagerImpl clickthroughModuleManager = new ClickthroughModuleManagerImpl();
        UseReportVO useReportVO = new UseReportVO();
        // The post time is taken here, at report time, not from the CPDKReport.
        useReportVO.postedAt = new Date();
        useReportVO.view = useReport.getView();
        useReportVO.action = useReport.getAction();
        useReportVO.navigateFrom = useReport.getNavigateFrom();
        useReportVO.navigateTo = useReport.getNavigateTo();
        // The map is sent as one flat string, not as structured data. See
        // getStringActionParameters for the format.
        useReportVO.actionParameters = getStringActionParameters(useReport.getActionParameters());
        useReportVO.elementName = useReport.getElementName();
        useReportVO.location = useReport.getLocation();
        // Always sent as 0, whatever the caller's report holds.
        useReportVO.position = 0;

        try {
            clickthroughModuleManager.getClickthroughService().registerUseReport(useReportVO);
        } catch (LeapException leapException) {
            // Only LeapException is translated. Any other exception from the clickthrough service
            // passes through unchanged.
            throw new ErrorException(leapException.code, leapException.domain, leapException.description, leapException.exception);
        }
    }

    /**
     * Builds "key=value;" for every entry. A null key or value becomes an empty string, so {a=1,
     * b=null} gives "a=1;b=;" in the map's iteration order. A null or empty map returns "".
     */
    private String getStringActionParameters(HashMap<String, String> actionParameters) {
        String aParameters = "";
        if (actionParameters != null) {
            for (Map.Entry<String, String> entry : actionParameters.entrySet()) {
                String key = "";
                String value = "";
                if (entry.getKey() != null) {
                    key = entry.getKey().toString();
                }
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
                aParameters = aParameters + key + "=" + value + ";";
            }
        }
        return aParameters;
    }

}
