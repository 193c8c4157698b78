/*
 * Carries one episode link parsed by DetailActivity to the player screens, and is Serializable so
 * it can travel in an Intent Bundle. epi_id holds the link attribute, while epi_server holds the
 * page URL and is set only for episodes from the server-10 block.
 */
package admin.hmovies.model;

import java.io.Serializable;

public class MovieEpisode  implements Serializable{
    public String epi_name;
    public String epi_id;
    public String epi_server;

    public String getEpi_name() {
        return epi_name;
    }

    public void setEpi_name(String epi_name) {
        this.epi_name = epi_name;
    }

    public String getEpi_id() {
        return epi_id;
    }

    public void setEpi_id(String epi_id) {
        this.epi_id = epi_id;
    }

    public String getEpi_server() {
        return epi_server;
    }

    public void setEpi_server(String epi_server) {
        this.epi_server = epi_server;
    }
}
