package net.dravelor.lixing.ui.bean;

/**
 * A picture's url (imported by MyLeargeListActivity, not used).
 */
public class ImageModel {
    /**
     * Only the address is kept, no other detail of the picture.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
