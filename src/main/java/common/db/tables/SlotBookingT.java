package common.db.tables;

/**
 * Row class for the SlotBooking table. Field names are the columns and the JSON keys.
 */
public class SlotBookingT implements Cloneable {

    private Integer _id;
    private String slotNo;
    private String slotName;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(String slotNo) {
        this.slotNo = slotNo;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
