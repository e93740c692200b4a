/*
 * Stand-in for the aggregator framework's role, which is served nowhere: the framework fills it
 * (here Gson, from JSON) and hands it to a plug-in's updateRole and pay.
 */
package com.norriria.proxy;

public class ProxyRole {

    private String serverid;
    private String servername;
    private String rolename;
    private String roleid;
    private String rolelevel;
    private String eventname;

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getEventname() {
        return eventname;
    }

    @Override
    public String toString() {
        return "ProxyRole{roleid=" + roleid + ", rolename=" + rolename + ", serverid=" + serverid + ", eventname=" + eventname + "}";
    }
}
