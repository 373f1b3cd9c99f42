/*
 * Holds one ranking row: an Integer _id plus position, agent id, points and name, all as strings
 * behind plain accessors. clone returns a shallow copy.
 */
package common.db.tables;

public class LeaderShipT implements Cloneable {

    private Integer _id;
    /**
     * position and agentPoints are Strings, so comparing them as text orders "10" before "9".
     * Numeric ordering needs parsing first.
     */
    private String position;
    private String agentId;
    private String agentPoints;
    private String agentName;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentPoints() {
        return agentPoints;
    }

    public void setAgentPoints(String agentPoints) {
        this.agentPoints = agentPoints;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
