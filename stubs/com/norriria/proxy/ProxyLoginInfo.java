/*
 * Stand-in for the aggregator framework's login result, which is served nowhere: what a plug-in
 * hands to onLogin.
 */
package com.norriria.proxy;

public class ProxyLoginInfo {

    private String uid;
    private String ext;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "ProxyLoginInfo{uid=" + uid + ", ext=" + ext + "}";
    }
}
