/*
 * Holds one directory entry: an Integer _id and four string fields, each with its own getter and
 * setter. clone returns a field-by-field copy.
 */
package common.db.tables;

public class HierarchyDirectoryT implements Cloneable {

    private Integer _id;
    /**
     * All four are declared on one line but have separate accessors that keep the lowercase first
     * letter, such as getuId and setcIds.
     */
    private String uId, eId, lN, cIds;


    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String getlN() {
        return lN;
    }

    public void setlN(String lN) {
        this.lN = lN;
    }

    public String getcIds() {
        return cIds;
    }

    public void setcIds(String cIds) {
        this.cIds = cIds;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
