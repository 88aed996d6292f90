/*
 * Mutable holder for one redirect rule: a uuid, a current and a destination URL, and a pair of
 * jupyter URLs. All five are strings that stay null until set.
 */
package org.fenlario.ai;

public class NginxRedirectRule {
    private String destUrl;
    private String uuid;
    private String jupyterUrl;
    private String currentUrl;
    private String currentJupyterUrl;

    /**
     * Each setter stores the value as given, with no check for null or format.
     */
    public void setJupyterUrl(String jupyterUrl) {
        this.jupyterUrl = jupyterUrl;
    }

    public String getCurrentJupyterUrl() {
        return currentJupyterUrl;
    }
    public void setCurrentJupyterUrl(String currentJupyterUrl) {
        this.currentJupyterUrl = currentJupyterUrl;
    }

    public String getJupyterUrl() {
        return jupyterUrl;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }
}
