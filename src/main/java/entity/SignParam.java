package entity;

/**
 * The trip data of an offline ticket QR code, as SM2Impl signs it (JsonUtil.tojson, then
 * JsonUtil.reJosnArray joins the fields with "|").
 */
public class SignParam {
    private String dateRouteId;
    private String lineNo;
    private String startTime;
    private String customerId;
    private String createTime;
    private String expireTime;

    public String getDateRouteId() {
        return dateRouteId;
    }

    public void setDateRouteId(String dateRouteId) {
        this.dateRouteId = dateRouteId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
