/*
 * Holds one video's id, title and link strings, set once in the constructor and read through
 * getters.
 */
package talreren.management;

public class VideosModel {
    String Id;
    String Title;
    String Link;

    public VideosModel(String Id, String Title, String Link){
        this.Id = Id;
        this.Title = Title;
        this.Link = Link;
    }

    public String getId() { return Id; }

    public String getTitle() {
        return Title;
    }

    public String getLink() { return Link; }
}
