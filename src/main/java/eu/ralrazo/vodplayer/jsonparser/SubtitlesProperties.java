/*
 * Mutable holder for one subtitle index entry. JsonParser fills it from the keys countryCode,
 * isDefault and filePath, and its getters and setters expose each field unchanged.
 */
package eu.ralrazo.vodplayer.jsonparser;

public class SubtitlesProperties {

    String countryCode;
    /**
     * Keeps the isDefault value as text, with no conversion to a boolean.
     */
    String defaultSub;
    String filepath;

    public SubtitlesProperties(String countryCode, String defaultSub, String filepath) {
        this.countryCode = countryCode;
        this.defaultSub = defaultSub;
        this.filepath = filepath;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDefaultSub() {
        return defaultSub;
    }

    public void setDefaultSub(String defaultSub) {
        this.defaultSub = defaultSub;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

}
