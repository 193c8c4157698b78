/*
 * Pairs the label that QualityAdapter shows in a row with the file it names; both fields are
 * public and may be set directly or through the setters.
 */
package admin.hmovies.model;

/**
 * One entry of the player's quality list: its label and the stream it plays.
 */
public class MoviesQuality {
    public String name;
    public String file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
