/*
 * Holds a header date set at construction; headerTime is never assigned here, so getHeaderTime
 * returns null.
 */
package common.model;

public class HeaderDate {
    private String headerTime;
    private String headerDateV;

    public HeaderDate(String headerDateV) {
        this.headerDateV = headerDateV;
    }

    public String getHeaderDateV() {
        return headerDateV;
    }

    public String getHeaderTime() {
        return headerTime;
    }


}
