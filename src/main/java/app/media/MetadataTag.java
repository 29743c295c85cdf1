/*
 * Holds a mutable pair of strings, a name and a code, read through getters and replaceable through
 * setters.
 */
package app.media;

public class MetadataTag {

    private String name;
    private String code;


    public MetadataTag(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
