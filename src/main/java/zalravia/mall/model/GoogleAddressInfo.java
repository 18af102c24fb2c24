/*
 * Holds the parts of a Google Geocoding reply read here: the status text and, for each result, its
 * formatted address and type list.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Google 地理编码的返回
 */
public class GoogleAddressInfo {

    /**
     * status is text such as "OK" or "ZERO_RESULTS", as the service sends it.
     */
    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String formatted_address;
        private List<String> types;

        public String getFormatted_address() {
            return formatted_address;
        }

        public List<String> getTypes() {
            return types;
        }
    }
}
