/*
 * Holds the remote settings that FlashActivity reads from JSON: status picks the screen opened
 * after the splash, isadmod picks which ad SDK DetailActivity sets up, and banner supplies the id
 * that SDK is given.
 */
package admin.hmovies.model;

public class AppStatus {
    public boolean status;
    public boolean isadmod;
    public String banner;
    public String full;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isadmod() {
        return isadmod;
    }

    public void setIsadmod(boolean isadmod) {
        this.isadmod = isadmod;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }
}
