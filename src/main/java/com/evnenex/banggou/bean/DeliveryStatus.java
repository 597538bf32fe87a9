/*
 * One entry in a delivery log, holding a time string and a status string.
 */
package com.evnenex.banggou.bean;

public class DeliveryStatus {

    private String logtime;
    private String logstatus;

    public boolean isConfirming() {
        // The null check comes first, so a missing status gives false; otherwise the status must
        // equal IndianaRecord.LOG_STATUS_ARRIVAL exactly.
        return (logstatus != null) && logstatus.equals(IndianaRecord.LOG_STATUS_ARRIVAL);
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getLogstatus() {
        return logstatus;
    }

    public void setLogstatus(String logstatus) {
        this.logstatus = logstatus;
    }

    public String getLogtime() {
        return logtime;
    }

    @Override
    public String toString() {
        return "DeliveryStatus{" +
                "logtime='" + logtime + '\'' +
                ", logstatus='" + logstatus + '\'' +
                '}';
    }
}
