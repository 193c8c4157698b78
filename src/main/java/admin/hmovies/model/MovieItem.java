/*
 * Holds one movie's name, page URL, poster image and id as public strings. The id has only a
 * getter, so it can be set only through the field. Being Serializable, the object can ride in an
 * Intent extra, and a reader of that extra may get a deserialized copy rather than the same
 * object.
 */
package admin.hmovies.model;

import java.io.Serializable;

/**
 * One movie of a listing. Serializable so it can travel in an Intent bundle to DetailActivity.
 */
public class MovieItem implements Serializable {
    public String movie_name;
    public String movie_url;
    public String movie_img;
    public String movie_id;

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getMovie_url() {
        return movie_url;
    }

    public void setMovie_url(String movie_url) {
        this.movie_url = movie_url;
    }

    public String getMovie_img() {
        return movie_img;
    }

    public void setMovie_img(String movie_img) {
        this.movie_img = movie_img;
    }

    public String getMovie_id() {
        return movie_id;
    }
}
