package net.dravelor.lixing.match.bean;

/**
 * Posted when the user's avatar changed; logoPath is the new picture's address.
 */
public class UpHeadEvent {
    /**
     * There is no setter, so logoPath stays what the constructor was given.
     */
    private String logoPath;

    public UpHeadEvent(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getLogoPath() {
        return logoPath;
    }
}
