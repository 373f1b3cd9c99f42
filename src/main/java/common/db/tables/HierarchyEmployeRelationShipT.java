package common.db.tables;

/**
 * Row class for the hierarchy_relation table. Field names are the columns and the JSON keys.
 */
public class HierarchyEmployeRelationShipT implements Cloneable {

    private Integer _id;
    private String relId;
    /**
     * The employee whose direct child empId is.
     */
    private String parentId;
    private String empId;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
